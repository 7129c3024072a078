/*
 * Click handler that calls finish on the ImagePager it holds, closing it.
 */
package com.garnozo.release.activity;

import android.view.View;

class PagerCloseListener implements View.OnClickListener {
    final ImagePager pager;

    PagerCloseListener(ImagePager pager) {
        this.pager = pager;
    }

    @Override
    public void onClick(View v) {
        pager.finish();
    }
}

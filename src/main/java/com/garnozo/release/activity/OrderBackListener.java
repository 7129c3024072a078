/*
 * Click handler that finishes the MyOrderListActivity it was built with.
 */
package com.garnozo.release.activity;

import android.view.View;

class OrderBackListener implements View.OnClickListener {
    final MyOrderListActivity activity;

    OrderBackListener(MyOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

/*
 * Keeps the ImagePager title showing a one-based page counter; scroll events are ignored.
 */
package com.garnozo.release.activity;

import android.support.v4.view.ViewPager;

class PagerPageChangeListener implements ViewPager.OnPageChangeListener {
    final ImagePager pager;

    PagerPageChangeListener(ImagePager pager) {
        this.pager = pager;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // position + 1 is added as numbers before string concatenation, so position 0 with five
        // pictures shows "1/5". The total is read from pictures on each selection.
        pager.titleText.setText(position + 1 + "/"
                + pager.pictures.size());
    }
}

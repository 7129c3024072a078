/*
 * Turns pull gestures into coupon page loads. A pull-down resets pageIndex to 1 so the list is
 * rebuilt, while a pull-up loads whichever page CouponListCallback last advanced pageIndex to.
 */
package com.garnozo.release.activity;

import com.garnozo.release.widget.pull.OnRefreshListener;
import com.garnozo.release.widget.pull.PullToRefreshBase;

class CouponRefreshListener implements OnRefreshListener {

    final DiscountCouponActivity activity;

    CouponRefreshListener(DiscountCouponActivity discountcouponactivity) {
        activity = discountcouponactivity;
    }

    public void onPullDownToRefresh(PullToRefreshBase pulltorefreshbase) {
        activity.pageIndex = 1;
        activity.loadCoupons(false);
    }

    public void onPullUpToRefresh(PullToRefreshBase pulltorefreshbase) {
        activity.loadCoupons(false);
    }
}

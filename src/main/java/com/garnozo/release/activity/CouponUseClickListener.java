/*
 * Confirms use of one coupon from a dialog: the coupon id captured at construction is passed to
 * requestUseCoupon, and then the dialog is cancelled.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;
import android.view.View;

class CouponUseClickListener implements android.view.View.OnClickListener {

    private final String couponId;
    private final AlertDialog dialog;
    final DiscountCouponActivity activity;

    CouponUseClickListener(DiscountCouponActivity discountcouponactivity, String couponId, AlertDialog alertdialog) {
        activity = discountcouponactivity;
        this.couponId = couponId;
        dialog = alertdialog;
    }

    public void onClick(View view) {
        activity.requestUseCoupon(couponId);
        dialog.cancel();
    }
}

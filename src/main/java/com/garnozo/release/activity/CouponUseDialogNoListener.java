/*
 * Closes the coupon confirmation dialog of DiscountCouponActivity without calling
 * requestUseCoupon, so the coupon stays unused and the list is not reloaded.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;
import android.view.View;

class CouponUseDialogNoListener implements android.view.View.OnClickListener {

    private final AlertDialog dialog;
    final DiscountCouponActivity activity;

    CouponUseDialogNoListener(DiscountCouponActivity discountcouponactivity, AlertDialog alertdialog) {
        activity = discountcouponactivity;
        dialog = alertdialog;
    }

    /**
     * Like the other cancel button, cancel() also triggers any OnCancelListener before the dialog
     * closes.
     */
    public void onClick(View view) {
        dialog.cancel();
    }
}

package com.garnozo.release.activity;

import android.app.AlertDialog;
import android.view.View;

class CouponDialogCancelListenerAlt implements android.view.View.OnClickListener {

    private final AlertDialog dialog;
    final DiscountCouponActivity activity;

    CouponDialogCancelListenerAlt(DiscountCouponActivity discountcouponactivity, AlertDialog alertdialog) {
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

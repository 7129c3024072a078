package com.garnozo.release.activity;

import android.app.AlertDialog;
import android.view.View;

class CouponDialogCancelListener implements android.view.View.OnClickListener {

    private final AlertDialog dialog;
    final DiscountCouponActivity activity;

    CouponDialogCancelListener(DiscountCouponActivity discountcouponactivity, AlertDialog alertdialog) {
        activity = discountcouponactivity;
        dialog = alertdialog;
    }

    /**
     * Uses cancel() rather than dismiss(), so any OnCancelListener on the dialog also runs.
     */
    public void onClick(View view) {
        dialog.cancel();
    }
}

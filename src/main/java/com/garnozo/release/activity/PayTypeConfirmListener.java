/*
 * Confirms the current pay type with no coupon fields. The dialog is cancelled, then the activity
 * returns RESULT_OK with only a "paytype" extra, the integer written as a string, and finishes;
 * for example, payType 2 sends "2".
 */
package com.garnozo.release.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

class PayTypeConfirmListener implements android.view.View.OnClickListener {

    private final AlertDialog dialog;
    final DiscountCouponActivity activity;

    PayTypeConfirmListener(DiscountCouponActivity discountcouponactivity, AlertDialog alertdialog) {
        activity = discountcouponactivity;
        dialog = alertdialog;
    }

    public void onClick(View view) {
        dialog.cancel();
        Intent intent = new Intent();
        intent.putExtra("paytype", (new StringBuilder(String.valueOf(activity.payType))).toString());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}

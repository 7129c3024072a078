/*
 * Handles a click in a PlaceOrderActivity dialog. It calls ActivityStack's finishAll, opens
 * MyOrderListActivity, finishes the order screen and then cancels the dialog it was given.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.garnozo.release.util.ActivityStack;

class ViewOrdersClickListener implements View.OnClickListener {
    final PlaceOrderActivity activity;
    private final AlertDialog dialog;

    ViewOrdersClickListener(PlaceOrderActivity placeorderactivity, AlertDialog alertdialog) {
        activity = placeorderactivity;
        dialog = alertdialog;
    }

    public void onClick(View view) {
        ActivityStack.getInstance().finishAll();
        Intent intent = new Intent(activity, MyOrderListActivity.class);
        activity.startActivity(intent);
        activity.finish();
        dialog.cancel();
    }
}

/*
 * Handles a click in a PlaceOrderActivity dialog: it cancels the dialog, opens MainActivity and
 * finishes the order screen, so going back does not return to it.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.garnozo.release.MainActivity;

class GoHomeClickListener implements View.OnClickListener {
    final PlaceOrderActivity activity;
    private final AlertDialog dialog;

    GoHomeClickListener(PlaceOrderActivity placeorderactivity, AlertDialog alertdialog) {
        activity = placeorderactivity;
        dialog = alertdialog;
    }

    public void onClick(View view) {
        dialog.cancel();
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}

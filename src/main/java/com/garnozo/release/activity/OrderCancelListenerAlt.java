package com.garnozo.release.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Same as OrderCancelListener: cancels the given dialog, which runs any cancel listener.
 */
class OrderCancelListenerAlt implements View.OnClickListener {
    final MyOrderListActivity activity;
    private final AlertDialog dialog;

    OrderCancelListenerAlt(MyOrderListActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}

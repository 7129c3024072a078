/*
 * Click handler for a MyOrderListActivity dialog that backs out without sending anything. The
 * order list is not reloaded, and only the dialog given at construction is closed.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Same as CancelComplaintDialogBackListener: cancels the given dialog, which runs any cancel listener.
 */
class CancelComplaintDialogNoListener implements View.OnClickListener {
    final MyOrderListActivity activity;
    private final AlertDialog dialog;

    CancelComplaintDialogNoListener(MyOrderListActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}

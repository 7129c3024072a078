/*
 * Click handler bound to a dialog that MyOrderListActivity shows. It sends no request and leaves
 * the order list as it is; it only closes the dialog it was built with.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the given dialog through cancel, so any cancel listener set on it runs.
 */
class CancelComplaintDialogBackListener implements View.OnClickListener {
    final MyOrderListActivity activity;
    private final AlertDialog dialog;

    CancelComplaintDialogBackListener(MyOrderListActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}

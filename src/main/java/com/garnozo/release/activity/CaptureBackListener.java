/*
 * Finishes the CaptureActivity it was built with when clicked.
 */
package com.garnozo.release.activity;

import android.view.View;

class CaptureBackListener implements View.OnClickListener {
    final CaptureActivity activity;

    CaptureBackListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

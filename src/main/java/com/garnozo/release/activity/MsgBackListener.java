/*
 * Click handler that finishes the MsgActivity it was built with.
 */
package com.garnozo.release.activity;

import android.view.View;

class MsgBackListener implements View.OnClickListener {
    final MsgActivity activity;

    MsgBackListener(MsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

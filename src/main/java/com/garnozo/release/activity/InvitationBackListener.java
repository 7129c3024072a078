/*
 * Click handler that finishes the InvitationCodeActivity it holds, closing that screen.
 */
package com.garnozo.release.activity;

import android.view.View;

class InvitationBackListener implements View.OnClickListener {
    final InvitationCodeActivity activity;

    InvitationBackListener(InvitationCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

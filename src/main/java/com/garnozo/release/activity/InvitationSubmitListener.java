/*
 * Submit button handler. When the phone field is empty it shows a prompt toast and stops;
 * otherwise it calls the activity's submit.
 */
package com.garnozo.release.activity;

import android.view.View;

import com.garnozo.release.util.StringUtils;

class InvitationSubmitListener implements View.OnClickListener {
    final InvitationCodeActivity activity;

    InvitationSubmitListener(InvitationCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (StringUtils.isEmpty(activity.phoneEdit
                .getText().toString())) {
            activity.showToast("请先输入您的手机号");
        } else
            activity.submit();
    }
}

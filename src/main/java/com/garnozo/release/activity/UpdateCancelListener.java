/*
 * Only dismisses the dialog it is attached to; no download or other step follows.
 */
package com.garnozo.release.activity;

import android.content.DialogInterface;

class UpdateCancelListener implements android.content.DialogInterface.OnClickListener {

    final SettingActivity activity;

    UpdateCancelListener(SettingActivity settingactivity) {
        activity = settingactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}

/*
 * Runs when the update dialog's button is pressed. The dialog is dismissed first; an empty update
 * address then shows a short fixed toast, and otherwise the shared UpdateDownloader instance
 * downloads from that address.
 */
package com.garnozo.release.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.garnozo.release.util.StringUtils;
import com.garnozo.release.util.UpdateDownloader;

class UpdateConfirmListener implements android.content.DialogInterface.OnClickListener {

    final SettingActivity activity;
    private final String updateUrl;

    UpdateConfirmListener(SettingActivity settingactivity, String updateUrl) {
        activity = settingactivity;
        this.updateUrl = updateUrl;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        if(StringUtils.isEmpty(updateUrl)) {
            Toast.makeText(activity, "\u66F4\u65B0\u5931\u8D25", Toast.LENGTH_SHORT).show();
        } else {
            UpdateDownloader.getInstance(activity).download(updateUrl);
        }
    }
}

/*
 * Handles clicks by asking PersonalInfoActivity to show its photo chooser; it keeps no state of
 * its own.
 */
package com.garnozo.release.activity;

import android.view.View;

class PersonalInfoClickListener implements View.OnClickListener {
    final PersonalInfoActivity activity;

    PersonalInfoClickListener(PersonalInfoActivity personalinfoactivity) {
        activity = personalinfoactivity;
    }

    public void onClick(View view) {
        activity.showPhotoChooser();
    }
}

/*
 * Opens the photo chooser when the last picture tile is tapped and the list holds fewer than six
 * entries, the same limit ComplainPictureAdapter uses to hide that tile.
 */
package com.garnozo.release.activity;

import android.view.View;

class AddPictureClickListener implements android.view.View.OnClickListener {

    private final int position;
    final ComplainPictureAdapter adapter;

    AddPictureClickListener(ComplainPictureAdapter complainpictureadapter, int position) {
        adapter = complainpictureadapter;
        this.position = position;
    }

    public void onClick(View view) {
        if(position == adapter.pictures.size() - 1 && adapter.pictures.size() < 6) {
            adapter.activity.showPhotoChooser();
        }
    }
}

/*
 * Holds a picture tile's image and delete views, which ComplainPictureAdapter stores as the view
 * tag.
 */
package com.garnozo.release.activity;

import android.widget.ImageView;

class PictureViewHolder {

    public ImageView image;
    public ImageView delete;
    final ComplainPictureAdapter adapter;

    PictureViewHolder(ComplainPictureAdapter complainpictureadapter) {
        adapter = complainpictureadapter;
    }
}

/*
 * Maps a choice in the picture dialog built by BaseActivity.showPhotoChooser to an action: item 0
 * takes a photo, item 1 picks from the gallery, and any other index does nothing.
 */
package com.garnozo.release.base;

import android.content.DialogInterface;

class PhotoChooserListener implements DialogInterface.OnClickListener {

	final BaseActivity activity ;

	PhotoChooserListener(BaseActivity activity) {
		this.activity = activity ;
	}

	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			this.activity.takePhoto();
			break;
		case 1:
			this.activity.pickFromGallery();
			break;
		default:
			break;
		}
	}

}

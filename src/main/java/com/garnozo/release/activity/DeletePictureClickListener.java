/*
 * Removes one picture from the complaint grid along with every pending upload for the same file,
 * then redraws the grid and hands the activity's pictures to refreshPictures.
 */
package com.garnozo.release.activity;

import android.view.View;

import java.util.Map;

class DeletePictureClickListener implements android.view.View.OnClickListener {

    private final int position;
    final ComplainPictureAdapter adapter;

    DeletePictureClickListener(ComplainPictureAdapter complainpictureadapter, int position) {
        adapter = complainpictureadapter;
        this.position = position;
    }

    public void onClick(View view) {
        String picPath = ((Map)adapter.pictures.get(position)).get("picPath").toString();
        adapter.pictures.remove(position);
        int i = 0;
        // The index advances only when nothing is removed, because a removal shifts the next entry
        // into slot i. For example, deleting a from paths [a, a, b] removes at index 0 twice and
        // ends with [b].
        do {
            if(i >= adapter.activity.uploadList.size()) {
                break;
            }
            if(((Map)adapter.activity.uploadList.get(i)).get("path").equals(picPath)) {
                adapter.activity.uploadList.remove(i);
            } else {
                i++;
            }
        } while(true);
        adapter.notifyDataSetChanged();
        adapter.activity.refreshPictures(adapter.activity.pictures);
    }
}

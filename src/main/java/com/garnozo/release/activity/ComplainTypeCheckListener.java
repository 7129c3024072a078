/*
 * Keeps the activity's complainTypeIds in step with one row's checkbox: the row's
 * "complainttypeid" is added when the box is checked and removed when it is cleared.
 */
package com.garnozo.release.activity;

import android.widget.CompoundButton;

import java.util.Map;

class ComplainTypeCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    private final int position;
    final ComplainTypeAdapter adapter;

    ComplainTypeCheckListener(ComplainTypeAdapter complaintypeadapter, int position) {
        adapter = complaintypeadapter;
        this.position = position;
    }

    public void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked) {
        if(isChecked) {
            // The contains check stops an id added here from being added twice, so a single remove
            // undoes the add.
            if(!adapter.activity.complainTypeIds.contains(((Map)adapter.types.get(position)).get("complainttypeid").toString())) {
                adapter.activity.complainTypeIds.add(((Map)adapter.types.get(position)).get("complainttypeid").toString());
            }
        } else {
            adapter.activity.complainTypeIds.remove(((Map)adapter.types.get(position)).get("complainttypeid").toString());
        }
    }
}

/*
 * Holds a complaint type row's name label and checkbox so ComplainTypeAdapter can reuse recycled
 * rows without looking them up again.
 */
package com.garnozo.release.activity;

import android.widget.CheckBox;
import android.widget.TextView;

class ComplainTypeViewHolder {

    public TextView name;
    public CheckBox checkBox;
    final ComplainTypeAdapter adapter;

    ComplainTypeViewHolder(ComplainTypeAdapter complaintypeadapter) {
        adapter = complaintypeadapter;
    }
}

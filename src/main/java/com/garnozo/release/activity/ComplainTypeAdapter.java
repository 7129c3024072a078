/*
 * Lists complaint types as checkbox rows, each row a map holding a "name" to show and a
 * "complainttypeid". The activity's complainTypeIds list is the shared selection:
 * ComplainTypeCheckListener writes to it when a box changes, and getView reads it back, so the
 * checked state survives view recycling. Holders are stored as view tags, so recycled rows skip
 * the view lookups.
 */
package com.garnozo.release.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garnozo.release.R;

import java.util.ArrayList;
import java.util.Map;

class ComplainTypeAdapter extends BaseAdapter {

    ArrayList types;
    final ComplainActivity activity;

    public ComplainTypeAdapter(ComplainActivity complainactivity, ArrayList arraylist, Context context) {
        activity = complainactivity;
        types = arraylist;
    }

    public int getCount() {
        return types.size();
    }

    public Object getItem(int position) {
        return types.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup viewgroup) {
        ComplainTypeViewHolder holder;
        if(view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_gridview_complaintype, null);
            holder = new ComplainTypeViewHolder(this);
            holder.checkBox = (CheckBox)view.findViewById(R.id.checkbox_complain);
            holder.name = (TextView)view.findViewById(R.id.textview_complain_name);
            view.setTag(holder);
        } else {
            holder = (ComplainTypeViewHolder)view.getTag();
        }
        holder.name.setText(((Map)types.get(position)).get("name").toString());
        // A new listener bound to the current position replaces the old one on every bind, so a
        // recycled checkbox reports for the row it now shows. The checked state follows the
        // selected type ids.
        holder.checkBox.setOnCheckedChangeListener(new ComplainTypeCheckListener(this, position));
        // The listener is set before this call, so if setChecked fires it, that is the current
        // row's listener. It can only re-add an id already present or remove one already absent,
        // which leaves the selection unchanged.
        holder.checkBox.setChecked(activity.complainTypeIds.contains(((Map)types.get(position)).get("complainttypeid").toString()));
        return view;
    }
}

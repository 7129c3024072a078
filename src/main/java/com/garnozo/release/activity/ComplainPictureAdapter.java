/*
 * Shows the complaint's chosen pictures in a grid, each entry a map whose "picPath" is loaded from
 * local storage through the activity's image loader. The last entry has no delete button and opens
 * the photo chooser through AddPictureClickListener, so it acts as the add tile. Every other entry
 * gets a DeletePictureClickListener. The pictures list is shared by reference with those
 * listeners, which change it in place.
 */
package com.garnozo.release.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garnozo.release.R;

import java.util.ArrayList;
import java.util.Map;

class ComplainPictureAdapter extends BaseAdapter {

    ArrayList pictures;
    final ComplainActivity activity;

    public ComplainPictureAdapter(ComplainActivity complainactivity, ArrayList arraylist, Context context) {
        activity = complainactivity;
        pictures = arraylist;
    }

    public int getCount() {
        return pictures.size();
    }

    public Object getItem(int position) {
        return pictures.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup viewgroup) {
        PictureViewHolder holder;
        if(view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_gridview_public, null);
            holder = new PictureViewHolder(this);
            holder.image = (ImageView)view.findViewById(R.id.iv_public_item);
            holder.delete = (ImageView)view.findViewById(R.id.imageview_public_delete);
            view.setTag(holder);
        } else {
            holder = (PictureViewHolder)view.getTag();
        }
        activity.imageLoader.displayImage((new StringBuilder("file://")).append(((Map)pictures.get(position)).get("picPath").toString()).toString(), holder.image, activity.imageOptions, null);
        if(position == pictures.size() - 1) {
            holder.delete.setVisibility(View.GONE);
        } else {
            holder.delete.setVisibility(View.VISIBLE);
        }
        // With six entries the tile at position 5 is hidden, so only five tiles show and the add
        // tile disappears at the limit.
        if(pictures.size() == 6 && position == 5) {
            holder.image.setVisibility(View.GONE);
            notifyDataSetChanged();
        } else {
            holder.image.setVisibility(View.VISIBLE);
            notifyDataSetChanged();
        }
        holder.image.setOnClickListener(new AddPictureClickListener(this, position));
        holder.delete.setOnClickListener(new DeletePictureClickListener(this, position));
        return view;
    }
}

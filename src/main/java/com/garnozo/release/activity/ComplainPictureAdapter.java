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

    public Object getItem(int i) {
        return pictures.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
        PictureViewHolder viewhelper;
        if(view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_gridview_public, null);
            viewhelper = new PictureViewHolder(this);
            viewhelper.image = (ImageView)view.findViewById(R.id.iv_public_item);
            viewhelper.delete = (ImageView)view.findViewById(R.id.imageview_public_delete);
            view.setTag(viewhelper);
        } else {
            viewhelper = (PictureViewHolder)view.getTag();
        }
        activity.imageLoader.displayImage((new StringBuilder("file://")).append(((Map)pictures.get(i)).get("picPath").toString()).toString(), viewhelper.image, activity.imageOptions, null);
        if(i == pictures.size() - 1) {
            viewhelper.delete.setVisibility(View.GONE);
        } else {
            viewhelper.delete.setVisibility(View.VISIBLE);
        }
        // With six entries the sixth image is hidden, so at most five pictures show and the add
        // slot disappears.
        if(pictures.size() == 6 && i == 5) {
            viewhelper.image.setVisibility(View.GONE);
            notifyDataSetChanged();
        } else {
            viewhelper.image.setVisibility(View.VISIBLE);
            notifyDataSetChanged();
        }
        // Listeners are rebuilt on every bind so that a recycled cell acts on the position it now
        // shows.
        viewhelper.image.setOnClickListener(new AddPictureClickListener(this, i));
        viewhelper.delete.setOnClickListener(new DeletePictureClickListener(this, i));
        return view;
    }
}

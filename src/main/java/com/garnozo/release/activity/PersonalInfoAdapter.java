/*
 * Renders evaluation rows for PersonalInfoActivity from a list of Maps. Each Map supplies the
 * mobile, createtime, status, content and userheaderurl values. A recycled row keeps its child
 * views in a PersonalInfoViewHolder stored as the view's tag, so they are looked up only once per
 * inflated view. Avatars load through the activity's shared imageLoader and displayOptions.
 */
package com.garnozo.release.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnozo.release.R;
import com.garnozo.release.util.StringUtils;
import com.garnozo.release.view.RoundImageView;

import java.util.ArrayList;
import java.util.Map;

class PersonalInfoAdapter
        extends BaseAdapter {
    final PersonalInfoActivity activity;
    /**
     * Holds the caller's list by reference, so rows added to it elsewhere appear after
     * notifyDataSetChanged.
     */
    private ArrayList items;
    private Drawable upIcon;
    private Drawable downIcon;

    public PersonalInfoAdapter(PersonalInfoActivity personalinfoactivity, ArrayList arraylist,
                               Context context) {
        activity = personalinfoactivity;
        items = arraylist;
        upIcon = personalinfoactivity.getResources().getDrawable(R.drawable.con_appraisal_up);
        downIcon = personalinfoactivity.getResources().getDrawable(R.drawable.con_appraisal_down);
        // Both icons take the up icon's intrinsic size. setCompoundDrawables, unlike its
        // WithIntrinsicBounds variant, draws with the bounds as set, so without these calls the
        // icons would not show at their proper size.
        int width = upIcon.getIntrinsicWidth();
        int height = upIcon.getIntrinsicHeight();
        upIcon.setBounds(0, 0, width, height);
        downIcon.setBounds(0, 0, width, height);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The position serves as the ID, so IDs change whenever rows are inserted or removed before a
     * row.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup viewgroup) {
        View view1;
        PersonalInfoViewHolder holder;
        // A new row is inflated and its views are looked up and stored in the tag. A recycled row
        // only reads the holder back.
        if (view == null) {
            view1 = LayoutInflater.from(activity).inflate(R.layout.item_personalinfo_list, null);
            holder = new PersonalInfoViewHolder(this);
            holder.mobileText = (TextView) view1
                                       .findViewById(R.id.textview_personalinfo_01);
            holder.timeText = (TextView) view1
                                      .findViewById(R.id.textview_personalinfo_02);
            holder.statusText = (TextView) view1
                                        .findViewById(R.id.textview_personalinfo_03);
            holder.contentText = (TextView) view1
                                         .findViewById(R.id.textview_personalinfo_04);
            holder.avatarView = (RoundImageView) view1
                                                  .findViewById(R.id.imageview_personalinfo_item);
            view1.setTag(holder);
        } else {
            holder = (PersonalInfoViewHolder) view.getTag();
            view1 = view;
        }

        holder.mobileText.setText(
                ((Map) items.get(position)).get("mobile").toString());

        String time = ((Map) items.get(position)).get("createtime")
                              .toString();
        // A value longer than 16 characters keeps its first 16. For example, a 19-character time
        // loses its last 3, then every '-' in what remains becomes '.'.
        if (!StringUtils.isEmpty(time) && time.length() > 16) {
            time = time.substring(0, 16);
        }
        holder.timeText.setText(time.replace("-", "."));

        String status = ((Map) items.get(position)).get("status").toString();
        String tmpStatus;
        // Status 0 is green with no icon, as the row is inflated. Status 1 is green with the up
        // icon. Any other value is black with the down icon.
        if ("0".equals(status)) {
            tmpStatus = "以下为系统自动好评";
            holder.statusText
                    .setTextColor(activity.getResources().getColor(R.color.text_green));
            // Clearing the drawable and setting the color on every branch matters because a
            // recycled row may still show the icon and color of an earlier status.
            holder.statusText.setCompoundDrawables(null, null, null, null);
        } else if ("1".equals(status)) {
            tmpStatus = "好评";
            holder.statusText
                    .setTextColor(activity.getResources().getColor(R.color.text_green));
            holder.statusText.setCompoundDrawables(upIcon, null, null, null);
        } else {
            tmpStatus = "差评";
            holder.statusText.setTextColor(activity.getResources().getColor(R.color.black));
            holder.statusText.setCompoundDrawables(downIcon, null, null, null);
        }
        holder.statusText.setText(tmpStatus);

        String content = ((Map) items.get(position)).get("content").toString();
        // An empty content shows a fixed placeholder text in its place.
        if (StringUtils.isEmpty(content)) {
            holder.contentText.setText("未填写评语");
        } else {
            holder.contentText.setText(content);
        }
        // The avatar is requested on every bind, so a recycled view is given the current row's
        // image URL.
        activity.imageLoader.displayImage(((Map) items.get(position)).get("userheaderurl").toString(),
                                  holder.avatarView, activity.displayOptions, null);
        return view1;

    }
}

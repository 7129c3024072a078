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

/**
 * List adapter for evaluation rows. Each item is a Map with mobile, createtime, status, content
 * and userheaderurl.
 */
class PersonalInfoAdapter
        extends BaseAdapter {
    final PersonalInfoActivity activity;
    private ArrayList items;
    private Drawable upIcon;
    private Drawable downIcon;

    public PersonalInfoAdapter(PersonalInfoActivity personalinfoactivity, ArrayList arraylist,
                               Context context) {
        activity = personalinfoactivity;
        items = arraylist;
        upIcon = personalinfoactivity.getResources().getDrawable(R.drawable.con_appraisal_up);
        downIcon = personalinfoactivity.getResources().getDrawable(R.drawable.con_appraisal_down);
        // Both icons get the up icon's size so they line up. Bounds are required because
        // setCompoundDrawables uses them as given.
        int i = upIcon.getIntrinsicWidth();
        int j = upIcon.getIntrinsicHeight();
        upIcon.setBounds(0, 0, i, j);
        downIcon.setBounds(0, 0, i, j);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int i) {
        return items.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
        View view1;
        PersonalInfoViewHolder obj;
        // A recycled row reuses the holder stored in its tag. A new row is inflated only when none
        // is passed.
        if (view == null) {
            view1 = LayoutInflater.from(activity).inflate(R.layout.item_personalinfo_list, null);
            obj = new PersonalInfoViewHolder(this);
            obj.mobileText = (TextView) view1
                                       .findViewById(R.id.textview_personalinfo_01);
            obj.timeText = (TextView) view1
                                      .findViewById(R.id.textview_personalinfo_02);
            obj.statusText = (TextView) view1
                                        .findViewById(R.id.textview_personalinfo_03);
            obj.contentText = (TextView) view1
                                         .findViewById(R.id.textview_personalinfo_04);
            obj.avatarView = (RoundImageView) view1
                                                  .findViewById(R.id.imageview_personalinfo_item);
            view1.setTag(obj);
        } else {
            obj = (PersonalInfoViewHolder) view.getTag();
            view1 = view;
        }

        obj.mobileText.setText(
                ((Map) items.get(i)).get("mobile").toString());

        String time = ((Map) items.get(i)).get("createtime")
                              .toString();
        // Keeps the first 16 characters, then swaps dashes for dots. For example, "yyyy-MM-dd
        // HH:mm:ss" becomes "yyyy.MM.dd HH:mm".
        if (!StringUtils.isEmpty(time) && time.length() > 16) {
            time = time.substring(0, 16);
        }
        obj.timeText.setText(time.replace("-", "."));

        String s = ((Map) items.get(i)).get("status").toString();
        String tmpStatus;
        // Status 0 is green with no icon, as the row is inflated. Status 1 is green with the up
        // icon. Any other value is black with the down icon.
        if ("0".equals(s)) {
            tmpStatus = "以下为系统自动好评";
            obj.statusText
                    .setTextColor(activity.getResources().getColor(R.color.text_green));
            obj.statusText.setCompoundDrawables(null, null, null, null);
        } else if ("1".equals(s)) {
            tmpStatus = "好评";
            obj.statusText
                    .setTextColor(activity.getResources().getColor(R.color.text_green));
            obj.statusText.setCompoundDrawables(upIcon, null, null, null);
        } else {
            tmpStatus = "差评";
            obj.statusText.setTextColor(activity.getResources().getColor(R.color.black));
            obj.statusText.setCompoundDrawables(downIcon, null, null, null);
        }
        obj.statusText.setText(tmpStatus);

        String content = ((Map) items.get(i)).get("content").toString();
        // Empty content shows a placeholder text instead.
        if (StringUtils.isEmpty(content)) {
            obj.contentText.setText("未填写评语");
        } else {
            obj.contentText.setText(content);
        }
        activity.imageLoader.displayImage(((Map) items.get(i)).get("userheaderurl").toString(),
                                  obj.avatarView, activity.displayOptions, null);
        return view1;

    }
}

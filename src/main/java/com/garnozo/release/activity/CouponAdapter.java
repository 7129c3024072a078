/*
 * Supplies coupon rows to a list, where each data entry is a map whose "conditions", "cutprice",
 * "endtime" and "used" values fill three text views. getView inflates a row and caches its views
 * in a CouponViewHolder stored as the view's tag only when no recycled view is passed. It then
 * rebinds all three texts on every call, so a recycled row never shows the previous coupon's
 * values.
 */
package com.garnozo.release.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnozo.release.R;
import com.garnozo.release.util.StringUtils;

import java.util.List;
import java.util.Map;

class CouponAdapter extends BaseAdapter
{

    /**
     * The context argument is not stored; inflation uses the activity instead.
     */
    public CouponAdapter(DiscountCouponActivity discountcouponactivity, List list, Context context)
    {
        activity = discountcouponactivity;
        data = list;
    }

      public int getCount()
      {
        return data.size();
      }

      public Object getItem(int position)
      {
        return data.get(position);
      }

      public long getItemId(int position)
      {
        return position;
      }

      public View getView(int position, View view, ViewGroup viewgroup)
      {
        CouponViewHolder holder;
        if(view == null)
        {
            view = LayoutInflater.from(activity).inflate(R.layout.item_discountcoupon_list, null);
            holder = new CouponViewHolder(this);
          holder.conditionView = (TextView)view.findViewById(R.id.textview_coupon_01);
          holder.cutpriceView = (TextView)view.findViewById(R.id.textview_coupon_02);
          holder.expireView = (TextView)view.findViewById(R.id.textview_coupon_03);
            view.setTag(holder);
        } else
      {
          holder = (CouponViewHolder)view.getTag();
      }
      // Each value is read by key and passed to toString(), so a missing key throws a
      // NullPointerException while the row binds.
      holder.conditionView.setText(((Map)data.get(position)).get("conditions").toString());
      holder.cutpriceView.setText(((Map)data.get(position)).get("cutprice").toString());
      // Only the part of "endtime" before the first space is used; its dashes become dots and a
      // fixed suffix is appended, so a value shaped like "A-B-C D" is shown as "A.B.C" plus the
      // suffix.
      String dateParts[] = ((Map)data.get(position)).get("endtime").toString().split(" ");
      // When that part is empty, the expiry text is cleared.
      if(!StringUtils.isEmpty(dateParts[0]))
        holder.expireView.setText((new StringBuilder(String.valueOf(dateParts[0].replace("-", ".")))).append("\u8FC7\u671F").toString());
      else
        holder.expireView.setText("");
      // This runs after the expiry text is set, so for a used coupon the fixed marker replaces it;
      // "used" goes through String.valueOf, so both the number 1 and the string "1" match.
      if("1".equals(String.valueOf(((Map)data.get(position)).get("used"))))
        holder.expireView.setText("\u5DF2\u4F7F\u7528");
      return view;
  }
  
    final DiscountCouponActivity activity;
    private List data;
}

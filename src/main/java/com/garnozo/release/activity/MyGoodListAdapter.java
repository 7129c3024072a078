/*
 * List adapter over a list of good maps for MyGoodListActivity. Each row shows the good's picture,
 * amount with unit, name, a reference price, a count and a type header. Rows are inflated once,
 * and their views are cached in a GoodViewHolder tag. Every getView call binds fresh click
 * listeners carrying the row's position; the add, minus and clear-type listeners change the
 * activity's selectedGoods, recompute totals and redraw the list.
 */
package com.garnozo.release.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnozo.release.R;

import java.util.List;
import java.util.Map;

class MyGoodListAdapter extends BaseAdapter {
    final MyGoodListActivity activity;
    /**
     * Elements are raw Maps read by key. Every row needs picurl, number, unit, name, type,
     * minreferenceprice and maxreferenceprice, or toString throws NullPointerException.
     */
    List goods;

    public MyGoodListAdapter(MyGoodListActivity activity, List goods, Context context) {
        this.activity = activity;
        this.goods = goods;
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        GoodViewHolder holder;
        // A null convertView means no recycled row is available, so views are inflated and looked
        // up once. Otherwise the holder comes back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_mygoodlist_list, null);
            holder = new GoodViewHolder(this);
            holder.picture = (ImageView) convertView.findViewById(R.id.imageview_mygoodlist_item);
            holder.quantityText = (TextView) convertView.findViewById(R.id.textview_mygoodlist_item_01);
            holder.nameText = (TextView) convertView.findViewById(R.id.textview_mygoodlist_item_02);
            holder.priceText = (TextView) convertView.findViewById(R.id.textview_mygoodlist_item_03);
            holder.minusButton = (ImageButton) convertView.findViewById(R.id.imagebutton_mygoodlist_item_cutback);
            holder.countText = (TextView) convertView.findViewById(R.id.textview_mygoodlist_item_04);
            holder.typeText = (TextView) convertView.findViewById(R.id.textview_mygoodlist_item_05);
            holder.clearTypeText = (TextView) convertView.findViewById(R.id.textview_mygoodlist_item_06);
            holder.addButton = (ImageButton) convertView.findViewById(R.id.imagebutton_mygoodlist_item_add);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.relativelayout_mygoodlist_item);
            holder.groupLayout = (LinearLayout) convertView.findViewById(R.id.linearlayout_mygoodlist_01);
            holder.divider = convertView.findViewById(R.id.view_mygoodlist_type);
            convertView.setTag(holder);
        } else
            holder = (GoodViewHolder) convertView.getTag();
        // Passing null asks the loader for no load callbacks.
        activity.imageLoader.displayImage(
                ((Map) goods.get(position)).get(
                        "picurl").toString(), holder.picture,
                activity.displayOptions, null);
        holder.quantityText
                .setText(((Map) goods.get(position))
                        .get("number").toString()
                        + ((Map) goods.get(position))
                        .get("unit").toString());
        holder.nameText.setText(((Map) goods.get(position))
                .get("name").toString());
        double referencePrice;

        {
            double minReference = Double.parseDouble(((Map) goods
                    .get(position)).get("minreferenceprice")
                    .toString());
            double maxReference = Double.parseDouble(((Map) goods
                    .get(position)).get("maxreferenceprice")
                    .toString());
            int number = Integer.parseInt(((Map) goods
                    .get(position)).get("number")
                    .toString());
            // The reference price is the midpoint of the two reference prices times number. For
            // example, min 2.0, max 4.0 and number 3 give (2.0 + 4.0) * 3 / 2.0 = 9.0, shown as
            // "9.0".
            referencePrice = (minReference + maxReference)
                    * number / 2.0;
        }
        holder.priceText.setText("参考价 "
                + String.format("%.1f", referencePrice)
                + "元");
        holder.countText.setText(((Map) goods.get(position))
                .get("number").toString());

        // The type header is only shown on the first item of each type
        if ((position > 0)
                && ((Map) goods.get(position)).get("type")
                .toString()
                .equals(((Map) goods.get(position - 1))
                        .get("type").toString())) {
            // Headers group correctly only if goods is ordered by type. Types A, A, B show headers
            // at rows 0 and 2, while A, B, A would show three. The position > 0 check keeps row 0
            // from reading index -1.
            holder.itemLayout.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        } else {
            // Both branches set visibility because a recycled row may come from a position with
            // the other header state.
            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.typeText.setText(((Map) goods.get(position))
                .get("type").toString());
        // Listeners are replaced on every bind, so a recycled view acts on its current position
        // rather than the one it was first built for.
        holder.addButton.setOnClickListener(new GoodAddListener(this,holder,position));
        holder.groupLayout.setOnClickListener(new GoodRowAddListener(this,holder,position));
        holder.minusButton.setOnClickListener(new GoodMinusListener(this,holder,position));
        // clearTypeText removes every selected good of this row's type.
        holder.clearTypeText.setOnClickListener(new GoodDeleteTypeListener(this,position));
        return convertView;
    }
}

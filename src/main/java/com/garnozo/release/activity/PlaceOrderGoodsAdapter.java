/*
 * Shows the goods of an order being placed, one row per Map in the list it was given. getView
 * reuses rows through a PlaceOrderGoodsViewHolder stored as the row tag. It then fills the type
 * header, quantity, name, estimated price and picture from the map at that position. Pictures load
 * through the activity's imageLoader with its displayOptions, so both must be ready before the
 * list is shown. getCount reads the size of the held list on every call.
 */
package com.garnozo.release.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnozo.release.R;

import java.util.List;
import java.util.Map;

/**
 * Read-only list of order lines. Items are Maps with type, number, unit, name, minreferenceprice,
 * maxreferenceprice and picurl. The header logic expects items of one type to be adjacent.
 */
class PlaceOrderGoodsAdapter
        extends BaseAdapter {
    final PlaceOrderActivity activity;
    /**
     * Kept as given and not copied, so every getView and getCount call reads it live.
     */
    private List goods;

    public PlaceOrderGoodsAdapter(PlaceOrderActivity activity, List goods,
                             Context context) {
        this.activity = activity;
        this.goods = goods;
    }

    public int getCount() {
        return goods.size();
    }

    public Object getItem(int position) {
        return goods.get(position);
    }

    /**
     * The position doubles as the id, so ids shift when items are inserted or removed.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        PlaceOrderGoodsViewHolder holder;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // views are looked up once; a recycled row brings its holder back through getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_myorder_list,
                                                          null);
            holder = new PlaceOrderGoodsViewHolder(this);
            holder.quantityText = (TextView) convertView
                                                         .findViewById(R.id.textview_orderinfo_item_01);
            holder.nameText = (TextView) convertView
                                                     .findViewById(R.id.textview_orderinfo_item_02);
            holder.priceText = (TextView) convertView
                                                      .findViewById(R.id.textview_orderinfo_item_03);
            holder.countEdit = (EditText) convertView
                                                      .findViewById(R.id.editview_orderinfo_item_03);
            holder.picImage = (ImageView) convertView
                                                      .findViewById(R.id.imageview_orderinfo_item);
            holder.typeText = (TextView) convertView
                                                     .findViewById(R.id.textview_orderinfo_type);
            // The holder rides on the row view as its tag, which is what the else branch reads
            // back.
            convertView.setTag(holder);
        } else {
            holder = (PlaceOrderGoodsViewHolder) convertView.getTag();
        }
        // The count editor is always hidden in this list.
        holder.countEdit.setVisibility(View.GONE);
        // The type header is shown only on the first item of each type
        if (position <= 0 || !((Map) goods.get(position)).get("type").toString().equals(
                ((Map) goods.get(position - 1)).get("type").toString())) {
            // Example: types A, A, B show the header on rows 0 and 2 only. At position 0 the
            // condition short-circuits, so index -1 is never read.
            holder.typeText.setVisibility(View.VISIBLE);
        } else {
            holder.typeText.setVisibility(View.GONE);
        }
        // The text is set even when the header is hidden, so a recycled row never keeps another
        // row's type.
        holder.typeText.setText(((Map) goods.get(position)).get("type").toString());
        // The quantity is the number with its unit appended. For example, "3" and "kg" give "3kg".
        holder.quantityText.setText((new StringBuilder()).append(((Map) goods.get(position))
                                                                             .get("number").toString()).append(((Map) goods.get(position)).get("unit")
                                                                                                                       .toString()).toString());
        holder.nameText.setText(((Map) goods.get(position)).get("name").toString());

        // Midpoint of the reference price range times the quantity, shown with one decimal. For
        // example, (4.0 + 6.0) * 3 / 2 = 15.0. number must parse as an int, so a decimal quantity
        // throws NumberFormatException.
        double referencePrice = (Double.parseDouble(((Map) goods.get(position)).get("minreferenceprice").toString())
                    + Double.parseDouble(((Map) goods.get(position)).get("maxreferenceprice").toString()))
                   * Integer.parseInt(((Map) goods.get(position)).get("number").toString()) / 2D;
        holder.priceText.setText((new StringBuilder()).append("参考价 ")
                                             .append(String.format("%.1f", referencePrice))
                                             .append("元").toString());
        // Passing no listener means the load result is not reported back to this adapter.
        activity.imageLoader.displayImage(((Map) goods.get(position)).get("picurl")
                                       .toString(), holder.picImage,
                                 activity.displayOptions, null);
        return convertView;
    }
}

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
    private List orders;

    public PlaceOrderGoodsAdapter(PlaceOrderActivity placeorderactivity, List list,
                             Context context) {
        activity = placeorderactivity;
        orders = list;
    }

    public int getCount() {
        return orders.size();
    }

    public Object getItem(int i) {
        return orders.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
        PlaceOrderGoodsViewHolder viewholder;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_myorder_list,
                                                          null);
            viewholder = new PlaceOrderGoodsViewHolder(this);
            viewholder.quantityText = (TextView) view
                                                         .findViewById(R.id.textview_orderinfo_item_01);
            viewholder.nameText = (TextView) view
                                                     .findViewById(R.id.textview_orderinfo_item_02);
            viewholder.priceText = (TextView) view
                                                      .findViewById(R.id.textview_orderinfo_item_03);
            viewholder.countEdit = (EditText) view
                                                      .findViewById(R.id.editview_orderinfo_item_03);
            viewholder.picImage = (ImageView) view
                                                      .findViewById(R.id.imageview_orderinfo_item);
            viewholder.typeText = (TextView) view
                                                     .findViewById(R.id.textview_orderinfo_type);
            view.setTag(viewholder);
        } else {
            viewholder = (PlaceOrderGoodsViewHolder) view.getTag();
        }
        // The count editor is always hidden in this list.
        viewholder.countEdit.setVisibility(View.GONE);
        // The type header is shown only on the first item of each type
        if (i <= 0 || !((Map) orders.get(i)).get("type").toString().equals(
                ((Map) orders.get(i - 1)).get("type").toString())) {
            viewholder.typeText.setVisibility(View.VISIBLE);
        } else {
            viewholder.typeText.setVisibility(View.GONE);
        }
        viewholder.typeText.setText(((Map) orders.get(i)).get("type").toString());
        // The quantity is the number with its unit appended. For example, "3" and "kg" give "3kg".
        viewholder.quantityText.setText((new StringBuilder()).append(((Map) orders.get(i))
                                                                             .get("number").toString()).append(((Map) orders.get(i)).get("unit")
                                                                                                                       .toString()).toString());
        viewholder.nameText.setText(((Map) orders.get(i)).get("name").toString());

        // Midpoint of the reference price range times the quantity, shown with one decimal. For
        // example, (4.0 + 6.0) * 3 / 2 = 15.0. number must parse as an int, so a decimal quantity
        // throws NumberFormatException.
        double d = (Double.parseDouble(((Map) orders.get(i)).get("minreferenceprice").toString())
                    + Double.parseDouble(((Map) orders.get(i)).get("maxreferenceprice").toString()))
                   * Integer.parseInt(((Map) orders.get(i)).get("number").toString()) / 2D;
        viewholder.priceText.setText((new StringBuilder()).append("参考价 ")
                                             .append(String.format("%.1f", d))
                                             .append("元").toString());
        activity.imageLoader.displayImage(((Map) orders.get(i)).get("picurl")
                                       .toString(), viewholder.picImage,
                                 activity.displayOptions, null);
        return view;
    }
}

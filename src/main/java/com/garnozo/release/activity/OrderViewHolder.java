package com.garnozo.release.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the row views of one order line. It is stored as the row view's tag.
 */
class OrderViewHolder {
    public TextView quantityText;
    public TextView nameText;
    public TextView priceText;
    public EditText countEdit;
    public ImageView picImage;
    public TextView typeText;
    final OrderListAdapter2 adapter;

    OrderViewHolder(OrderListAdapter2 orderlistadapter2) {
        adapter = orderlistadapter2;
    }
}

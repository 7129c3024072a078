/*
 * Plain holder created by PlaceOrderGoodsAdapter when it inflates a row; the adapter fills the six
 * public view fields and reads them back on reuse.
 */
package com.garnozo.release.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the row views of one order line. It is stored as the row view's tag.
 */
class PlaceOrderGoodsViewHolder {
    public TextView quantityText;
    public TextView nameText;
    public TextView priceText;
    public EditText countEdit;
    public ImageView picImage;
    public TextView typeText;
    final PlaceOrderGoodsAdapter adapter;

    PlaceOrderGoodsViewHolder(PlaceOrderGoodsAdapter adapter) {
        this.adapter = adapter;
    }
}

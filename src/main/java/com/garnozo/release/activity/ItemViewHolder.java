/*
 * Caches one goods-list row's views so GoodListAdapter can reuse them. The add and minus listeners
 * read and write the count through it.
 */
package com.garnozo.release.activity;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ItemViewHolder {
    ImageView picture;
    TextView countText;
    TextView priceText;
    TextView name;
    TextView weightText;
    ImageButton addButton;
    ImageButton minusButton;
    LinearLayout container;
    final GoodListAdapter adapter;

    ItemViewHolder(GoodListAdapter adapter) {
        this.adapter = adapter;
    }
}

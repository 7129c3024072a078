/*
 * Per-row cache of the views in a selected-goods list item. MyGoodListAdapter fills it once when
 * it inflates a row and stores it as the row's tag, so recycled rows skip findViewById. The add,
 * minus and clear-type listeners read and write the count through it.
 */
package com.garnozo.release.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class GoodViewHolder {
    ImageView picture;
    TextView countText;
    TextView typeText;
    TextView clearTypeText;
    TextView nameText;
    TextView priceText;
    TextView quantityText;
    LinearLayout groupLayout;
    RelativeLayout itemLayout;
    View divider;
    ImageButton addButton;
    ImageButton minusButton;
    final MyGoodListAdapter adapter;

    GoodViewHolder(MyGoodListAdapter adapter) {
        this.adapter = adapter;
    }
}

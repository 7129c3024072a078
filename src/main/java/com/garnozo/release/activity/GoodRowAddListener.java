/*
 * Add-one handler for a goods list row. It raises the quantity text by one, then either updates
 * the number in the matching selectedGoods entry of the activity or appends a new entry built from
 * the row's goods map. Afterwards the activity recomputes its totals and the adapter rebinds its
 * rows. holder and position are captured when the listener is built, so each binding of a row
 * needs its own instance.
 */
package com.garnozo.release.activity;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Second add handler on the row's group layout. Its logic is identical to GoodAddListener.
 */
class GoodRowAddListener implements View.OnClickListener {
    /**
     * The row's views. countText both shows the quantity and is the source of the stored number.
     */
    private final GoodViewHolder holder;
    /**
     * Indexes adapter.goods and is fixed at construction.
     */
    private final int position;
    final MyGoodListAdapter adapter;

    GoodRowAddListener(MyGoodListAdapter adapter, GoodViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    /**
     * Two taps on a row showing 2 make it read 3 and then 4, and the entry's number follows each
     * time as the same string.
     */
    @Override
    public void onClick(View v) {
        // The count must parse as an int; "0" becomes "1".
        holder.countText
                .setText(Integer.parseInt(holder.countText
                        .getText().toString()) + 1
                        + "");
        // -1 means no entry exists for this goodid yet.
        if (com.garnozo.release.db.CartManager.getInstance().indexOfGoodId(
                adapter.activity.selectedGoods,
                ((Map) adapter.goods.get(position))
                        .get("goodid").toString()) != -1) {
            ((Map) adapter.activity.selectedGoods
                    .get(com.garnozo.release.db.CartManager
                            .getInstance()
                            .indexOfGoodId(
                                    adapter.activity.selectedGoods,
                                    ((Map) adapter.goods
                                            .get(position))
                                            .get("goodid")
                                            .toString())))
                    .put("number",
                            holder.countText
                                    .getText()
                                    .toString());
        } else {
            // The new entry copies the row's fields into a fresh map. A null field throws on
            // toString.
            Map<String, String> map = new HashMap<String, String>();
            map.put("goodid",
                    ((Map) adapter.goods.get(position))
                            .get("goodid").toString());
            // Stored as text, so a first tap from 0 stores "1" rather than an int.
            map.put("number",
                    holder.countText.getText()
                            .toString());
            map.put("picurl",
                    ((Map) adapter.goods.get(position))
                            .get("picurl").toString());
            map.put("unit",
                    ((Map) adapter.goods.get(position))
                            .get("unit").toString());
            map.put("name",
                    ((Map) adapter.goods.get(position))
                            .get("name").toString());
            map.put("type",
                    ((Map) adapter.goods.get(position))
                            .get("type").toString());
            map.put("minreferenceprice",
                    ((Map) adapter.goods.get(position))
                            .get("minreferenceprice")
                            .toString());
            map.put("maxreferenceprice",
                    ((Map) adapter.goods.get(position))
                            .get("maxreferenceprice")
                            .toString());
            // Later taps on the same goodid take the update branch whenever indexOfGoodId finds
            // this entry, so one goodid gets one entry.
            adapter.activity.selectedGoods
                    .add(map);
        }
        // Totals are refreshed after each change.
        adapter.activity.updateTotals();
        // Rebind so the quantity and price text reflect the new count.
        adapter.notifyDataSetChanged();
    }
}

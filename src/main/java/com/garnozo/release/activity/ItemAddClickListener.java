/*
 * Works on the goods-list screen: rows come from the adapter's data maps, and the selection is
 * held in the activity's cartGoods. A good's cartGoods entry is found by goodid through
 * CartManager.indexOfGoodId, which signals absence with -1. Only the shown count and cartGoods
 * change, and the adapter is not asked to redraw.
 */
package com.garnozo.release.activity;

import android.view.View;

import com.garnozo.release.db.CartManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Click handler for a goods row's add button. It raises the shown count by one and mirrors the new
 * count into the activity's cartGoods list.
 */
class ItemAddClickListener implements View.OnClickListener {
    /**
     * holder and position are fixed at construction, so a row view rebound to another position
     * needs a new listener to act on it.
     */
    private final ItemViewHolder holder;
    private final int position;
    final GoodListAdapter adapter;

    ItemAddClickListener(GoodListAdapter adapter, ItemViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The count is read back from the TextView, so "4" becomes "5". Text that is not an
        // integer throws NumberFormatException.
        holder.countText.setText(Integer.parseInt(holder.countText.getText()
                .toString()) + 1 + "");
        // An existing entry only has its number overwritten with the new text. Its other fields
        // keep the values copied when it was first added.
        if (CartManager.getInstance().indexOfGoodId(
                adapter.activity.cartGoods,
                adapter.data.get(position).get("goodid")
                        .toString()) != -1) {
            ((Map) adapter.activity.cartGoods
                    .get(CartManager.getInstance()
                            .indexOfGoodId(
                                    adapter.activity.cartGoods,
                                    adapter.data.get(
                                            position)
                                            .get("goodid")
                                            .toString())))
                    .put("number",
                            holder.countText
                                    .getText()
                                    .toString());
        } else {
            // A first add builds an entry that copies goodid, picurl, unit, name, type and both
            // reference prices from the row. Its number is the count shown after the click, so it
            // starts at "1" when the row showed "0".
            Map<String, String> map = new HashMap<String, String>();
            map.put("goodid",
                    adapter.data.get(
                            position)
                            .get("goodid")
                            .toString());
            map.put("number",
                    holder.countText.getText()
                            .toString());
            map.put("picurl",
                    adapter.data.get(
                            position)
                            .get("picurl")
                            .toString());
            map.put("unit",
                    adapter.data.get(
                            position)
                            .get("unit")
                            .toString());
            map.put("name",
                    adapter.data.get(
                            position)
                            .get("name")
                            .toString());
            map.put("type",
                    adapter.data.get(
                            position)
                            .get("type")
                            .toString());
            map.put("minreferenceprice",
                    adapter.data.get(
                            position)
                            .get("minreferenceprice")
                            .toString());
            map.put("maxreferenceprice",
                    adapter.data.get(
                            position)
                            .get("maxreferenceprice")
                            .toString());
            adapter.activity.cartGoods
                    .add(map);
        }
        // Totals are recomputed after every change so they match cartGoods.
        adapter.activity.updateTotal();
    }
}

/*
 * Click handler for the add button of one GoodListAdapter row. It raises the count shown in the
 * row, then either updates the matching cart entry or appends a new one to the activity's
 * cartGoods, and finally asks the activity to recompute totals. The row data comes from
 * adapter.data at the stored position. The count written to the cart is always the text now in the
 * view.
 */
package com.garnozo.release.activity;

import android.view.View;

import com.garnozo.release.db.CartManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Same add behaviour as ItemAddClickListener. It raises the row's shown count by one and records
 * that count in cartGoods.
 */
class ItemRowAddClickListener implements View.OnClickListener {
    private final ItemViewHolder holder;
    /**
     * Index into adapter.data, fixed when the listener is made; the click reads whatever map sits
     * at that index at click time.
     */
    private final int position;
    final GoodListAdapter adapter;

    ItemRowAddClickListener(GoodListAdapter adapter, ItemViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    /**
     * Addition runs left to right, so the int sum is formed before the empty string turns it into
     * text: "4" gives "5", not "41". The cart lookup runs twice with the same arguments, once to
     * test and once to find the entry.
     */
    @Override
    public void onClick(View v) {
        // The count text must parse as an int. Example: "0" becomes "1".
        holder.countText.setText(Integer.parseInt(holder.countText.getText()
                .toString()) + 1 + "");
        // -1 means the good has no entry yet, so one is created below.
        if (CartManager.getInstance().indexOfGoodId(
                adapter.activity.cartGoods,
                adapter.data.get(position).get("goodid")
                        .toString()) != -1) {
            // The existing entry takes the new count as a string read from the view.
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
            // The new entry copies the good's fields from adapter.data into its own map. A null
            // field throws on toString.
            Map<String, String> map = new HashMap<String, String>();
            // Eight keys are stored: goodid, number, picurl, unit, name, type and the two
            // reference prices; other fields of the row are not carried over.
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
            // The new map is appended, so the next click on this row finds it through
            // indexOfGoodId and takes the update branch instead.
            adapter.activity.cartGoods
                    .add(map);
        }
        // Totals are refreshed after every click so they track cartGoods.
        adapter.activity.updateTotal();
    }
}

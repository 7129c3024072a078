/*
 * Uses the same goodid lookup in cartGoods as the add handler. The count never drops below zero,
 * reaching zero removes the cart entry, and totals are recomputed after every click. The row stays
 * in the adapter's data, and no redraw is requested here.
 */
package com.garnozo.release.activity;

import android.view.View;

import com.garnozo.release.db.CartManager;

import java.util.Map;

/**
 * Click handler for a goods row's minus button. It lowers the shown count and keeps cartGoods
 * in step.
 */
class ItemMinusClickListener implements View.OnClickListener {
    private final ItemViewHolder holder;
    private final int position;
    final GoodListAdapter adapter;

    ItemMinusClickListener(GoodListAdapter adapter, ItemViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Only a positive count is lowered, for example "2" to "1"; "0" stays "0".
        if (Integer.parseInt(holder.countText
                .getText().toString()) > 0)
            holder.countText
                    .setText(Integer.parseInt(holder.countText
                            .getText().toString()) - 1
                            + "");
        if (CartManager.getInstance().indexOfGoodId(
                adapter.activity.cartGoods,
                adapter.data.get(position)
                        .get("goodid").toString()) != -1) {
            // At zero, remove gets the int index from indexOfGoodId, so List.remove(int) drops
            // that entry. Any other count is written into the entry's number as text.
            if (Integer.parseInt(holder.countText
                    .getText().toString()) == 0)
                adapter.activity.cartGoods
                        .remove(CartManager
                                .getInstance()
                                .indexOfGoodId(
                                        adapter.activity.cartGoods,
                                        adapter.data
                                                .get(position)
                                                .get("goodid")
                                                .toString()));
            else
                ((Map) adapter.activity.cartGoods
                        .get(CartManager.getInstance()
                                .indexOfGoodId(
                                        adapter.activity.cartGoods,
                                        adapter.data
                                                .get(
                                                        position)
                                                .get("goodid")
                                                .toString())))
                        .put("number",
                                holder.countText
                                        .getText()
                                        .toString());
        }
        // Recomputed even when the click changed nothing in cartGoods.
        adapter.activity.updateTotal();
    }
}

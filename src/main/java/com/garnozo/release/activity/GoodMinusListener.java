/*
 * Click handler for the minus button of a selected-goods row. It lowers the shown count by one
 * unless it is already zero, then updates selectedGoods. The matching entry is removed when the
 * count reaches zero; otherwise its number is replaced. Totals are recomputed, and the list is
 * rebuilt and redrawn afterwards.
 */
package com.garnozo.release.activity;

import android.view.View;

import com.garnozo.release.db.CartManager;

import java.util.Map;

class GoodMinusListener implements View.OnClickListener {
    private final GoodViewHolder holder;
    private final int position;
    final MyGoodListAdapter adapter;

    GoodMinusListener(MyGoodListAdapter adapter, GoodViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The guard keeps the count at zero or above; a click at "0" leaves the text unchanged.
        if (Integer.parseInt(holder.countText
                .getText().toString()) > 0)
            holder.countText
                    .setText(Integer.parseInt(holder.countText
                            .getText().toString()) - 1
                            + "");
        // selectedGoods is left alone when no entry has this goodid, since the lookup then returns
        // -1.
        if (CartManager.getInstance().indexOfGoodId(
                adapter.activity.selectedGoods,
                ((Map) adapter.goods.get(position))
                        .get("goodid").toString()) != -1) {
            // Example: a count of "1" becomes "0", so the entry is removed, while "3" becomes "2"
            // and is written as the number. remove receives the int index from indexOfGoodId, so
            // List.remove(int) is the overload used.
            if (Integer.parseInt(holder.countText
                    .getText().toString()) == 0)
                adapter.activity.selectedGoods
                        .remove(CartManager
                                .getInstance()
                                .indexOfGoodId(
                                        adapter.activity.selectedGoods,
                                        ((Map) adapter.goods
                                                .get(position))
                                                .get("goodid")
                                                .toString()));
            else
                ((Map) adapter.activity.selectedGoods
                        .get(CartManager.getInstance()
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
        }
        adapter.activity.updateTotals();
        // goods is rebuilt from selectedGoods so removed entries leave the list. This
        // must happen before notifyDataSetChanged so getView sees the new size.
        adapter.activity.goods
                .clear();
        adapter.activity.goods
                .addAll(adapter.activity.selectedGoods);
        adapter.notifyDataSetChanged();
    }
}

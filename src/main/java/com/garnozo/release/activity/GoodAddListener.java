/*
 * Click handler for the add button of a row in the selected-goods list. It raises the count shown
 * in the row, then mirrors that count into the activity's selectedGoods. If an entry with the same
 * goodid exists, its number is updated; otherwise a new entry is built from the row's good. It
 * ends by recomputing totals and redrawing the list.
 */
package com.garnozo.release.activity;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

class GoodAddListener implements View.OnClickListener {
    private final GoodViewHolder holder;
    private final int position;
    final MyGoodListAdapter adapter;

    GoodAddListener(MyGoodListAdapter adapter, GoodViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The TextView text is the only source of the count, so "2" becomes "3". Text that is not
        // an integer throws NumberFormatException.
        holder.countText
                .setText(Integer.parseInt(holder.countText
                        .getText().toString()) + 1
                        + "");
        // indexOfGoodId returns -1 when no entry in selectedGoods has this goodid. The same lookup
        // is repeated inside the branch to find the entry whose number is overwritten.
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
            // A new entry copies goodid, picurl, unit, name, type and both reference prices from
            // the row's good, with number taken from the updated count. A missing key among these
            // throws NullPointerException at toString.
            Map<String, String> map = new HashMap<String, String>();
            map.put("goodid",
                    ((Map) adapter.goods.get(position))
                            .get("goodid").toString());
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
            adapter.activity.selectedGoods
                    .add(map);
        }
        // Totals are recomputed from the changed selection before the list is redrawn.
        adapter.activity.updateTotals();
        adapter.notifyDataSetChanged();
    }
}

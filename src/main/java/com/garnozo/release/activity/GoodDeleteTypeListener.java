/*
 * Click handler that drops every selected good sharing the type of the clicked row. It then
 * recomputes totals, refills the activity's goods list from what remains and redraws.
 */
package com.garnozo.release.activity;

import android.view.View;

import java.util.Iterator;
import java.util.Map;

class GoodDeleteTypeListener implements View.OnClickListener {
    private final int position;
    final MyGoodListAdapter adapter;

    GoodDeleteTypeListener(MyGoodListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Removal goes through the Iterator, so entries can be dropped mid-loop without a
        // ConcurrentModificationException.
        Iterator<Map<String, String>> it = adapter.activity.selectedGoods.iterator();
        while (it.hasNext()) {
            Map<String, String> map = it.next();
            if (map.get("type").toString()
                    .equals(((Map) adapter.goods
                            .get(position)).get("type")
                            .toString())) {
                it.remove();
            }
        }
        adapter.activity.updateTotals();
        // goods is cleared and refilled from selectedGoods, so it holds only the entries that
        // survived the type filter.
        adapter.activity.goods
                .clear();
        adapter.activity.goods
                .addAll(adapter.activity.selectedGoods);
        adapter.notifyDataSetChanged();
    }
}

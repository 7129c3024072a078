/*
 * Handles a click in SearchGoodActivity's suggestion list: the chosen text becomes the search key
 * passed to GoodListActivity, and the search screen then finishes.
 */
package com.garnozo.release.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchGoodActivity activity;

    SearchItemClickListener(SearchGoodActivity searchgoodactivity) {
        activity = searchgoodactivity;
    }

    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        // The chosen text is also stored in the static keyword, so it outlives this screen,
        // which finishes below.
        String keyword = SearchGoodActivity.keyword = adapterview.getItemAtPosition(position).toString();
        Intent intent = new Intent(activity, GoodListActivity.class);
        Bundle bundle = new Bundle();
        // The extras go under the fixed names type and key, and type is always an empty string
        // here.
        bundle.putString("type", "");
        bundle.putString("key", keyword);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.finish();
    }
}

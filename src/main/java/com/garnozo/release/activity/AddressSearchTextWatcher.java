/*
 * Reacts to each edit of the address search box. Empty text clears the results, resets the page
 * and shows the empty-state layout and divider. Any other text restarts the search from page 0.
 */
package com.garnozo.release.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class AddressSearchTextWatcher implements TextWatcher {
    final ModificationAddressActivity activity;

    AddressSearchTextWatcher(ModificationAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
        if (s.length() <= 0) {
            activity.results.clear();
            activity.pageNum = 0;
            // The adapter is told only after results is cleared, so the list redraws empty instead
            // of keeping stale rows.
            activity.adapter.notifyDataSetChanged();
            activity.poiEmptyLayout.setVisibility(View.VISIBLE);
            activity.divider.setVisibility(View.VISIBLE);
        } else {
            activity.pageNum = 0;
            activity.searchPoi();
        }
    }
}

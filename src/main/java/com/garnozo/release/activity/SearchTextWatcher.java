/*
 * Text watcher for SearchGoodActivity that passes the whole current text to searchGoods on each
 * change.
 */
package com.garnozo.release.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Asks for search suggestions whenever the search text changes.
 */
class SearchTextWatcher implements TextWatcher {
	final SearchGoodActivity activity;

	SearchTextWatcher(SearchGoodActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs once per edit, including deletions, so clearing the field sends an empty string.
		activity.searchGoods(s.toString());
	}
}

/*
 * Clears the chosen coupon whenever the amount text changes, because a discount picked for the old
 * amount no longer applies. It also shows the raw typed amount as the final price, without the
 * two-decimal formatting that onCreate uses.
 */
package com.garnozo.release.wxapi;

import android.text.Editable;
import android.text.TextWatcher;

class PriceTextWatcher implements TextWatcher {
	final WXPayEntryActivity activity;

	PriceTextWatcher(WXPayEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.couponId = "";
		activity.couponButton.setText("选择优惠券");
		activity.finalPriceView.setText("= " + activity.priceInput.getText().toString() + " 元");
	}
}

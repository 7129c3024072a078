/*
 * Click listener for the cancelled tab of MyOrderListActivity: it highlights that tab's label and
 * reloads the list for its order status.
 */
package com.garnozo.release.activity;

import android.view.View;

import com.garnozo.release.R;

class TabCancelledClickListener implements View.OnClickListener {
	final MyOrderListActivity activity;

	TabCancelledClickListener(MyOrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The chosen label turns black and the other two turn gray, so exactly one tab looks
		// selected.
		this.activity.goingText.setTextColor(this.activity.getResources().getColor(R.color.text_gray));
		this.activity.finishText.setTextColor(this.activity.getResources().getColor(R.color.text_gray));
		this.activity.cancelText.setTextColor(this.activity.getResources().getColor(R.color.text_black));
		// orderStatus 3 pairs with this tab. page resets so the reload starts at page 1.
		this.activity.orderStatus = 3;
		this.activity.page = 1;
		this.activity.loadOrders(true);
	}
}

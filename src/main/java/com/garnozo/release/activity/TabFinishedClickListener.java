/*
 * Click listener for the finished tab of MyOrderListActivity: it marks that label as current and
 * reloads the list for its status.
 */
package com.garnozo.release.activity;

import android.view.View;

import com.garnozo.release.R;

class TabFinishedClickListener implements View.OnClickListener {
	final MyOrderListActivity activity;

	TabFinishedClickListener(MyOrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Of the three labels only finishText gets the black color; goingText and cancelText go
		// gray.
		this.activity.goingText.setTextColor(this.activity.getResources().getColor(R.color.text_gray));
		this.activity.finishText.setTextColor(this.activity.getResources().getColor(R.color.text_black));
		this.activity.cancelText.setTextColor(this.activity.getResources().getColor(R.color.text_gray));
		// orderStatus 2 pairs with this tab. page resets so loadOrders fetches from the first
		// page.
		this.activity.orderStatus = 2;
		this.activity.page = 1;
		this.activity.loadOrders(true);
	}
}

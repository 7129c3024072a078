/*
 * Click listener for the going tab of MyOrderListActivity, which colors its label as current and
 * reloads orders for that status.
 */
package com.garnozo.release.activity;

import android.view.View;

import com.garnozo.release.R;

class TabGoingClickListener implements View.OnClickListener {
	final MyOrderListActivity activity;

	TabGoingClickListener(MyOrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.goingText.setTextColor(this.activity.getResources().getColor(R.color.text_black));
		this.activity.finishText.setTextColor(this.activity.getResources().getColor(R.color.text_gray));
		this.activity.cancelText.setTextColor(this.activity.getResources().getColor(R.color.text_gray));
		// orderStatus 1 pairs with this tab. page resets so the list reloads from the first page.
		this.activity.orderStatus = 1;
		// orderStatus and page are both set before loadOrders runs, so the call already sees the
		// new values.
		this.activity.page = 1;
		this.activity.loadOrders(true);
	}
}

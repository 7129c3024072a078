package com.garnozo.release.activity;

import android.view.View;

import com.garnozo.release.R;

class TabPendingClickListener implements View.OnClickListener {
	final MyOrderListActivity activity;

	TabPendingClickListener(MyOrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.tabAllText.setTextColor(this.activity.getResources().getColor(R.color.text_gray));
		this.activity.tabPendingText.setTextColor(this.activity.getResources().getColor(R.color.text_black));
		this.activity.tabCompletedText.setTextColor(this.activity.getResources().getColor(R.color.text_gray));
		// currentTab 2 pairs with this tab. page resets so getAllOrders fetches from the first
		// page.
		this.activity.currentTab = 2;
		this.activity.page = 1;
		this.activity.getAllOrders(true);
	}
}

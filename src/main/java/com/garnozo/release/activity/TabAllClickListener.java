package com.garnozo.release.activity;

import android.view.View;

import com.garnozo.release.R;

class TabAllClickListener implements View.OnClickListener {
	final MyOrderListActivity activity;

	TabAllClickListener(MyOrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.tabAllText.setTextColor(this.activity.getResources().getColor(R.color.text_black));
		this.activity.tabPendingText.setTextColor(this.activity.getResources().getColor(R.color.text_gray));
		this.activity.tabCompletedText.setTextColor(this.activity.getResources().getColor(R.color.text_gray));
		// currentTab 1 pairs with this tab. page resets so the list reloads from the first page.
		this.activity.currentTab = 1;
		this.activity.page = 1;
		this.activity.getAllOrders(true);
	}
}

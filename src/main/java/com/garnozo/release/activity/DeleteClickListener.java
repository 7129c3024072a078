/*
 * Click handler for a list row's delete button: it reads that row's orderid from the adapter's
 * list and asks the list activity to show its delete dialog.
 */
package com.garnozo.release.activity;

import android.view.View;

import java.util.Map;

class DeleteClickListener implements View.OnClickListener {
	final OrderListAdapter	adapter;
	private final int	position;	
	
	DeleteClickListener(OrderListAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		// The position is fixed when the listener is built, so orderList must still hold that
		// order when the click arrives.
		adapter.activity.showDeleteDialog(((Map) adapter.orderList.get(position)).get("orderid").toString());
	}
}

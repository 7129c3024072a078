/*
 * Opens OrderInfoActivity for the tapped order, passing the orderid string and the numeric status
 * taken from the adapter's item map.
 */
package com.garnozo.release.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class OrderItemClickListener implements AdapterView.OnItemClickListener {
	final MyOrderListActivity activity;

	OrderItemClickListener(MyOrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Map<String, Object> item = (Map<String, Object>) parent.getItemAtPosition(position);
		Intent intent = new Intent(this.activity, OrderInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("orderid", item.get("orderid").toString());
		// status is held as text in the item map and parsed to an int; a non-numeric value throws
		// NumberFormatException.
		bundle.putInt("status", Integer.parseInt(item.get("status").toString()));
		intent.putExtras(bundle);
		this.activity.startActivity(intent);
	}
}

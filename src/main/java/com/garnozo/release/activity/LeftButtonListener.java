package com.garnozo.release.activity;

import android.view.View;

import java.util.Map;

/**
 * 列表左按钮事件监听器
 */
class LeftButtonListener implements View.OnClickListener {
	final OrderListAdapter		adapter;
	private final ItemHolder	holder;
	private final int			position;	
	
	LeftButtonListener(OrderListAdapter adapter, final ItemHolder holder, final int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		// The action is chosen by the button's current label, so labels must match what
		// handleButtonAction handles.
		adapter.activity.handleButtonAction(holder.leftButton.getText().toString(), (Map) adapter.orderList
				.get(position));
	}
}

/*
 * Runs an Alipay payment for the given order string and posts the raw result string to the
 * activity's payHandler as message 1. PayResultHandler then decodes that result on the main
 * thread.
 */
package com.garnozo.release.wxapi;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayTask implements Runnable {
	final WXPayEntryActivity activity;
	private final String orderInfo;

	AlipayTask(WXPayEntryActivity activity, String orderInfo) {
		this.activity = activity;
		this.orderInfo = orderInfo;
	}

	@Override
	public void run() {
		PayTask payTask = new PayTask(activity);
		String result = payTask.pay(orderInfo);

		// Hand the result back to the activity's handler
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		activity.payHandler.sendMessage(msg);
	}
}

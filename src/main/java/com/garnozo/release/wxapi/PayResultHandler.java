/*
 * Receives payment results on the main thread, because it is created with the activity and bound
 * to that thread's looper. Message 1 carries AlipayTask's raw result: status 9000 starts the
 * server check, 8000 shows a pending notice and anything else shows a failure toast. Message 2
 * just shows its object.
 */
package com.garnozo.release.wxapi;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.garnozo.release.bean.PayResult;

class PayResultHandler extends Handler {
	
	final WXPayEntryActivity activity;

	PayResultHandler(WXPayEntryActivity activity) {

		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1: {
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();
				if (TextUtils.equals(resultStatus, "9000")) {
					activity.checkOnlinePay();
				} else if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case 2:
				Toast.makeText(activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
		}
	}
}

// Stand-in for the Alipay SDK's PayTask: no Alipay here, so every payment answers unpaid
// (resultStatus 6001), unless a test sets paid, which makes it answer 9000.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public static boolean paid = false;

	public PayTask(Activity activity) {
	}

	/**
	 * Ignores orderInfo and returns at once, unlike Alipay's blocking payment flow.
	 */
	public String pay(String orderInfo) {
		if (paid) {
			return "resultStatus={9000};result={};memo={}";
		}
		return "resultStatus={6001};result={};memo={not paid}";
	}
}

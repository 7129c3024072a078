/*
 * Forwards each broadcast with the action "com.garnozo.release.message" to the owning
 * BaseActivity's onMessageReceived hook. BaseActivity registers it for that action, and any other
 * action is ignored.
 */
package com.garnozo.release.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ActivityMessageReceiver extends BroadcastReceiver {

	final BaseActivity activity;

	ActivityMessageReceiver(BaseActivity baseActivity) {
		activity = baseActivity ;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.garnozo.release.message".equals(intent.getAction())) {
			this.activity.onMessageReceived();
		}
	}

}

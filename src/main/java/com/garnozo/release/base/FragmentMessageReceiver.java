/*
 * Forwards each broadcast with the action "com.garnozo.release.message" to the owning
 * BaseFragment's onMessageReceived hook. BaseFragment registers it for that action, and other
 * actions are ignored.
 */
package com.garnozo.release.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FragmentMessageReceiver extends BroadcastReceiver {

	final BaseFragment fragment;

	FragmentMessageReceiver(BaseFragment baseFragment) {
		fragment = baseFragment ;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.garnozo.release.message".equals(intent.getAction())) {
			this.fragment.onMessageReceived();
		}
	}

}

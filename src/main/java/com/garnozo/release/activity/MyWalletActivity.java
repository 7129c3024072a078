/*
 * A screen that sets no layout and only runs BaseActivity's onCreate.
 */
package com.garnozo.release.activity;

import android.os.Bundle;

import com.garnozo.release.base.BaseActivity;

public class MyWalletActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}

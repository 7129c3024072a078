/*
 * Hosts the login screen as a LoginFragment placed in the content frame. Each pause and resume is
 * passed on to the JPush SDK.
 */
package com.garnozo.release.activity;

import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.garnozo.release.R;
import com.garnozo.release.base.BaseFragmentActivity;
import com.garnozo.release.fragment.LoginFragment;

public class LoginActivity extends BaseFragmentActivity {
	
	private void showLoginFragment()
	{
		LoginFragment fragment = new LoginFragment();
		// The fragment is tagged with its class name, so it can be found by that tag later.
		getSupportFragmentManager().beginTransaction().add(R.id.content_frame,
				fragment,
				fragment.getClass().getName()).commit();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		showLoginFragment();
	}
	
	   @Override
	    protected void onPause() {
	    	super.onPause();
	       // Tells the JPush SDK about each pause; onResume below makes the matching call.
	       JPushInterface.onPause(this);
	    }

	@Override
	    protected void onResume() {
		   super.onResume();
		   JPushInterface.onResume(this);
	    }
}

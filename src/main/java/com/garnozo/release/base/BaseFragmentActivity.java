/*
 * Base for fragment-hosting screens: it wraps the base context with Calligraphy, records itself as
 * activityContext in onCreate, and offers long toasts from a string or a resource id.
 */
package com.garnozo.release.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.garnozo.release.data.DataService;
import com.garnozo.release.data.DataServiceImpl;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * BaseActivity's common part for the screens that host support fragments.
 */
public class BaseFragmentActivity extends FragmentActivity {

	/**
	 * Stays null until onCreate runs, then points at the activity itself.
	 */
	public Context activityContext = null;
	/**
	 * Each activity instance gets its own DataServiceImpl.
	 */
	public DataService dataService = new DataServiceImpl();

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping here, before any view is inflated, lets Calligraphy act on every view of the
		// screen.
		super.attachBaseContext(new CalligraphyContextWrapper(newBase));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activityContext = this;
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.e.a.b_2.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.e.a.b_2.b(this);
	}

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}
}

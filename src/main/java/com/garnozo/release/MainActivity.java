/*
 * Home screen: inflates activity_main, makes the user button visible and sends its taps to
 * PersonalCenterActivity, then adds a MainFragment to the content frame. onCreate does the whole
 * setup, and onClick handles only the user button.
 */
package com.garnozo.release;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.garnozo.release.activity.PersonalCenterActivity;
import com.garnozo.release.base.BaseFragmentActivity;
import com.garnozo.release.fragment.MainFragment;

/**
 * 首页
 */

public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {
	
	/* 我的 */
	private Button userButton;
	
	private void showMainFragment()
	{
		MainFragment fragment = new MainFragment();
		// The fragment goes into R.id.content_frame of activity_main, tagged with its class name.
		getSupportFragmentManager().beginTransaction().add(R.id.content_frame,
				fragment,
				fragment.getClass().getName()).commit();
	}
	
	@Override
	public void onClick(View v) {
		// Views are compared by identity, since this activity listens only on userButton and no
		// other view reaches this method.
		if (v == userButton)
			startActivity(new Intent(this, PersonalCenterActivity.class));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// activity_main is shared with LoginActivity, so the button is gone until shown here.
		userButton = (Button) findViewById(R.id.button_main_user);
		userButton.setVisibility(View.VISIBLE);
		userButton.setOnClickListener(this);
		
		// Runs after setContentView so that content_frame exists when the transaction executes.
		showMainFragment();
	}
}

/*
 * About screen: shows the app name and the installed version name prefixed with V, and gives the
 * back button to AboutClickListener.
 */
package com.garnozo.release.activity;

import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garnozo.release.R;
import com.garnozo.release.base.BaseActivity;
import com.garnozo.release.util.AppVersionUtil;

/**
 * 关于
 */

public class AboutActivity extends BaseActivity {
	
	/* UI Interface */
	private ImageButton backButton;
	private TextView nameText;
	private TextView versionText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		
		backButton = (ImageButton) findViewById(R.id.imagebutton_about_back);
		nameText = (TextView) findViewById(R.id.textview_about_name);
		versionText = (TextView) findViewById(R.id.textview_about_version);
		
		nameText.setText(R.string.app_name);
		// A version name such as 1.2 is shown as V1.2. If the package lookup throws, the trace is
		// printed and the version view keeps its layout text.
		try {
			versionText.setText("V" + AppVersionUtil.getVersionName(this));
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		
		backButton.setOnClickListener(new AboutClickListener(this));
	}
}

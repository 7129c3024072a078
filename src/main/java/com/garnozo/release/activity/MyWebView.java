/*
 * Displays a web page in a WebView, taking the address and title from the URL and TITLE intent
 * extras, with JavaScript, multiple windows and built-in zoom enabled. Both the on-screen back
 * button and the hardware Back key close the screen rather than stepping back through page
 * history.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garnozo.release.R;
import com.garnozo.release.base.BaseActivity;

/**
 * 
 * 描述：WebView容器
 */
public class MyWebView extends BaseActivity {
	AlertDialog dialog;
	private ImageButton backButton;
	private TextView titleText;
	private WebView webView;
	Bundle extras;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_mywebview);
		extras = getIntent().getExtras();
		backButton = (ImageButton) this
				.findViewById(R.id.imagebutton_login_back);
		webView = (WebView) this.findViewById(R.id.webView_all);
		titleText = (TextView) this.findViewById(R.id.textview_webview_title);
		WebSettings web = webView.getSettings();
		web.setJavaScriptEnabled(true);
		web.setSupportMultipleWindows(true);
		web.setSupportZoom(true);
		web.setBuiltInZoomControls(true);

		// Without extras nothing is loaded and the title keeps its layout text.
		if (extras != null) {
			webView.loadUrl(extras.getString("URL"));
			titleText.setText(extras.getString("TITLE"));
		}
		// 执行返回
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView.setWebViewClient(new WebPageClient(this));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and finishes the activity, so the WebView's own history is never
		// used.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}

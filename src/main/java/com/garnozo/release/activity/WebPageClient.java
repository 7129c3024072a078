/*
 * Keeps a loading dialog in step with page loads in MyWebView, and keeps link navigation inside
 * the same WebView. onPageStarted shows a new dialog from ApiHelper.showDialog unless extras are
 * absent or the TITLE extra is 在线客服, and onPageFinished dismisses it.
 */
package com.garnozo.release.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garnozo.release.util.ApiHelper;

/**
 * 内嵌浏览器时监听网页载入状态的监听器
 */
class WebPageClient extends WebViewClient {
	final MyWebView activity;

	WebPageClient(MyWebView activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Any exception from dismiss is ignored, so finishing a page cannot crash the screen.
		try {
			if (activity.dialog != null) {
				activity.dialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (activity.extras != null) {
			if (!"在线客服".equals(activity.extras.getString("TITLE"))) {
				// A page started before the last one finished replaces its dialog.
				if (activity.dialog != null) {
					activity.dialog.dismiss();
				}
				activity.dialog = ApiHelper.showDialog(activity);
			}
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true keeps every link inside this WebView.
		view.loadUrl(url);
		return true;
	}
}

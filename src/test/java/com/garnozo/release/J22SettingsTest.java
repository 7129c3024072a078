/*
 * Tests the settings screen opened from the centre's button_09. checkVersion taps the version row
 * and waits for a dialog whose message is CHANGELOG. The first test downloads the update and hands
 * it to the installer. The second sets the backend's mustupdate flag through reflection, then
 * raises the installed version to get the up-to-date toast. Other tests follow the banner and rows
 * to MyWebView and AboutActivity, log out, and drive the web client directly to check the loading
 * dialog.
 */
package com.garnozo.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import backend.BackendStub;

import com.garnozo.release.activity.AboutActivity;
import com.garnozo.release.activity.MyWebView;
import com.garnozo.release.activity.PersonalCenterActivity;
import com.garnozo.release.activity.SettingActivity;
import com.garnozo.release.util.AppConfig;

import java.io.File;
import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J22: the settings screen: banner, version check and update, pages, about, logout. */
@RunWith(RobolectricTestRunner.class)
public class J22SettingsTest {
	/**
	 * Must equal the changelog in the backend's version record exactly, line breaks included,
	 * because the wait compares it with the dialog message.
	 */
	private static final String CHANGELOG = "1. 新增优惠券\n2. 新增订单投诉\n3. 修复已知问题";

	@Before
	public void setUp() {
		Host.setUp();
	}

	private static SettingActivity open() {
		PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		center.findViewById(R.id.button_09).performClick();
		return Host.follow(center, SettingActivity.class);
	}

	/** Clicks the version row and waits for the update dialog. */
	private static AlertDialog checkVersion(SettingActivity setting) {
		setting.findViewById(R.id.relativelayout_setting_04).performClick();
		// The check is asynchronous and an earlier dialog may still be the latest one, so the wait
		// needs both a dialog and this changelog text.
		Host.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& CHANGELOG.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void newerVersionIsDownloadedAndHandedToInstaller() throws Exception {
		AlertDialog update = checkVersion(open());
		// A normal update can be dismissed.
		assertTrue(shadowOf(update).isCancelable());
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The download runs in the background, and the installer intent is started only once it is
		// done.
		Host.waitUntil(() -> shadowOf((Application) Host.app()).peekNextStartedActivity() != null);
		Intent install = shadowOf((Application) Host.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The file the intent points to must be on disk with the 22 bytes asserted here.
		assertEquals(22, apk.length());
	}

	@Test
	public void mustUpdateIsNotCancellableAndSameVersionIsLatest() throws Exception {
		// The stand-in has no setter for its version record: its seed is switched to "must update" for this case.
		Field seed = BackendStub.class.getDeclaredField("seed");
		seed.setAccessible(true);
		// The nested version object is changed in place, so the backend's next answer reflects the
		// change.
		JSONObject version = ((JSONObject) seed.get(Host.backend)).getJSONObject("version");
		SettingActivity setting = open();
		// The flag is set after the screen opens, so only the explicit version check sees it.
		version.put("mustupdate", "1");
		try {
			AlertDialog update = checkVersion(setting);
			// A forced update cannot be cancelled and hides its negative button.
			assertFalse(shadowOf(update).isCancelable());
			assertEquals(View.GONE, update.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
			update.dismiss();
		} finally {
			// Reset in finally so the change never outlasts this case, even when an assertion
			// fails.
			version.put("mustupdate", "0");
		}
		// Raising the installed versionName to "2.0" makes the same check report that the app is
		// current.
		shadowOf(Host.app().getPackageManager())
				.getInternalMutablePackageInfo(Host.app().getPackageName()).versionName = "2.0";
		setting.findViewById(R.id.relativelayout_setting_04).performClick();
		Host.waitUntil(() -> "您已经是最新版本了".equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void assertOpens(SettingActivity setting, View view, String url, String title) {
		view.performClick();
		MyWebView page = Host.follow(setting, MyWebView.class);
		// The web view must have loaded exactly the row's URL and show the row's title.
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView_all)).getLastLoadedUrl());
		assertEquals(title, ((TextView) page.findViewById(R.id.textview_webview_title)).getText().toString());
	}

	@Test
	public void bannerAndRowsOpenTheirPages() {
		SettingActivity setting = open();
		ViewGroup banner = setting.findViewById(R.id.setting_viewflow);
		// The banner fills asynchronously, so the test waits for its first child.
		Host.waitUntil(() -> banner.getChildCount() > 0);
		// Once the banner has content, the placeholder image is hidden.
		assertEquals(View.GONE, setting.findViewById(R.id.imageview_setting_01).getVisibility());
		// The banner link comes from the backend, so its URL is built on the backend's base URL,
		// while the fixed rows point at fixed pages.
		assertOpens(setting, banner.getChildAt(0), Host.backend.baseUrl() + "/a/ad1.html", "新鲜蔬菜 当日送达");
		assertOpens(setting, setting.findViewById(R.id.relativelayout_setting_05), "http://app.example/a/contant.html", "联系我们");
		assertOpens(setting, setting.findViewById(R.id.relativelayout_setting_07), "http://app.example/a/readme.html", "服务协议");
		assertOpens(setting, setting.findViewById(R.id.relativelayout_setting_08), "http://app.example/a/ysxy.html", "隐私政策");
		setting.findViewById(R.id.relativelayout_setting_10).performClick();
		AboutActivity about = Host.follow(setting, AboutActivity.class);
		assertEquals("菜篮子", ((TextView) about.findViewById(R.id.textview_about_name)).getText().toString());
		assertEquals("V1.0", ((TextView) about.findViewById(R.id.textview_about_version)).getText().toString());
	}

	@Test
	public void logoutShownOnlyWhenLoggedInAndClearsSession() {
		// When logged out, the exit button is hidden.
		assertEquals(View.GONE, open().findViewById(R.id.button_setting_exit).getVisibility());
		Host.login("13700000022");
		SettingActivity setting = open();
		View exit = setting.findViewById(R.id.button_setting_exit);
		assertEquals(View.VISIBLE, exit.getVisibility());
		exit.performClick();
		// Logging out clears the login, shows the toast and finishes the screen synchronously, so
		// no wait is needed.
		assertFalse(AppConfig.isLoggedIn(Host.app()));
		assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
		assertTrue(setting.isFinishing());
	}

	@Test
	public void aPageStartedBeforeTheLastFinishedLeavesNoLoadingDialog() {
		// Opened directly with the URL and TITLE extras, the ones a MyWebView page is given here.
		MyWebView page = Robolectric.buildActivity(MyWebView.class, new Intent(Host.app(), MyWebView.class)
				.putExtra("URL", Host.backend.baseUrl() + "/a/readme.html").putExtra("TITLE", "使用说明")).setup().get();
		WebView web = page.findViewById(R.id.webView_all);
		// The test calls the installed client itself, without loading anything, so it can choose
		// the order of the callbacks.
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageStarted(web, web.getUrl(), null);
		client.onPageStarted(web, web.getUrl(), null); // a redirect
		// Two starts followed by a single finish must still leave no dialog showing; a dialog
		// opened by the second start would make the check below fail.
		client.onPageFinished(web, web.getUrl());
		// Every dialog shown so far must be hidden.
		assertTrue(ShadowAlertDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing()));
	}
}

/*
 * Drives LoginActivity under Robolectric against the backend that Host prepares before each test,
 * covering login with an SMS code from start to finish. The first test takes the normal path: the
 * ad banner fills from the backend, the code button counts down and then re-enables, and the code
 * the backend issued for the phone logs the user in and closes the screen. The second test walks
 * through the local checks in the order the activity applies them, then lets a wrong code reach
 * the backend. The third test swaps in a one-off server with an empty ad list.
 */
package com.garnozo.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.garnozo.release.activity.LoginActivity;
import com.garnozo.release.activity.MyWebView;
import com.garnozo.release.util.AddressHelper;
import com.garnozo.release.util.AppConfig;
import com.garnozo.release.widget.bannerview.ViewFlow;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J03: logging in with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class J03LoginTest {
	/**
	 * An 11-digit number starting with 1, which the activity accepts; the bad-input test uses a
	 * ten-digit number starting with 2, which it refuses.
	 */
	private static final String PHONE = "13912345678";

	@Before
	public void setUp() {
		Host.setUp();
	}

	private static void type(LoginActivity login, int id, String text) {
		((EditText) login.findViewById(id)).setText(text);
	}

	@Test
	public void codeFromBackendLogsInAndCloses() {
		// Clearing the alias first means the non-null getAlias check at the end can only pass if
		// login set the alias itself.
		JPushInterface.setAlias(Host.app(), null, null);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		ViewFlow banner = (ViewFlow) login.findViewById(R.id.viewflow);
		// The banner fills from the backend's ad list only after a reply arrives, so its first
		// child exists only once this wait ends.
		Host.waitUntil(() -> banner.getChildCount() > 0);
		banner.getChildAt(0).performClick();
		// Clicking an ad starts another activity whose "URL" extra is the ad link, built on the
		// backend base URL.
		assertEquals(Host.backend.baseUrl() + "/a/ad1.html",
				shadowOf(login).getNextStartedActivity().getStringExtra("URL"));
		type(login, R.id.editview_login_phonenumber, PHONE);
		Button code = (Button) login.findViewById(R.id.button_login_getcode);
		code.performClick();
		// Once the code request succeeds, the button text becomes a countdown ending in the
		// seconds suffix, and the button stays unclickable until the countdown runs out.
		Host.waitUntil(() -> code.getText().toString().endsWith("秒"));
		assertFalse(code.isClickable());
		// Moving the main looper ahead 60 seconds runs the whole countdown at once, after which
		// the button is clickable again and shows the label for asking again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertTrue(code.isClickable());
		assertEquals(login.getString(R.string.afresh_get_code), code.getText().toString());
		// The backend records the code it sent to each phone, so the test types exactly that code.
		type(login, R.id.editview_login_authcode, Host.backend.smsCode(PHONE));
		login.findViewById(R.id.button_login_submit).performClick();
		// The activity finishing marks the end of the network login; only after that are the
		// stored login flag, user id, push alias and success toast checked.
		Host.waitUntil(login::isFinishing);
		assertTrue(AppConfig.isLoggedIn(Host.app()));
		assertEquals(Host.backend.user(PHONE).optString("userid"), AddressHelper.getUserId(Host.app()));
		assertNotNull(JPushInterface.getAlias());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void badInputIsRefusedAndWrongCodeIsRefusedByBackend() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.editview_login_phonenumber, "2391234567");
		login.findViewById(R.id.button_login_getcode).performClick();
		// The phone format is checked both when asking for a code and when submitting, so both
		// clicks give the same toast.
		assertEquals("您输入的手机号格式有误", ShadowToast.getTextOfLatestToast());
		View submit = login.findViewById(R.id.button_login_submit);
		submit.performClick();
		assertEquals("您输入的手机号格式有误", ShadowToast.getTextOfLatestToast());
		type(login, R.id.editview_login_phonenumber, PHONE);
		submit.performClick();
		// With a valid phone, the next check is the empty code field, then the unchecked agreement
		// box. Only when all local checks pass does a request leave the app.
		assertEquals("请先输入您的验证码", ShadowToast.getTextOfLatestToast());
		type(login, R.id.editview_login_authcode, "000000");
		((CheckBox) login.findViewById(R.id.checkbox_login)).setChecked(false);
		submit.performClick();
		assertEquals("请先阅读许可协议", ShadowToast.getTextOfLatestToast());
		((CheckBox) login.findViewById(R.id.checkbox_login)).setChecked(true);
		submit.performClick();
		// A wrong code is refused by the backend and shown as a toast; the user stays logged out
		// and the screen stays open.
		Host.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(AppConfig.isLoggedIn(Host.app()));
		assertFalse(login.isFinishing());
	}

	@Test
	public void emptyAdListShowsPlaceholderAndAgreementOpensPage() throws Exception {
		// This one-off server answers status 1 with an empty ad list. The finally block stops it
		// so the following tests get the normal backend back.
		HttpServer server = Host.answering("{\"status\":\"1\",\"msg\":\"\",\"adlist\":[]}");
		try {
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			View placeholder = login.findViewById(R.id.imageview_login_01);
			// With no ads, the placeholder image shows in place of the banner and the page
			// indicator is hidden.
			Host.waitUntil(() -> placeholder.getVisibility() == View.VISIBLE);
			assertEquals(View.GONE, login.findViewById(R.id.viewflowindic).getVisibility());
			login.findViewById(R.id.textview_login_agreement).performClick();
			// The agreement link must start MyWebView, which is the screen Host.follow is told to
			// expect.
			Host.follow(login, MyWebView.class);
		} finally {
			Host.stop(server);
		}
	}
}

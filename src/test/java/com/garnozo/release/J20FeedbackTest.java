/*
 * Tests the feedback screen reached from the personal centre's button_07. Submitted text is posted
 * together with the device id, model and OS version, then the user is thanked and the screen
 * closes; empty text only shows a prompt. setUp gives the telephony shadow a fixed device id
 * before the screen opens, so the stored record can be matched against it.
 */
package com.garnozo.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.garnozo.release.activity.FeedBackActivity;
import com.garnozo.release.activity.PersonalCenterActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J20: the feedback text reaches the backend with the device fields; an empty text is refused. */
@RunWith(RobolectricTestRunner.class)
public class J20FeedbackTest {
	private FeedBackActivity feedback;

	@Before
	public void setUp() {
		Host.setUp();
		shadowOf((TelephonyManager) Host.app().getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("860000000000020");
		PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		center.findViewById(R.id.button_07).performClick();
		feedback = Host.follow(center, FeedBackActivity.class);
	}

	private void submit(String text) {
		((EditText) feedback.findViewById(R.id.editview_feedback)).setText(text);
		feedback.findViewById(R.id.button_setting_submit).performClick();
	}

	@Test
	public void feedbackIsStoredThenThanksAndCloses() throws Exception {
		// The entry at the old size is the one this submission adds.
		int before = Host.backend.feedback().size();
		submit("送菜很快，谢谢");
		// The post is asynchronous, and the screen finishing marks the end of the request.
		Host.waitUntil(feedback::isFinishing);
		JSONObject stored = Host.backend.feedback().get(before);
		assertEquals("送菜很快，谢谢", stored.getString("content"));
		assertEquals("860000000000020", stored.getString("deviceid"));
		assertEquals(Build.MODEL, stored.getString("devicemodel"));
		assertEquals(Build.VERSION.RELEASE, stored.getString("deviceos"));
		assertEquals("感谢您对我们的支持和帮助", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyTextIsRefused() {
		submit("");
		assertEquals("请先输入反馈内容", ShadowToast.getTextOfLatestToast());
		// Empty text sends no request, and the screen stays open.
		assertFalse(feedback.isFinishing());
	}
}

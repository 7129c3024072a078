/*
 * Tests the invitation screen opened from settings row 11. A valid inviter phone is recorded by
 * the backend under this device's id, then a toast is shown and the screen closes. An empty field
 * is refused on the device, and a malformed phone is refused with the server's message. setUp sets
 * DEVICE on the telephony shadow so the backend entry can be looked up.
 */
package com.garnozo.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.garnozo.release.activity.InvitationCodeActivity;
import com.garnozo.release.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J21: the inviter's phone is recorded by the backend for this device; an empty field is refused. */
@RunWith(RobolectricTestRunner.class)
public class J21InvitationTest {
	private static final String DEVICE = "860000000000021";
	private InvitationCodeActivity invitation;

	@Before
	public void setUp() {
		Host.setUp();
		shadowOf((TelephonyManager) Host.app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE);
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.relativelayout_setting_11).performClick();
		invitation = Host.follow(setting, InvitationCodeActivity.class);
	}

	private void submit(String phone) {
		((EditText) invitation.findViewById(R.id.editview_invitationcode)).setText(phone);
		invitation.findViewById(R.id.button_invitationcode_submit).performClick();
	}

	@Test
	public void inviterIsRecordedAndScreenCloses() {
		submit("13912345678");
		Host.waitUntil(invitation::isFinishing);
		// invitations() maps a device id to the inviter phone recorded for it.
		assertEquals("13912345678", Host.backend.invitations().get(DEVICE));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyOrWrongPhoneIsRefused() {
		int before = Host.backend.invitations().size();
		submit("");
		// The empty case shows its toast at once, so no wait is needed.
		assertEquals("请先输入您的手机号", ShadowToast.getTextOfLatestToast());
		submit("12345");
		// "12345" gets past the empty check and is refused by the backend asynchronously, so this
		// waits for the server's message.
		Host.waitUntil(() -> "邀请人手机号码不正确".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(invitation.isFinishing());
		// Neither attempt may add an entry.
		assertEquals(before, Host.backend.invitations().size());
	}
}

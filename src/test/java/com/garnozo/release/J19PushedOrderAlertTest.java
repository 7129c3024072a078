/*
 * Tests the order alert. A custom push whose JSON has serviceid s9995 makes the receiver start
 * DialogActivity, which shows the customer name and order id. alertFor builds that push around a
 * freshly placed order. Accepting or declining posts the answer to the backend, broadcasts the
 * app's message action with the order id and closes the alert. The decline test first points the
 * no-session URL at a closed local port, to show that a failed request changes nothing and can be
 * retried.
 */
package com.garnozo.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.garnozo.release.activity.DialogActivity;
import com.garnozo.release.util.AddressHelper;
import com.garnozo.release.util.ApiHelper;

import java.net.ServerSocket;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J19: a pushed order (serviceid s9995) opens DialogActivity; accept or decline reaches the backend. */
@RunWith(RobolectricTestRunner.class)
public class J19PushedOrderAlertTest {
	@Before
	public void setUp() {
		Host.setUp();
	}

	/** Logs in, places an order and pushes it as an order alert; returns the alert the receiver opened. */
	private static DialogActivity alertFor(String phone) throws Exception {
		Host.login(phone);
		String id = Host.post("sendorder", J17PersonalInfoTest.order()).getString("orderid");
		// The message body is JSON carrying the service id, the customer name, the order id and
		// the logged-in user's id.
		J18PushMessagesTest.push(JPushInterface.ACTION_MESSAGE_RECEIVED, new JSONObject().put("serviceid", "s9995")
				.put("username", "李四").put("orderid", id).put("userid", AddressHelper.getUserId(Host.app())).toString());
		// The receiver starts the alert itself, and the test then builds the alert from that
		// intent so the shown texts come from its extras.
		Intent next = shadowOf((Application) Host.app()).getNextStartedActivity();
		assertEquals(DialogActivity.class.getName(), next.getComponent().getClassName());
		DialogActivity alert = Robolectric.buildActivity(DialogActivity.class, next).setup().get();
		assertEquals("李四", StartApp.text(alert, R.id.textview_dialog_user));
		assertEquals(id, StartApp.text(alert, R.id.textview_dialog_order));
		return alert;
	}

	/**
	 * Scans every broadcast sent so far for the app's message action with this order id; because
	 * every test places a new order, earlier broadcasts cannot match.
	 */
	private static boolean broadcastFor(String orderid) {
		List<Intent> sent = shadowOf((Application) Host.app()).getBroadcastIntents();
		for (Intent i : sent) {
			if ("com.garnozo.release.message".equals(i.getAction()) && orderid.equals(i.getStringExtra("orderid"))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void acceptReachesBackendBroadcastsAndCloses() throws Exception {
		DialogActivity alert = alertFor("13900000190");
		String id = StartApp.text(alert, R.id.textview_dialog_order);
		alert.findViewById(R.id.button_dialog_first).performClick();
		Host.waitUntil(alert::isFinishing);
		// answers() maps an order id to the answer the backend recorded for it.
		assertEquals("gotorder", Host.backend.answers().get(id));
		assertTrue(broadcastFor(id));
	}

	@Test
	public void declineFailsWithoutConnectionThenReachesBackend() throws Exception {
		DialogActivity alert = alertFor("13900000191");
		String id = StartApp.text(alert, R.id.textview_dialog_order);
		String url = ApiHelper.noSessionUrl;
		// Binding to port 0 picks a free port, which is closed again when the try ends, leaving a
		// local address with nothing listening.
		try (ServerSocket free = new ServerSocket(0)) {
			ApiHelper.noSessionUrl = "http://127.0.0.1:" + free.getLocalPort() + "/nosession";
		}
		try {
			alert.findViewById(R.id.button_dialog_second).performClick();
			String failure = Host.app().getString(R.string.connect_failure);
			Host.waitUntil(() -> failure.equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			ApiHelper.noSessionUrl = url;
		}
		// After the failure the alert stays open, the backend has no answer and no broadcast has
		// gone out.
		assertFalse(alert.isFinishing());
		assertNull(Host.backend.answers().get(id));
		assertFalse(broadcastFor(id));

		// The second tap uses the restored URL and has to succeed.
		alert.findViewById(R.id.button_dialog_second).performClick();
		Host.waitUntil(alert::isFinishing);
		assertEquals("declineorder", Host.backend.answers().get(id));
		assertTrue(broadcastFor(id));
	}
}

/*
 * Tests how pushes reach the app. push builds the broadcast that JPush would deliver, sends it
 * through the application and idles the main looper so receivers have run before the next line. A
 * custom message is stored and shows up after a notification-received broadcast, and the unread
 * badge on the personal centre follows it. Opening the notification starts the message list, and
 * leaving that list marks the messages read. A notification also makes open order screens reload
 * from the backend.
 */
package com.garnozo.release;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.garnozo.release.activity.MsgActivity;
import com.garnozo.release.activity.MyOrderListActivity;
import com.garnozo.release.activity.OrderInfoActivity;
import com.garnozo.release.activity.PersonalCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J18: pushes reach MyReceiver as JPush delivers them; messages are stored, listed and marked read. */
@RunWith(RobolectricTestRunner.class)
public class J18PushMessagesTest {
	@Before
	public void setUp() {
		Host.setUp();
	}

	/** Delivers a JPush broadcast as the push service does: action, the app's category and package, extras. */
	static void push(String action, String message) {
		// The broadcast is limited to the app's own package and carries that package as a
		// category, so the app's receiver filter matches it as it would a real push.
		String pkg = Host.app().getPackageName();
		Intent intent = new Intent(action).addCategory(pkg).setPackage(pkg)
				.putExtra(JPushInterface.EXTRA_APP_KEY, "appkey0123456789")
				.putExtra(JPushInterface.EXTRA_MSG_ID, String.valueOf(System.nanoTime()))
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
		// Only custom messages carry text, title and extra; notification callers pass null and
		// send the action and ids alone.
		if (message != null) {
			intent.putExtra(JPushInterface.EXTRA_MESSAGE, message).putExtra(JPushInterface.EXTRA_TITLE, "")
					.putExtra(JPushInterface.EXTRA_EXTRA, "{}");
		}
		Host.app().sendBroadcast(intent);
		// Broadcasts are delivered on the main looper, so idling here lets every receiver finish
		// before push returns and callers can assert right away.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void messageStoredListedAndReadOnLeaving() {
		Host.login("13900000180");
		PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		View badge = centre.findViewById(R.id.textview_user_msg);
		// Before any push the badge is hidden.
		assertEquals(View.GONE, badge.getVisibility());

		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "您的订单已送达");
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, null);
		// The badge is checked only after both the message and the notification-received
		// broadcast.
		assertEquals(View.VISIBLE, badge.getVisibility());

		// Opening the notification must start MsgActivity from the application context.
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, null);
		Intent opened = shadowOf((Application) Host.app()).getNextStartedActivity();
		assertEquals(MsgActivity.class.getName(), opened.getComponent().getClassName());
		// The list is built from the exact intent the receiver started, so any extras it set are
		// passed on.
		ActivityController<MsgActivity> messages = Robolectric.buildActivity(MsgActivity.class, opened).setup();
		ListView list = messages.get().findViewById(R.id.listview_message);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("您的订单已送达", ((TextView) row.findViewById(R.id.textview_message_content)).getText().toString());

		// Taking the list through pause, stop and destroy is what marks the messages read; the
		// idle lets the centre's badge update that follows.
		messages.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, badge.getVisibility());
	}

	@Test
	public void badgeShowsAMessageThatArrivedWhileCovered() {
		Host.login("13900000184");
		ActivityController<PersonalCenterActivity> centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup();
		// Waits for the first user info before covering the screen, so no request from creation is
		// still pending while it is stopped.
		Host.waitUntil(() -> !StartApp.text(centre.get(), R.id.textview_user_phone).isEmpty());
		centre.pause().stop();
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "您的订单已送达");
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, null);
		// The centre was stopped when the broadcasts arrived, so the badge has to be set from the
		// stored messages on restart and resume.
		centre.restart().resume();
		assertEquals(View.VISIBLE, centre.get().findViewById(R.id.textview_user_msg).getVisibility());
		// the resume's user info request ends within this test
		Host.waitUntil(() -> !StartApp.text(centre.get(), R.id.textview_user_phone).isEmpty());
	}

	@Test
	public void openListShowsAMessageThatArrives() {
		Host.login("13900000183");
		ListView list = Robolectric.buildActivity(MsgActivity.class).setup().get().findViewById(R.id.listview_message);
		// The list starts empty because this user has no messages yet.
		assertEquals(0, list.getAdapter().getCount());
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "送鲜员已接单");
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, null);
		// The list that is already open must add the message without being reopened.
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void notificationReloadsOrderListAndDetail() throws Exception {
		Host.login("13900000181");
		// The customer places one order so that both the list and the detail have something to
		// show.
		String id = Host.post("sendorder", J17PersonalInfoTest.order()).getString("orderid");
		MyOrderListActivity orders = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
		// The detail screen is opened directly with the order id and status 0.
		Intent detailIntent = new Intent(Host.app(), OrderInfoActivity.class).putExtra("orderid", id).putExtra("status", 0);
		OrderInfoActivity detail = Robolectric.buildActivity(OrderInfoActivity.class, detailIntent).setup().get();
		ListView list = ((com.garnozo.release.widget.pull.PullToRefreshListView) orders
				.findViewById(R.id.listview_myorderlist)).getRefreshableView();
		Host.waitUntil(() -> list.getAdapter().getCount() == 1
				&& StartApp.text(detail, R.id.textview_orderinfo_03).startsWith("东长安街1号"));

		// A second order and the courier assignment change the backend without touching the
		// screens, so only the notification can make them show two orders and the courier's phone.
		Host.post("sendorder", J17PersonalInfoTest.order());
		Host.backend.grab(id, "王师傅", "13900000182");
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, null);
		Host.waitUntil(() -> list.getAdapter().getCount() == 2
				&& StartApp.text(detail, R.id.textview_orderinfo_phone).equals("13900000182"));
	}
}

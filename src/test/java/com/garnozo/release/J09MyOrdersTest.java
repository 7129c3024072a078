/*
 * Checks MyOrderListActivity, which lists the logged-in user's backend orders in tabs, ten per
 * page, and reloads on a push broadcast. order moves a new order to a chosen status through the
 * calls the courier, platform and user sides make. The other static helpers read rows, switch
 * tabs, click dialog views and follow started activities, and J08 reuses them. Each test logs in
 * its own phone, so only its orders are listed.
 */
package com.garnozo.release;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garnozo.release.activity.LoginActivity;
import com.garnozo.release.activity.MyOrderListActivity;
import com.garnozo.release.bean.IMMessage;
import com.garnozo.release.db.MessageStore;
import com.garnozo.release.widget.pull.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** J09: my orders by tab, paged, reloaded on a push; leaving marks messages read. Also the helpers of J10-J13. */
@RunWith(RobolectricTestRunner.class)
public class J09MyOrdersTest {
	/**
	 * The courier phone passed to grab, recorded on every grabbed order.
	 */
	static final String COURIER = "13700000001";

	@Before
	public void setUp() {
		Host.setUp();
	}

	/** An order of two 白菜, placed, then moved to status as the courier, the platform and the user would. */
	static String order(int status) throws Exception {
		// Every order is two units of good 101 at a fixed address and delivery time; the returned
		// orderid drives each later step.
		String id = Host.post("sendorder", new JSONObject().put("deliverytime", "2030-01-02 10:30:00")
				.put("shortaddress", "东长安街1号").put("brandnum", "2-301").put("latitude", "39.91").put("longitude", "116.40")
				.put("goodlist", new JSONArray().put(new JSONObject().put("goodid", "101").put("number", "2"))))
				.getString("orderid");
		// The status chain: -2 is a cancel right after sending, and 0 stops there. 1 follows a
		// grab, 11 a quote of 12.5, 12 the user accepting the quote, 13 the start of delivery, and
		// anything else goes on to paid.
		if (status == -2) Host.post("a0102", new JSONObject().put("orderid", id));
		if (status < 1) return id;
		Host.backend.grab(id, "老王", COURIER);
		if (status == 1) return id;
		Host.backend.quote(id, 12.5);
		if (status == 11) return id;
		Host.post("okbuyorder", new JSONObject().put("orderid", id));
		if (status == 12) return id;
		Host.backend.startDelivery(id);
		if (status == 13) return id;
		Host.backend.markPaid(id);
		// Once paid, 3 adds a review, and 4 or more adds a complaint with two picture URLs, which
		// 5 then resolves. So 2 ends paid with no review and no complaint.
		if (status == 3) Host.post("a0103", new JSONObject().put("orderid", id).put("content", "很好"));
		String img = Host.backend.baseUrl() + "/file/img/g10";
		if (status >= 4) Host.post("complaint", new JSONObject().put("orderid", id).put("complainttypeids", "2").put("content", "不新鲜")
				.put("piclist", new JSONArray().put(img + "1.jpg").put(img + "2.jpg").toString()));
		if (status == 5) Host.backend.resolveComplaint(id, "已退款5元");
		return id;
	}

	static int status(String id) {
		return Host.backend.order(id).optInt("status");
	}

	static String text(View v, int... ids) {
		String s = "";
		for (int id : ids) s += " " + ((TextView) v.findViewById(id)).getText();
		// Texts joined by single spaces; substring(1) drops the leading space, so at least one id
		// must be given.
		return s.substring(1);
	}

	static void click(View v, int id) {
		v.findViewById(id).performClick();
	}

	/** The app's dialogs set their content with window.setContentView. */
	static void dialog(int id) {
		// The content is a custom view set on the dialog's window, so buttons are found there
		// rather than through AlertDialog.getButton.
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(id).performClick();
	}

	static ListView rows(Activity list) {
		return ((PullToRefreshListView) list.findViewById(R.id.listview_myorderlist)).getRefreshableView();
	}

	/** A row as "status|left|right", hidden buttons as "", and "|×" when the delete icon shows. */
	static String row(View r) {
		String s = text(r, R.id.textview_main_11);
		for (int id : new int[] { R.id.button_main_left, R.id.button_main_right })
			s += "|" + (r.findViewById(id).getVisibility() == View.VISIBLE ? text(r, id) : "");
		return s + (r.findViewById(R.id.imagebutton_main_delete).getVisibility() == View.VISIBLE ? "|×" : "");
	}

	static MyOrderListActivity list(int n) {
		MyOrderListActivity a = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
		View none = a.findViewById(R.id.relativelayout_myorderlist_msg);
		// n counts laid-out child rows. For n equal to 0, the wait also needs the empty message,
		// so an unfinished load is not taken for an empty list.
		Host.waitUntil(() -> rows(a).getChildCount() == n && (n > 0 || none.getVisibility() == View.VISIBLE));
		return a;
	}

	static void tab(MyOrderListActivity a, int tabId, int n, String first) {
		// the list ignores a tab tapped while a reload (its header showing) runs, as after an action
		View header = ((ViewGroup) a.findViewById(R.id.listview_myorderlist)).getChildAt(0);
		Host.waitUntil(() -> header.getVisibility() == View.GONE);
		a.findViewById(tabId).performClick();
		// Matching the first row's text keeps rows still showing from the previous tab from
		// passing the wait.
		Host.waitUntil(() -> rows(a).getChildCount() == n && first.equals(row(rows(a).getChildAt(0))));
	}

	/** What a asked the host to start (a screen or an action), once asked. */
	static Intent next(Activity a, Object what) {
		Host.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent i = shadowOf(a).getNextStartedActivity();
		// An explicit intent is checked by its component's short class name; one without a
		// component is checked by its action.
		assertEquals(what, i.getComponent() != null ? i.getComponent().getShortClassName() : i.getAction());
		return i;
	}

	static <T extends Activity> ActivityController<T> open(Activity from, Class<T> c) {
		// Builds the target from the started intent itself, so its extras reach the new activity.
		return Robolectric.buildActivity(c, next(from, ".activity." + c.getSimpleName())).setup();
	}

	@Test
	public void eachTabListsTheBackendsOrdersOfItsGroup() throws Exception {
		Host.login("13909000001");
		// Rows come newest first. The first tab shows 13 then 0, the finished tab shows 3 then 2,
		// and the cancel tab shows only the -2 order.
		for (int s : new int[] { -2, 2, 3, 0, 13 }) order(s);
		MyOrderListActivity a = list(2);
		ListView lv = rows(a);
		assertEquals("配送中|去付款|催单", row(lv.getChildAt(0)));
		assertEquals("等待抢单|取消订单|重新发布", row(lv.getChildAt(1)));
		tab(a, R.id.textview_myorderlist_finish, 2, "完成|||×");
		assertEquals("未评价|立即评价|", row(lv.getChildAt(1)));
		tab(a, R.id.textview_myorderlist_cancle, 1, "用户取消|重新发布||×");
	}

	@Test
	public void aRefusedRefreshEndsWithTheServersMessage() throws Exception {
		Host.login("13909000004");
		order(0);
		Host.refreshRefused(list(1).findViewById(R.id.listview_myorderlist));
	}

	@Test
	public void tenAPageAndMoreOnPullUp() throws Exception {
		Host.login("13909000002");
		for (int i = 0; i < 12; i++) order(0);
		MyOrderListActivity a = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
		// Twelve orders fill a first page of 10, and loadMore adds the last two. The adapter count
		// is waited on because child views cover only laid-out rows.
		Host.waitUntil(() -> rows(a).getAdapter().getCount() == 10);
		((PullToRefreshListView) a.findViewById(R.id.listview_myorderlist)).loadMore();
		Host.waitUntil(() -> rows(a).getAdapter().getCount() == 12);
	}

	@Test
	public void loggedOutOpensLoginPushReloadsLeavingMarksRead() throws Exception {
		ActivityController<MyOrderListActivity> c = Robolectric.buildActivity(MyOrderListActivity.class).setup();
		// Opened while logged out, the screen starts LoginActivity at once.
		assertEquals(LoginActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
		Host.login("13909000003");
		order(0);
		// Pausing and resuming reloads the list after the login.
		c.pause().resume();
		Host.waitUntil(() -> rows(c.get()).getChildCount() == 1);
		order(1);
		// This broadcast makes the open list reload, picking up the newly grabbed order, which
		// shows first.
		Host.app().sendBroadcast(new Intent("com.garnozo.release.message"));
		Host.waitUntil(() -> rows(c.get()).getChildCount() == 2);
		assertEquals("未报价|我不买了|催单", row(rows(c.get()).getChildAt(0)));

		IMMessage m = new IMMessage(); // as the push receiver stores one: id, text, read flag, time, account
		m.setSender("m1");
		m.setReceiver("{}");
		m.setContent("0");
		m.setSendTime("2030-01-01 10:00:00");
		m.setType("13909000003");
		MessageStore store = new MessageStore(Host.app());
		store.saveMessage(m);
		// One unread message for this account; destroying the list screen marks the account's
		// messages read.
		assertEquals(1, store.countUnread("13909000003"));
		c.pause().stop().destroy();
		assertEquals(0, store.countUnread("13909000003"));
	}
}

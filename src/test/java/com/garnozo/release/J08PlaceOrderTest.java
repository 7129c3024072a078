/*
 * Checks PlaceOrderActivity sending the basket as an order, its checks before sending, and
 * re-posting a cancelled order. setUp logs in a random phone so that each test sees only its own
 * orders, saves a delivery address, and fills two types into the basket. pick sets the date and
 * time through the real picker dialogs and returns the delivery time as the backend should store
 * it; the tests compare that text with the stored order. After a send, a result dialog offers two
 * ways on: its no button leads to my orders and its yes button to the home screen.
 */
package com.garnozo.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.garnozo.release.activity.MyOrderListActivity;
import com.garnozo.release.activity.OrderInfoActivity;
import com.garnozo.release.activity.PlaceOrderActivity;
import com.garnozo.release.util.AddressHelper;

import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.util.Calendar;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J08: sendorder from the basket, the checks before sending, and re-posting an old order. */
@RunWith(RobolectricTestRunner.class)
public class J08PlaceOrderTest {
	/**
	 * "139" plus a zero-padded random number below 100000000 gives 11 digits. JUnit builds a new
	 * instance for each test, so each test draws its own number.
	 */
	private final String PHONE = String.format("139%08d", new Random().nextInt(100000000));
	private String userid;

	@Before
	public void setUp() throws Exception {
		Host.setUp();
		// The user id from the login reply is the key for reading this user's orders from the
		// backend.
		userid = Host.login(PHONE).getString("userid");
		AddressHelper.saveAddress(Host.app(), "北京市", "北京市", "东城区", "东长安街", "天安门广场", "39.9087", "116.3975");
		// Two units of the first type-1 good and one of the first type-2 good, later checked in
		// the sent order as 101 with number 2 and then 201.
		J07BasketTest.fill("1", 2);
		J07BasketTest.fill("2", 1);
	}

	/** Picks, with the two pickers, the minute hoursAhead hours from now; gives it as sent. */
	static String pick(PlaceOrderActivity p, int hoursAhead) {
		Calendar c = Calendar.getInstance();
		// Adding hours can roll over into the next day, which is why the date picker is set from
		// the same Calendar as the time.
		c.add(Calendar.HOUR_OF_DAY, hoursAhead);
		// Seconds are zeroed because the pickers only set minutes; the format below drops
		// milliseconds, so "HH:mm:ss" always ends in ":00".
		c.set(Calendar.SECOND, 0);
		p.findViewById(R.id.textview_placeorder_01).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs whatever the date dialog's button posted before the time field is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		p.findViewById(R.id.textview_placeorder_02).performClick();
		TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
		t.updateTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
		t.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
	}

	static void set(PlaceOrderActivity p, int id, String text) {
		((TextView) p.findViewById(id)).setText(text);
	}

	static String submit(PlaceOrderActivity p) {
		p.findViewById(R.id.button_placeorder_submit).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * The wait requires the latest alert dialog to contain button_delete_no, so an earlier dialog
	 * is not taken for the result dialog.
	 */
	static AlertDialog resultDialog() {
		Host.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.button_delete_no) != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void sendsTheBasketAsANewOrderAndOffersMyOrders() throws Exception {
		PlaceOrderActivity p = Robolectric.buildActivity(PlaceOrderActivity.class).setup().get();
		assertEquals("天安门广场", StartApp.text(p, R.id.textview_placeorder_05));
		assertEquals(PHONE, StartApp.text(p, R.id.textview_placeorder_04));
		set(p, R.id.textview_placeorder_06, "3号楼201");
		String time = pick(p, 3);
		submit(p);
		// Sending is asynchronous; the backend holding an order for this user marks the end.
		Host.waitUntil(() -> !Host.backend.orders(userid).isEmpty());

		JSONObject order = Host.backend.orders(userid).get(0);
		assertEquals(0, order.getInt("status"));
		assertEquals(time, order.getString("deliverytime"));
		assertEquals("3号楼201", order.getString("brandnum"));
		JSONArray goods = order.getJSONArray("goods");
		assertEquals("101", goods.getJSONObject(0).getString("goodid"));
		assertEquals(2, goods.getJSONObject(0).getInt("number"));
		assertEquals("201", goods.getJSONObject(1).getString("goodid"));
		resultDialog().getWindow().findViewById(R.id.button_delete_no).performClick();
		// The no button clears the saved basket JSON to an empty string and leads to
		// MyOrderListActivity.
		assertEquals("", AddressHelper.getGoodListJson(Host.app()));
		Host.follow(p, MyOrderListActivity.class);
	}

	@Test
	public void theOfferedTimeStillPassesASecondLater() throws Exception {
		// Skips the last ten seconds of each ten-minute span, so the one-second sleep below cannot
		// carry the clock into the next span.
		while (LocalTime.now().toSecondOfDay() % 600 >= 590) // not across a ten-minute step
			Thread.sleep(100);
		PlaceOrderActivity p = Robolectric.buildActivity(PlaceOrderActivity.class).setup().get();
		set(p, R.id.textview_placeorder_06, "3号楼201");
		// Submitting a second after the screen opened checks that the time the screen offered by
		// itself still passes. The sent time must end in that offered time plus ":00".
		Thread.sleep(1000);
		submit(p);
		Host.waitUntil(() -> !Host.backend.orders(userid).isEmpty());
		String offered = " " + StartApp.text(p, R.id.textview_placeorder_02) + ":00";
		assertTrue(Host.backend.orders(userid).get(0).getString("deliverytime").endsWith(offered));
	}

	@Test
	public void refusesMissingOrBadFieldsBeforeSending() {
		PlaceOrderActivity p = Robolectric.buildActivity(PlaceOrderActivity.class).setup().get();
		set(p, R.id.textview_placeorder_06, "3号楼201");
		set(p, R.id.textview_placeorder_01, "");
		assertEquals("请先选择配送日期", submit(p));
		pick(p, 3);
		set(p, R.id.textview_placeorder_02, "");
		assertEquals("请先选择配送时间", submit(p));
		pick(p, 1);
		// A time one hour ahead is refused by the two-hour rule; three hours ahead passes.
		assertEquals("您设置的时间必须为当前时间往后2小时", submit(p));
		pick(p, 3);
		set(p, R.id.textview_placeorder_04, "");
		assertEquals("请先输入联系手机", submit(p));
		set(p, R.id.textview_placeorder_04, "139000");
		assertEquals("您输入的手机号格式有误", submit(p));
		set(p, R.id.textview_placeorder_04, PHONE);
		set(p, R.id.textview_placeorder_05, "");
		assertEquals("请选择配送地址", submit(p));
		set(p, R.id.textview_placeorder_05, "天安门广场");
		set(p, R.id.textview_placeorder_06, "");
		// The last refusal toast has empty text, so only the rise in the shown-toast count proves
		// it appeared. No order may have reached the backend.
		int toasts = ShadowToast.shownToastCount();
		assertEquals("", submit(p)); // the door-number message is blank in the first commit
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertTrue(Host.backend.orders(userid).isEmpty());
	}

	@Test
	public void repostFromDetailOrListSendsTheOldOrderid() throws Exception {
		PlaceOrderActivity first = Robolectric.buildActivity(PlaceOrderActivity.class).setup().get();
		set(first, R.id.textview_placeorder_06, "3号楼201");
		pick(first, 3);
		submit(first);
		Host.waitUntil(() -> !Host.backend.orders(userid).isEmpty());
		String orderid = Host.backend.orders(userid).get(0).getString("orderid");
		// J09MyOrdersTest.order makes the same a0102 call to reach status -2, the cancelled group.
		Host.post("a0102", new JSONObject().put("orderid", orderid));

		// The detail screen is opened with status -2, and its left button re-posts the order into
		// a new PlaceOrderActivity that keeps the door number.
		Intent detail = new Intent(Host.app(), OrderInfoActivity.class).putExtra("orderid", orderid).putExtra("status", -2);
		OrderInfoActivity info = Robolectric.buildActivity(OrderInfoActivity.class, detail).setup().get();
		Host.waitUntil(() -> StartApp.text(info, R.id.textview_orderinfo_03).contains("3号楼201"));
		info.findViewById(R.id.button_orderinfo_left).performClick();
		PlaceOrderActivity again = Host.follow(info, PlaceOrderActivity.class);
		assertEquals("3号楼201", StartApp.text(again, R.id.textview_placeorder_06));
		String time = pick(again, 4);
		submit(again);
		// Re-posting reuses the old orderid: that order returns to status 0 with the new time, and
		// no second order is created.
		Host.waitUntil(() -> Host.backend.order(orderid).optInt("status") == 0);
		assertEquals(time, Host.backend.order(orderid).getString("deliverytime"));
		assertEquals(1, Host.backend.orders(userid).size());
		// The yes button of the result dialog leads to MainActivity.
		resultDialog().getWindow().findViewById(R.id.button_delete_yes).performClick();
		Host.follow(again, MainActivity.class);

		// Cancelled again so it shows under the list's cancel tab, where the row's left button
		// also re-posts.
		Host.post("a0102", new JSONObject().put("orderid", orderid));
		MyOrderListActivity list = J09MyOrdersTest.list(0);
		J09MyOrdersTest.tab(list, R.id.textview_myorderlist_cancle, 1, "用户取消|重新发布||×");
		ListView rows = J09MyOrdersTest.rows(list);
		shadowOf(rows).populateItems();
		rows.getChildAt(0).findViewById(R.id.button_main_left).performClick();
		Host.waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
		// A re-post from the list passes the old orderid, the door number and the goods JSON as
		// extras.
		Bundle extras = shadowOf(list).peekNextStartedActivity().getExtras();
		assertEquals(orderid, extras.getString("orderid"));
		assertEquals("3号楼201", extras.getString("brandnum"));
		assertTrue(extras.getString("goodlist").contains("\"goodid\":\"201\""));
	}
}

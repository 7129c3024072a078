/*
 * Checks the order detail screen, OrderInfoActivity, against the backend: the fields it shows,
 * what its buttons do at each status, and that a pull-down, a broadcast or a push makes it reload.
 * detail() opens the screen with the same extras a list row passes, and shows() waits until both
 * the status text and a second field are filled, since loading is asynchronous. The tests then
 * change the order on the backend directly, trigger a reload and wait again with shows(). That way
 * every assert after a reload reads the new data, not the data the screen had before.
 */
package com.garnozo.release;

import static com.garnozo.release.J09MyOrdersTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.garnozo.release.activity.*;
import com.garnozo.release.widget.pull.PullToRefreshScrollView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J11: the detail shows the backend's order; its buttons act on it; pull-down and pushes reload it. */
@RunWith(RobolectricTestRunner.class)
public class J11OrderDetailTest {
	@Before
	public void setUp() {
		Host.setUp();
	}

	/**
	 * Reads the given fields from the whole window through J09's text() and joins them, so one
	 * assert can check several fields at once.
	 */
	static String shown(Activity a, int... ids) {
		return text(a.getWindow().getDecorView(), ids);
	}

	/** The detail as a list row opens it. */
	static ActivityController<OrderInfoActivity> detail(String id, String statusText) {
		// The status extra is read from the backend, so the screen starts with the same status a
		// list row would hand it.
		Intent i = new Intent(Host.app(), OrderInfoActivity.class).putExtra("orderid", id).putExtra("status", status(id));
		ActivityController<OrderInfoActivity> c = Robolectric.buildActivity(OrderInfoActivity.class, i).setup();
		shows(c.get(), statusText);
		return c;
	}

	static void shows(OrderInfoActivity a, String statusText) {
		// textview_orderinfo_07 must be non-empty too, so the wait does not end as soon as the
		// status text matches.
		Host.waitUntil(() -> shown(a, R.id.textview_orderinfo_status).equals(statusText) && shown(a, R.id.textview_orderinfo_07).length() > 0);
	}

	/**
	 * Starts the detail's pull-down refresh directly on its PullToRefreshScrollView, without a
	 * touch gesture.
	 */
	static void pullDown(Activity a) {
		((PullToRefreshScrollView) a.findViewById(R.id.scrollView_ww)).setRefreshing();
	}

	@Test
	public void quotedOrderFromTheListShowsItsDetailAndItsPriceIsConfirmed() throws Exception {
		Host.login("13911000001");
		String id = order(11);
		MyOrderListActivity list = list(1);
		// The right button on a row for an order made with status 11 opens the detail; Host.follow
		// picks up the started activity.
		click(rows(list).getChildAt(0), R.id.button_main_right);
		OrderInfoActivity a = Host.follow(list, OrderInfoActivity.class);
		shows(a, "已报价");
		assertEquals(id + " 01/02 10:30 13700000001 东长安街1号2-301", shown(a, R.id.textview_orderinfo_01,
				R.id.textview_orderinfo_date4, R.id.textview_orderinfo_time4, R.id.textview_orderinfo_phone, R.id.textview_orderinfo_03));
		View good = ((ListView) a.findViewById(R.id.listview_orderinfo)).getChildAt(0);
		assertEquals("蔬菜 白菜 2棵 成交价 12.5元", text(good, R.id.textview_orderinfo_type,
				R.id.textview_orderinfo_item_02, R.id.textview_orderinfo_item_01, R.id.textview_orderinfo_item_03));
		// The reference total and the deal total differ, 5.0 against 12.5, so each field is shown
		// to come from its own backend value.
		assertEquals("参考总价：5.0元 成交总价：12.5元", shown(a, R.id.textview_orderinfo_08, R.id.textview_orderinfo_15));

		// The right button confirms the quoted price: the backend status goes from 11 to 12 and
		// the screen reloads by itself.
		a.findViewById(R.id.button_orderinfo_right).performClick();
		shows(a, "确认报价");
		assertEquals(12, status(id));
		// The backend moves the order on its own, and the screen only shows this after the
		// pull-down below.
		Host.backend.startDelivery(id);
		pullDown(a);
		shows(a, "配送中");
		a.findViewById(R.id.button_orderinfo_left).performClick();
		assertEquals("12.5", next(a, ".activity.PayModeActivity").getStringExtra("orderprice"));
	}

	@Test
	public void buttonsByStatusActAndDialAndAPushReloads() throws Exception {
		Host.login("13911000002");
		// The location is posted before the order is made; the distance field is checked against
		// it below.
		Host.post("s9990", new JSONObject().put("latitude", "39.92").put("longitude", "116.40"));
		String id = order(0);
		OrderInfoActivity a = detail(id, "等待抢单").get();
		assertEquals("1.1公里", shown(a, R.id.textview_orderinfo_14));
		Host.backend.grab(id, "老王", COURIER);
		// The grab happens on the backend only; the screen shows it only after this broadcast
		// makes it reload, otherwise shows() below would time out.
		Host.app().sendBroadcast(new Intent("com.garnozo.release.message"));
		shows(a, "未报价");
		a.findViewById(R.id.button_orderinfo_call).performClick();
		assertEquals("tel:" + COURIER, next(a, Intent.ACTION_DIAL).getDataString());
		a.findViewById(R.id.button_orderinfo_service_call).performClick();
		assertEquals("tel:400-000-0000", next(a, Intent.ACTION_DIAL).getDataString());
		a.findViewById(R.id.button_orderinfo_right).performClick();
		Host.waitUntil(() -> "已催单".equals(ShadowToast.getTextOfLatestToast()));
		// At this status the left button cancels straight away and the status becomes -2. After
		// the reload the same button opens PlaceOrderActivity for reposting.
		a.findViewById(R.id.button_orderinfo_left).performClick();
		shows(a, "用户取消");
		assertEquals(-2, status(id));
		a.findViewById(R.id.button_orderinfo_left).performClick();
		assertEquals(id, next(a, ".activity.PlaceOrderActivity").getStringExtra("orderid"));
	}

	@Test
	public void aPushWhileCoveredShowsOnReturn() throws Exception {
		Host.login("13911000004");
		String id = order(0);
		ActivityController<OrderInfoActivity> c = detail(id, "等待抢单");
		// Pausing and stopping covers the screen while the grab and the push happen.
		c.pause().stop();
		Host.backend.grab(id, "老王", COURIER);
		J18PushMessagesTest.push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, null);
		// The new status must show after restart and resume, even though the push arrived while
		// the screen was stopped.
		c.restart().resume();
		shows(c.get(), "未报价");
	}

	@Test
	public void complaintPicturesOpenThePagerThenThePlatformsAnswerShows() throws Exception {
		Host.login("13911000003");
		String id = order(4);
		OrderInfoActivity a = detail(id, "投诉中").get();
		ListView complaint = a.findViewById(R.id.listview_orderinfo_02);
		// The complaint list has one row per complaint type of the order, read from its first two
		// rows.
		assertEquals("商品质量问题 不新鲜", text(complaint.getChildAt(0), R.id.textview_orderinfo_04) + " " + text(complaint.getChildAt(1), R.id.textview_orderinfo_04));
		GridView pictures = a.findViewById(R.id.gridview_orderinfo);
		// The pictures load asynchronously, so the grid is awaited until it has both cells before
		// one is clicked.
		Host.waitUntil(() -> pictures.getChildCount() == 2);
		click(pictures.getChildAt(1), R.id.iv_public_item);
		ImagePager pager = Host.follow(a, ImagePager.class);
		// The pager title is position over count: opening on the second picture gives 2/2, and
		// moving to item 0 gives 1/2.
		assertEquals("2/2", shown(pager, R.id.textview_imagepaper_title));
		((ViewPager) pager.findViewById(R.id.image_pager)).setCurrentItem(0);
		assertEquals("1/2", shown(pager, R.id.textview_imagepaper_title));

		Host.backend.resolveComplaint(id, "已退款5元");
		pullDown(a);
		shows(a, "投诉处理");
		assertEquals("已退款5元", shown(a, R.id.textview_orderinfo_06));
		// After the complaint is resolved the left button is hidden, so the order can no longer be
		// acted on from here.
		assertEquals(View.GONE, a.findViewById(R.id.button_orderinfo_left).getVisibility());
	}
}

/*
 * Checks DiscountCouponActivity, the coupon list, both when opened from the personal centre and
 * when opened for a result from the payment screen. From the centre, tapping a coupon uses it
 * after a confirm dialog. From payment, the picked coupon goes back to the payment screen. Rows
 * are read through the adapter's getView, so the asserts do not depend on which rows the ListView
 * has laid out. Each fresh user is expected to have three coupons, and coupons() reads them back
 * from the backend to compare with the list and the order.
 */
package com.garnozo.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.garnozo.release.activity.DiscountCouponActivity;
import com.garnozo.release.activity.PersonalCenterActivity;
import com.garnozo.release.widget.pull.PullToRefreshListView;
import com.garnozo.release.wxapi.WXPayEntryActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J15: the user's coupons, listed and used from the personal centre, or picked when paying. */
@RunWith(RobolectricTestRunner.class)
public class J15CouponTest {
	@Before
	public void setUp() {
		Host.setUp();
	}

	static ListView list(DiscountCouponActivity a) {
		// The pull-to-refresh widget wraps a ListView, which holds the adapter and the rows.
		return ((PullToRefreshListView) a.findViewById(R.id.listview_discountcoupon)).getRefreshableView();
	}

	/** One shown field of a row, as the list's adapter draws it. */
	static String row(ListView lv, int position, int field) {
		// getView with a null convertView draws a fresh row each call, so the text is the current
		// adapter data.
		return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(field)).getText().toString();
	}

	static void tap(ListView lv, int position) {
		// The ListView's children are laid out first, so the item click has a row view to act on.
		shadowOf(lv).populateItems();
		shadowOf(lv).performItemClick(position);
	}

	/**
	 * True when no dialog shown so far is still open, which is used to wait for loading dialogs to
	 * close.
	 */
	static boolean idle() {
		return ShadowAlertDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing());
	}

	/** The backend's coupons of the logged-in user. */
	static JSONArray coupons() throws Exception {
		return Host.post("couponlist", new JSONObject()).getJSONArray("couponslist");
	}

	/** From the payment screen's coupon button to the coupon list, loaded. */
	static DiscountCouponActivity pick(WXPayEntryActivity pay) {
		pay.findViewById(R.id.button_payment_coupon).performClick();
		DiscountCouponActivity coupons = Host.follow(pay, DiscountCouponActivity.class);
		// The screen is opened for a result, and the three coupons must have loaded before one is
		// tapped.
		Host.waitUntil(() -> list(coupons).getCount() == 3);
		return coupons;
	}

	/** Hands the coupon screen's result back to the payment screen, as the host does. */
	static void returnResult(WXPayEntryActivity pay, DiscountCouponActivity coupons) {
		// The coupon screen must have finished. Its result code and intent are then handed back to
		// the payment screen's request by hand.
		ShadowActivity.IntentForResult request = shadowOf(pay).getNextStartedActivityForResult();
		assertTrue(coupons.isFinishing());
		shadowOf(pay).receiveResult(request.intent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
	}

	@Test
	public void centreListsTheCouponsAndUsingOneMarksItUsed() throws Exception {
		Host.login("13900001501");
		PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		centre.findViewById(R.id.button_03).performClick();
		DiscountCouponActivity coupons = Host.follow(centre, DiscountCouponActivity.class);
		ListView lv = list(coupons);
		Host.waitUntil(() -> lv.getCount() == 3);
		assertEquals("满50元可用", row(lv, 1, R.id.textview_coupon_01));
		assertEquals("8", row(lv, 1, R.id.textview_coupon_02));
		String end = coupons().getJSONObject(1).getString("endtime");
		// The expiry text is the date part of the backend's endtime, its first ten characters with
		// dashes turned into dots, followed by the expiry word.
		assertEquals(end.substring(0, 10).replace("-", ".") + "过期", row(lv, 1, R.id.textview_coupon_03));
		tap(lv, 1);
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.button_delete_yes).performClick();
		// Confirming uses the coupon on the backend, and the row's expiry text is then replaced by
		// the used text after the reload.
		Host.waitUntil(() -> "已使用".equals(row(lv, 1, R.id.textview_coupon_03)));
		assertEquals("1", coupons().getJSONObject(1).getString("used"));
		assertEquals("0", coupons().getJSONObject(0).getString("used"));
		assertEquals(3, lv.getCount());
	}

	@Test
	public void pullingUpAsksTheNextPageAndPullingDownReloadsTheFirst() throws Exception {
		Host.login("13900001502");
		DiscountCouponActivity coupons = Robolectric.buildActivity(DiscountCouponActivity.class).setup().get();
		PullToRefreshListView pull = coupons.findViewById(R.id.listview_discountcoupon);
		Host.waitUntil(() -> list(coupons).getCount() == 3);
		// Asking for a next page loads no more rows, so the count stays at three. Refreshing
		// reloads the same three.
		pull.loadMore();
		Host.waitUntil(J15CouponTest::idle);
		assertEquals(3, list(coupons).getCount());
		pull.setRefreshing();
		Host.waitUntil(J15CouponTest::idle);
		assertEquals(3, list(coupons).getCount());
		// Three loading dialogs were shown: the first load, the next page and the refresh.
		assertEquals(3, ShadowAlertDialog.getShownDialogs().size());
	}

	@Test
	public void aCouponPickedForOnlinePayLowersTheAmountAndGoesWithThePayment() throws Exception {
		String id = J14PayTest.orderInDelivery("13900001503");
		WXPayEntryActivity pay = J14PayTest.pay(id, R.id.relativelayout_paymode_02).get();
		DiscountCouponActivity coupons = pick(pay);
		// Coupon 0 takes 3 off the quoted 30, which is why the total becomes 27.00.
		tap(list(coupons), 0);
		returnResult(pay, coupons);
		assertEquals("3元", J14PayTest.text(pay, R.id.button_payment_coupon));
		assertEquals("= 27.00 元", J14PayTest.text(pay, R.id.textview_payment_04));
		pay.findViewById(R.id.button_payment_submit).performClick();
		Host.waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
		// The online payment carries the coupon's id and the lowered 27 to the backend.
		assertEquals(coupons().getJSONObject(0).getString("couponsid"), Host.backend.order(id).getString("couponid"));
		assertEquals("27", Host.backend.order(id).getString("finalmoney"));
	}

	@Test
	public void aCouponPickedForCashIsUsedOnTheOrderAndLeadsHome() throws Exception {
		String id = J14PayTest.orderInDelivery("13900001504");
		WXPayEntryActivity pay = J14PayTest.pay(id, R.id.relativelayout_paymode_01).get();
		DiscountCouponActivity coupons = pick(pay);
		// In cash mode, picking a coupon uses it on the order at once: the backend marks it used
		// and the order gets its id, before any payment.
		tap(list(coupons), 2);
		Host.waitUntil(() -> J14PayTest.message() != null);
		assertEquals("优惠券已使用，立减2元", J14PayTest.message());
		JSONObject used = coupons().getJSONObject(2);
		assertEquals("1", used.getString("used"));
		assertEquals(used.getString("couponsid"), Host.backend.order(id).getString("couponid"));
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.button_messagedialog_know).performClick();
		returnResult(pay, coupons);
		Intent home = shadowOf(pay).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(pay.isFinishing());

		WXPayEntryActivity online = J14PayTest.pay(id, R.id.relativelayout_paymode_02).get();
		DiscountCouponActivity again = pick(online);
		tap(list(again), 2);
		returnResult(online, again);
		online.findViewById(R.id.button_payment_submit).performClick();
		// The coupon already used cannot be sent again. The payment is refused with a toast, and
		// no pay type is recorded on the order.
		Host.waitUntil(() -> "优惠券已使用".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(Host.backend.order(id).has("paytype"));
	}
}

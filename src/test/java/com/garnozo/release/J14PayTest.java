/*
 * Pays an order in delivery through PayModeActivity and the payment screen WXPayEntryActivity, by
 * cash, WeChat or Alipay, against the backend. orderInDelivery makes the order with the app's own
 * requests plus backend calls, and pay() opens PayModeActivity with the extras the order screens
 * pass and follows a tile to WXPayEntryActivity. PayTask.paid and WXAPIFactory.paid are static
 * flags the tests set so that the payment answers come back as paid. Because they are static,
 * tearDown clears them after each test. Asynchronous steps are awaited, and where the screen
 * retries on a delay the main looper is moved on by hand.
 */
package com.garnozo.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.garnozo.release.activity.PayModeActivity;
import com.garnozo.release.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J14: paying an order in delivery from PayModeActivity, in cash, by WeChat or by Alipay. */
@RunWith(RobolectricTestRunner.class)
public class J14PayTest {
	@Before
	public void setUp() {
		Host.setUp();
	}

	@After
	public void tearDown() {
		// Static flags outlive the test, so they are cleared here to keep a paid answer from
		// reaching later tests.
		PayTask.paid = false;
		WXAPIFactory.paid = false;
	}

	/** Logs in as phone and brings an order of two cabbages, quoted 30, into delivery (status 13). */
	static String orderInDelivery(String phone) throws Exception {
		Host.login(phone);
		// The order holds one good, id 101, count 2; its id comes back in the sendorder response.
		String id = Host.post("sendorder", new JSONObject().put("shortaddress", "东长安街1号")
				.put("goodlist", new JSONArray().put(new JSONObject().put("goodid", "101").put("number", "2"))))
				.getString("orderid");
		// The grab, the quote of 30, the user's okbuyorder and startDelivery follow in this order
		// to bring the order to status 13.
		Host.backend.grab(id, "老王", "13700000001");
		Host.backend.quote(id, 30);
		Host.post("okbuyorder", new JSONObject().put("orderid", id));
		Host.backend.startDelivery(id);
		return id;
	}

	/** PayModeActivity with the order's extras (as the order screens pass them); taps a pay type's tile. */
	static ActivityController<WXPayEntryActivity> pay(String id, int tile) throws Exception {
		JSONObject o = Host.backend.order(id);
		Intent start = new Intent(Host.app(), PayModeActivity.class).putExtra("orderid", id)
				.putExtra("speciesnum", String.valueOf(o.getJSONArray("goods").length()))
				.putExtra("orderprice", o.getString("orderprice"));
		PayModeActivity mode = Robolectric.buildActivity(PayModeActivity.class, start).setup().get();
		mode.findViewById(tile).performClick();
		// Every tile opens WXPayEntryActivity. Which payment it shows is checked through its title
		// in each test.
		Intent next = shadowOf(mode).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(WXPayEntryActivity.class, next).setup();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The text of the message dialog (dialog_message) once it shows, else null. */
	static String message() {
		Dialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Gives null while no dialog exists or the latest one is not showing. The text is looked
		// up through the dialog's window by its view id.
		View v = d == null || !d.isShowing() ? null : d.getWindow().findViewById(R.id.textview_messagedialog_content);
		return v == null ? null : ((TextView) v).getText().toString();
	}

	/** The WeChat stand-in answers by starting WXPayEntryActivity again; the host pauses the singleTop one, delivers it, resumes it. */
	static void deliverWechatAnswer(ActivityController<WXPayEntryActivity> c) {
		// Waits until the payment screen has started the intent that carries the WeChat answer.
		Host.waitUntil(() -> shadowOf(c.get()).peekNextStartedActivity() != null);
		Intent answer = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
		// Pausing, delivering the intent through newIntent and resuming reproduces how a running
		// singleTop activity receives a new start.
		c.pause().newIntent(answer).resume();
	}

	@Test
	public void cashPaysTheEditedAmountAndLeadsHome() throws Exception {
		String id = orderInDelivery("13900001401");
		// Coupon 2 is the two-yuan one, so the cash total below is the edited amount less 2.
		String twoYuan = J15CouponTest.coupons().getJSONObject(2).getString("couponsid");
		Host.post("usecoupon", new JSONObject().put("couponsid", twoYuan).put("orderid", id)); // a coupon picked for cash earlier
		WXPayEntryActivity pay = pay(id, R.id.relativelayout_paymode_01).get();
		assertEquals("现金支付", text(pay, R.id.textview_payment_title));
		assertEquals("送鲜员报价  30元", text(pay, R.id.textview_payment_02));
		assertEquals("= 30.00 元", text(pay, R.id.textview_payment_04));
		((EditText) pay.findViewById(R.id.textview_payment_03)).setText("28");
		// The edited amount is shown as typed, without the two decimals the quoted amount got.
		assertEquals("= 28 元", text(pay, R.id.textview_payment_04));
		pay.findViewById(R.id.button_payment_submit).performClick();
		Host.waitUntil(() -> message() != null);
		// 26 is the edited 28 less the two-yuan coupon, and the backend stores the same 26 as
		// finalmoney with status 2.
		assertEquals("付款成功，请将26元现金交给配送员", message());
		JSONObject o = Host.backend.order(id);
		assertEquals(2, o.getInt("status"));
		assertEquals("26", o.getString("finalmoney"));
		assertEquals("cash", o.getString("paytype"));
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.button_messagedialog_know).performClick();
		// The dialog's button leads to MainActivity and finishes the payment screen.
		assertEquals(MainActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
		assertTrue(pay.isFinishing());
	}

	@Test
	public void unpaidWechatAndAlipayFailAndTheOrderStaysUnpaid() throws Exception {
		String id = orderInDelivery("13900001402");
		ActivityController<WXPayEntryActivity> wechat = pay(id, R.id.relativelayout_paymode_02);
		assertEquals("微信支付", text(wechat.get(), R.id.textview_payment_title));
		wechat.get().findViewById(R.id.button_payment_submit).performClick();
		deliverWechatAnswer(wechat);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		// The pay type is recorded on the backend even though the payment failed.
		assertEquals("wechat", Host.backend.order(id).getString("paytype"));
		// The toast is reset so the wait below can only end on the Alipay failure.
		ShadowToast.reset();

		WXPayEntryActivity alipay = pay(id, R.id.relativelayout_paymode_03).get();
		assertEquals("支付宝支付", text(alipay, R.id.textview_payment_title));
		alipay.findViewById(R.id.button_payment_submit).performClick();
		Host.waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject o = Host.backend.order(id);
		assertEquals("alipay", o.getString("paytype"));
		// The failed payments leave the order at 13 and unpaid.
		assertEquals(13, o.getInt("status"));
		assertFalse(o.getBoolean("paid"));
	}

	@Test
	public void paidWechatIsConfirmedByTheCheck() throws Exception {
		String id = orderInDelivery("13900001403");
		WXAPIFactory.paid = true;
		ActivityController<WXPayEntryActivity> c = pay(id, R.id.relativelayout_paymode_02);
		c.get().findViewById(R.id.button_payment_submit).performClick();
		Host.waitUntil(() -> shadowOf(c.get()).peekNextStartedActivity() != null);
		// The backend marks the order paid after the answer has been started but before it is
		// delivered, so the one check that follows finds it paid.
		Host.backend.markPaid(id);
		deliverWechatAnswer(c);
		// the answer is checked once: one loading dialog besides online_pay's
		assertEquals(2, ShadowAlertDialog.getShownDialogs().size());
		Host.waitUntil(() -> message() != null);
		assertEquals("支付成功", message());
	}

	@Test
	public void paidAlipayUnconfirmedIsCheckedFourTimesThenFails() throws Exception {
		String id = orderInDelivery("13900001404");
		PayTask.paid = true;
		WXPayEntryActivity pay = pay(id, R.id.relativelayout_paymode_03).get();
		pay.findViewById(R.id.button_payment_submit).performClick();
		// Each poll moves the main looper on by 2 seconds so the delayed retries run; the wait
		// ends on the failure toast.
		Host.waitUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // each retry waits 2 s
			return "支付失败".equals(ShadowToast.getTextOfLatestToast());
		});
		// one loading dialog for online_pay, one for each online_pay_check: the first and three retries
		assertEquals(5, ShadowAlertDialog.getShownDialogs().size());
		// The payment is never confirmed, so the order stays at 13.
		assertEquals(13, Host.backend.order(id).getInt("status"));
	}

	@Test
	public void anOrderNotQuotedOpensThePaymentWithNoAmount() throws Exception {
		Host.login("13900001406");
		String id = Host.post("sendorder", J17PersonalInfoTest.order()).getString("orderid");
		WXPayEntryActivity pay = pay(id, R.id.relativelayout_paymode_01).get();
		// With no quote, the screen says so and leaves the amount field empty.
		assertEquals("送鲜员未报价", text(pay, R.id.textview_payment_02));
		assertEquals("", text(pay, R.id.textview_payment_03));
	}

	@Test
	public void anAmountNotANumberOrZeroIsRefusedBeforeSending() throws Exception {
		String id = orderInDelivery("13900001405");
		WXPayEntryActivity pay = pay(id, R.id.relativelayout_paymode_01).get();
		EditText amount = pay.findViewById(R.id.textview_payment_03);
		// A value that does not parse as a number and a zero are each refused with their own
		// toast.
		amount.setText("3元");
		pay.findViewById(R.id.button_payment_submit).performClick();
		assertEquals("您输入的价格有误", ShadowToast.getTextOfLatestToast());
		amount.setText("0");
		pay.findViewById(R.id.button_payment_submit).performClick();
		assertEquals("订单金额不能为零", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// The coupon button refuses a zero amount as well. No activity is started, no dialog is
		// shown and the order stays at 13, so nothing was sent.
		pay.findViewById(R.id.button_payment_coupon).performClick();
		assertEquals("订单金额不能为零", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(pay).getNextStartedActivity());
		assertTrue(ShadowAlertDialog.getShownDialogs().isEmpty());
		assertEquals(13, Host.backend.order(id).getInt("status"));
	}
}

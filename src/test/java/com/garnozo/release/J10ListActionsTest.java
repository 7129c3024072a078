/*
 * Drives the order list's row buttons against the backend and checks both the backend's order and
 * what the list shows afterwards. Each test logs in with its own phone number, makes orders with
 * order(n), opens the list with list(n) and uses the row helpers from J09MyOrdersTest, then clicks
 * a row button and answers the dialog it opens. Requests finish asynchronously, so each change is
 * awaited with Host.waitUntil on the backend status and on the list's row count together. Only
 * after that wait do the checks on the list's texts or on the next screen's intent extras run.
 */
package com.garnozo.release;

import static com.garnozo.release.J09MyOrdersTest.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.garnozo.release.activity.MyOrderListActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J10: the list's buttons change the backend's order through their dialogs and reload, or open their screens. */
@RunWith(RobolectricTestRunner.class)
public class J10ListActionsTest {
	@Before
	public void setUp() {
		Host.setUp();
	}

	/** The confirm dialog closes, and no request (with its progress dialog) starts. */
	static void closes(int button) {
		// The latest dialog is captured before the click. If the same instance is still the latest
		// afterwards, no progress dialog was shown, so no request was sent.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		dialog(button);
		assertSame(confirm, ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(confirm.isShowing());
	}

	@Test
	public void cancellingAWaitingOrderEmptiesTheList() throws Exception {
		Host.login("13910000001");
		String id = order(0);
		MyOrderListActivity a = list(1);
		// The new order is the only row, and its left button opens the confirm dialog that
		// button_delete_yes answers.
		click(rows(a).getChildAt(0), R.id.button_main_left);
		dialog(R.id.button_delete_yes);
		// Both conditions are awaited so that the empty-list message is checked only after the
		// list has reloaded, not just after the backend changed.
		Host.waitUntil(() -> status(id) == -2 && rows(a).getAdapter().getCount() == 0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.relativelayout_myorderlist_msg).getVisibility());
	}

	@Test
	public void confirmedActionsChangeTheOrderNoAndBackChangeNothing() throws Exception {
		Host.login("13910000002");
		String grabbed = order(1), complained = order(4);
		MyOrderListActivity a = list(2);
		ListView lv = rows(a);
		// The order made with status 4 comes first. Its expected texts are compared as one joined
		// string of status and button labels.
		assertEquals("投诉中|取消投诉|", row(lv.getChildAt(0)));
		// Both ways out of the confirm dialog, its no button and its back image button, are tried
		// on both rows. Since closes() proves no request started, the statuses below must still be
		// the ones the orders were made with.
		for (int button : new int[] { R.id.button_delete_no, R.id.imagebutton_deleteorder_back }) {
			click(lv.getChildAt(0), R.id.button_main_left);
			closes(button);
			click(lv.getChildAt(1), R.id.button_main_left);
			closes(button);
		}
		assertEquals("4 1", status(complained) + " " + status(grabbed));

		click(lv.getChildAt(0), R.id.button_main_left);
		dialog(R.id.button_delete_yes);
		// Confirming on the order made with status 4 moves it to 2 and removes it from this tab.
		// The order made with status 1 is left as the single row.
		Host.waitUntil(() -> status(complained) == 2 && lv.getChildCount() == 1);
		assertEquals("未报价|我不买了|催单", row(lv.getChildAt(0)));
		click(lv.getChildAt(0), R.id.button_main_left);
		dialog(R.id.button_delete_yes);
		// Confirming on the remaining row moves that order to -2, the same status a cancelled
		// waiting order reaches, and empties the tab.
		Host.waitUntil(() -> status(grabbed) == -2 && lv.getAdapter().getCount() == 0);

		// The order just set to -2 is the one row on the cancelled tab, whose row also has the
		// delete image button.
		tab(a, R.id.textview_myorderlist_cancle, 1, "用户取消|重新发布||×");
		click(lv.getChildAt(0), R.id.imagebutton_main_delete);
		closes(R.id.button_delete_no);
		click(lv.getChildAt(0), R.id.imagebutton_main_delete);
		dialog(R.id.button_delete_yes);
		// Deleting sets the backend's deleted flag instead of changing the status, and the row
		// leaves the cancelled tab too.
		Host.waitUntil(() -> Host.backend.order(grabbed).optBoolean("deleted") && lv.getAdapter().getCount() == 0);
	}

	@Test
	public void rushAndTheButtonsThatOpenScreens() throws Exception {
		Host.login("13910000003");
		String cancelled = order(-2), paid = order(2), quoted = order(11), delivering = order(13);
		MyOrderListActivity a = list(2);
		ListView lv = rows(a);
		// The right button of the order made with status 13 only triggers the toast; the backend
		// status afterwards is still 13.
		click(lv.getChildAt(0), R.id.button_main_right);
		Host.waitUntil(() -> "已催单".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(13, status(delivering));

		click(lv.getChildAt(0), R.id.button_main_left);
		// PayModeActivity gets the order id and the quoted price as string extras, so 12.5 must
		// reach it unchanged as text.
		Intent pay = next(a, ".activity.PayModeActivity");
		assertEquals(delivering + " 12.5", pay.getStringExtra("orderid") + " " + pay.getStringExtra("orderprice"));
		click(lv.getChildAt(1), R.id.button_main_right);
		assertEquals(quoted, next(a, ".activity.OrderInfoActivity").getStringExtra("orderid"));

		tab(a, R.id.textview_myorderlist_finish, 1, "未评价|立即评价|");
		click(lv.getChildAt(0), R.id.button_main_left);
		assertEquals(paid, next(a, ".activity.EvaluateActivity").getStringExtra("orderid"));

		tab(a, R.id.textview_myorderlist_cancle, 1, "用户取消|重新发布||×");
		click(lv.getChildAt(0), R.id.button_main_left);
		Intent repost = next(a, ".activity.PlaceOrderActivity");
		assertEquals(cancelled, repost.getStringExtra("orderid"));
		// The repost intent carries the goods as a JSON string under goodlist, holding the same
		// good id and count the order was made with.
		JSONObject good = new JSONObject(repost.getStringExtra("goodlist")).getJSONArray("goodlist").getJSONObject(0);
		assertEquals("101 2", good.getString("goodid") + " " + good.getString("number"));
	}
}

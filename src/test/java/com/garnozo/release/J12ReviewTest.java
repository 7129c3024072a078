/*
 * Leaves a review on an order from its detail screen and checks both the backend and the detail
 * afterwards. The test opens EvaluateActivity from the detail's left button, picks one of the two
 * checkboxes, enters a text and submits. It then reads the newest review the backend keeps for the
 * courier. Last, it pauses and resumes the detail, which stayed open under the review screen, so
 * the detail reloads and shows the review.
 */
package com.garnozo.release;

import static com.garnozo.release.J09MyOrdersTest.*;
import static com.garnozo.release.J11OrderDetailTest.*;
import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;
import android.widget.EditText;

import com.garnozo.release.activity.EvaluateActivity;
import com.garnozo.release.activity.OrderInfoActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J12: a review (good or bad, with a text) makes the order reviewed, reaches the courier and shows on the detail. */
@RunWith(RobolectricTestRunner.class)
public class J12ReviewTest {
	@Before
	public void setUp() {
		Host.setUp();
	}

	static String checks(EvaluateActivity e) {
		// Joins the two boxes' checked states, as in true false, so one assert covers both.
		return ((CheckBox) e.findViewById(R.id.checkbox_evaluate_01)).isChecked() + " " + ((CheckBox) e.findViewById(R.id.checkbox_evaluate_02)).isChecked();
	}

	@Test
	public void aBadReviewReachesTheCourierAndShowsOnTheDetail() throws Exception {
		Host.login("13912000001");
		String id = order(2);
		ActivityController<OrderInfoActivity> c = detail(id, "未评价");
		OrderInfoActivity a = c.get();
		a.findViewById(R.id.button_orderinfo_left).performClick();
		EvaluateActivity e = open(a, EvaluateActivity.class).get();
		// Clicking the label checks box 01. Clicking box 02 next unchecks 01, so the two act as a
		// single choice.
		e.findViewById(R.id.textview_evaluate_01).performClick();
		assertEquals("true false", checks(e));
		e.findViewById(R.id.checkbox_evaluate_02).performClick();
		assertEquals("false true", checks(e));
		((EditText) e.findViewById(R.id.edittext_evaluate_content)).setText("菜不新鲜");
		e.findViewById(R.id.button_evaluate_submit).performClick();
		// The screen finishes only once the submit has gone through, so this wait marks the review
		// as sent.
		Host.waitUntil(e::isFinishing);
		// The order made with status 2 is at 3 after the review.
		assertEquals(3, status(id));
		List<JSONObject> reviews = Host.backend.reviews(Host.backend.user(COURIER).getString("userid"));
		// The review just sent is the newest, so it is taken from the end of the courier's list.
		JSONObject review = reviews.get(reviews.size() - 1);
		assertEquals(id + " 2 菜不新鲜", review.getString("orderid") + " " + review.getString("status") + " " + review.getString("content"));

		// Pausing and resuming is what makes the still-open detail reload and show the new status
		// and review.
		c.pause().resume();
		shows(a, "完成");
		assertEquals("13912000001 差评 菜不新鲜", shown(a, R.id.textview_orderinfo_10, R.id.textview_orderinfo_12, R.id.textview_orderinfo_13));
	}
}

/*
 * Tests the personal info screen: the reviews a courier has received, paged ten at a time, and the
 * user's own avatar upload. review builds data through the full order flow. It places an order,
 * has the backend assign and price it, confirms it, starts delivery, pays offline and then posts
 * the review. The steps must run in that order because each one acts on the state the previous one
 * left. The helpers log in as the customer, so a test logs in as the courier afterwards and only
 * then opens the screen. order and reviews are also used by the centre and push tests.
 */
package com.garnozo.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garnozo.release.activity.PersonalCenterActivity;
import com.garnozo.release.activity.PersonalInfoActivity;
import com.garnozo.release.util.AddressHelper;
import com.garnozo.release.widget.pull.PullToRefreshListView;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J17: personal info, the user and the reviews the backend holds for them, 10 a page. */
@RunWith(RobolectricTestRunner.class)
public class J17PersonalInfoTest {
	@Before
	public void setUp() {
		Host.setUp();
	}

	/**
	 * One good with id 101 and quantity 1 at a fixed short address; the push test waits for the
	 * order detail's address text to start with this address.
	 */
	static JSONObject order() throws Exception {
		return new JSONObject().put("shortaddress", "东长安街1号")
				.put("goodlist", new JSONArray().put(new JSONObject().put("goodid", "101").put("number", "1")));
	}

	/** The customer has the courier deliver n orders and reviews each: odd ones good, even ones bad. */
	static void reviews(String customer, String courier, int n) throws Exception {
		Host.login(customer);
		for (int i = 1; i <= n; i++) {
			// Odd i gives status "1" and even i gives "2", so n = 11 makes 6 good reviews (1, 3,
			// ..., 11) and 5 bad ones, matching the praise of 6 asserted below.
			review(courier, "评价" + i, i % 2 == 1 ? "1" : "2");
		}
	}

	/** The logged-in customer has the courier deliver one order and reviews it with the status. */
	static void review(String courier, String content, String status) throws Exception {
		// sendorder returns the new order's id, and every later step uses it.
		String id = Host.post("sendorder", order()).getString("orderid");
		// The courier is assigned under the name "王师傅", which is why the screens later show that
		// name for the courier.
		Host.backend.grab(id, "王师傅", courier);
		Host.backend.quote(id, 10.0);
		Host.post("okbuyorder", new JSONObject().put("orderid", id));
		Host.backend.startDelivery(id);
		Host.post("offline_pay", new JSONObject().put("orderid", id).put("finalmoney", "10"));
		// The a0103 endpoint posts the review; status "0" is used elsewhere for an automatic
		// review with empty content.
		Host.post("a0103", new JSONObject().put("orderid", id).put("content", content).put("status", status));
	}

	/**
	 * Builds a fresh row from the adapter at that position, with no view to reuse, and reads the
	 * text of one TextView in it.
	 */
	private static String row(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void showsUserAndReviewsTenAPageThenMore() throws Exception {
		String courier = "13900000171";
		// Eleven reviews are one more than a page, so the first load shows ten and loading more
		// adds the last one.
		reviews("13900000170", courier, 11);
		Host.login(courier);
		PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		centre.findViewById(R.id.button_04).performClick();
		PersonalInfoActivity info = Host.follow(centre, PersonalInfoActivity.class);
		PullToRefreshListView pull = info.findViewById(R.id.listview_personal);
		ListView list = pull.getRefreshableView();
		// The header and the first page both load asynchronously, so the wait needs both before
		// anything is asserted.
		Host.waitUntil(() -> StartApp.text(info, R.id.textview_personal_phone).equals("王师傅")
				&& list.getAdapter().getCount() > 0);
		assertEquals("6", StartApp.text(info, R.id.textview_personal_01)); // praise: the good reviews
		assertEquals("11", StartApp.text(info, R.id.textview_personal_02)); // served orders
		assertEquals(10, list.getAdapter().getCount());
		// Newest first puts review 11, an odd and so good one, at position 0, and review 10, a bad
		// one, at position 1.
		assertEquals("评价11", row(list, 0, R.id.textview_personalinfo_04)); // newest first
		assertEquals("好评", row(list, 0, R.id.textview_personalinfo_03));
		assertEquals("差评", row(list, 1, R.id.textview_personalinfo_03));
		// Each row shows the phone of the customer who wrote the review.
		assertEquals("13900000170", row(list, 0, R.id.textview_personalinfo_01));

		// loadMore requests the second page, which holds only the oldest review.
		pull.loadMore();
		Host.waitUntil(() -> list.getAdapter().getCount() == 11);
		assertEquals("评价1", row(list, 10, R.id.textview_personalinfo_04));
	}

	@Test
	public void uploadsPickedPicture() throws Exception {
		String phone = "13900000172";
		Host.login(phone);
		// Read before the screen opens so that assertNewAvatar can wait for a change from this
		// value.
		String oldUrl = Host.backend.user(phone).optString("headerurl");
		PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
		// For this user the header shows the phone number, and the wait uses it as the sign that
		// the user info arrived.
		Host.waitUntil(() -> StartApp.text(info, R.id.textview_personal_phone).equals(phone));
		// Item 1 takes the gallery path, where the centre test used the camera.
		File photo = J16PersonalCenterTest.answerWithPhoto(info, R.id.imageview_personal_photo, 1);
		J16PersonalCenterTest.assertNewAvatar(phone, oldUrl, photo, info.findViewById(R.id.imageview_personal_photo));
	}

	@Test
	public void anAutomaticReviewInAReusedRowIsGreenWithoutIcon() throws Exception {
		String courier = "13900000174";
		Host.login("13900000173");
		// The automatic review is placed first, so it is the older one and lands at position 1,
		// below the bad review.
		review(courier, "", "0");
		review(courier, "太慢", "2");
		Host.login(courier);
		PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) info.findViewById(R.id.listview_personal)).getRefreshableView();
		Host.waitUntil(() -> list.getAdapter().getCount() == 2);
		// The bad row is built fresh and then passed back as convertView for row 1, so the adapter
		// must reset the colour and icon it set for the bad review.
		View bad = list.getAdapter().getView(0, null, list); // black, with the down icon
		TextView status = list.getAdapter().getView(1, bad, list).findViewById(R.id.textview_personalinfo_03);
		assertEquals("以下为系统自动好评", status.getText().toString());
		assertEquals(info.getResources().getColor(R.color.text_green), status.getCurrentTextColor());
		// The left compound drawable must be cleared, or the reused row would keep the bad row's
		// icon.
		assertNull(status.getCompoundDrawables()[0]);
	}

	@Test
	public void aRefusedUploadShowsTheServersMessage() throws Exception {
		Host.login("13900000175");
		PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
		// The same refusal check as in the centre, here through the gallery item.
		J16PersonalCenterTest.assertRefusedUpload(info, R.id.imageview_personal_photo, 1);
	}
}

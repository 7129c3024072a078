/*
 * Files complaints through ComplainActivity and checks the backend's order afterwards, including
 * the picture grid's limit and the type grid's recycled cells. The complaint types come from
 * AddressHelper, which has them only after the order list has loaded, so each test opens the list
 * through listWithTypes first. pick() copies a resource JPEG into the cache dir, answers the
 * source dialog and the gallery result by hand, and waits for the upload. The field picked numbers
 * the copied files so that each pick writes a new file.
 */
package com.garnozo.release;

import static com.garnozo.release.J09MyOrdersTest.*;
import static com.garnozo.release.J11OrderDetailTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.garnozo.release.activity.*;
import com.garnozo.release.util.AddressHelper;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J13: a complaint with types, pictures and a text puts the backend's order under complaint. */
@RunWith(RobolectricTestRunner.class)
public class J13ComplainTest {
	/**
	 * Counts the pictures picked in this test, so each copy gets a file name not used before.
	 */
	private int picked;

	@Before
	public void setUp() {
		Host.setUp();
	}

	/** Taps the add slot, picks a new small JPEG from the gallery (the host's answer), waits for its upload. */
	void pick(ComplainActivity c) throws Exception {
		GridView pictures = c.findViewById(R.id.gridview_complain_picture);
		// The name must be new each time, because Files.copy without options throws if the target
		// file already exists.
		File image = new File(Host.app().getCacheDir(), "photo" + picked++ + ".jpg");
		try (InputStream in = backend.BackendStub.class.getResourceAsStream("placeholder.jpg")) {
			Files.copy(in, image.toPath());
		}
		// The last cell of the picture grid is the add slot.
		click(pictures.getChildAt(pictures.getChildCount() - 1), R.id.iv_public_item);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent gallery = shadowOf(c).getNextStartedActivityForResult().intent;
		// The gallery never runs here, so its result is handed back by hand with the copied file's
		// Uri.
		shadowOf(c).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
		// The upload's progress dialog is captured now and waited on until it closes and every
		// adapter item has a view in the grid.
		AlertDialog upload = ShadowAlertDialog.getLatestAlertDialog();
		Host.waitUntil(() -> !upload.isShowing() && pictures.getChildCount() == pictures.getAdapter().getCount());
	}

	/** The order list, once it has also kept the complaint types that the complaint screen shows. */
	static MyOrderListActivity listWithTypes(int n) {
		MyOrderListActivity a = list(n);
		// The complaint types are kept by the list's loading, so the wait keeps ComplainActivity
		// from opening with no types.
		Host.waitUntil(() -> !AddressHelper.getComplaintTypes(Host.app()).isEmpty());
		return a;
	}

	static View type(ComplainActivity c, int i) {
		GridView types = c.findViewById(R.id.gridview_complain_type);
		// Three types are expected; the wait lets the grid draw them before one is returned by
		// position.
		Host.waitUntil(() -> types.getChildCount() == 3);
		return types.getChildAt(i);
	}

	@Test
	public void complaintFromTheDetailPutsTheOrderUnderComplaint() throws Exception {
		Host.login("13913000001");
		String id = order(13);
		MyOrderListActivity list = listWithTypes(1);
		// Clicking the row itself, not one of its buttons, opens the detail.
		rows(list).performItemClick(rows(list).getChildAt(0), 0, 0);
		ActivityController<OrderInfoActivity> detail = open(list, OrderInfoActivity.class);
		OrderInfoActivity a = detail.get();
		shows(a, "配送中");
		a.findViewById(R.id.button_orderinfo_complain).performClick();
		ComplainActivity c = open(a, ComplainActivity.class).get();
		assertEquals("商品质量问题", text(type(c, 1), R.id.textview_complain_name));
		click(type(c, 1), R.id.checkbox_complain);
		pick(c);
		((EditText) c.findViewById(R.id.edittext_complain_content)).setText("菜不新鲜");
		c.findViewById(R.id.button_complain_submit).performClick();
		Host.waitUntil(c::isFinishing);

		JSONObject complaint = Host.backend.order(id).getJSONObject("complaint");
		// Type position 1 is sent as id 2. Positions map to ids one higher, as 0 and 2 give 1,3 in
		// the next test.
		assertEquals("4 2 菜不新鲜", status(id) + " " + complaint.getString("complainttypeids") + " " + complaint.getString("content"));
		// The backend stores the uploaded picture under its own base URL, so the saved link is
		// checked by its prefix.
		assertTrue(complaint.getJSONArray("piclist").getString(0).startsWith(Host.backend.baseUrl() + "/file/img/u"));
		detail.pause().resume();
		shows(a, "投诉中");
		assertEquals("取消投诉", shown(a, R.id.button_orderinfo_left));
		// The detail's picture grid shows the one picture that was uploaded.
		Host.waitUntil(() -> ((GridView) a.findViewById(R.id.gridview_orderinfo)).getChildCount() == 1);
	}

	@Test
	public void noTypeRefusedAtMostFivePicturesDeletedOneLeftOut() throws Exception {
		Host.login("13913000002");
		String id = order(12);
		listWithTypes(1);
		ComplainActivity c = Robolectric.buildActivity(ComplainActivity.class,
				new Intent(Host.app(), ComplainActivity.class).putExtra("orderid", id)).setup().get();
		// If the same dialog is still the latest after the submit, no progress dialog was shown
		// and no request was sent.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		c.findViewById(R.id.button_complain_submit).performClick();
		assertEquals("请选择投诉类型", ShadowToast.getTextOfLatestToast());
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

		GridView pictures = c.findViewById(R.id.gridview_complain_picture);
		for (int i = 0; i < 5; i++) pick(c);
		// After five pictures the sixth cell's add image is hidden, so no more than five can be
		// added.
		assertEquals(View.GONE, pictures.getChildAt(5).findViewById(R.id.iv_public_item).getVisibility());
		click(pictures.getChildAt(0), R.id.imageview_public_delete);
		Host.waitUntil(() -> pictures.getChildCount() == 5);
		// Deleting the first picture leaves four, and the add slot at position 4 is visible again.
		assertEquals(View.VISIBLE, pictures.getChildAt(4).findViewById(R.id.iv_public_item).getVisibility());

		click(type(c, 0), R.id.checkbox_complain);
		click(type(c, 2), R.id.checkbox_complain);
		c.findViewById(R.id.button_complain_submit).performClick();
		Host.waitUntil(c::isFinishing);
		JSONObject complaint = Host.backend.order(id).getJSONObject("complaint");
		assertEquals("1,3", complaint.getString("complainttypeids"));
		// Only the four pictures left after the delete are sent.
		assertEquals(4, complaint.getJSONArray("piclist").length());
	}

	@Test
	public void aReusedTypeCellShowsTheCheckOfItsOwnType() throws Exception {
		Host.login("13913000003");
		listWithTypes(0);
		// Opened without an order id; only the type grid is used here.
		ComplainActivity c = Robolectric.buildActivity(ComplainActivity.class).setup().get();
		View cell = type(c, 0);
		click(cell, R.id.checkbox_complain);
		GridView types = c.findViewById(R.id.gridview_complain_type);
		// Cell 0 is checked and then handed back as the convertView for position 1. It must come
		// back unchecked, and re-binding it to position 0 must check it again, so the check state
		// belongs to the type, not to the view.
		View reused = types.getAdapter().getView(1, cell, types);
		assertFalse(((CheckBox) reused.findViewById(R.id.checkbox_complain)).isChecked());
		assertTrue(((CheckBox) types.getAdapter().getView(0, reused, types).findViewById(R.id.checkbox_complain)).isChecked());
	}
}

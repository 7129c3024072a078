/*
 * Checks ModificationAddressActivity, opened from the home screen or from PlaceOrderActivity,
 * which sets the delivery address either by keyword search or from the current-position row.
 * Search results come from the shadow geocoder that places fills, shown ten at a time, with
 * pull-up loading the rest. A picked place is saved through AddressHelper and sets the static
 * PlaceOrderActivity.addressChanged flag. The calling screen is paused before the chooser opens
 * and resumed after it finishes, and the test then checks what that screen shows.
 */
package com.garnozo.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.SDKInitializer;
import com.garnozo.release.activity.ModificationAddressActivity;
import com.garnozo.release.activity.PlaceOrderActivity;
import com.garnozo.release.util.AddressHelper;
import com.garnozo.release.widget.pull.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J04: choosing the delivery address by keyword search or the current position. */
@RunWith(RobolectricTestRunner.class)
public class J04ChooseAddressTest {
	@Before
	public void setUp() {
		Host.setUp();
	}

	/** The places that the host's geocoder finds for any name (the search stand-in pages them by 10). */
	private static void places(int count) {
		// Place i gets latitude 30 + i, so place 12 is saved as "42.0". Its names and address line
		// also carry i, so the rows can be told apart.
		List<Address> found = new ArrayList<>();
		for (int i = 1; i <= count; i++) {
			Address a = new Address(Locale.CHINA);
			a.setFeatureName("阳光小区" + i + "号楼");
			a.setLocality("北京市");
			a.setAddressLine(0, "北京市朝阳区阳光小区" + i + "号楼");
			a.setLatitude(30 + i);
			a.setLongitude(116.4);
			found.add(a);
		}
		// From here on, every geocoder lookup returns this same list, whatever name is searched.
		shadowOf(SDKInitializer.getGeocoder()).setFromLocation(found);
	}

	/** A finger drawn up over the list past its end. */
	private static void pullUp(View pull) {
		// All four events share down time t and x 100. The finger goes down at y 600, moves
		// through y 400 and y 200 in steps 50 ms apart, and lifts at y 200: a 400-pixel upward
		// drag.
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 200, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 200, 0));
	}

	@Test
	public void pickedPlaceIsSavedAndShownOnHome() {
		// The flag is static and outlives a test, so it is cleared first; otherwise a value left
		// by another test would make the later assertTrue prove nothing.
		PlaceOrderActivity.addressChanged = false;
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		// Before any pick, the home screen shows the default position address with a leading
		// space.
		Host.waitUntil(() -> StartApp.text(home.get(), R.id.textview_main_01).equals(" 东长安街天安门"));
		home.get().findViewById(R.id.relativelayout_main_01).performClick();
		home.pause();
		ModificationAddressActivity choose = Host.follow(home.get(), ModificationAddressActivity.class);
		places(12);
		((EditText) choose.findViewById(R.id.editview_modifiaddress_key)).setText("阳光");
		PullToRefreshListView pull = (PullToRefreshListView) choose.findViewById(R.id.listview_modifiaddress);
		ListView list = pull.getRefreshableView();
		assertEquals(10, list.getCount());
		assertEquals(View.GONE, choose.findViewById(R.id.linearlayout_modifiaddress_poi).getVisibility());
		// The first pull-up adds the last two places. The second finds nothing more, shows the
		// not-found toast and leaves 12 rows.
		pullUp(pull);
		assertEquals(12, list.getCount());
		pullUp(pull);
		assertEquals("未找到结果", ShadowToast.getTextOfLatestToast());
		assertEquals(12, list.getCount());

		// Position 11 is the twelfth place. Its feature name becomes the detail address, and its
		// latitude 30 + 12 is saved as "42.0".
		list.performItemClick(null, 11, 11);
		assertTrue(choose.isFinishing());
		assertEquals("阳光小区12号楼", AddressHelper.getDetailAddress(Host.app()));
		assertEquals("42.0", AddressHelper.getLatitude(Host.app()));
		assertTrue(PlaceOrderActivity.addressChanged);
		home.resume();
		assertEquals(" 阳光小区12号楼", StartApp.text(home.get(), R.id.textview_main_01));
	}

	@Test
	public void currentPositionRowSavesItsAddressForPlaceOrder() {
		PlaceOrderActivity.addressChanged = false;
		// Seeds an old address so the order screen's address field starts with a known value that
		// the pick must replace.
		AddressHelper.saveAddress(Host.app(), "北京市", "北京市", "", "", "旧地址", "1", "2");
		ActivityController<PlaceOrderActivity> order = Robolectric.buildActivity(PlaceOrderActivity.class).setup();
		assertEquals("旧地址", StartApp.text(order.get(), R.id.textview_placeorder_05));
		order.get().findViewById(R.id.textview_placeorder_05).performClick();
		order.pause();
		ModificationAddressActivity choose = Host.follow(order.get(), ModificationAddressActivity.class);
		// Tapping the current-position row saves the located address with its district and
		// coordinates, then closes the chooser.
		choose.findViewById(R.id.linearlayout_modifiaddress_poi).performClick();
		Host.waitUntil(choose::isFinishing);
		assertEquals("东城区", AddressHelper.getDistrict(Host.app()));
		assertEquals("39.9087", AddressHelper.getLatitude(Host.app()));
		order.resume();
		assertEquals("东长安街天安门", StartApp.text(order.get(), R.id.textview_placeorder_05));
	}

	@Test
	public void currentPositionWithoutDistrictKeepsTheWholeName() {
		// With the position from J02HomeTest.positionWithoutDistrict, the saved detail address
		// keeps the city in front of the street name.
		J02HomeTest.positionWithoutDistrict();
		ModificationAddressActivity choose = Robolectric.buildActivity(ModificationAddressActivity.class).setup().get();
		choose.findViewById(R.id.linearlayout_modifiaddress_poi).performClick();
		Host.waitUntil(choose::isFinishing);
		assertEquals("北京市东长安街天安门", AddressHelper.getDetailAddress(Host.app()));
	}
}

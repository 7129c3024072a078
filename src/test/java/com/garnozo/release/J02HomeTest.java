/*
 * Robolectric tests of MainActivity against BackendStub, with Host.setUp's position and geocoder.
 * The first test stores a two-item basket, waits for the per-type counts, checks them against a
 * direct goodnum_bytype query, checks the address and basket texts, and checks which activity each
 * row starts. The second removes the last known location, stores an address, and expects that
 * address plus a basket row that starts nothing and shows a toast. The third makes the geocoder
 * answer without a district and expects the whole address line.
 */
package com.garnozo.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.LocationManager;

import com.baidu.mapapi.SDKInitializer;
import com.garnozo.release.activity.GoodListActivity;
import com.garnozo.release.activity.ModificationAddressActivity;
import com.garnozo.release.activity.MyGoodListActivity;
import com.garnozo.release.activity.PersonalCenterActivity;
import com.garnozo.release.util.AddressHelper;

import java.util.Arrays;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J02: the home screen's counts, address, basket summary and its rows. */
@RunWith(RobolectricTestRunner.class)
public class J02HomeTest {
	@Before
	public void setUp() {
		// Each test starts on BackendStub's URLs with the default position and geocoder answer.
		Host.setUp();
	}

	private static String text(MainActivity main, int id) {
		return StartApp.text(main, id);
	}

	private static Intent click(MainActivity main, int id) {
		main.findViewById(id).performClick();
		// Returns and removes the intent the click started, or null when the click started
		// nothing.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void homeShowsCountsAddressBasketAndOpensEachRow() throws Exception {
		// a basket of 2 × 白菜 (2–3) and 1 × 菠菜 (3–4): 2.5×2 + 3.5×1 = 8.5
		AddressHelper.saveGoodListJson(Host.app(), new JSONObject().put("goodlist", new JSONArray()
				.put(new JSONObject().put("goodid", "101").put("type", "1").put("number", "2")
						.put("minreferenceprice", "2").put("maxreferenceprice", "3"))
				.put(new JSONObject().put("goodid", "102").put("type", "1").put("number", "1")
						.put("minreferenceprice", "3").put("maxreferenceprice", "4"))).toString());
		// setup runs the create, start and resume steps, which send the app's first requests.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The counts arrive asynchronously; waiting on the third one gives the replies time to
		// land before all three are compared.
		Host.waitUntil(() -> text(main, R.id.textview_main_04).endsWith("种"));
		// The expected counts come from asking BackendStub directly for the same service.
		JSONArray types = Host.post("goodnum_bytype", new JSONObject()).getJSONArray("goodtypelist");
		assertEquals(types.getJSONObject(0).get("goodnum") + "种", text(main, R.id.textview_main_02));
		assertEquals(types.getJSONObject(1).get("goodnum") + "种", text(main, R.id.textview_main_03));
		assertEquals(types.getJSONObject(2).get("goodnum") + "种", text(main, R.id.textview_main_04));
		// The stored detail address is the thoroughfare followed by the feature name of the
		// geocoded address.
		assertEquals("东长安街天安门", AddressHelper.getDetailAddress(Host.app()));
		// The displayed address carries a leading space.
		assertEquals(" 东长安街天安门", text(main, R.id.textview_main_01));
		// 3 is the sum of the item numbers, 2 + 1.
		assertEquals("3", text(main, R.id.textview_main_goodcount));
		assertEquals("参考总价：8.5元", text(main, R.id.textview_main_05));

		// The three rows, in order, open GoodListActivity with type "1", "2" and "3".
		int[] rows = { R.id.relativelayout_main_03, R.id.relativelayout_main_04, R.id.relativelayout_main_05 };
		for (int i = 0; i < 3; i++) {
			Intent next = click(main, rows[i]);
			assertEquals(GoodListActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(String.valueOf(i + 1), next.getStringExtra("type"));
		}
		assertEquals(MyGoodListActivity.class.getName(),
				click(main, R.id.relativelayout_main_02).getComponent().getClassName());
		assertEquals(ModificationAddressActivity.class.getName(),
				click(main, R.id.relativelayout_main_01).getComponent().getClassName());
		assertEquals(PersonalCenterActivity.class.getName(),
				click(main, R.id.button_main_user).getComponent().getClassName());
	}

	@Test
	public void withoutFixShowsStoredAddressAndEmptyBasketStaysShut() {
		// A null last known location leaves the app with no current position, so it falls back to
		// the stored address.
		shadowOf((LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		AddressHelper.saveAddress(Host.app(), "北京市", "北京市", "东城区", "东长安街", "王府井1号", "39.9", "116.4");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.waitUntil(() -> text(main, R.id.textview_main_04).endsWith("种"));
		// The fifth saveAddress argument is the one displayed.
		assertEquals(" 王府井1号", text(main, R.id.textview_main_01));
		assertEquals("您的菜篮子还没有东西呢", text(main, R.id.textview_main_05));
		// An empty basket starts no activity, so the click yields null.
		assertNull(click(main, R.id.relativelayout_main_02));
		assertEquals("您的菜篮子还没有东西呢", ShadowToast.getTextOfLatestToast());
	}

	/** The host's geocoder answers with an address that has no district. */
	static void positionWithoutDistrict() {
		// No admin area or sub-locality is set, only the locality and one address line.
		Address address = new Address(Locale.CHINA);
		address.setLocality("北京市");
		address.setAddressLine(0, "北京市东长安街天安门");
		// This replaces the geocoder answer set by Host.setUp for this test only.
		shadowOf(SDKInitializer.getGeocoder()).setFromLocation(Arrays.asList(address));
	}

	@Test
	public void positionWithoutDistrictShowsTheWholeAddress() {
		positionWithoutDistrict();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// This test waits for the stored detail address rather than the counts, because it checks
		// only the address.
		Host.waitUntil(() -> !AddressHelper.getDetailAddress(Host.app()).isEmpty());
		// With no district to split on, the whole address line is shown, again after a leading
		// space.
		assertEquals(" 北京市东长安街天安门", text(main, R.id.textview_main_01));
	}
}

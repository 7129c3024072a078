/*
 * Checks MyGoodListActivity, the basket screen, which groups saved goods by type with a header per
 * type and shows the number of distinct goods and the reference total. Baskets are built with fill
 * through the real goods lists, so totals follow the backend prices. Submitting while logged out
 * opens LoginActivity; submitting while logged in opens PlaceOrderActivity. Changes made on this
 * screen are read from CartManager after it pauses.
 */
package com.garnozo.release;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garnozo.release.activity.GoodListActivity;
import com.garnozo.release.activity.LoginActivity;
import com.garnozo.release.activity.MyGoodListActivity;
import com.garnozo.release.activity.PlaceOrderActivity;
import com.garnozo.release.db.CartManager;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J07: the basket grouped by type, its add / minus / delete-a-type, totals, and the login gate. */
@RunWith(RobolectricTestRunner.class)
public class J07BasketTest {
	@Before
	public void setUp() {
		Host.setUp();
	}

	/** Fills the basket through the goods lists: n adds on the first row of each type. */
	static void fill(String type, int n) {
		ActivityController<GoodListActivity> c = J05BrowseGoodsTest.open(type);
		for (int i = 0; i < n; i++)
			J05BrowseGoodsTest.tap(c.get(), 0, R.id.imagebutton_goodlist_item_add);
		// Tearing the goods screen down before the next type is filled makes the adds of this type
		// part of the basket that follows.
		c.pause().stop().destroy();
	}

	static View row(MyGoodListActivity basket, int i) {
		ListView list = basket.findViewById(R.id.listview_mygoodlist);
		shadowOf(list).populateItems();
		// populateItems creates the row views; i counts list rows, one per good.
		return list.getChildAt(i);
	}

	static String type(View row) {
		return ((TextView) row.findViewById(R.id.textview_mygoodlist_item_05)).getText().toString();
	}

	static String totals(MyGoodListActivity basket) {
		// The count line and the total line joined, with no separator, so one assertion covers
		// both.
		return StartApp.text(basket, R.id.textview_mygoodlist_01) + StartApp.text(basket, R.id.textview_mygoodlist_02);
	}

	@Test
	public void basketFromTheGoodsListSubmitsToLoginThenToPlaceOrder() {
		fill("1", 2);
		ActivityController<GoodListActivity> goods = J05BrowseGoodsTest.open("2");
		J05BrowseGoodsTest.tap(goods.get(), 0, R.id.imagebutton_goodlist_item_add);
		goods.get().findViewById(R.id.relativelayout_goodlist_02).performClick();
		goods.pause();
		MyGoodListActivity basket = Host.follow(goods.get(), MyGoodListActivity.class);
		assertEquals("你共选择了2种商品参考总价：19.5元", totals(basket));
		assertEquals("蔬菜", type(row(basket, 0)));
		// The second row starts a new type, so its type header is visible.
		assertEquals(View.VISIBLE, row(basket, 1).findViewById(R.id.relativelayout_mygoodlist_item).getVisibility());
		assertEquals("肉类", type(row(basket, 1)));

		basket.findViewById(R.id.button_orderinfo_submit).performClick();
		Host.follow(basket, LoginActivity.class);
		// The login happens while the basket stays open. The second submit then opens the order
		// screen, which shows 2 goods.
		Host.login("13900000071");
		basket.findViewById(R.id.button_orderinfo_submit).performClick();
		PlaceOrderActivity order = Host.follow(basket, PlaceOrderActivity.class);
		assertEquals("2", StartApp.text(order, R.id.textview_mygoodlist_01));
	}

	@Test
	public void addMinusAndDeleteATypeChangeTheBasketAndItsTotals() {
		fill("1", 1);
		fill("2", 1);
		fill("3", 1);
		ActivityController<MyGoodListActivity> c = Robolectric.buildActivity(MyGoodListActivity.class).setup();
		MyGoodListActivity basket = c.get();
		assertEquals("你共选择了3种商品参考总价：22.0元", totals(basket));
		// Adding to the first row raises the total from 22.0 to 24.5, so that good costs 2.5.
		row(basket, 0).findViewById(R.id.imagebutton_mygoodlist_item_add).performClick();
		assertEquals("你共选择了3种商品参考总价：24.5元", totals(basket));
		// Minus on a good with number 1 removes it, dropping to 2 goods and 10.0, and the next
		// type moves up to row 1.
		row(basket, 1).findViewById(R.id.imagebutton_mygoodlist_item_cutback).performClick();
		assertEquals("你共选择了2种商品参考总价：10.0元", totals(basket));
		assertEquals("水果", type(row(basket, 1)));
		// This text on the first row deletes its whole type. That removes 5.0 (two units at 2.5)
		// and leaves only good 301 in the saved basket.
		row(basket, 0).findViewById(R.id.textview_mygoodlist_item_06).performClick();
		assertEquals("你共选择了1种商品参考总价：5.0元", totals(basket));
		c.pause();
		List<Map<String, Object>> saved = CartManager.getInstance().getGoodList(Host.app());
		assertEquals(1, saved.size());
		assertEquals("301", saved.get(0).get("goodid"));
	}
}

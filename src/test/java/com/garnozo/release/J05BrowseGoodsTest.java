/*
 * Exercises GoodListActivity for one goods type: the first page of ten rows, pull-up paging, add
 * and minus on rows, the footer count and total, and the tips overlay shown once. The static
 * helpers open, rows, tap and name are shared with J06, J07 and J08, which build their baskets
 * through this screen. The basket is read back from CartManager only after the screen is paused or
 * destroyed.
 */
package com.garnozo.release;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.garnozo.release.activity.GoodListActivity;
import com.garnozo.release.db.CartManager;
import com.garnozo.release.widget.pull.PullToRefreshListView;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J05: the goods list of a type, its paging, add / minus into the basket, and the tips overlay. */
@RunWith(RobolectricTestRunner.class)
public class J05BrowseGoodsTest {
	@Before
	public void setUp() {
		Host.setUp();
	}

	/** Opens the list as the home screen does for a type and waits for the first page. */
	static ActivityController<GoodListActivity> open(String type) {
		// The empty "key" extra means no search keyword, so every good of the type is listed.
		Intent intent = new Intent(Host.app(), GoodListActivity.class).putExtra("type", type).putExtra("key", "");
		ActivityController<GoodListActivity> c = Robolectric.buildActivity(GoodListActivity.class, intent).setup();
		// The first page loads in the background, so open returns only once the list has at least
		// one row.
		Host.waitUntil(() -> rows(c.get()).getCount() > 0);
		return c;
	}

	static ListView rows(GoodListActivity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.listview_goodlist)).getRefreshableView();
	}

	static void tap(GoodListActivity a, int row, int button) {
		// populateItems lays out the list's child views so that getChildAt returns a row whose
		// buttons can be clicked.
		org.robolectric.Shadows.shadowOf(rows(a)).populateItems();
		rows(a).getChildAt(row).findViewById(button).performClick();
	}

	static String name(GoodListActivity a, int row) {
		// Adapter items are maps of a good's fields, and the name is read from the "name" key.
		return ((Map) rows(a).getAdapter().getItem(row)).get("name").toString();
	}

	@Test
	public void addsGoodsOfTheTypeToTheBasketThatOutlivesTheScreen() {
		ActivityController<GoodListActivity> c = open("1");
		assertEquals(10, rows(c.get()).getCount());
		assertEquals("白菜", name(c.get(), 0));
		assertEquals("菠菜", name(c.get(), 1));
		// Two adds on the first good and one on the second give a footer count of 2 + 1 = 3, with
		// the prices summed into the total.
		tap(c.get(), 0, R.id.imagebutton_goodlist_item_add);
		tap(c.get(), 0, R.id.imagebutton_goodlist_item_add);
		tap(c.get(), 1, R.id.imagebutton_goodlist_item_add);
		assertEquals("3", StartApp.text(c.get(), R.id.textview_goodlist_goodcount));
		assertEquals("参考总价：8.5元", StartApp.text(c.get(), R.id.textview_goodlist_05));
		// Destroying the screen shows that the basket outlives it; reopening type 1 gives the same
		// count of 3.
		c.pause().stop().destroy();

		List<Map<String, Object>> basket = CartManager.getInstance().getGoodList(Host.app());
		assertEquals(2, basket.size());
		// The first entry is the first row's good with number 2, stored with the type's name
		// rather than the type id "1".
		assertEquals("101", basket.get(0).get("goodid"));
		assertEquals("2", basket.get(0).get("number"));
		assertEquals("蔬菜", basket.get(0).get("type"));
		GoodListActivity again = open("1").get();
		assertEquals("3", StartApp.text(again, R.id.textview_goodlist_goodcount));
	}

	@Test
	public void pullUpLoadsTheNextPageUntilCountThenSaysNoMore() {
		GoodListActivity a = open("1").get();
		PullToRefreshListView pull = a.findViewById(R.id.listview_goodlist);
		// Type 1 has 12 goods, so the second page adds two rows. A further loadMore finds none,
		// shows the no-more toast and keeps 12 rows.
		pull.loadMore();
		Host.waitUntil(() -> rows(a).getCount() == 12);
		assertEquals("韭菜", name(a, 11));
		pull.loadMore();
		Host.waitUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, rows(a).getCount());
	}

	@Test
	public void minusLowersTheNumberAndAtOneTakesTheGoodOut() {
		ActivityController<GoodListActivity> c = open("2");
		GoodListActivity a = c.get();
		tap(a, 0, R.id.imagebutton_goodlist_item_add);
		tap(a, 0, R.id.imagebutton_goodlist_item_add);
		// Two adds and one minus leave the number at 1. A second minus at 1 removes the good,
		// which hides the count badge, shows the empty-basket text, and leaves an empty saved
		// basket after pause.
		tap(a, 0, R.id.imagebutton_goodlist_item_cutback);
		assertEquals("1", StartApp.text(a, R.id.textview_goodlist_goodcount));
		assertEquals("参考总价：14.5元", StartApp.text(a, R.id.textview_goodlist_05));
		tap(a, 0, R.id.imagebutton_goodlist_item_cutback);
		assertEquals(View.GONE, a.findViewById(R.id.textview_goodlist_goodcount).getVisibility());
		assertEquals("您的菜篮子还没有东西呢", StartApp.text(a, R.id.textview_goodlist_05));
		c.pause();
		assertEquals(0, CartManager.getInstance().getGoodList(Host.app()).size());
	}

	@Test
	public void tipsShowOncePerVersion() {
		GoodListActivity first = open("3").get();
		View tips = first.findViewById(R.id.imageview_tips_main);
		// The overlay shows on the first open and a click hides it. A fresh activity for the same
		// type does not show it again, so the seen state is stored outside the activity.
		assertEquals(View.VISIBLE, tips.getVisibility());
		tips.performClick();
		assertEquals(View.GONE, tips.getVisibility());
		assertEquals(View.GONE, open("3").get().findViewById(R.id.imageview_tips_main).getVisibility());
	}

	@Test
	public void aRefusedRefreshEndsWithTheServersMessage() throws Exception {
		// Host.refreshRefused receives the pull list of a freshly opened type-1 screen.
		Host.refreshRefused(open("1").get().findViewById(R.id.listview_goodlist));
	}
}

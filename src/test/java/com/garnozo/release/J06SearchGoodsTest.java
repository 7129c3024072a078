/*
 * Checks SearchGoodActivity: each change to the keyword field fetches matching good names from the
 * backend into a plain list, and tapping a name finishes the search screen and opens
 * GoodListActivity showing only that good. The keyword is kept in the static
 * SearchGoodActivity.keyword, so tearDown clears it; otherwise later goods lists would stay
 * filtered.
 */
package com.garnozo.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.garnozo.release.activity.GoodListActivity;
import com.garnozo.release.activity.SearchGoodActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J06: typing lists the backend's matching names; a tapped name opens the goods list for it. */
@RunWith(RobolectricTestRunner.class)
public class J06SearchGoodsTest {
	@Before
	public void setUp() {
		Host.setUp();
	}

	@After
	public void tearDown() {
		SearchGoodActivity.keyword = ""; // as the goods list does when it closes
	}

	static List<String> names(ListView list) {
		List<String> out = new ArrayList<>();
		// Reads adapter items rather than child views, so it works without the list being laid
		// out.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			out.add(list.getAdapter().getItem(i).toString());
		return out;
	}

	@Test
	public void typedTextListsMatchingNamesAndATapListsThatGood() {
		SearchGoodActivity search = Robolectric.buildActivity(SearchGoodActivity.class).setup().get();
		EditText key = search.findViewById(R.id.editview_searchgood_key);
		ListView list = search.findViewById(R.id.listview_searchgood);
		key.setText("菜");
		Host.waitUntil(() -> list.getAdapter().getCount() > 0);
		assertEquals(Arrays.asList("白菜", "菠菜", "芹菜", "生菜", "韭菜"), names(list));
		key.setText("菠");
		// Narrowing the keyword to a single character that only one name contains shrinks the list
		// to that one match.
		Host.waitUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals(Arrays.asList("菠菜"), names(list));

		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(0);
		assertTrue(search.isFinishing());
		GoodListActivity goods = Host.follow(search, GoodListActivity.class);
		ListView rows = J05BrowseGoodsTest.rows(goods);
		Host.waitUntil(() -> rows.getCount() > 0);
		// The goods list opened from the search is filtered by the tapped name, so it has exactly
		// one row.
		assertEquals(1, rows.getCount());
		assertEquals("菠菜", J05BrowseGoodsTest.name(goods, 0));
	}
}

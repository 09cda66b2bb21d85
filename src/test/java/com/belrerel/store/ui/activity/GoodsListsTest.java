/*
 * Checks the goods list screens against the served catalogue: category and branch lists, search
 * and category results, quick add to the cart from a row, search history and a mall event. The
 * lists keep loaded goods in the static AppState.goodsList, so tests read it for what the server
 * sent and read the adapter for what is shown. reset clears that list, the user and all
 * preferences before each test, because the cart count and search history are read back from
 * preferences. Paging is driven by calling the listeners directly after moving the list to its
 * last row.
 */
package com.belrerel.store.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.GoodsScreens.intent;
import static support.GoodsScreens.shot;
import static support.GoodsScreens.text;
import static support.GoodsScreens.waitFor;
import static support.GoodsScreens.withText;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import api2.ApiUrls;
import app.shop.AppState;
import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store.ui.view.flowlayout.lib.FlowLayout;
import com.belrerel.store238.R;
import support.GoodsScreens;
import support.ServedTest;

/** Goods lists (category, branch store, search results), quick add from a list, search, mall event. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoodsListsTest extends ServedTest {

	@Before
	public void reset() {
		ApiUrls.baseUrl = server.url();
		AppState.user = null;
		AppState.goodsList = null;
		// Clearing preferences empties the search history and the per-phone cart count that the
		// quick-add test reads.
		PrefsManager.getInstance().getEditor().clear().commit();
	}

	/**
	 * Waits for either outcome of the load: an adapter when goods arrive, or the no-data layout
	 * when none do, so the empty branch also returns.
	 */
	private static ClassifyGoodsListActivity classify(String from, String cid) {
		Intent i = intent(ClassifyGoodsListActivity.class).putExtra("cid", cid).putExtra("from", from);
		ClassifyGoodsListActivity a = Robolectric.buildActivity(ClassifyGoodsListActivity.class, i).setup().get();
		waitFor("the goods", () -> a.adapter != null || a.noDataLayout.getVisibility() == View.VISIBLE);
		return a;
	}

	/**
	 * Selects the last row, then measures and lays the list out again at its current size so its
	 * visible positions reach the end before the listener runs.
	 */
	private static void scrollToEnd(ListView list, Runnable listener) {
		list.setSelection(list.getCount() - 1);
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		listener.run();
	}

	@Test
	public void aCategoryListPagesOnScrollRefreshesAndSwitchesColumns() {
		ClassifyGoodsListActivity a = classify("1", "3");
		// Page 1 loads 10 goods while the two-column adapter has 5 rows, two goods per row.
		assertEquals(10, AppState.goodsList.size());
		assertEquals(5, a.adapter.getCount());
		shot(a, "classify-list");

		// State 0 is OnScrollListener.SCROLL_STATE_IDLE, the state a finished scroll reports.
		scrollToEnd(a.listView, () -> new ClassifyGoodsScrollListener(a).onScrollStateChanged(a.listView, 0));
		// Page 2 adds 3 goods for 13 in all; isLoadingMore is cleared once the append is done.
		waitFor("page 2", () -> AppState.goodsList.size() == 13 && !a.isLoadingMore);
		scrollToEnd(a.listView, () -> new ClassifyGoodsScrollListener(a).onScrollStateChanged(a.listView, 0));
		// A further scroll finds no more pages and shows the end text.
		waitFor("the end", () -> !a.hasMoreData);
		assertEquals(View.VISIBLE, a.noGoodsText.getVisibility());
		assertEquals(13, AppState.goodsList.size());

		// A refresh reloads only the first page, replacing the 13 goods with 10.
		new ClassifyGoodsRefreshListener(a).onRefresh(a.refreshView);
		waitFor("the refresh", () -> !a.isLoadingMore);
		assertEquals(10, AppState.goodsList.size());

		// one column: the list starts again, not appended to the two-column one
		a.findViewById(R.id.single_double_switch).performClick();
		waitFor("one column", () -> a.adapter != null);
		assertEquals(10, AppState.goodsList.size());
		// In one column each row holds one good, so the adapter count equals the 10 loaded.
		assertEquals(10, a.adapter.getCount());
		shot(a, "classify-list-one-column");
	}

	@Test
	public void aBranchStoreListsItsGoodsOrTheEmptyState() {
		// With from "2" the cid is a branch store; branch 22 has no goods, so its empty layout
		// shows.
		ClassifyGoodsListActivity a = classify("2", "21");
		assertEquals(4, AppState.goodsList.size());
		assertEquals(View.GONE, a.noDataLayout.getVisibility());

		ClassifyGoodsListActivity empty = classify("2", "22");
		assertEquals(View.VISIBLE, empty.noDataLayout.getVisibility());
		shot(empty, "branch-empty");
	}

	private static CommonGoodsListActivity common(Intent i) {
		CommonGoodsListActivity a = Robolectric.buildActivity(CommonGoodsListActivity.class, i).setup().get();
		waitFor("the goods", () -> a.adapter != null || a.noDataLayout.getVisibility() == View.VISIBLE);
		return a;
	}

	@Test
	public void searchResultsAndACategoryList() {
		// from "3" marks a search, and the screen takes the search title.
		CommonGoodsListActivity found = common(intent(CommonGoodsListActivity.class).putExtra("search_wrod", "tea").putExtra("from", "3"));
		assertEquals(text(R.string.the_search), ((TextView) found.findViewById(R.id.title_name)).getText().toString());
		assertEquals(3, AppState.goodsList.size());
		assertEquals("Green tea 250g", AppState.goodsList.get(0).get("gname"));
		shot(found, "search-results");

		CommonGoodsListActivity phones = common(intent(CommonGoodsListActivity.class).putExtra("cid", "1").putExtra("title", "Phones").putExtra("from", "2"));
		assertEquals("Phones", ((TextView) phones.findViewById(R.id.title_name)).getText().toString());
		// The Phones category holds a single good.
		assertEquals(1, AppState.goodsList.size());

		CommonGoodsListActivity none = common(intent(CommonGoodsListActivity.class).putExtra("search_wrod", "bicycle").putExtra("from", "3"));
		assertEquals(View.VISIBLE, none.noDataLayout.getVisibility());
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void quickAddFromAListAsksForTheSpecAndCancelAddsNothing() {
		CommonGoodsListActivity a = common(intent(CommonGoodsListActivity.class).putExtra("search_wrod", "phone").putExtra("from", "3"));
		View row = a.adapter.getView(0, null, a.listView);
		// Logged out, the add button starts the login screen instead of adding.
		row.findViewById(R.id.add_car).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		GoodsScreens.logIn("13800000001", "123456");
		row.findViewById(R.id.add_car).performClick();
		// Once logged in, goods with specs open a popup where a spec must be chosen first.
		waitFor("the spec popup", () -> popup() != null && popup().isShowing());
		shot(popup().getContentView(), "quick-add-spec");
		popup().getContentView().findViewById(R.id.btn_cancel).performClick();
		// Lets a second of main-looper time pass before checking that the popup is closed and that
		// no toast was shown.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertFalse(popup().isShowing());
		assertNull(ShadowToast.getTextOfLatestToast());

		row.findViewById(R.id.add_car).performClick();
		waitFor("the spec popup", () -> popup().isShowing());
		// Choosing a spec and confirming adds one item; the preference keyed by the user's phone
		// holds the cart count.
		withText(popup().getContentView(), "128GB").performClick();
		popup().getContentView().findViewById(R.id.btn_determine).performClick();
		waitFor("the reply", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(text(R.string.success_addto_cart), ShadowToast.getTextOfLatestToast());
		assertEquals(1, PrefsManager.getInstance().getPreferences().getInt("13800000001", 0));

		// goods without specs go straight into the cart
		CommonGoodsListActivity tea = common(intent(CommonGoodsListActivity.class).putExtra("search_wrod", "green").putExtra("from", "3"));
		// Clears earlier toasts so the wait below sees only the reply to this add.
		ShadowToast.reset();
		tea.adapter.getView(0, null, tea.listView).findViewById(R.id.add_car).performClick();
		waitFor("the reply", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(text(R.string.success_addto_cart), ShadowToast.getTextOfLatestToast());
		assertEquals(2, PrefsManager.getInstance().getPreferences().getInt("13800000001", 0));
	}

	@Test
	public void searchKeepsAHistoryThatCanBeReusedAndCleared() {
		SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
		a.findViewById(R.id.search_btn).performClick();
		// An empty search only warns and keeps the screen open.
		assertEquals(text(R.string.please_enter), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());

		((EditText) a.findViewById(R.id.search_edit)).setText(" tea ");
		a.findViewById(R.id.search_btn).performClick();
		Intent results = shadowOf(a).getNextStartedActivity();
		assertEquals(CommonGoodsListActivity.class.getName(), results.getComponent().getClassName());
		// The word is trimmed before it is passed on and stored.
		assertEquals("tea", results.getStringExtra("search_wrod"));
		assertEquals("3", results.getStringExtra("from"));
		assertTrue(a.isFinishing());

		SearchActivity b = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((EditText) b.findViewById(R.id.search_edit)).setText("phone");
		b.findViewById(R.id.search_btn).performClick();
		// The controller is kept so the same screen can be taken through stop and restart below.
		ActivityController<SearchActivity> cc = Robolectric.buildActivity(SearchActivity.class).setup();
		SearchActivity c = cc.get();
		FlowLayout history = c.findViewById(R.id.historical_search_flowlayout);
		// Two searches are stored, with the later word, phone, first.
		assertEquals(2, history.getChildCount());
		assertEquals("phone", ((TextView) history.getChildAt(0).findViewById(R.id.select_text)).getText().toString());
		shot(c, "search-history");
		// leaving the screen and coming back shows each word once
		cc.pause().stop().restart().start().resume();
		assertEquals(2, history.getChildCount());

		withText(history, "tea").performClick();
		assertEquals("tea", shadowOf(c).getNextStartedActivity().getStringExtra("search_wrod"));

		SearchActivity d = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// Clearing stores an empty string under "search" and hides the history.
		d.findViewById(R.id.the_empty).performClick();
		assertEquals("", PrefsManager.getInstance().getPreferences().getString("search", "x"));
		assertEquals(View.INVISIBLE, d.findViewById(R.id.historical_search_flowlayout).getVisibility());
	}

	@Test
	public void aMallEventShowsItsHeaderAndGoodsOrTheEmptyState() {
		MallEventActivity a = Robolectric.buildActivity(MallEventActivity.class, intent(MallEventActivity.class).putExtra("aid", "1")).setup().get();
		waitFor("the event", () -> a.goodsAdapter != null);
		assertEquals("Tea week", a.eventTitle.getText().toString());
		assertEquals("2026-12-01", a.eventTime.getText().toString());
		// Event 1 has five goods, and its title and date come from the served event.
		assertEquals(5, a.dataList.size());
		assertEquals(View.GONE, a.noDataLayout.getVisibility());
		shot(a, "mall-event");

		// Event 9 has no data, so the goods list is hidden and the empty layout is shown.
		MallEventActivity none = Robolectric.buildActivity(MallEventActivity.class, intent(MallEventActivity.class).putExtra("aid", "9")).setup().get();
		waitFor("no event", () -> none.noDataLayout.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, none.goodsListLayout.getVisibility());
	}
}

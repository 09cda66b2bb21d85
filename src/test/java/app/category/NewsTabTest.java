/*
 * Exercises the news tab against a ShopServer that is started before each test and stopped after
 * it, with the app's base URL pointed at it. The tests check the category strip, the first page,
 * which detail screen an item opens, paging as the list reaches its end, a refresh on pull-down,
 * the empty page and the failed-load toast. page and scrollToEnd wait on the fragment's loading
 * flag rather than sleeping, because answers from the server arrive asynchronously.
 */
package app.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import api2.ApiUrls;
import com.belrerel.store.ui.activity.HomeActivity;
import com.belrerel.store.ui.activity.NewsDetailsActivity;
import com.belrerel.store.ui.activity.NewsDetailsPicListActivity;
import com.belrerel.store238.R;
import shopserver.ShopServer;

/** The news tab (NewsFragment): a strip of news categories, a page of news each (NewsTypeFragment, News/getNewsList). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsTabTest {

	private ShopServer server;
	private HomeActivity home;
	private NewsFragment news;

	@Before
	public void start() {
		server = ShopServer.start();
		// Set before the home screen is built, so its first requests already go to the test
		// server.
		ApiUrls.baseUrl = server.url();
		Tabs.quietAds(server);
		home = Tabs.home();
		news = Tabs.tab(home, "News", NewsFragment.class);
	}

	@After
	public void stop() {
		server.stop();
	}

	/** The page of the category at position once its first answer came. */
	private NewsTypeFragment page(int position) {
		// A page is ready when its fragment exists, has its list, is not loading, and either has
		// an adapter (news came) or shows its no-data layout (none came).
		Tabs.waitFor("news page " + position, () -> {
			NewsTypeFragment f = (NewsTypeFragment) news.getChildFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.news_pager + ":" + position);
			return f != null && f.listView != null && !f.loading
					&& (f.adapter != null || f.noDataLayout.getVisibility() == View.VISIBLE);
		});
		return (NewsTypeFragment) news.getChildFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.news_pager + ":" + position);
	}

	/** Scrolls the page's list to its end and waits for what that loads. */
	private void scrollToEnd(NewsTypeFragment page) {
		Tabs.layout(home.getWindow().getDecorView());
		int before = page.newsList.size();
		// Each drag goes from near the list's bottom to its top. It repeats at most ten times and
		// stops once a load starts, the list grows or the end-of-list text shows.
		for (int i = 0; i < 10 && !page.loading && page.newsList.size() == before && page.noGoodsText.getVisibility() != View.VISIBLE; i++) {
			Tabs.drag(page.listView, page.listView.getHeight() - 10, 10);
		}
		// Once loading ends, the next layout pass lays out the rows just added for the checks that
		// follow.
		Tabs.waitFor("the next page", () -> !page.loading);
		Tabs.layout(home.getWindow().getDecorView());
	}

	@Test
	public void newsPageAsYouScrollAndAnItemOpensItsNews() {
		ViewGroup strip = (ViewGroup) ((ViewGroup) home.findViewById(R.id.news_strip)).getChildAt(0);
		assertEquals(3, strip.getChildCount());
		assertEquals("Recipes", ((TextView) strip.getChildAt(1)).getText().toString());
		NewsTypeFragment news = page(0);
		// The first page holds ten items. The first scroll below adds three more, 13 in all; the
		// second adds none and shows the end text instead.
		assertEquals(10, news.newsList.size());
		assertEquals("Opening hours over the holidays", news.newsList.get(0).get("title"));
		Tabs.layout(home.getWindow().getDecorView());
		// The row shows the served addtime without its seconds.
		assertEquals("2026-12-14 09:10", ((TextView) ((View) Tabs.withText(news.listView, "Opening hours over the holidays").getParent()).findViewById(R.id.news_time)).getText().toString());
		Tabs.shot(home.getWindow().getDecorView(), "news");

		// a text item opens the news screen, a picture set the picture screen
		Tabs.row(news.listView, "Opening hours over the holidays").performClick();
		// getNextStartedActivity takes the intent off the queue, so each check reads only the
		// activity the tap just started.
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(NewsDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("101", next.getStringExtra("nid"));
		Tabs.row(news.listView, "Free delivery this weekend").performClick();
		next = shadowOf(home).getNextStartedActivity();
		assertEquals(NewsDetailsPicListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("104", next.getStringExtra("nid"));

		scrollToEnd(news);
		assertEquals(13, news.newsList.size());
		assertEquals("Winter opening hours", news.newsList.get(12).get("title"));
		assertEquals(View.GONE, news.noGoodsText.getVisibility());
		scrollToEnd(news);
		assertEquals(13, news.newsList.size());
		assertEquals(View.VISIBLE, news.noGoodsText.getVisibility());
		Tabs.shot(home.getWindow().getDecorView(), "news-end");
	}

	@Test
	public void pullingDownLoadsTheFirstPageAgain() {
		NewsTypeFragment news = page(0);
		scrollToEnd(news);
		assertEquals(13, news.newsList.size());
		// Seeding newsList swaps the served list for two items, so after the refresh the list must
		// hold only those two, not the 13 already loaded.
		server.seed("newsList", "[{\"nid\": \"150\", \"ncid\": \"1\", \"ntype\": \"1\", \"title\": \"Just in: late opening tonight\","
				+ " \"addtime\": \"2026-12-15 08:00:00\"}, {\"nid\": \"101\", \"ncid\": \"1\", \"ntype\": \"1\","
				+ " \"title\": \"Opening hours over the holidays\", \"addtime\": \"2026-12-14 09:10:00\"}]");
		// The list has to be at its top for a downward drag to refresh instead of scrolling.
		news.listView.setSelection(0);
		Tabs.layout(home.getWindow().getDecorView());
		Tabs.drag(news.refreshView, 10, 400);
		Tabs.waitFor("the refresh", () -> !news.loading);
		assertEquals(2, news.newsList.size());
		assertEquals("Just in: late opening tonight", news.newsList.get(0).get("title"));
		Tabs.layout(home.getWindow().getDecorView());
		assertNotNull(Tabs.withText(news.listView, "Just in: late opening tonight"));
	}

	@Test
	public void aCategoryWithoutNewsAndAFailedLoadShowTheEmptyPage() {
		((ViewPager) home.findViewById(R.id.news_pager)).setCurrentItem(2);
		NewsTypeFragment events = page(2);
		// The third category has no news, so the empty layout shows and the refresh view is
		// hidden.
		assertEquals(View.VISIBLE, events.noDataLayout.getVisibility());
		assertEquals(View.GONE, events.refreshView.getVisibility());
		Tabs.shot(home.getWindow().getDecorView(), "news-empty");

		// the backend can't be reached: a toast, and the page is empty
		NewsTypeFragment recipes = page(1);
		assertEquals(View.VISIBLE, recipes.refreshView.getVisibility());
		server.stop();
		// loading is set before the direct call, so the wait below ends only after the failed
		// request has been handled, not at once.
		recipes.loading = true;
		recipes.loadNews(recipes.ncid, 0, null, true, true);
		Tabs.waitFor("the failure", () -> !recipes.loading);
		assertEquals("Failed to load, please try again", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, recipes.noDataLayout.getVisibility());
		// A fresh server is started so the @After stop has a running one.
		server = ShopServer.start();
	}
}

/*
 * Opens NewsDetailsPicListActivity with a news id in the "nid" extra against a ShopServer started
 * once for the class, then checks the picture pages, the counter, the words under each picture,
 * the tap that hides them, the related items page, liking and sharing. open() builds and sets up
 * the screen, holds the test until picUrls is filled, then lays the screen out so the pager's
 * pages and view sizes exist. setUp runs before each test, points ApiUrls at the server and clears
 * the user, so every test begins logged out.
 */
package com.belrerel.store.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import api2.ApiUrls;
import app.shop.AppState;
import com.belrerel.store.sdk.ksyunplayer.KSYVideoPlayerFullScreenActivity;
import com.belrerel.store.sdk.photoselector.zoom.PhotoView;
import com.belrerel.store238.R;
import shopserver.ShopServer;
import support.AppSession;
import support.NewsShots;

/** A picture set (NewsDetailsPicListActivity), opened with the nid the news tab sends: pages, counter, related items. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsDetailsPicListActivityTest {

	/**
	 * Shared by every test of the class; started in startServer and stopped in stopServer.
	 */
	private static ShopServer server;
	private static String base;

	@BeforeClass
	public static void startServer() {
		server = ShopServer.start();
		// The server URL without BASE_PATH, so expected addresses such as base +
		// "/static/news-104-a-720x480.png" can be built from it.
		base = server.url().replace(ShopServer.BASE_PATH, "");
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void setUp() {
		// Both fields are static and likeAndShareFromThePictures logs in, so they are reset before
		// each test rather than once for the class.
		ApiUrls.baseUrl = server.url();
		AppState.user = null;
	}

	private static NewsDetailsPicListActivity open(String nid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailsPicListActivity.class);
		intent.putExtra("nid", nid);
		// setup() runs the activity through create, start and resume, but the pictures come from
		// the server afterwards, hence the wait on picUrls below.
		NewsDetailsPicListActivity pics = Robolectric.buildActivity(NewsDetailsPicListActivity.class, intent).setup().get();
		AppSession.until(() -> pics.picUrls != null);
		// Without a layout pass the pager has built no pages, so findViewWithTag and findViewById
		// inside it would find nothing and tap() would get a zero width and height.
		NewsShots.layout(pics);
		return pics;
	}

	private static String text(NewsDetailsPicListActivity pics, int id) {
		return ((TextView) pics.findViewById(id)).getText().toString();
	}

	/** A finger's single tap on the view, told once the double-tap time has passed. */
	private static void tap(View view) {
		// Down and up go to the same centre point, the up 50 ms after the down, which makes a
		// short single tap.
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Idling 500 ms passes Android's default 300 ms double-tap timeout, so the two taps one
		// test makes in a row are not read as one double tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	public void thePicturesShowAsPagesWithTheirWordsAndCounter() {
		NewsDetailsPicListActivity pics = open("104");
		// News 104 has four pages but a total of "/3": three pictures plus a last page of related
		// items, which the next test reaches with setCurrentItem(3).
		assertEquals(4, pics.viewPager.getAdapter().getCount());
		assertEquals(base + "/static/news-104-a-720x480.png", pics.picUrls.get(0));
		assertEquals("Free delivery this weekend", pics.titleText.getText().toString());
		assertEquals("1", text(pics, R.id.tv_pics_now_num));
		assertEquals("/3", text(pics, R.id.tv_pics_total_num));
		assertEquals("Orders over 99 are delivered free on Saturday and Sunday.", text(pics, R.id.tv_news_desc));
		NewsShots.shot(pics, "pics-104-1");

		// a swipe moves the counter and the words, and they stay there
		pics.viewPager.setCurrentItem(1);
		// The counter and the words change with the new page, so they are read only after this
		// layout pass.
		NewsShots.layout(pics);
		assertEquals("2", text(pics, R.id.tv_pics_now_num));
		assertEquals("Fresh fruit and vegetables are included.", text(pics, R.id.tv_news_desc));

		// a tap on the picture leaves only the counter, another brings the words back
		PhotoView photo = (PhotoView) pics.viewPager.findViewWithTag(pics.picUrls.get(1));
		// Each picture view is tagged with its own URL, and its drawable loads after the page
		// exists, so the tap waits for it.
		AppSession.until(() -> photo.getDrawable() != null);
		NewsShots.layout(pics);
		tap(photo);
		// The first tap hides the words and shows the second counter, which keeps the page number
		// "2".
		assertEquals(View.GONE, pics.contentLayout.getVisibility());
		assertEquals(View.VISIBLE, pics.numLayout2.getVisibility());
		assertEquals("2", text(pics, R.id.tv_pics_now_num2));
		NewsShots.shot(pics, "pics-104-bare");
		tap(photo);
		assertEquals(View.VISIBLE, pics.contentLayout.getVisibility());
		// The second tap brings back both the words and the like and share row.
		assertEquals(View.VISIBLE, pics.likeShareLayout.getVisibility());
	}

	@Test
	public void theLastPageShowsTheRelatedItemsWhichOpenTheirScreens() {
		NewsDetailsPicListActivity pics = open("104");
		// Index 3 is the last page, where words and the like and share row are hidden.
		pics.viewPager.setCurrentItem(3);
		NewsShots.layout(pics);
		assertEquals(View.GONE, pics.contentLayout.getVisibility());
		assertEquals(View.GONE, pics.likeShareLayout.getVisibility());
		GridView grid = (GridView) pics.viewPager.findViewById(R.id.gridview_recommend_news);
		// Two related items: child 0 is a video, child 1 a text article with nid 101.
		assertEquals(2, grid.getChildCount());
		assertNotNull(NewsShots.withText(grid, "Watch: our tea harvest"));
		NewsShots.shot(pics, "pics-104-related");

		// a text item opens its article
		grid.getChildAt(1).findViewById(R.id.item_grid_news_img).performClick();
		// The article screen is started at once on the click, so it is taken without waiting.
		Intent next = shadowOf(pics).getNextStartedActivity();
		assertEquals(NewsDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("101", next.getStringExtra("nid"));
		// a video plays full screen, with the address its news item gives
		grid.getChildAt(0).findViewById(R.id.item_grid_news_img).performClick();
		// The video screen is started only later, so the test waits with peek, which leaves the
		// intent in place, and then takes it with get.
		AppSession.until(() -> shadowOf(pics).peekNextStartedActivity() != null);
		next = shadowOf(pics).getNextStartedActivity();
		assertEquals(KSYVideoPlayerFullScreenActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(base + "/static/news-131.mp4", next.getStringExtra("url"));
		assertEquals("Watch: our tea harvest", next.getStringExtra("title"));
	}

	@Test
	public void aSingleRelatedItemShowsAloneAndOpensOnATap() {
		NewsDetailsPicListActivity pics = open("112");
		// News 112 has three pages; index 2 is its related items page.
		assertEquals(3, pics.viewPager.getAdapter().getCount());
		pics.viewPager.setCurrentItem(2);
		NewsShots.layout(pics);
		// With one related item the single item layout is shown and the grid is hidden.
		View one = pics.viewPager.findViewById(R.id.lay_one_pic);
		assertEquals(View.VISIBLE, one.getVisibility());
		assertEquals(View.GONE, pics.viewPager.findViewById(R.id.gridview_recommend_news).getVisibility());
		assertEquals("Watch: our tea harvest", ((TextView) one.findViewById(R.id.item_grid_news_text)).getText().toString());
		NewsShots.shot(pics, "pics-112-related");
		one.findViewById(R.id.item_grid_news_img).performClick();
		AppSession.until(() -> shadowOf(pics).peekNextStartedActivity() != null);
		Intent next = shadowOf(pics).getNextStartedActivity();
		assertEquals(KSYVideoPlayerFullScreenActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(base + "/static/news-131.mp4", next.getStringExtra("url"));
	}

	@Test
	public void likeAndShareFromThePictures() {
		NewsDetailsPicListActivity pics = open("112");
		pics.findViewById(R.id.rl_pics_like).performClick();
		// Logged out, the like row opens the login screen instead of liking.
		assertEquals(LoginActivity.class.getName(), shadowOf(pics).getNextStartedActivity().getComponent().getClassName());

		AppSession.login("13800000002", "888888");
		NewsDetailsPicListActivity liking = open("112");
		// The liked picture shows give_the_thumbs3; one click turns likeState to 0 and the icon to
		// give_the_thumbs2.
		assertEquals(R.drawable.give_the_thumbs3, NewsShots.imageOf(liking.findViewById(R.id.iv_pics_like)));
		liking.findViewById(R.id.rl_pics_like).performClick();
		AppSession.until(() -> liking.likeState == 0);
		assertEquals(R.drawable.give_the_thumbs2, NewsShots.imageOf(liking.findViewById(R.id.iv_pics_like)));
		// A freshly opened screen also reads likeState 0, so the unlike reached the server.
		assertEquals(0, open("112").likeState);

		liking.findViewById(R.id.rl_pics_share).performClick();
		// Sharing starts a chooser; the share intent itself is its EXTRA_INTENT, whose text is the
		// title, a space and base + "/news/112".
		Intent share = shadowOf(liking).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Thank you for 10,000 orders " + base + "/news/112", share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(base + "/static/news-12.png", share.getStringExtra("imageUrl"));
	}
}

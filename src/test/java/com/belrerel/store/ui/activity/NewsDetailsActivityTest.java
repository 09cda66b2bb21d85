/*
 * Opens NewsDetailsActivity with a nid extra and waits until extraParams is set, which marks the
 * article loaded. It then calls the web view client's onPageFinished by hand. The tests read the
 * title, the time and the HTML handed to loadDataWithBaseURL, and a load failure against an
 * unreachable base URL. They also read the like button's drawable and likeState for a logged-out
 * user and two logged-in users, and the chooser intent of the share. A like stays on the server
 * between opens, so the steps of the like test must keep their order.
 */
package com.belrerel.store.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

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
import com.belrerel.store238.R;
import shopserver.ShopServer;
import support.AppSession;
import support.NewsShots;
import support.ServedTest;

/** A news article (NewsDetailsActivity), opened with the nid the news tab sends: its text, its like and its share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsDetailsActivityTest extends ServedTest {

	@Before
	public void setUp() {
		// Each test starts logged out against the served base URL; the failure test overrides the
		// URL afterwards.
		ApiUrls.baseUrl = server.url();
		AppState.user = null;
	}

	/** The screen as a tap in the news list opens it, once the article has come. */
	static ActivityController<NewsDetailsActivity> open(String nid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailsActivity.class);
		intent.putExtra("nid", nid);
		// setup() runs create, start and resume, so the article request is already sent when the
		// wait begins.
		ActivityController<NewsDetailsActivity> controller = Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup();
		NewsDetailsActivity news = controller.get();
		AppSession.until(() -> news.extraParams != null);
		// the web view tells its client when the page is drawn; under the host it draws nothing
		shadowOf(news.webView).getWebViewClient().onPageFinished(news.webView, null);
		return controller;
	}

	@Test
	public void anArticleShowsItsTitleTimeAndBody() {
		NewsDetailsActivity news = open("101").get();
		assertEquals("Opening hours over the holidays", news.newsTitle.getText().toString());
		assertEquals("2026-12-14 09:10:00", news.newsTime.getText().toString());
		// The body is checked by containment in the data passed to the web view.
		assertTrue(shadowOf(news.webView).getLastLoadDataWithBaseURL().data.contains("All branches open 10:00 to 18:00"));
		assertEquals(View.VISIBLE, news.recommendList.getVisibility());
		NewsShots.shot(news, "news-101");

		// an item the seed has no body for shows its title as the page
		news = open("105").get();
		assertEquals("Meet our new bakers", news.newsTitle.getText().toString());
		// For that item the page is the title wrapped in a paragraph.
		assertEquals("<p>Meet our new bakers</p>", shadowOf(news.webView).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void aFailedLoadSaysSoAndShowsNothing() {
		// The API points at port 9 on the loopback address, where the request fails to load, and
		// the wait ends on the toast.
		ApiUrls.baseUrl = "http://127.0.0.1:9/";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailsActivity.class);
		intent.putExtra("nid", "101");
		NewsDetailsActivity news = Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup().get();
		AppSession.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Failed to load, please try again", ShadowToast.getTextOfLatestToast());
		assertEquals("", news.newsTitle.getText().toString());
		// Nothing was loaded into the web view, so it has no last load.
		assertNull(shadowOf(news.webView).getLastLoadDataWithBaseURL());
	}

	@Test
	public void aLikeNeedsALoginAndCountsOnce() {
		NewsDetailsActivity news = open("102").get();
		// give_the_thumbs is the not-liked drawable and give_the_thumbs2 the liked one, as the
		// states below show.
		assertEquals(R.drawable.give_the_thumbs, NewsShots.imageOf(news.likeButton));
		news.likeButton.performClick();
		// Logged out, a tap on the like sends the user to LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(news).getNextStartedActivity().getComponent().getClassName());

		AppSession.login("13800000001", "123456");
		ActivityController<NewsDetailsActivity> controller = open("102");
		news = controller.get();
		assertEquals(R.drawable.give_the_thumbs, NewsShots.imageOf(news.likeButton));
		news.likeButton.performClick();
		NewsDetailsActivity liking = news;
		// likeState goes from 1, not liked (as the second user shows at the end), to 0 once the
		// like is accepted.
		AppSession.until(() -> liking.likeState == 0);
		assertEquals(R.drawable.give_the_thumbs2, NewsShots.imageOf(news.likeButton));
		NewsShots.shot(news, "news-liked");
		// a second tap sends nothing: the article stays liked
		news.likeButton.performClick();
		assertEquals(0, news.likeState);
		assertEquals(R.drawable.give_the_thumbs2, NewsShots.imageOf(news.likeButton));

		// opened again it shows the like; the other user has not liked it
		assertEquals(R.drawable.give_the_thumbs2, NewsShots.imageOf(open("102").get().likeButton));
		AppSession.login("13800000002", "888888");
		news = open("102").get();
		// The second user still has state 1 and the plain drawable.
		assertEquals(1, news.likeState);
		assertEquals(R.drawable.give_the_thumbs, NewsShots.imageOf(news.likeButton));
	}

	@Test
	public void theShareCarriesTitlePictureAndLink() {
		NewsDetailsActivity news = open("101").get();
		news.findViewById(R.id.the_share).performClick();
		Intent chooser = shadowOf(news).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The share link is built on the server root, which is the base URL without
		// ShopServer.BASE_PATH.
		String base = server.url().replace(ShopServer.BASE_PATH, "");
		assertEquals("Store", share.getStringExtra(Intent.EXTRA_SUBJECT));
		// The share text is the title, a space and the article's link under /news/ with its nid.
		assertEquals("Opening hours over the holidays " + base + "/news/101", share.getStringExtra(Intent.EXTRA_TEXT));
		// The picture's address travels in an extra named imageUrl.
		assertEquals(base + "/static/news-1.png", share.getStringExtra("imageUrl"));
	}
}

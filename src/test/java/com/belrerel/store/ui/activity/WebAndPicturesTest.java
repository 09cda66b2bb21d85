/*
 * Drives the web-page and full-screen-picture activities under Robolectric with native graphics,
 * giving them the same extras their callers send. The web tests check the loaded URL and whether
 * the title bar or the round back button shows. They also check the location permission request,
 * the chrome client's geolocation answer for each origin, links loading in the same WebView, and
 * back stepping through its history. The picture test loads three images from a ShopServer. It
 * checks that pages and indicator dots match the list and that the focused dot follows the current
 * page, then repeats with no extras.
 */
package com.belrerel.store.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import com.belrerel.store238.R;
import shopserver.ShopServer;
import support.NewsShots;

/** A web page (HtmlGraphicDetailsActivity) and pictures full screen (ImagePagerActivity), opened with their callers' extras. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebAndPicturesTest {

	/**
	 * Runs create, start and resume with the two extras the screen reads, title and strUrl. An
	 * empty title is what switches the layout to the round back button.
	 */
	private static HtmlGraphicDetailsActivity page(String title, String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtmlGraphicDetailsActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("strUrl", url);
		return Robolectric.buildActivity(HtmlGraphicDetailsActivity.class, intent).setup().get();
	}

	@Test
	public void aWebPageWithItsTitleAsksForTheLocationAndKeepsItsLinks() {
		HtmlGraphicDetailsActivity page = page("Train tickets", "https://tickets.example/train");
		WebView web = page.findViewById(R.id.webView);
		assertEquals("https://tickets.example/train", shadowOf(web).getLastLoadedUrl());
		assertEquals("Train tickets", ((TextView) page.findViewById(R.id.the_title)).getText().toString());
		assertEquals(View.VISIBLE, page.findViewById(R.id.goods_detail_top).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.the_return_btn).getVisibility());
		// Only the latest request is recorded. Request code 1 for fine location is what this
		// screen asks for when no location permission is held.
		ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
		assertEquals(1, asked.requestCode);
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
		// the page's own site's location prompt is granted, not remembered
		boolean[] granted = {false};
		// The decision goes into a one-element array because a lambda can only capture effectively
		// final locals. It counts as granted only when the prompt is allowed, not retained, and
		// for exactly this origin.
		shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://tickets.example",
				(origin, allow, retain) -> granted[0] = allow && !retain && origin.equals("https://tickets.example"));
		assertTrue(granted[0]);
		// another site's prompt (a followed link to it) is refused
		for (String other : new String[] { "https://maps.example", "http://tickets.example", "https://tickets.example:8443" }) {
			// Each origin differs from the page's own in host, scheme or port, so only an exact
			// origin match may pass. granted[0] is overwritten on every call.
			shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt(other, (origin, allow, retain) -> granted[0] = allow);
			assertFalse(other, granted[0]);
		}
		NewsShots.shot(page, "web-titled");

		// a link opens in the page; back steps back to the first page, then closes the screen
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://tickets.example/train/seats"));
		assertEquals("https://tickets.example/train/seats", shadowOf(web).getLastLoadedUrl());
		// (the host's web view keeps no history of its own: the two pages are put in it)
		shadowOf(web).pushEntryToHistory("https://tickets.example/train");
		shadowOf(web).pushEntryToHistory("https://tickets.example/train/seats");
		// With two history entries the first press calls goBack once and leaves the screen open.
		// The second press finds no earlier page and finishes the activity.
		page.findViewById(R.id.left_return_btn).performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(page.isFinishing());
		page.findViewById(R.id.left_return_btn).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void aFollowedLinkStaysOpenAfterLeavingAndComingBack() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtmlGraphicDetailsActivity.class);
		intent.putExtra("title", "Train tickets");
		intent.putExtra("strUrl", "https://tickets.example/train");
		// The controller is kept so the lifecycle can later be driven from pause back to resume.
		ActivityController<HtmlGraphicDetailsActivity> controller = Robolectric.buildActivity(HtmlGraphicDetailsActivity.class, intent).setup();
		WebView web = controller.get().findViewById(R.id.webView);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://tickets.example/train/seats");
		// If any of these callbacks reloaded strUrl, the last loaded URL would fall back to the
		// first page. It must stay on the followed link.
		controller.pause().stop().restart().start().resume();
		assertEquals("https://tickets.example/train/seats", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void withoutATitleOnlyTheRoundBackButtonShowsAndAGrantedLocationIsNotAskedAgain() {
		// Only coarse location is granted. No request may follow, so holding either location
		// permission is enough to skip asking.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		// An empty title, not a missing one, is the input here.
		HtmlGraphicDetailsActivity page = page("", "https://bus.example/");
		assertNull(shadowOf(page).getLastRequestedPermission());
		assertEquals(View.GONE, page.findViewById(R.id.goods_detail_top).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.the_return_btn).getVisibility());
		NewsShots.shot(page, "web-untitled");
		page.findViewById(R.id.the_return_btn).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void thePicturesShowFullScreenWithDotsAndTheButtonClosesThem() {
		ShopServer server = ShopServer.start();
		// url() includes the API base path. Cutting it off leaves the server root, so the pictures
		// are the static files goods-a.png, goods-b.png and goods-c.png.
		String base = server.url().replace(ShopServer.BASE_PATH, "") + "/static/goods-";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class);
		// as the goods pictures send them
		intent.putExtra("pictureList", (Serializable) new ArrayList<String>(Arrays.asList(base + "a.png", base + "b.png", base + "c.png")));
		intent.putExtra("from", "GD");
		ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
		ViewPager viewPager = pager.findViewById(R.id.viewpager2);
		ViewGroup dots = pager.findViewById(R.id.viewGroup_lay);
		assertEquals(3, viewPager.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		// Dots are told apart by the drawable resource each background was created from. On
		// opening, dot 0 is the focused one.
		assertEquals(R.drawable.point_focused, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
		// Moving to page 2 must unfocus dot 0 and focus dot 2, so the page-change handling updates
		// old and new dots.
		viewPager.setCurrentItem(2);
		assertEquals(R.drawable.point_unfocused, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.point_focused, shadowOf(dots.getChildAt(2).getBackground()).getCreatedFromResId());
		NewsShots.shot(pager, "pictures");
		// The server is only needed while the pages load their images, so it is stopped before the
		// close and the second, server-less part.
		server.stop();
		pager.findViewById(R.id.the_return_btn).performClick();
		assertTrue(pager.isFinishing());

		// no pictures: no pages and no dots
		pager = Robolectric.buildActivity(ImagePagerActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class)).setup().get();
		// The intent carried no extras at all, so a missing pictureList must still give zero pages
		// and zero dots.
		assertEquals(0, ((ViewPager) pager.findViewById(R.id.viewpager2)).getAdapter().getCount());
		assertEquals(0, ((ViewGroup) pager.findViewById(R.id.viewGroup_lay)).getChildCount());
	}
}

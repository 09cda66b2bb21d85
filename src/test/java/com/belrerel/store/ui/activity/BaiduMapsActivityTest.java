/*
 * Drives the branch map screen under Robolectric against the served backend. Each test starts the
 * activity with the extras its caller uses, waits until the branch list has loaded, then inspects
 * the Baidu map, its markers and the branch pager. The first test feeds a simulated GPS fix and
 * checks clustering, marker taps, the info window and paging. The second test cycles the
 * location-mode button. setUp must run first, because open's request goes to the URL it stores,
 * and the fix needs the location permission it grants.
 */
package com.belrerel.store.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import api2.ApiUrls;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.belrerel.store238.R;
import support.Shots;
import support.AppSession;
import support.ServedTest;

/** The branch map, as the home page's map button opens it: markers, clusters, pages, the own position. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaiduMapsActivityTest extends ServedTest {

	@Before
	public void setUp() {
		// Points the app's API client at the test server; open triggers the branch request at
		// startup, so this must be set beforehand.
		ApiUrls.baseUrl = server.url();
		// Grants fine location to the application so the location calls the screen makes are
		// permitted under Robolectric.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
	}

	/**
	 * Builds the screen through create, start and resume, then blocks until branchList is
	 * non-empty, so callers can read markers and pages without racing the load.
	 */
	private static BaiduMapsActivity open(String shopUid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaiduMapsActivity.class);
		intent.putExtra("from", "2");
		intent.putExtra("uid", shopUid);
		BaiduMapsActivity map = Robolectric.buildActivity(BaiduMapsActivity.class, intent).setup().get();
		AppSession.until(() -> !map.branchList.isEmpty());
		return map;
	}

	/** The user's finger on the map at the point. */
	private static void tap(MapView view, Point at) {
		// Both events share one timestamp and one point, so the map receives a zero-length tap
		// rather than a drag.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at.x, at.y, 0));
	}

	/**
	 * Returns the marker's projected screen pixel shifted 8 pixels up; for example, a marker
	 * projected at (300, 500) is tapped at (300, 492).
	 */
	private static Point above(BaiduMap map, Marker marker) {
		Point at = map.getProjection().toScreenLocation(marker.getPosition());
		return new Point(at.x, at.y - 8);
	}

	/** The page the pager holds for the branch labelled label. */
	private static View page(ViewPager pager, String label) {
		// Walks the pager's attached child views, not adapter positions, so it finds only pages
		// the pager has created; the tab letter on each page identifies the branch.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (text(pager.getChildAt(i), R.id.the_tab_lay).equals(label)) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page " + label);
	}

	/**
	 * Assumes id names a TextView inside root; a missing id makes findViewById return null and the
	 * cast call throws.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheBranchesAsClusteredMarkersAndPagesFromWhereTheUserIs() throws Exception {
		BaiduMapsActivity screen = open("502");
		MapView mapView = (MapView) screen.findViewById(R.id.bmapView);
		BaiduMap map = mapView.getMap();
		assertEquals(4, screen.branchList.size()); // the branch without coordinates is left out

		// LocationManager treats a fix as complete only with provider, time, accuracy and
		// elapsed-realtime set, so all four are filled in.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(22.5400);
		here.setLongitude(114.0550);
		here.setAccuracy(20);
		here.setTime(System.currentTimeMillis());
		here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		// Waits until the activity has stored the fix; only then do the map's location data and
		// zoom reflect it.
		AppSession.until(() -> screen.currentLatLng != null);
		assertEquals(22.54, map.getLocationData().latitude, 1e-9);
		assertEquals(14.0f, map.getMapStatus().zoom, 0);

		// Futian and Civic Centre, 240 m apart, are one marker at this zoom; Lianhua and Nanshan stand alone
		assertEquals(3, map.getMarkers().size());
		ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
		// There are four pages against three markers, because the pager keeps one page per branch
		// even where markers merge.
		assertEquals(4, pager.getAdapter().getCount());
		View first = page(pager, "A");
		assertEquals("Futian Branch", text(first, R.id.branch_name));
		assertEquals("A", text(first, R.id.the_tab_lay));
		// Straight-line distance from the simulated fix to Futian, shown with two decimals.
		assertEquals("0.46 km", text(first, R.id.the_distance));
		Shots.save(screen, "map");

		// Marker 0 is the merged pair, so tapping it shows a toast with the count of points
		// instead of an info window.
		tap(mapView, above(map, map.getMarkers().get(0)));
		assertEquals("有2个点", ShadowToast.getTextOfLatestToast());
		// Marker 1 is Lianhua alone, so tapping it opens an info window with its name and tab
		// letter C.
		tap(mapView, above(map, map.getMarkers().get(1)));
		View window = map.getInfoWindow().getView();
		assertEquals("Lianhua Branch", text(window, R.id.branch_name));
		assertEquals("C", text(window, R.id.text));
		Shots.save(screen, "map-infowindow");
		// Clicking the window starts that branch's goods list with cid 503 and closes the window.
		window.performClick();
		Intent goods = shadowOf(screen).getNextStartedActivity();
		assertEquals(ClassifyGoodsListActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("503", goods.getStringExtra("cid"));
		assertNull(map.getInfoWindow());

		// swiping the pages moves the map to each branch and names the place in the title
		for (int page = 1; page < 4; page++) {
			// Without smooth scrolling, each call fires its own page change, so pages 1 to 3 each
			// move the map and request a place name.
			pager.setCurrentItem(page, false);
		}
		assertEquals(3, screen.currentIndex);
		// The last page is Nanshan, at longitude 113.95, which becomes the map's centre.
		assertEquals(113.95, map.getMapStatus().target.longitude, 1e-9);
		// each page asks for its place name; the last answer names the last page
		AppSession.until(() -> "22.54000 N, 113.95000 E".equals(text(screen.getWindow().getDecorView(), R.id.title_name)));
		// Paging also opens the info window for the current branch; clicking it starts that
		// branch's goods list, cid 504.
		assertNotNull(map.getInfoWindow());
		map.getInfoWindow().getView().performClick();
		assertEquals("504", shadowOf(screen).getNextStartedActivity().getStringExtra("cid"));
		// The page's order button leads to the same goods list as the window.
		page(pager, "D").findViewById(R.id.to_order).performClick();
		assertEquals("504", shadowOf(screen).getNextStartedActivity().getStringExtra("cid"));
	}

	@Test
	public void theLocationButtonCyclesNormalFollowCompass() {
		// An empty uid still loads branches, since open does not return until some have arrived.
		BaiduMapsActivity screen = open("");
		Button mode = (Button) screen.findViewById(R.id.button1);
		// Each click advances the mode one step, and the label wraps back to Normal on the third
		// click; the location layer stays enabled throughout.
		assertEquals("Normal", mode.getText().toString());
		mode.performClick();
		assertEquals("Follow", mode.getText().toString());
		mode.performClick();
		assertEquals("Compass", mode.getText().toString());
		mode.performClick();
		assertEquals("Normal", mode.getText().toString());
		assertTrue(((MapView) screen.findViewById(R.id.bmapView)).getMap().isMyLocationEnabled());
	}
}

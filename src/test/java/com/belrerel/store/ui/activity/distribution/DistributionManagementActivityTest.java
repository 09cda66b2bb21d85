/*
 * Tests the distribution management screen and the records screen against the ServedEachTest
 * server, with a phone login in each test. Each wait is on a field the screen sets once a reply
 * arrives: currentTask for products, currentAdapter for proceeds, adapter for records. Helpers
 * read data rows below list headers, send a pull-down gesture to the refresh view, and tell a
 * scroll listener the list's end was reached so it pages. The checks cover the QR image, price
 * fields, the share chooser, the tab switch, the empty page, and refreshing that reloads from the
 * first page.
 */
package com.belrerel.store.ui.activity.distribution;

import static com.belrerel.store.ui.activity.distribution.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.shop.AppState;
import com.belrerel.store238.R;
import support.AppSession;
import support.ServedEachTest;

/** Distribution management (Upgrade/fenxiaoGoodList, Upgrade/fenxiaoProfit), sharing a product, the records (Upgrade/fenxiaoRecord). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DistributionManagementActivityTest extends ServedEachTest {

	/** The data row i of a list (after its headers). */
	private static View row(ListView list, int i) {
		// Data rows sit after the headers, so with one header data row 0 is adapter position 1.
		// The row view is built fresh rather than taken from the list's children.
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	/**
	 * Sends down at y 0, then move and up at y 600, a 600-pixel drag downward. The events go
	 * straight to the view's onTouchEvent at x 10, sharing one timestamp.
	 */
	static void pull(View v) {
		long t = SystemClock.uptimeMillis();
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 600 }, { MotionEvent.ACTION_UP, 600 } }) {
			MotionEvent m = MotionEvent.obtain(t, t, e[0], 10, e[1], 0);
			v.onTouchEvent(m);
			m.recycle();
		}
	}

	/** The end of the list reached, as its scroll listener sees it. */
	static void scrollToEnd(ListView list, AbsListView.OnScrollListener listener) {
		// The selection is applied first, then the listener is told scrolling went idle, as a
		// finished scroll would report it.
		list.setSelection(list.getCount() - 1);
		until(() -> true);
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void productsWithTheQrCodeProceedsAndAShareOfAProduct() {
		AppSession.login("13800000002", "888888");
		DistributionManagementActivity a = start(DistributionManagementActivity.class);
		// currentTask is set once the product reply arrives. Checking earlier would read an empty
		// list.
		until(() -> a.currentTask != null);
		assertEquals(text(R.string.management_distribution), shown(a, R.id.title_name));
		assertTrue(((ImageView) a.findViewById(R.id.myqr_code)).getDrawable() instanceof BitmapDrawable);
		assertEquals(3, a.currentTask.getCount());
		View tea = row(a.listView, 0);
		assertEquals("Green tea 250 g", shown(tea, R.id.goods_content));
		assertEquals("$17.90", shown(tea, R.id.price)); // the distribution price
		assertEquals("$1.99", shown(tea, R.id.the_percentage_price));
		assertEquals("$12.50", shown(row(a.listView, 1), R.id.price)); // no distribution price
		// Images load asynchronously, so the screenshot waits until the third visible row has its
		// bitmap.
		until(() -> ((ImageView) a.listView.getChildAt(2).findViewById(R.id.goods_image)).getDrawable() instanceof BitmapDrawable);
		shot(a, "distribution-products");

		tea.findViewById(R.id.share_btn).performClick();
		// The chooser is read from the application's record of started activities. Its
		// EXTRA_INTENT holds the actual share intent.
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		String base = "http://127.0.0.1:" + server.port();
		String text = share.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("Green tea 250 g") && text.contains(base + "/goods/301?fx=10002"));
		assertEquals(base + "/static/fx-tea-200x200.png", share.getStringExtra("imageUrl"));

		a.findViewById(R.id.the_proceeds_lay2).performClick();
		// The proceeds tab fills currentAdapter, and the two underline views swap visibility to
		// mark the active tab.
		until(() -> a.currentAdapter != null);
		assertEquals(View.VISIBLE, a.findViewById(R.id.the_proceeds_line).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.the_distribution_products_line).getVisibility());
		// Row 1 is the second proceeds record, with time shown as stored and sales and commission
		// as dollar amounts.
		View profit = row(a.listView, 1);
		assertEquals("2026-12-03 16:05", shown(profit, R.id.time));
		assertEquals("$299.00", shown(profit, R.id.the_sales));
		assertEquals("$29.90", shown(profit, R.id.the_percentage));
		shot(a, "distribution-proceeds");

		// The right title button opens the records screen.
		a.findViewById(R.id.right_text_btn).performClick();
		opened(a, DistributionRecordsActivity.class);
	}

	@Test
	public void aUserWithNothingToDistributeSeesTheEmptyPage() {
		AppSession.login("13800000001", "123456");
		DistributionManagementActivity a = start(DistributionManagementActivity.class);
		// With nothing to distribute, the no-data layout shows and the task holds zero items.
		until(() -> a.noDataLayout.getVisibility() == View.VISIBLE);
		assertEquals(0, a.currentTask.getCount());
		shot(a, "distribution-empty");

		// no proceeds at first; two come in on the backend, and a pull-down lists them
		a.findViewById(R.id.the_proceeds_lay2).performClick();
		until(() -> a.currentAdapter != null);
		assertEquals(0, a.currentAdapter.getCount());
		// Seeded after the empty proceeds list has loaded, so only a refresh can bring these two
		// records in.
		server.seed("distributionProfits", "{\"10001\": [{\"time\": \"2026-12-10 09:00\", \"sum\": \"20.00\", \"commission\": \"2.00\"},"
				+ " {\"time\": \"2026-12-11 09:00\", \"sum\": \"30.00\", \"commission\": \"3.00\"}]}");
		// The pull starts a refresh, and the no-data layout hiding is the sign its reply has
		// arrived.
		pull(a.refreshView);
		until(() -> a.noDataLayout.getVisibility() == View.GONE);
		assertEquals(2, a.currentAdapter.getCount());
		// Row 1 showing 30.00 shows the records keep the seeded order.
		assertEquals("$30.00", shown(row(a.listView, 1), R.id.the_sales));
	}

	@Test
	public void recordsComeInPagesOfTwentyAndRefreshFromTheStart() {
		AppSession.login("13800000002", "888888");
		DistributionRecordsActivity a = start(DistributionRecordsActivity.class);
		until(() -> a.adapter != null);
		assertEquals(text(R.string.distribution_records), shown(a, R.id.title_name));
		// The first page holds 20 records.
		assertEquals(20, a.adapter.getCount());
		View first = row(a.listView, 0);
		assertEquals("Green tea 250 g", shown(first, R.id.the_products));
		assertEquals("$17.91", shown(first, R.id.the_price));
		assertEquals("$1.99", shown(first, R.id.the_percentage));
		shot(a, "distribution-records");

		// The listener is built here from the activity and given scroll events directly.
		DistributionRecordsScrollListener paging = new DistributionRecordsScrollListener(a);
		scrollToEnd(a.listView, paging);
		// One more page takes AppState.recordsList from 20 to 23, so the second page holds 3.
		// isLoading must clear before the adapter is read.
		until(() -> AppState.recordsList.size() == 23);
		until(() -> !a.isLoading);
		assertEquals(23, a.adapter.getCount());
		// Asking again past the last page shows noGoodsText, while the list keeps its adapter.
		scrollToEnd(a.listView, paging); // past the end: 1001
		until(() -> a.noGoodsText.getVisibility() == View.VISIBLE);
		assertNotNull(a.listView.getAdapter());

		// A pull refresh starts from the first page and replaces recordsList, so it drops from 23
		// back to 20 instead of growing.
		pull(a.refreshView);
		until(() -> AppState.recordsList.size() == 20);
		until(() -> !a.isLoading);
		assertEquals(20, a.adapter.getCount());
	}
}

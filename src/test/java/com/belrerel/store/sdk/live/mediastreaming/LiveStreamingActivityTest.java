/*
 * Opens the live rooms screen against the test server and follows what a user sees there. It
 * covers the paged room and recording lists, which screen a tap starts and with what extras, the
 * live orders button, and the anchor's go-live button. Rows are built straight from the adapter,
 * and the waits poll until the asynchronous loads have landed. The server's data decides the
 * rooms, streams and statuses that the assertions name.
 */
package com.belrerel.store.sdk.live.mediastreaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static support.AppSession.until;
import static support.GoodsScreens.text;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import api2.ApiUrls;
import app.shop.AppState;
import com.belrerel.store.sdk.live.mediastreaming.playback.PLVideoTextureActivity;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.activity.MyOrderActivity;
import com.belrerel.store238.R;
import support.AppSession;
import support.LiveShots;
import support.ServedTest;

/** The live rooms screen as the home page's live entry opens it: rooms, recordings, entering, own stream. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveStreamingActivityTest extends ServedTest {

	@Before
	public void reset() {
		// Each test starts logged out and talking to this test's server.
		ApiUrls.baseUrl = server.url();
		AppState.user = null;
	}

	/** Opened as NavigationHelper.startActivityIfLoggedIn opens it: no extras. */
	static LiveStreamingActivity open() {
		LiveStreamingActivity a = Robolectric.buildActivity(LiveStreamingActivity.class,
				support.GoodsScreens.intent(LiveStreamingActivity.class)).setup().get();
		// The list adapter is created only after the first page arrives, so opening waits for it.
		until(() -> a.adapter != null);
		return a;
	}

	private static View row(LiveStreamingActivity a, int i) {
		// Builds row i fresh from the adapter, as the list would on screen.
		return a.adapter.getView(i, null, a.listView);
	}

	private static String shows(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Taps row i; what it opened, or null once a toast says why not. */
	private static Intent tap(LiveStreamingActivity a, int i) {
		// Cleared so that a toast from an earlier tap cannot end the wait.
		ShadowToast.reset();
		row(a, i).findViewById(R.id.onclick).performClick();
		// A tap either starts a screen or explains itself with a toast; the wait stops at
		// whichever comes first, after any request the tap sends.
		until(() -> shadowOf(a).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void roomsAndRecordingsArePagedAndARoomOrRecordingOpensThePlayer() {
		AppSession.login("13800000001", "123456");
		LiveStreamingActivity a = open();
		assertEquals(text(R.string.live_room), ((TextView) a.findViewById(R.id.title_name)).getText().toString());
		// Four rooms on the first page, and only rows with goods show the goods strip.
		assertEquals(4, a.adapter.getCount());
		View tea = row(a, 0);
		assertEquals("Tea Talk", shows(tea, R.id.name));
		assertEquals(View.VISIBLE, tea.findViewById(R.id.myhsrollgoodsview).getVisibility());
		assertEquals(View.GONE, row(a, 2).findViewById(R.id.myhsrollgoodsview).getVisibility()); // no goods
		LiveShots.shot(a.getWindow().getDecorView(), "rooms");

		// a live room: its stream from Live/getTidandStream
		Intent room = tap(a, 0);
		// The extras come from the room's stream answer; a live room is sent with type "1" and a
		// recording with "2".
		assertEquals(PLVideoTextureActivity.class.getName(), room.getComponent().getClassName());
		assertEquals("rtmp://127.0.0.1/live/t1", room.getStringExtra("liveurl"));
		assertEquals("31", room.getStringExtra("cid"));
		assertEquals("t1", room.getStringExtra("tid"));
		assertEquals("Tea Talk", room.getStringExtra("user"));
		assertEquals("1", room.getStringExtra("type"));
		// a resting one
		assertNull(tap(a, 2));
		// No screen starts, and the toast gives the reason.
		assertEquals(text(R.string.the_have_rest), ShadowToast.getTextOfLatestToast());

		// Switching to recordings reloads the list, and the wait holds until the adapter reports
		// type "2".
		a.findViewById(R.id.the_recording_lay).performClick();
		until(() -> a.adapter != null && "2".equals(a.adapter.type));
		assertEquals(10, a.adapter.getCount());
		assertEquals("Recorded: 2024-05-13 20:00", shows(row(a, 0), R.id.time));
		LiveShots.scrollToEnd(a.listView, new LoadMoreScrollListener(a));
		// loadingMore clears once the next page has been added.
		until(() -> !a.loadingMore);
		assertEquals(12, a.adapter.getCount());
		LiveShots.scrollToEnd(a.listView, new LoadMoreScrollListener(a));
		until(() -> !a.loadingMore);
		// A second scroll finds no more pages: the count stays at 12 and the end notice shows.
		assertEquals(12, a.adapter.getCount());
		assertEquals(View.VISIBLE, a.noGoodsText.getVisibility());
		LiveShots.shot(a.getWindow().getDecorView(), "recordings");

		Intent recording = tap(a, 11);
		assertEquals(PLVideoTextureActivity.class.getName(), recording.getComponent().getClassName());
		// The recording URL is the server's root, without the index path, followed by the
		// recording's relative path.
		assertEquals(server.url().replace("/index.php/index/index/index/", "") + "/record/t1-1.mp4", recording.getStringExtra("liveurl"));
		assertEquals("Tea Talk, show 1", recording.getStringExtra("user"));
		assertEquals("2", recording.getStringExtra("type"));

		// the live orders: the order list
		a.findViewById(R.id.right_text_btn).performClick();
		Intent orders = shadowOf(a).getNextStartedActivity();
		assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
		// The order list is started at once with these fixed extras, so no wait is needed.
		assertEquals("100", orders.getStringExtra("status"));
		assertEquals("LIVE", orders.getStringExtra("from"));
	}

	@Test
	public void anAnchorGoesLiveFromItsOwnRoomUnlessLiveAlready() {
		AppSession.login("13800000001", "123456");
		LiveStreamingActivity a = open();
		// The own room id arrives with a later request, so the button is checked only after it.
		until(() -> !a.tid.isEmpty());
		assertEquals(View.VISIBLE, a.streamingButton.getVisibility());
		a.findViewById(R.id.sw_codec_camera_streaming_btn).performClick();
		Intent[] started = new Intent[1];
		until(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
		assertEquals(SWCodecCameraStreamingActivity.class.getName(), started[0].getComponent().getClassName());
		// The publish URL is passed on with its "URL:" prefix, and the camera screen strips it.
		assertEquals("URL:rtmp://127.0.0.1/live/t5", started[0].getStringExtra("pub_url"));
		assertEquals("t5", started[0].getStringExtra("tid"));
		assertEquals("35", started[0].getStringExtra("cid"));
		assertEquals("Buyer's corner", started[0].getStringExtra("user"));

		// the shopkeeper's room is live already
		AppSession.login("13800000002", "888888");
		LiveStreamingActivity live = open();
		// For this user the status loads as 1002, and the toast shown on opening says the room is
		// live.
		until(() -> live.broadcastStatus == 1002);
		assertEquals(text(R.string.being_broadcast_live), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		live.findViewById(R.id.sw_codec_camera_streaming_btn).performClick();
		assertEquals(text(R.string.being_broadcast_live), ShadowToast.getTextOfLatestToast());
		// A second tap only repeats the toast and starts nothing.
		assertNull(shadowOf(live).getNextStartedActivity());

		// logged out: a room asks for the login
		AppState.user = null;
		// With the user cleared, a room tap leads to the login screen instead of the player.
		assertEquals(LoginActivity.class.getName(), tap(live, 0).getComponent().getClassName());
	}
}

/*
 * Opens VideoDetailActivity from a plain host activity, as a video tile does, and checks it
 * against a ShopServer started for each test. It covers playback through the shared PlayerManager,
 * the episode grid, related videos, paged comments, posting a comment and sharing. setUp resets
 * the PlayerManager singleton by reflection, starts the server, points the API at it and registers
 * every video address with ShadowMediaPlayer so the shadow player can prepare it. stopServer shuts
 * the server after each test. The static base address is read by open() and by the assertions, so
 * setUp must write it before open() runs.
 */
package com.belrerel.store.ui.activity.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import api2.ApiUrls;
import app.shop.AppState;
import com.belrerel.store.sdk.ksyunplayer.KSYunMediaPlayer;
import com.belrerel.store.sdk.ksyunplayer.PlayerManager;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store238.R;
import shopserver.ShopServer;
import support.AppSession;
import support.NewsShots;

/** A video (VideoDetailActivity) as a video tile opens it: playback, episodes, related videos, comments. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoDetailActivityTest {

	private ShopServer server;
	/**
	 * Static because the static helper open() reads it; setUp writes it again for every test from
	 * that test's server address.
	 */
	private static String base;

	@After
	public void stopServer() {
		server.stop();
	}

	@Before
	public void setUp() throws Exception {
		// a new PlayerManager (and MediaPlayer) for each test
		Field instance = PlayerManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		server = ShopServer.start();
		// Removes BASE_PATH from the API address to get the server root, then adds /static/. Every
		// media and image address in these tests starts with this prefix.
		base = server.url().replace(ShopServer.BASE_PATH, "") + "/static/";
		ApiUrls.baseUrl = server.url();
		AppState.user = null;
		for (String name : new String[] {"video-1.mp4", "video-1-hd.mp4", "video-2.mp4"}) {
			// Without media info for an address the shadow MediaPlayer cannot prepare it. 60000 ms
			// gives each clip a minute, so none ends during a test, and the preparation delay of 0
			// prepares it at once.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + name), new ShadowMediaPlayer.MediaInfo(60000, 0));
		}
	}

	/** Opened as VideoClickListener does for the tile of video 1 (its first link, title, vid), once its details and comments came. */
	private static VideoDetailActivity open() {
		Activity list = Robolectric.buildActivity(Activity.class).setup().get();
		// The host only records the intent this call asks it to start. getNextStartedActivity
		// picks that intent up so the real screen can be built from it.
		VideoDetailActivity.start(list, 0, base + "video-1.mp4", "Making green tea", "1");
		Intent intent = shadowOf(list).getNextStartedActivity();
		VideoDetailActivity video = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
		// commentAdapter and lastTitle being set is taken as the details and comments having
		// arrived; reading the views before that would race the server replies.
		AppSession.until(() -> video.commentAdapter != null && video.lastTitle != null);
		NewsShots.layout(video);
		return video;
	}

	private static String playing() {
		// The source last given to the shared player, as text, so it can be compared with
		// DataSource.toDataSource(...).toString().
		return shadowOf(PlayerManager.getInstance().mediaPlayer).getDataSource().toString();
	}

	@Test
	public void theVideoPlaysWithItsDetailsEpisodesAndRelatedVideos() {
		VideoDetailActivity video = open();
		// The screen's player view is the one PlayerManager holds as current. The back step at the
		// end expects that reference cleared to null.
		assertSame(video.player, PlayerManager.getInstance().currentPlayer);
		assertEquals(DataSource.toDataSource(base + "video-1.mp4").toString(), playing());
		assertTrue(PlayerManager.getInstance().mediaPlayer.isPlaying());
		assertEquals(View.GONE, video.player.thumbImage.getVisibility());
		// The title adds the episode number in full-width parentheses: 1 here, and 2 once the
		// second episode is picked.
		assertEquals("Making green tea（1）", video.titleView.getText().toString());
		assertEquals("Three minutes from leaf to cup", video.detailView.getText().toString());
		assertEquals("Comments (12)", video.commentCountView.getText().toString());
		assertEquals(2, video.episodeGrid.getChildCount());
		assertEquals(View.VISIBLE, video.episodeGrid.getChildAt(0).findViewById(R.id.play_image).getVisibility());
		// The server gives video 1 three related videos.
		assertEquals(3, video.recommendList.getChildCount());
		NewsShots.shot(video, "video-1");

		// the second episode plays, with its number
		video.episodeGrid.getChildAt(1).findViewById(R.id.anthology_num).performClick();
		// Lays the screen out again so the grid's play marker and the title reflect the click
		// before they are read.
		NewsShots.layout(video);
		assertEquals(DataSource.toDataSource(base + "video-1-hd.mp4").toString(), playing());
		assertTrue(PlayerManager.getInstance().mediaPlayer.isPlaying());
		assertEquals("Making green tea（2）", video.titleView.getText().toString());
		assertEquals(View.VISIBLE, video.episodeGrid.getChildAt(1).findViewById(R.id.play_image).getVisibility());

		// a related video plays with its own details and comments
		((View) NewsShots.withText(video.recommendList, "Inside the bakery").getParent()).performClick();
		// The wait covers both the new title and a comment list, the two things the following
		// assertions read.
		AppSession.until(() -> "Inside the bakery（1）".contentEquals(video.titleView.getText()) && video.recommendations != null);
		assertEquals(DataSource.toDataSource(base + "video-2.mp4").toString(), playing());
		assertEquals("Comments (1)", video.commentCountView.getText().toString());
		// recommendations holds this video's comments under the key "comtent", not the related
		// videos; the bakery video has a single comment.
		assertEquals("Smells good through the screen", video.recommendations.get(0).get("comtent"));

		// back stops the video; the touch comes with no field focused (the comment field is hidden)
		video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Back must finish the screen and release playback: isActive is false and no player is
		// current afterwards.
		video.findViewById(R.id.left_return_btn).performClick();
		assertTrue(video.isFinishing());
		assertFalse(KSYunMediaPlayer.isActive);
		assertNull(PlayerManager.getInstance().currentPlayer);
	}

	@Test
	public void theCommentsComeTenAtATimeUntilTheEnd() {
		VideoDetailActivity video = open();
		video.findViewById(R.id.the_comment_layout).performClick();
		NewsShots.layout(video);
		assertEquals(View.VISIBLE, video.findViewById(R.id.all_comment_rl).getVisibility());
		// Opening the comment panel loads only a first page of ten, newest first.
		assertEquals(10, video.recommendations.size());
		assertEquals("The newest comment", video.recommendations.get(0).get("comtent"));
		// The first name keeps its tab and quotes exactly as the screen builds them; the second
		// user is shown by a masked phone number.
		assertEquals("User \t'Test Buyer'", ((android.widget.TextView) video.commentListView.getChildAt(0).findViewById(R.id.the_name)).getText().toString());
		assertEquals("Sent at 08:12", ((android.widget.TextView) video.commentListView.getChildAt(0).findViewById(R.id.the_time)).getText().toString());
		assertEquals("User 138****0002", ((android.widget.TextView) video.commentListView.getChildAt(1).findViewById(R.id.the_name)).getText().toString());
		NewsShots.shot(video, "video-comments");

		// scrolled to its end the list loads the rest, then finds no more
		for (int page = 0; page < 2; page++) {
			// Selecting the last row and laying out brings the list's end into view before a fresh
			// VideoDetailScrollListener is told the scroll went idle.
			video.commentListView.setSelection(video.commentListView.getCount() - 1);
			NewsShots.layout(video);
			new VideoDetailScrollListener(video).onScrollStateChanged(video.commentListView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			// Each pass waits for loadingComments to drop. The first pass brings the remaining two
			// comments (10 + 2 = 12), and the second finds none and clears hasMoreComments.
			AppSession.until(() -> !video.loadingComments);
		}
		assertEquals(12, video.recommendations.size());
		assertEquals("Lovely colour on that tea", video.recommendations.get(11).get("comtent"));
		assertFalse(video.hasMoreComments);
		// With no more comments, noGoodsView is shown below the list.
		assertEquals(View.VISIBLE, video.noGoodsView.getVisibility());
	}

	@Test
	public void aCommentNeedsTextAndALoginAndThenShowsFirst() {
		VideoDetailActivity video = open();
		video.findViewById(R.id.the_comment_layout).performClick();
		// empty text: the button does nothing
		video.sendButton.performClick();
		// canComment follows the input text: false while it is empty, true once text is set.
		assertFalse(video.canComment);
		assertNull(shadowOf(video).getNextStartedActivity());

		video.commentInput.setText("Great video");
		assertTrue(video.canComment);
		video.sendButton.performClick();
		// Without a user, the send opens LoginActivity and keeps the typed text, so it can be sent
		// after logging in.
		assertEquals(LoginActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Great video", video.commentInput.getText().toString());

		AppSession.login("13800000001", "123456");
		video.sendButton.performClick();
		// A successful send clears the input and reloads the comments: the new comment comes first
		// and the page is still ten long.
		AppSession.until(() -> video.commentInput.length() == 0 && !video.loadingComments);
		assertEquals("Great video", video.recommendations.get(0).get("comtent"));
		assertEquals(10, video.recommendations.size());
		NewsShots.shot(video, "video-commented");

		// the backend can't be reached: the comment is not sent
		ApiUrls.baseUrl = "http://127.0.0.1:9/";
		video.commentInput.setText("Second thoughts");
		video.sendButton.performClick();
		AppSession.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("The upload failed", ShadowToast.getTextOfLatestToast());
		// The failed send leaves the text in the field so it can be sent again.
		assertEquals("Second thoughts", video.commentInput.getText().toString());
	}

	@Test
	public void theShareCarriesTheVideosPictureAndLink() {
		VideoDetailActivity video = open();
		video.findViewById(R.id.share_iv).performClick();
		// The screen starts a chooser, and the share intent itself travels in the chooser's
		// EXTRA_INTENT extra.
		Intent share = shadowOf(video).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		String root = server.url().replace(ShopServer.BASE_PATH, "");
		assertEquals("Store", share.getStringExtra(Intent.EXTRA_SUBJECT));
		// the screen passes no text of its own: the share carries the link
		assertEquals(" " + root + "/video/1", share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(base + "video-1-320x180.png", share.getStringExtra("imageUrl"));
	}
}

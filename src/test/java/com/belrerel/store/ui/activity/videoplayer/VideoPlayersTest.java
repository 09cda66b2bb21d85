/*
 * Checks the three full-screen players, each built straight from an intent that carries one string
 * extra. The news player and the web player look up news item 131 on a ShopServer started for each
 * test, while the URL player plays the address it is handed. setUp gives the shadow MediaPlayer a
 * three-second clip at the news video's address, and makes every new player emulate device errors
 * for calls in a wrong state. The class-level shadow config gives each SurfaceView holder a
 * Surface. Shared helpers build the intent, run the screen through setup(), and read the drawables
 * of the control bar's buttons.
 */
package com.belrerel.store.ui.activity.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import api2.ApiUrls;
import com.belrerel.store.ui.view.videoview.VideoMediaController;
import com.belrerel.store238.R;
import shopserver.ShopServer;
import support.AppSession;
import support.NewsShots;

/**
 * The three full-screen players, which nothing in the app starts: started with the extras they read
 * (a news item's nid, or a video's address), they play what the news item names.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = VideoPlayersTest.SurfaceViewWithSurface.class)
public class VideoPlayersTest {

	/** A SurfaceView whose holder has a Surface (not yet valid) before it is shown, as on a device; the host's has none. */
	@Implements(SurfaceView.class)
	public static class SurfaceViewWithSurface extends ShadowSurfaceView {
		/**
		 * One holder per shadow, so repeated getHolder calls on a view return the same holder and
		 * the same Surface.
		 */
		private final SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
			private final Surface surface = new Surface();

			@Override
			public Surface getSurface() {
				return surface;
			}
		};

		@Implementation
		@Override
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	private ShopServer server;
	private String video;

	@Before
	public void setUp() {
		server = ShopServer.start();
		ApiUrls.baseUrl = server.url();
		// The address news item 131 names on this server, built from its root, so the media info
		// below matches the source the players set.
		video = server.url().replace(ShopServer.BASE_PATH, "") + "/static/news-131.mp4";
		// 3000 ms is short enough that idling four seconds in the URL player test runs the clip to
		// its end; the delay of 0 prepares it at once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(3000, 0));
		// a call in a state the player can't take is an error (-38) and then the end, as on a device
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The screen started, resumed and shown, as its caller starts it. */
	private static <T extends android.app.Activity> T shown(Class<T> screen, String key, String value) {
		return Robolectric.buildActivity(screen, with(screen, key, value)).setup().get();
	}

	private static Intent with(Class<?> screen, String key, String value) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, value);
	}

	/** The drawables of the play and page buttons of a player's control bar. */
	private static int[] controls(View player) {
		VideoMediaController bar = null;
		// Looks at every child and keeps the last VideoMediaController found; if there is none,
		// bar stays null and the next line throws.
		for (int i = 0; i < ((ViewGroup) player).getChildCount(); i++) {
			if (((ViewGroup) player).getChildAt(i) instanceof VideoMediaController) {
				bar = (VideoMediaController) ((ViewGroup) player).getChildAt(i);
			}
		}
		// Children 0 and 2 of the bar are read by position as the play and page buttons, so a
		// change in the bar's child order changes what these checks read.
		return new int[] {NewsShots.imageOf((ImageView) bar.getChildAt(0)), NewsShots.imageOf((ImageView) bar.getChildAt(2))};
	}

	@Test
	public void theNewsPlayerPlaysTheNewsItemsVideoAndItsButtonClosesIt() {
		VideoPlayerNewsActivity player = shown(VideoPlayerNewsActivity.class, "nid", "131");
		// The wait is on newsUnused becoming non-null; the unknown-item test expects it to stay
		// null.
		AppSession.until(() -> player.newsUnused != null);
		// Idling 600 ms of the main looper lets whatever the screen posted to start playback run
		// before the source and the playing state are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(DataSource.toDataSource(video), shadowOf(player.mediaPlayer).getDataSource());
		assertTrue(player.mediaPlayer.isPlaying());
		assertEquals(R.drawable.biz_video_pause, controls(player.videoView)[0]);
		assertEquals(R.drawable.biz_video_shrink, controls(player.videoView)[1]);
		NewsShots.shot(player, "player-news");
		// the page button leaves the full screen, which closes it
		VideoMediaController bar = (VideoMediaController) player.videoView.getChildAt(2);
		bar.getChildAt(2).performClick();
		assertTrue(player.isFinishing());
		// Leaving full screen finishes the screen and sets its player reference to null.
		assertNull(player.mediaPlayer);
	}

	@Test
	public void theNewsPlayerPlaysNothingForAnUnknownItemAndSaysSoWhenTheBackendFails() {
		VideoPlayerNewsActivity player = shown(VideoPlayerNewsActivity.class, "nid", "999");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		AppSession.until(() -> true);
		assertNull(player.newsUnused);
		// An unknown nid yields no video, so no source is ever set on the player.
		assertNull(shadowOf(player.mediaPlayer).getDataSource());

		// With the server stopped, the second player's request fails and the screen reports it in
		// a toast.
		server.stop();
		shown(VideoPlayerNewsActivity.class, "nid", "131");
		AppSession.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Failed to load, please try again", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theUrlPlayerPlaysItsAddressAndClosesAtTheEnd() throws Exception {
		VideoPlayerTwoActivity player = shown(VideoPlayerTwoActivity.class, "video_url", video);
		// The player is reached by reflection on the declared field mediaPlayer, with access
		// forced, so renaming that field breaks this check.
		Field field = VideoPlayerTwoActivity.class.getDeclaredField("mediaPlayer");
		field.setAccessible(true);
		MediaPlayer media = (MediaPlayer) field.get(player);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(DataSource.toDataSource(video), shadowOf(media).getDataSource());
		assertTrue(media.isPlaying());
		assertEquals(R.drawable.biz_video_pause, controls(player.findViewById(R.id.video))[0]);
		NewsShots.shot(player, "player-url");
		// Four seconds runs past the three-second clip set in setUp, so playback completes and the
		// screen closes itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertTrue(player.isFinishing());
	}

	@Test
	public void theWebPlayerLoadsTheNewsItemsVideoAndBackCloses() {
		VideoPlayerWebActivity player = Robolectric.buildActivity(VideoPlayerWebActivity.class, with(VideoPlayerWebActivity.class, "nid", "131")).setup().get();
		// videoUrl being set means the news item's address came back and has been handed to the
		// WebView.
		AppSession.until(() -> player.videoUrl != null);
		WebView web = player.findViewById(R.id.video_webView);
		// The WebView is given the bare video address, the same string the media info was
		// registered under.
		assertEquals(video, shadowOf(web).getLastLoadedUrl());
		NewsShots.shot(player, "player-web");
		player.findViewById(R.id.left_return_btn).performClick();
		assertTrue(player.isFinishing());
	}
}

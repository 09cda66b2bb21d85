/*
 * Drives KSYunMediaPlayer views against the shared PlayerManager and Robolectric's media player
 * shadow. Only one player plays at a time: starting another returns the first to its normal state
 * with its thumbnail shown. Calling setUp again clears the manager's playing player and the static
 * isActive flag, and completion notifies the listener and resets the view. releaseAll drops both
 * the playing player and the current player. Each test starts from a new manager and two
 * registered one-second videos, since the manager is a singleton and isActive is static.
 */
package com.belrerel.store.sdk.ksyunplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class KSYunMediaPlayerTest {

	private static final String A = "http://videos.test/a.mp4";
	private static final String B = "http://videos.test/b.mp4";

	private PlayerManager manager;

	@Before
	public void aFreshManagerAndTwoOneSecondVideos() throws Exception {
		// Clears the singleton through reflection so that the next getInstance builds a new
		// manager with no player left over from an earlier test.
		Field instance = PlayerManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		KSYunMediaPlayer.isActive = false;
		for (String url : new String[] {A, B}) {
			// Each URL is registered with a 1000 ms duration and no preparation delay, so
			// preparing completes as soon as the looper runs.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		manager = PlayerManager.getInstance();
	}

	private static KSYunMediaPlayer playerOf(String url) {
		KSYunMediaPlayer player = new KSYunMediaPlayer(RuntimeEnvironment.getApplication());
		player.setUp(url, "title", true, "7");
		return player;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startingAPlayerStopsTheOneThatWasPlaying() {
		KSYunMediaPlayer a = playerOf(A);
		KSYunMediaPlayer b = playerOf(B);
		a.setplay(KSYunMediaPlayer.STATE_PLAYING);
		// Preparation completes only when the main looper runs.
		idle();
		assertEquals(KSYunMediaPlayer.STATE_PLAYING, a.state);
		assertTrue(manager.mediaPlayer.isPlaying());
		assertTrue(KSYunMediaPlayer.isActive);

		b.setplay(KSYunMediaPlayer.STATE_PLAYING);
		idle();
		assertEquals(KSYunMediaPlayer.STATE_NORMAL, a.state);
		assertEquals(View.VISIBLE, a.thumbImage.getVisibility());
		assertEquals(KSYunMediaPlayer.STATE_PLAYING, b.state);
		assertEquals(View.GONE, b.thumbImage.getVisibility());
		assertSame(b, manager.playing);

		// Setting up a new source on the playing view stops it and resets the shared state.
		b.setUp(A, "", false, "");
		assertEquals(KSYunMediaPlayer.STATE_NORMAL, b.state);
		assertNull(manager.playing);
		assertFalse(KSYunMediaPlayer.isActive);
	}

	@Test
	public void tapsPauseAndResumeAndAPauseWhilePreparingHoldsTheStart() {
		KSYunMediaPlayer a = playerOf(A);
		a.setplay(KSYunMediaPlayer.STATE_PLAYING);
		// The pause comes before the looper runs, while the video is still preparing; once
		// prepared, it stays paused instead of starting.
		KSYunMediaPlayer.pausePlayback();
		idle();
		assertEquals(KSYunMediaPlayer.STATE_PAUSE, a.state);
		assertFalse(manager.mediaPlayer.isPlaying());

		// A tap on a paused player resumes it, and the next tap pauses it again.
		a.performClick();
		assertEquals(KSYunMediaPlayer.STATE_PLAYING, a.state);
		assertTrue(manager.mediaPlayer.isPlaying());
		a.performClick();
		assertEquals(KSYunMediaPlayer.STATE_PAUSE, a.state);
		assertFalse(manager.mediaPlayer.isPlaying());
	}

	@Test
	public void aVideoPlayedToTheEndStopsAndTellsItsListener() {
		KSYunMediaPlayer a = playerOf(A);
		final int[] ends = {0};
		a.listener = new PlayerListener() {
			@Override
			public void onCompletion() {
				ends[0]++;
			}
		};
		a.setplay(KSYunMediaPlayer.STATE_PLAYING);
		idle();
		// Two seconds of clock pass the end of the one-second video, so completion fires exactly
		// once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(1, ends[0]);
		assertEquals(KSYunMediaPlayer.STATE_NORMAL, a.state);
		assertNull(manager.playing);
		assertFalse(KSYunMediaPlayer.isActive);
	}

	@Test
	public void releaseAllStopsTheVideoAndForgetsTheDetailPlayer() {
		KSYunMediaPlayer a = playerOf(A);
		// Set as the manager's current player so that releaseAll has one to forget.
		manager.currentPlayer = a;
		a.setplay(KSYunMediaPlayer.STATE_PLAYING);
		idle();
		KSYunMediaPlayer.releaseAll();
		assertNull(manager.currentPlayer);
		assertNull(manager.playing);
		assertFalse(manager.mediaPlayer.isPlaying());
		assertFalse(KSYunMediaPlayer.isActive);
		assertEquals(KSYunMediaPlayer.STATE_NORMAL, a.state);
	}

}

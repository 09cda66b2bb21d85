/*
 * Runs each decoration in a real activity with native graphics, so bitmaps hold real pixels, and
 * drives the animations to their ends by hand. A heart is tinted, animates for 3000 ms and then
 * removes itself. A bullet comment fills its lane and marks it busy; on finishing it leaves the
 * lane empty and free and calls the lane's action. The gift banner fades in and hides again on
 * each of three plays, while the choreographer follows the fake clock.
 */
package com.belrerel.store.sdk.live.mediastreaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import com.belrerel.store.sdk.live.mediastreaming.animationdan.DanmakuChannel;
import com.belrerel.store.sdk.live.mediastreaming.animationright.GiftFrameLayout;
import com.belrerel.store.sdk.live.mediastreaming.animationright.GiftModel;
import com.belrerel.store.sdk.live.mediastreaming.animationdan.DanmakuEntity;
import com.belrerel.store.sdk.live.rongimlibchatroom.ui.animation.HeartLayout;
import com.belrerel.store.sdk.live.rongimlibchatroom.ui.animation.HeartView;
import com.belrerel.store238.R;

/** The room's decorations on their own (nothing in the app feeds hearts or comments yet): a heart, a bullet comment, the gift banner. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DecorationsTest {

	/** Runs v's animation to its end. */
	private static void finish(View v) {
		Animation animation = v.getAnimation();
		// With the start at zero, asking for the transformation at the duration lands on the end
		// and fires the end callbacks.
		animation.setStartTime(0);
		animation.getTransformation(animation.getDuration(), new Transformation());
		// Anything those callbacks posted to the main looper, like the removals the tests check,
		// has happened before the caller looks.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void aTintedHeartFloatsUpAndABulletCommentCrossesItsLaneAndFreesIt() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(activity);
		activity.setContentView(root);
		HeartLayout hearts = new HeartLayout(activity);
		DanmakuChannel lane = new DanmakuChannel(activity);
		root.addView(hearts, 300, 600);
		root.addView(lane);

		hearts.addHeart(Color.RED);
		HeartView heart = (HeartView) hearts.getChildAt(0);
		Bitmap tinted = ((BitmapDrawable) heart.getDrawable()).getBitmap();
		// The middle pixel shows that the drawable's bitmap was tinted with the colour passed to
		// addHeart.
		assertEquals(Color.RED, tinted.getPixel(tinted.getWidth() / 2, tinted.getHeight() / 2));
		assertEquals(3000, heart.getAnimation().getDuration());
		finish(heart);
		assertEquals(0, hearts.getChildCount());

		boolean[] asked = new boolean[1];
		// The action records that the lane asked for it, which the test expects once the comment
		// is done.
		lane.setDanAction(() -> asked[0] = true);
		lane.showDanmaku(new DanmakuEntity("Ann", "Hello!", ""));
		// The lane counts as busy while a comment crosses it.
		assertTrue(lane.busy);
		View comment = lane.getChildAt(0);
		assertEquals("Ann", ((TextView) comment.findViewById(R.id.name)).getText().toString());
		assertEquals("Hello!", ((TextView) comment.findViewById(R.id.content)).getText().toString());
		finish(comment);
		assertEquals(0, lane.getChildCount());
		assertFalse(lane.busy);
		assertTrue(asked[0]);
	}

	@Test
	public void aGiftBannerSlidesInWithTheSenderAndTheGiftAndHidesAgainEachTime() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(activity);
		activity.setContentView(root);
		GiftFrameLayout banner = new GiftFrameLayout(activity);
		// The banner starts hidden, as it is between gifts, so each entrance must make it visible.
		banner.setVisibility(View.INVISIBLE);
		root.addView(banner, 480, 160);
		banner.setModel(new GiftModel("Ann", "Cake", "", ""));
		// The idleFor steps below therefore decide how far the banner's animations get.
		ShadowChoreographer.setPaused(true); // the frames follow the clock
		try {
			// three gifts in a row, each shown, faded out and hidden, its frames drawn one by one
			for (int i = 0; i < 3; i++) {
				// playEntrance returns the animation, and the test starts it.
				banner.playEntrance(1).start();
				// After one second the banner is fully shown but still animating towards its exit.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
				assertEquals(View.VISIBLE, banner.getVisibility());
				assertEquals(1f, banner.getAlpha(), 0f);
				assertTrue(banner.isAnimating());
				// 125 frames of 16 ms add another 2000 ms, which is enough for the fade-out to end
				// and hide the banner.
				for (int frame = 0; frame < 125; frame++) {
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
				}
				assertEquals(View.INVISIBLE, banner.getVisibility());
				assertFalse(banner.isAnimating());
			}
		} finally {
			// Restored even when an assertion fails, so later tests get frames without stepping
			// the clock.
			ShadowChoreographer.setPaused(false);
		}
		// The texts set by setModel survive all three plays.
		assertEquals("Ann", ((TextView) banner.findViewById(R.id.gift_usernickname_tv)).getText().toString());
		assertEquals("Cake", ((TextView) banner.findViewById(R.id.gift_usersign_tv)).getText().toString());
	}
}

/*
 * Checks that the danmaku animation built by DanmakuAnimator.createAnimation lasts in proportion
 * to the distance between the two positions it is given. Every comment therefore crosses at the
 * same speed, whatever the length of its trip.
 */
package com.belrerel.store.sdk.live.mediastreaming.animationdan;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.animation.Animation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The mdpi qualifier fixes the density, so the expected durations can be written in pixels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "mdpi")
public class DanmakuAnimatorTest {

    @Test
    public void everyCommentMovesAtTheSameSpeedSoLongerTripsLastLonger() {
        Context context = RuntimeEnvironment.getApplication();
        // 150 dp per second at density 1: 1380 px take 9.2 s, 150 px one second.
        Animation across = DanmakuAnimator.createAnimation(context, 1080, -300);
        assertEquals(9200, across.getDuration());
        Animation shortTrip = DanmakuAnimator.createAnimation(context, 100, -50);
        assertEquals(1000, shortTrip.getDuration());
    }
}

/*
 * Checks the decode sample size. A side of 1000 still gives 1 and 1001 gives 2, so the limit is
 * 1000; 4032 halved twice is 1008, still over that limit, so it takes 8.
 */
package com.belrerel.store.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BitmapLoaderTest {

	@Test
	public void picturesAreHalvedUntilTheLongerSideIsAtMostMaxSide() {
		assertEquals(1, BitmapLoader.sampleSize(1000, 600));
		assertEquals(2, BitmapLoader.sampleSize(600, 1001));
		assertEquals(4, BitmapLoader.sampleSize(4000, 3000));
		assertEquals(8, BitmapLoader.sampleSize(3000, 4032));
		assertEquals(1, BitmapLoader.sampleSize(1, 1));
	}
}

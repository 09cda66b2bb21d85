/*
 * Checks the cap that PhotoSelection.add keeps from PhotoSelectorConfig.mode. Each test sets mode,
 * fills the shared static selectedPhotos list through add or directly, and checks which adds are
 * refused and how large the list ends up.
 */
package com.belrerel.store.sdk.photoselector.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoSelectionTest {

	@After
	public void clear() {
		// selectedPhotos is static, so without this the next test would start with these photos
		// already counted against its cap.
		PhotoSelection.selectedPhotos.clear();
	}

	/** Adds photos until add refuses one; returns how many it took. */
	private static int fill() {
		int added = 0;
		// The bound of 20 is above every cap tested, so a cap that never refuses fails the
		// assertion instead of looping forever.
		while (added < 20 && PhotoSelection.add(new PhotoItem())) {
			added++;
		}
		return added;
	}

	@Test
	public void eachGridCapsTheSelectionAtTheCountItSetBeforeOpeningTheAlbum() {
		// comment editor 6; shop logo 1 and licence 2; join form 2, 2 and 4
		for (int cap : new int[] {6, 1, 2, 4}) {
			// Cleared for each cap because @After runs only once, after the whole loop.
			PhotoSelection.selectedPhotos.clear();
			PhotoSelectorConfig.mode = cap;
			assertEquals(cap, fill());
			assertEquals(cap, PhotoSelection.selectedPhotos.size());
		}
	}

	@Test
	public void photosTheGridAlreadyHoldCountAgainstTheCap() {
		PhotoSelectorConfig.mode = 2;
		// Added directly, bypassing add, so the cap must count the list's size rather than the
		// adds it approved: 1 here plus 1 add makes 2, and the third add is refused.
		PhotoSelection.selectedPhotos.add(new PhotoItem());
		assertTrue(PhotoSelection.add(new PhotoItem()));
		assertFalse(PhotoSelection.add(new PhotoItem()));
		assertEquals(2, PhotoSelection.selectedPhotos.size());
	}

	@Test
	public void aCapLoweredAfterPickingAddsNothingAndKeepsWhatIsThere() {
		PhotoSelectorConfig.mode = 4;
		fill();
		PhotoSelectorConfig.mode = 1;
		assertFalse(PhotoSelection.add(new PhotoItem()));
		assertEquals(4, PhotoSelection.selectedPhotos.size());
	}
}

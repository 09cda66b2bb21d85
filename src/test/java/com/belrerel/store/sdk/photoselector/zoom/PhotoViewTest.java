/*
 * Drives PhotoView's zoom, pan and tap mapping on a 100×50 bitmap in a 200×200 view. Results are
 * read through getScale and getDisplayRect, the picture's rectangle on screen. Every test starts
 * from the fitted state built before it. tapped holds the last coordinates passed to the tap
 * listener, or null when no tap reached it.
 */
package com.belrerel.store.sdk.photoselector.zoom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewTest {

	private PhotoView view;
	private float[] tapped;

	@Before
	public void aWidePictureInASquareView() {
		view = new PhotoView(RuntimeEnvironment.getApplication());
		view.layout(0, 0, 200, 200);
		Bitmap bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
		view.setImageDrawable(new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap));
		view.setOnPhotoTapListener(new PhotoView.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View v, float x, float y) {
				tapped = new float[] {x, y};
			}
		});
	}

	private static void assertRect(float left, float top, float right, float bottom, RectF rect) {
		assertArrayEquals(new float[] {left, top, right, bottom}, new float[] {rect.left, rect.top, rect.right, rect.bottom}, 0.01f);
	}

	@Test
	public void thePictureFitsTheViewCentred() {
		// Fitted state: 100×50 is stretched to the 200 width as 200×100 and centred vertically at
		// top 50. getScale reports this fitted state as 1.
		assertEquals(1f, view.getScale(), 0.001f);
		assertRect(0, 50, 200, 150, view.getDisplayRect());
	}

	@Test
	public void zoomStaysBetweenOneAndThreeAndLeavesNoGapAtAnOverflowingEdge() {
		// The requested 10 is clamped to 3, so 200×100 becomes 600×300. Focus x 0 keeps the left
		// edge at 0, and y 100 centres the height: 100 − 150 = −50 to 250.
		view.zoomTo(10f, 0, 100);
		assertEquals(3f, view.getScale(), 0.001f);
		// 600 wide from the left edge: zoomed around x 0, so nothing moves past it
		assertRect(0, -50, 600, 250, view.getDisplayRect());

		// Dragging right is refused because the left edge is already at the view's left edge. A
		// gap would open there otherwise.
		view.moveBy(100, 0);
		assertRect(0, -50, 600, 250, view.getDisplayRect());
		// The drag stops where the right edge meets the view's 200: left = 200 − 600 = −400.
		view.moveBy(-1000, 0);
		assertRect(-400, -50, 200, 250, view.getDisplayRect());

		// A scale below 1 snaps back to the fitted, centred rectangle, whatever the focus.
		view.zoomTo(0.2f, 100, 100);
		assertEquals(1f, view.getScale(), 0.001f);
		assertRect(0, 50, 200, 150, view.getDisplayRect());
	}

	@Test
	public void aSideNarrowerThanTheViewStaysCentred() {
		// With focus x 200, the point at 200 stays put, so the doubled 400 width runs from −200 to
		// 200.
		view.zoomTo(2f, 200, 0);
		// 400 x 200: as tall as the view, so centred vertically whatever the zoom's focus
		assertRect(-200, 0, 200, 200, view.getDisplayRect());
		// A vertical drag does nothing when the picture's height equals the view's.
		view.moveBy(0, 80);
		assertRect(-200, 0, 200, 200, view.getDisplayRect());
	}

	@Test
	public void aTapOnThePictureGivesItsPlaceOnThePicture() {
		// Tap mapping works against the display rectangle 0..200 by 50..150: x = (50 − 0) / 200 =
		// 0.25 and y = (75 − 50) / 100 = 0.25.
		view.photoTap(50, 75);
		assertArrayEquals(new float[] {0.25f, 0.25f}, tapped, 0.001f);

		tapped = null;
		// y 20 lies above the picture's top at 50, so the listener is not called and tapped stays
		// null.
		view.photoTap(50, 20); // above the picture
		assertNull(tapped);
	}

	@Test
	public void aNewPictureDropsTheZoom() {
		view.zoomTo(2f, 100, 100);
		// A tall 50×100 bitmap fits by height at factor 2 as 100×200, centred horizontally at
		// 50..150. The earlier zoom is dropped and the scale reads 1 again.
		view.setImageDrawable(new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
				Bitmap.createBitmap(50, 100, Bitmap.Config.ARGB_8888)));
		assertEquals(1f, view.getScale(), 0.001f);
		assertRect(50, 0, 150, 200, view.getDisplayRect());
	}

}

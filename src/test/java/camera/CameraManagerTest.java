package camera;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraManagerTest {

	@Test
	public void theScanSquareIsThreeQuartersOfTheShorterSideCentredAndBounded() {
		assertEquals(new Rect(175, 75, 625, 525), CameraManager.centredSquare(800, 600));
		// 810 is over the largest square
		assertEquals(new Rect(180, 600, 900, 1320), CameraManager.centredSquare(1080, 1920));
		// 180 is under the smallest square
		assertEquals(new Rect(40, 120, 280, 360), CameraManager.centredSquare(240 * 4 / 3, 480));
		// never wider than the screen
		assertEquals(new Rect(0, 50, 200, 250), CameraManager.centredSquare(200, 300));
	}
}

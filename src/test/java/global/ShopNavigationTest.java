/*
 * Checks ShopNavigation's static shop activity. It counts as active only while it is the one
 * stored, and finishShopActivities finishes it and clears the field.
 */
package global;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopNavigationTest {

	@Test
	public void onlyTheOpenShopHomeIsActiveAndOpeningAnotherShopClosesIt() {
		Activity shop = Robolectric.buildActivity(Activity.class).setup().get();
		Activity other = Robolectric.buildActivity(Activity.class).setup().get();
		// The static field is set directly, standing for the shop activity that is open.
		ShopNavigation.currentShopActivity = shop;
		assertTrue(ShopNavigation.isShopActive(shop));
		assertFalse(ShopNavigation.isShopActive(other));

		ShopNavigation.finishShopActivities();
		assertTrue(shop.isFinishing());
		assertNull(ShopNavigation.currentShopActivity);
		assertFalse(ShopNavigation.isShopActive(shop));
		// A second call with the field already null must return without throwing, or the test
		// fails.
		ShopNavigation.finishShopActivities();
	}

}

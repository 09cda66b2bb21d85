package global;

import android.app.Activity;

/** The shop home screen that is open, so that only one shop home is kept while moving between shops. */
public class ShopNavigation {

	/** the open HomeShopActivity; it sets itself in onCreate and onStart */
	public static Activity currentShopActivity;

	/** closes the open shop home, if any */
	public static void finishShopActivities() {
		if (currentShopActivity != null) {
			currentShopActivity.finish();
			currentShopActivity = null;
		}
	}

	/** whether the activity is the open shop home */
	public static boolean isShopActive(Activity activity) {
		return activity != null && activity == currentShopActivity && !activity.isFinishing();
	}

}

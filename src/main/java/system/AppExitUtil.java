package system;

import android.app.Activity;

/** Leaving the app: every screen of the task is closed. */
public class AppExitUtil {

	public static void exitApp(Activity activity) {
		activity.finishAffinity();
	}

}

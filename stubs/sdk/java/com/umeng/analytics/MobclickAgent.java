package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng analytics SDK, a service that can't be had here: it reports nothing,
 * and only logs and keeps what the app tells it.
 */
public class MobclickAgent {

	public enum EScenarioType {
		E_UM_NORMAL, E_UM_GAME
	}

	private static final String TAG = "MobclickAgent";

	public static EScenarioType scenarioType;
	public static boolean catchUncaughtExceptions;
	public static String profile;

	public static void setScenarioType(Context context, EScenarioType type) {
		scenarioType = type;
	}

	public static void setCatchUncaughtExceptions(boolean enabled) {
		catchUncaughtExceptions = enabled;
	}

	public static void onProfileSignIn(String id) {
		profile = id;
		Log.d(TAG, "sign in " + id);
	}

	public static void onProfileSignOff() {
		profile = null;
		Log.d(TAG, "sign off");
	}

}

package analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/** The app's face to the analytics service: start-up, the signed-in account and signing out. */
public class SessionManager {

	public enum UmengReportType {
		E_UM_NORMAL, E_UM_GAME
	}

	public static void init(Context context, UmengReportType type) {
		MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.valueOf(type.name()));
	}

	public static void setEnabled(boolean enabled) {
		MobclickAgent.setCatchUncaughtExceptions(enabled);
	}

	public static void setNickname(String nickname) {
		MobclickAgent.onProfileSignIn(nickname);
	}

	public static void clearSession() {
		MobclickAgent.onProfileSignOff();
	}

}

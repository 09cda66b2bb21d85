package com.belrerel.store.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.regex.Pattern;

import com.belrerel.store.StoreApplication;

/** The status bar colour, the input character check, the deep-link host and the install intent. */
public class StatusBarUtil {

	/** white space and the characters that break a request or a query */
	private static final Pattern ILLEGAL = Pattern.compile("[\\s'\"<>\\\\&%;]");

	public static void setStatusBarColor(Context context, int color) {
		if (context instanceof Activity && Build.VERSION.SDK_INT >= 21) {
			((Activity) context).getWindow().setStatusBarColor(color);
		}
	}

	public static boolean containsIllegalChars(String text) {
		return text != null && ILLEGAL.matcher(text).find();
	}

	/** the host of the app's own links, qmhhrlsd://host?type=..&link=.. */
	public static String getAppHost() {
		return StoreApplication.getContext().getPackageName();
	}

	public static Intent getInstallIntent(File apk) {
		Context context = StoreApplication.getContext();
		Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		return intent;
	}

}

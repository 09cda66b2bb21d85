package app.shop;

import android.content.Context;
import android.os.Build;

import app.data.DataMap;

/** What the login and register requests tell the server about the phone. */
public class DeviceInfo {

	public static DataMap<String, String> buildDeviceInfo(Context context) {
		DataMap<String, String> info = new DataMap<String, String>();
		info.put("brand", Build.BRAND);
		info.put("model", Build.MODEL);
		info.put("os", "Android " + Build.VERSION.RELEASE);
		info.put("package", context.getPackageName());
		return info;
	}

}

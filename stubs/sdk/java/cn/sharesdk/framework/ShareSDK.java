package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

/**
 * Stand-in for MobTech ShareSDK, which can't be had here: keeps the app key and each platform's
 * settings, and hands out the WeChat platforms.
 */
public class ShareSDK {

	private static String appKey;
	private static final HashMap<String, HashMap<String, Object>> devInfo = new HashMap<String, HashMap<String, Object>>();

	public static void initSDK(Context context, String key) {
		appKey = key;
	}

	public static void setPlatformDevInfo(String platformName, HashMap<String, Object> info) {
		devInfo.put(platformName, info);
	}

	/** The named platform, or null for a platform the stand-in doesn't know. */
	public static Platform getPlatform(Context context, String name) {
		if (Wechat.NAME.equals(name)) {
			return new Wechat(context);
		}
		if (WechatMoments.NAME.equals(name)) {
			return new WechatMoments(context);
		}
		if (WechatFavorite.NAME.equals(name)) {
			return new WechatFavorite(context);
		}
		return null;
	}
}

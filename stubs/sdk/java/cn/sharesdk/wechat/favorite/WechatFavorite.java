package cn.sharesdk.wechat.favorite;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/** Stand-in for MobTech ShareSDK, which can't be had here: the WechatFavorite share target. */
public class WechatFavorite extends Platform {

	public static final String NAME = "WechatFavorite";

	public WechatFavorite(Context context) {
		super(context, NAME, "com.tencent.mm");
	}
}

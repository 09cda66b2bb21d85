package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/** Stand-in for MobTech ShareSDK, which can't be had here: the Wechat share target. */
public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	public Wechat(Context context) {
		super(context, NAME, "com.tencent.mm");
	}
}

package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/** Stand-in for MobTech ShareSDK, which can't be had here: the WechatMoments share target. */
public class WechatMoments extends Platform {

	public static final String NAME = "WechatMoments";

	public WechatMoments(Context context) {
		super(context, NAME, "com.tencent.mm");
	}
}

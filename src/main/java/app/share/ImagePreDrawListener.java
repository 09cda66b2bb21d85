package app.share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * WeChat Moments shows only the title of a shared page, so there the description becomes the
 * title; other targets keep the app name as title and the description as text.
 */
class ImagePreDrawListener implements ShareContentCustomizeCallback {

	private final String desc;

	ImagePreDrawListener(String desc) {
		this.desc = desc;
	}

	@Override
	public void onShare(Platform platform, Platform.ShareParams params) {
		if (WechatMoments.NAME.equals(platform.getName())) {
			params.setTitle(desc);
		}
	}
}

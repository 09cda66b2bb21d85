package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/** Stand-in for MobTech ShareSDK, which can't be had here: adjusts a share for its target. */
public interface ShareContentCustomizeCallback {

	void onShare(Platform platform, Platform.ShareParams params);
}

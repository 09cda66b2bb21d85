package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for MobTech ShareSDK, which can't be had here: a share target. It can tell whether the
 * target's app is installed, but cannot share to it: share() reports an error to the listener.
 */
public class Platform {

	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_SHARE = 9;

	private final Context context;
	private final String name;
	private final String packageName;
	private PlatformActionListener listener;

	protected Platform(Context context, String name, String packageName) {
		this.context = context;
		this.name = name;
		this.packageName = packageName;
	}

	public String getName() {
		return name;
	}

	/** Whether the target's app is installed. */
	public boolean isClientValid() {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		if (listener != null) {
			listener.onError(this, ACTION_SHARE, new UnsupportedOperationException(
					"sharing to " + name + " needs ShareSDK, which this build does not have"));
		}
	}

	/** What to share. */
	public static class ShareParams {

		private String title;
		private String text;
		private String imageUrl;
		private String url;
		private int shareType;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}
	}
}

package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for MobTech ShareSDK's share panel, which can't be had here: show() opens Android's own
 * share chooser, titled with the share's title, on a text share carrying the title (EXTRA_SUBJECT),
 * the text followed by the link (EXTRA_TEXT) and the picture's address (extra "imageUrl", ShareSDK's
 * name for it; Android has no standard extra for a picture on the web). The customize callback is
 * not called, since no ShareSDK platform is picked.
 */
public class OnekeyShare {

	private String title;
	private String titleUrl;
	private String text;
	private String imageUrl;
	private String url;
	private String site;
	private String siteUrl;
	private boolean ssoDisabled;
	private ShareContentCustomizeCallback customizeCallback;

	public void disableSSOWhenAuthorize() {
		ssoDisabled = true;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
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

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	public void show(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, url == null || url.length() == 0 ? text : text + " " + url);
		send.putExtra("imageUrl", imageUrl);
		Intent chooser = Intent.createChooser(send, title);
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}

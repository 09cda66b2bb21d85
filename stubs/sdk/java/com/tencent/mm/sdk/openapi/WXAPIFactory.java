package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat Open SDK, which can't be had here: there is no WeChat app to talk to,
 * so the link it makes answers as when WeChat is not installed. It keeps the registered app id,
 * reports API level 0 (so the app shows its "WeChat version" message) and sends no pay request:
 * nothing is ever paid.
 */
public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new Link(appId);
	}

	private static class Link implements IWXAPI {

		private String appId;

		Link(String appId) {
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return true;
		}

		@Override
		public int getWXAppSupportAPI() {
			return 0;
		}

		@Override
		public boolean sendReq(PayReq req) {
			Log.i("WXAPI", "no WeChat app here; pay request for " + req.prepayId + " of " + appId + " not sent");
			return false;
		}
	}

}

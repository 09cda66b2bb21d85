package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat Open SDK, which can't be had here: the link to the WeChat app that the
 * app registers with, asks for its supported API level and sends a pay request to.
 */
public interface IWXAPI {

	boolean registerApp(String appId);

	int getWXAppSupportAPI();

	boolean sendReq(PayReq req);

}

package com.tencent.mm.sdk.modelpay;

/**
 * Stand-in for the WeChat Open SDK, which can't be had here: the pay request the app fills and
 * hands to IWXAPI.sendReq. It only carries the fields.
 */
public class PayReq {

	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
	public String extData;

}

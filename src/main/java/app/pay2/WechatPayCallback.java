/*
 * Handles the server's prepay reply for a WeChat payment. On success it requires non-empty values
 * for seven keys in the result map and stores the app id and key in static fields of Constants. It
 * then registers the WeChat SDK API and sends a request built by the requester's buildPayRequest.
 * After sending, it posts message what=1 to the requester's handler. Any other outcome only shows
 * a toast.
 */
package app.pay2;

import android.os.Message;
import android.widget.Toast;

import app.net.MapTask;

import app.shop.Constants;

import callback.RequestCallback;

import com.belrerel.store238.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

class  WechatPayCallback implements RequestCallback {

	/**
	 * Supplies the context for toasts and the SDK, the handler that is notified after sending, and
	 * buildPayRequest.
	 */
	final WechatPayRequester payer;
	/**
	 * The task that produced this callback; its resultCode and result are read only once onSuccess
	 * runs.
	 */
	private final MapTask response;
	
	WechatPayCallback(WechatPayRequester payer, MapTask response) {
		this.payer = payer;
		this.response= response;
	}
	
	@Override
	public void onSuccess() {
		// Only resultCode 1000 with a non-empty result map counts as success; every other case,
		// including a null result, falls to the failure toast at the bottom.
		if (response.resultCode == 1000 && response.result != null 
				&& response.result.size() != 0){	
			
			// All seven keys must be present and not equal to the empty string; a single missing
			// or empty value shows the failure toast and no payment request is sent.
			if(response.result.get("appid") != null 
					&& !response.result.get("appid").equals("")
					&& response.result.get("mch_id") != null 
					&& !response.result.get("mch_id").equals("")
					&& response.result.get("prepay_id") != null 
					&& !response.result.get("prepay_id").equals("")
					&& response.result.get("nonce_str") != null 
					&& !response.result.get("nonce_str").equals("")
					&& response.result.get("timestamp") != null 
					&& !response.result.get("timestamp").equals("")
					&& response.result.get("sign") != null 
					&& !response.result.get("sign").equals("")
					&& response.result.get("key") != null 
					&& !response.result.get("key").equals("")){
				
				Constants.wechatAppId=response.result.get("appid").toString();
				Constants.sessionToken=response.result.get("key").toString();
				
				PayReq req = new PayReq();
				req.appId			= Constants.wechatAppId;
				req.partnerId		= response.result.get("mch_id").toString();
				req.prepayId		= response.result.get("prepay_id").toString();
				req.nonceStr		= response.result.get("nonce_str").toString();
				req.timeStamp		= response.result.get("timestamp").toString();
				req.packageValue	= "Sign=WXPay";
				req.sign			= response.result.get("sign").toString();
				req.extData			= "app data";
				
				// The API is created and registered with the app id just received, not a fixed
				// one.
				IWXAPI msgApi = WXAPIFactory.createWXAPI(payer.context, Constants.wechatAppId);
				msgApi.registerApp(Constants.wechatAppId);

				// 微信客户端需支持支付接口
				boolean isPaySupported = msgApi.getWXAppSupportAPI() >= 570425345;
				if(isPaySupported){
		        	// The request sent keeps appid, mch_id and prepay_id from the result, but the
		        	// requester generates its own nonce and timestamp and signs them.
		        	msgApi.sendReq(payer.buildPayRequest(response.result));
		        	Message message=new Message();
					message.what=1;
					// what=1 tells the handler the request was handed to WeChat; no message is
					// posted on any failure path.
					payer.handler.sendMessage(message);
		        }else{
		        	Toast.makeText(payer.context,payer.context.getResources().getString(R.string.wechat_version), Toast.LENGTH_SHORT).show();
		        }
				
			}else{
				Toast.makeText(payer.context, 
	        			payer.context.getResources().getString(R.string.call_service_failure), Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(payer.context, 
        			payer.context.getResources().getString(R.string.call_service_failure), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A failed request gets the same toast as a rejected reply.
	 */
	@Override
	public void onFailure() {
		Toast.makeText(payer.context, 
				payer.context.getResources().getString(R.string.call_service_failure), Toast.LENGTH_SHORT).show();
	}

}

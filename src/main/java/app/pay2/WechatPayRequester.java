/*
 * Starts a WeChat payment for one order. requestPrepay signs a parameter map and runs a MapTask,
 * and WechatPayCallback handles its result. The callback then calls back into buildPayRequest to
 * fill a PayReq from the server's ids plus a fresh nonce and timestamp. signParams signs that
 * request with Constants.sessionToken, so the token has to be stored before buildPayRequest runs.
 * handler and context are package-visible so the callback can use them.
 */
package app.pay2;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import app.data.DataMap;
import app.net.MapTask;

import app.shop.Constants;

import api2.ApiClient;
import api2.ApiUrls;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store238.R;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WechatPayRequester {
	
	/**
	 * Sent to the server as "oid".
	 */
	private String orderId="";
	/**
	 * "2" selects ApiUrls.getOneRecPath; any other value uses wxpayPath.
	 */
	private String payType="";
	Handler handler;
	Context context;
	
	public WechatPayRequester(Context context,Handler hl,String orderId,String payType){
		this.context=context;
		this.orderId=orderId;
		this.payType=payType;
		this.handler=hl;
	}

	/**
	 * Precondition: result holds non-null appid, mch_id and prepay_id, because a missing value
	 * makes toString throw a NullPointerException.
	 */
	PayReq buildPayRequest(DataMap<String, Object> result){
		PayReq req = new PayReq();
		req.appId = result.get("appid").toString();
		req.partnerId = result.get("mch_id").toString();
		req.prepayId = result.get("prepay_id").toString();
		req.packageValue = "Sign=WXPay";
		req.nonceStr = PayUtils.createNonce();
		req.timeStamp = String.valueOf(PayUtils.createTimestamp());
		
		// The pairs are added in ascending name order (appid, noncestr, package, partnerid,
		// prepayid, timestamp), and signParams joins them in list order, so reordering them
		// changes the signed string.
		List<NameValuePair> signParamsList = new LinkedList<NameValuePair>();
		signParamsList.add(new BasicNameValuePair("appid", req.appId));
		signParamsList.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParamsList.add(new BasicNameValuePair("package", req.packageValue));
		signParamsList.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParamsList.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParamsList.add(new BasicNameValuePair("timestamp", req.timeStamp));
		
		req.sign = signParams(signParamsList);
		req.extData = "app data";
		return req;
	}
	
	 /**
	  * Joins each pair as name=value&, appends key= plus Constants.sessionToken, and digests the
	  * bytes with PayUtils.digest before upper-casing the result. For example, the pairs appid=a
	  * and noncestr=n with token t give "appid=a&noncestr=n&key=t". getBytes uses the platform
	  * default charset.
	  */
	 private String signParams(List<NameValuePair> signParamsList) {
	        String sign;
	        StringBuilder signStringBuilder = new StringBuilder();
	        for (int i = 0; i < signParamsList.size(); i++) {                                

	        	signStringBuilder.append(signParamsList.get(i).getName());                              
	        	signStringBuilder.append('=');
	        	signStringBuilder.append(signParamsList.get(i).getValue());      
	        	signStringBuilder.append('&');
	        }               
	        signStringBuilder.append("key=");
	        signStringBuilder.append(Constants.sessionToken);
	        String signString = signStringBuilder.toString();	                                        
	        sign = PayUtils.digest(signString.getBytes()).toUpperCase();       

	        return sign;
	    }
	 
	 /**
	  * Returns right after starting the task; the outcome arrives later in WechatPayCallback.
	  */
	 public void requestPrepay() {
	        try {		        	 
			    HashMap<String, Object> params = new HashMap<String, Object>();
			    // The common params go in first, so the oid and interface put below overwrite any
			    // common entries with the same names.
			    params.putAll(ApiClient.buildCommonParams());

			    params.put("oid", orderId);
			    if(payType.equals("2")){
			    	params.put("interface", ApiUrls.getOneRecPath);
			    }else{
			    	 params.put("interface", ApiUrls.wxpayPath);
			    }
			    String requestPath=SignUtil.sign(params);
		    	
		    	MapTask mapTask=new MapTask("",null,null,requestPath);
		    	// The task passes itself to the callback so the callback can read its resultCode
		    	// and result after completion.
		    	mapTask.execute(new WechatPayCallback(this,mapTask));
		        
	        } catch (Exception e) {
	            e.printStackTrace();	            
	            Toast.makeText(context, 
	        			context.getResources().getString(R.string.call_service_failure), Toast.LENGTH_SHORT).show();
	        }
	    }
	
}

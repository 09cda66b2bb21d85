/*
 * Prepares a payment for one order. pay asks the server for merchant payment settings through a
 * signed MapTask, and AlipayPayCallback then fills the static key fields, builds the order string
 * with buildOrderInfo, signs it with signContent and starts the payment. The static fields are
 * shared by all instances and hold whatever the last accepted response set.
 */
package app.pay;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import app.net.MapTask;

import api2.ApiClient;
import api2.ApiUrls;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store238.R;

import java.net.URLEncoder;
import java.util.HashMap;

public class AlipayOrderHelper {
	// 商户PID
	public static String partnerId = "";
	// 商户收款账号
	public static String sellerId = "";
	// 商户私钥
	public static String privateKey = "";
	// 支付宝公钥
	public static String publicKey = "";

	private static final int PAY_FLAG = 1;

	
	/**
	 * Set by the callback from the server's notify value, not by the constructor.
	 */
	String notifyUrl;
	String outTradeNo;
	String payType;
	String subject;
	String body;
	String totalFee;
	Context context;
	Handler handler;
	
	public AlipayOrderHelper(Context context, Handler handler,
			String orderSN, String subject, String body, String amount,String payType) {
		this.context = context;
		this.handler = handler;
		this.outTradeNo = orderSN;
		this.totalFee = amount;
		this.subject = subject;
		this.body = body;
		this.payType=payType;
	}

	/**
	 * 去掉空白和特殊字符，并截取到指定长度
	 */
	final String truncate(String text, int numberOfChars){
		// Removes all whitespace and the listed symbols before cutting, e.g. " Red Cup (L) "
		// becomes "RedCupL", which at a limit of 10 is returned whole.
		text=text.trim().replaceAll("\\s", "").replaceAll("\n", "").replaceAll("\r", "").replaceAll("\t", "").replaceAll("\\/", "").replaceAll("\\@", "").replaceAll("\\&", "").replaceAll("\\%", "").replaceAll("\\*", "").replaceAll("\\^", "").replaceAll("\\$", "").replaceAll("\\#", "").replaceAll("\\!", "").replaceAll("\\(", "").replaceAll("\\)", "");
		if(text.length()>=numberOfChars){
			return text.substring(0, numberOfChars);
		}
		return text;
	}

	/**
	 * 拼接订单信息，形如 param="value"，参数之间用&连接
	 */
	final String buildOrderInfo(String outTradeNo, String subject, String body,
			String totalFee,String notityURL) {
		// 签约合作者身份ID
		StringBuilder s=new StringBuilder();
		// Each later append closes the previous value's quote before its key, and the last append
		// closes the final value, giving partner="…"&seller_id="…" up to return_url="…"; only
		// notify_url is URL-encoded.
		s.append("partner=" + "\"" + partnerId);
		// 签约卖家支付宝账号
		s.append( "\"&seller_id=" + "\"" + sellerId);
		// 商户网站唯一订单号
		s.append( "\"&out_trade_no=" + "\"" + outTradeNo);
		// 商品名称
		s.append( "\"&subject=" + "\"" + subject);
		// 商品详情
		s.append( "\"&body=" + "\"" + body);
		// 商品金额
		s.append( "\"&total_fee=" + "\"" + totalFee);
		// 服务器异步通知页面路径
		s.append( "\"&notify_url=" + "\""
					+ URLEncoder.encode(notityURL));
		// 服务接口名称， 固定值
		s.append( "\"&service=\"mobile.securitypay.pay");

		// 支付类型， 固定值
		s.append( "\"&payment_type=\"1");

		// 参数编码， 固定值
		s.append( "\"&_input_charset=\"UTF-8");

		// 设置未付款交易的超时时间
		s.append("\"&it_b_pay=\"30m");

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		s.append("\"&return_url=\"m.alipay.com");

		s.append( "\"");
		return new String(s);
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public String signContent(String content) {
		// Uses the static privateKey, so it depends on the callback having stored the server's key
		// first.
		return RsaSigner.sign(content, privateKey);
	}

	public void pay() {

		try {
			Log.i("ExternalPartner", "onItemClick");
			HashMap<String,Object> params=new HashMap<String,Object>();
			params.putAll(ApiClient.buildCommonParams());
			// A null payType throws here and lands in the catch, which shows the failure toast;
			// "2" and "4" pick their own interface paths, anything else the live one.
			if(payType.equals("2")){
				params.put("interface",ApiUrls.rechargeAlipayPath);
			}else if(payType.equals("4")){
				params.put("interface",ApiUrls.elifePrivatePath);
			}else{
				params.put("interface",ApiUrls.livePrivatePath);
			}
			  
			String url = SignUtil.sign(params);

			// The callback is handed the task as well, since it reads resultCode and result from
			// it.
			MapTask task = new MapTask("",null,null,url);

			task.execute(new AlipayPayCallback(this, task));

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context,context.getResources().getString(R.string.call_service_failure), Toast.LENGTH_SHORT).show();
		}

	}
	
	public String getSignType() {
		return "sign_type=\"RSA\"";
	}

}

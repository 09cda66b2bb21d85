/*
 * Handles the server's reply to AlipayOrderHelper.pay: on code 1000 with all five merchant values
 * present it stores them, builds and signs the order string, and starts the payment on a new
 * thread. Any other outcome, including onFailure, shows the same failure toast.
 */
package app.pay;

import android.widget.Toast;

import app.net.MapTask;

import callback.RequestCallback;

import com.belrerel.store238.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class AlipayPayCallback implements RequestCallback {
	final AlipayOrderHelper helper;
	private final MapTask task;

	
	AlipayPayCallback(AlipayOrderHelper helper,
			MapTask task) {
		this.helper = helper;
		this.task = task;
	}

	@Override
	public void onSuccess() {
		if (task.resultCode == 1000 && task.result != null&&task.result.size()!=0) {
			// Every key must be non-null and non-empty; one missing value skips the payment and
			// shows the toast.
			if (task.result.get("ali_partner") != null
					&& !task.result.get("ali_partner").equals("")
					&& task.result.get("ali_seller") != null
					&& !task.result.get("ali_seller").equals("")
					&& task.result.get("ali_prikey") != null
					&& !task.result.get("ali_prikey").equals("")
					&& task.result.get("ali_pubkey") != null
					&& !task.result.get("ali_pubkey").equals("")
					&& task.result.get("notify") != null
					&& !task.result.get("notify").equals("")) {
				
				AlipayOrderHelper.partnerId=task.result.get("ali_partner").toString();
				AlipayOrderHelper.sellerId=task.result.get("ali_seller").toString();
				AlipayOrderHelper.privateKey=task.result.get("ali_prikey").toString();
				AlipayOrderHelper.publicKey=task.result.get("ali_pubkey").toString();
				helper.notifyUrl=task.result.get("notify").toString();
				// start the pay.
				// 完整的符合支付宝参数规范的订单信息
				String sn;
				String subject;
				String body;
				// For payType "4", subject and body are sent as given; otherwise they are cleaned
				// and cut to 10 and 15 characters.
				if(helper.payType.equals("4")){
					sn=helper.outTradeNo;
					subject=helper.subject;
					body=helper.body;
				}else{
					sn=helper.outTradeNo;
					subject=helper.truncate(helper.subject, 10);
					body=helper.truncate(helper.body, 15);
				}
				
				
				String orderInfo = helper.buildOrderInfo(sn, subject, body,
						helper.totalFee, helper.notifyUrl);

				// 对订单做RSA 签名
				String sign = helper.signContent(orderInfo);
				try {
					// If UTF-8 encoding fails, the signature is used unencoded.
					sign = URLEncoder.encode(sign, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// payInfo is the order string, then &sign="…", then &sign_type="RSA".
				final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
						+ helper.getSignType();
				Runnable payRunnable = new AlipayPayRunnable(this, payInfo);
				// The payment runs on its own thread with payInfo, so onSuccess does not wait for
				// it.
				Thread payThread = new Thread(payRunnable);
				payThread.start();
			}else{
				Toast.makeText(helper.context,helper.context.getResources().getString(R.string.call_service_failure), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(helper.context,helper.context.getResources().getString(R.string.call_service_failure), Toast.LENGTH_SHORT).show();
		}		
	}

	@Override
	public void onFailure() {
		Toast.makeText(helper.context, helper.context.getResources().getString(R.string.call_service_failure),Toast.LENGTH_SHORT).show();
		
	}

	
}

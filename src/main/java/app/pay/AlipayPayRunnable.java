package app.pay;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Runs the Alipay payment off the main thread and posts its result map to the helper's handler
 * as message 1.
 */
class AlipayPayRunnable implements Runnable {

	private final AlipayPayCallback callback;
	private final String payInfo;

	AlipayPayRunnable(AlipayPayCallback callback, String payInfo) {
		this.callback = callback;
		this.payInfo = payInfo;
	}

	@Override
	public void run() {
		PayTask payTask = new PayTask((Activity) callback.helper.context);
		Map<String, String> result = payTask.payV2(payInfo, true);

		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		callback.helper.handler.sendMessage(msg);
	}

}

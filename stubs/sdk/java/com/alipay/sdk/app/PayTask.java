package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK, which can't be had here: no Alipay app or server is reached, so
 * every payment ends unpaid. payV2 answers the result map of a failed payment: resultStatus "4000",
 * an empty result and a memo saying why.
 */
public class PayTask {

	public PayTask(Activity activity) {
	}

	/**
	 * Runs off the main thread, as the real call does.
	 */
	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", "4000");
		result.put("result", "");
		result.put("memo", "Alipay can't be reached");
		return result;
	}

}

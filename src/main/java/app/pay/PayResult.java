package app.pay;

import java.util.Map;

/**
 * The result the Alipay SDK gives back from a payment: its "resultStatus" ("9000" paid, "8000"
 * waiting for confirmation, anything else not paid).
 */
public class PayResult {

	private String resultStatus;

	public PayResult(Map<String, String> rawResult) {
		resultStatus = rawResult.get("resultStatus");
	}

	public String getResultStatus() {
		return resultStatus;
	}

}

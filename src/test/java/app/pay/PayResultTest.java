/*
 * Checks that PayResult takes its status from the "resultStatus" entry of the raw result map, and
 * gives null when that entry is missing.
 */
package app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class PayResultTest {

	@Test
	public void theStatusIsTheResultStatusOfTheMap() {
		Map<String, String> raw = new HashMap<String, String>();
		raw.put("resultStatus", "9000");
		raw.put("result", "{\"alipay_trade_app_pay_response\":{}}");
		raw.put("memo", "");
		assertEquals("9000", new PayResult(raw).getResultStatus());

		// The same map is reused, so a second PayResult is built to read the changed status.
		raw.put("resultStatus", "6001");
		assertEquals("6001", new PayResult(raw).getResultStatus());
	}

	@Test
	public void aMapWithoutStatusHasNone() {
		assertNull(new PayResult(new HashMap<String, String>()).getResultStatus());
	}

}

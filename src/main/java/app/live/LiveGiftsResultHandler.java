/*
 * Handler given to SignUtil.fromJson when LiveGiftsListTask parses its reply; it holds that task.
 */
package app.live;

import java.util.HashMap;

import app.json.BaseAsyncTask;

class LiveGiftsResultHandler extends
		BaseAsyncTask<HashMap<String, Object>> {
	final LiveGiftsListTask args;

	LiveGiftsResultHandler(LiveGiftsListTask args) {
		this.args=args;
	}

}

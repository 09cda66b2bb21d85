/*
 * Handler given to SignUtil.fromJson when LiveUserDetailsTask parses its reply; it holds that
 * task.
 */
package app.live;

import java.util.HashMap;

import app.json.BaseAsyncTask;

class LiveUserDetailsResultHandler extends
		BaseAsyncTask<HashMap<String, Object>> {
	final LiveUserDetailsTask args;
	LiveUserDetailsResultHandler(LiveUserDetailsTask args) {
		this.args=args;
	}
}

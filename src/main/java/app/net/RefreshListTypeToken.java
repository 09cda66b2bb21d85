/*
 * Typed HashMap<String, Object> marker that RefreshListTask passes to SignUtil.fromJson.
 */
package app.net;

import java.util.HashMap;

import app.json.BaseAsyncTask;

class RefreshListTypeToken extends BaseAsyncTask<HashMap<String, Object>> {
}

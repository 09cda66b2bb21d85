/*
 * Typed HashMap<String, Object> marker that MapTask passes to SignUtil.fromJson.
 */
package app.net;

import java.util.HashMap;

import app.json.BaseAsyncTask;

class MapTypeToken extends BaseAsyncTask<HashMap<String, Object>> {
}

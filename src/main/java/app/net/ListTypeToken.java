/*
 * Typed HashMap<String, Object> marker that ListTask passes to SignUtil.fromJson.
 */
package app.net;

import java.util.HashMap;

import app.json.BaseAsyncTask;

class ListTypeToken extends BaseAsyncTask<HashMap<String, Object>> {
}

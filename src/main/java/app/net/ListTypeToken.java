package app.net;

import java.util.HashMap;

import base.BaseAsyncTask;

/**
 * Passed to SignUtil.fromJson by ListTask to carry the reply type.
 */
class ListTypeToken extends BaseAsyncTask<HashMap<String, Object>> {
}

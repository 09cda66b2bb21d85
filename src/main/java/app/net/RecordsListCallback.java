/*
 * Binds a RecordsListTask to the BaseAsyncTask that the task passes to SignUtil.fromJson.
 */
package app.net;

import app.json.BaseAsyncTask;

import java.util.HashMap;

class RecordsListCallback extends BaseAsyncTask<HashMap<String, Object>> {

    final RecordsListTask owner;

    RecordsListCallback(RecordsListTask owner) {
        super();
        this.owner = owner;
    }

}

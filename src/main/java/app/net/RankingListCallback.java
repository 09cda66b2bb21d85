/*
 * Binds a RankingListTask to the BaseAsyncTask that the task passes to SignUtil.fromJson.
 */
package app.net;

import app.json.BaseAsyncTask;

import java.util.HashMap;

class RankingListCallback extends BaseAsyncTask<HashMap<String, Object>> {

    final RankingListTask owner;

    RankingListCallback(RankingListTask owner) {
        super();
        this.owner = owner;
    }

}

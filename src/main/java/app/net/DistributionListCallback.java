/*
 * Binds a DistributionListTask to the BaseAsyncTask that the task passes to SignUtil.fromJson.
 */
package app.net;

import app.json.BaseAsyncTask;

import java.util.HashMap;

class DistributionListCallback extends BaseAsyncTask<HashMap<String, Object>> {

    final DistributionListTask owner;

    DistributionListCallback(DistributionListTask owner) {
        super();
        this.owner = owner;
    }

}

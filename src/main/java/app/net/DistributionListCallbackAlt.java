/*
 * Keeps a GetTask as its owner in a BaseAsyncTask typed for HashMap<String, Object> results.
 */
package app.net;

import app.json.BaseAsyncTask;

import java.util.HashMap;

class DistributionListCallbackAlt extends BaseAsyncTask<HashMap<String, Object>> {

    final GetTask owner;

    DistributionListCallbackAlt(GetTask owner) {
        super();
        this.owner = owner;
    }

}

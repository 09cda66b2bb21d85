/*
 * Empty subclass that fixes the type argument to DataMap. HomeFragment passes it to
 * SignUtil.fromJson.
 */
package app.category;

import app.data.DataMap;
import app.json.BaseAsyncTask;

class HomeDataCallback extends BaseAsyncTask<DataMap<String, Object>> {
    final HomeFragment fragment;

    HomeDataCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }
}

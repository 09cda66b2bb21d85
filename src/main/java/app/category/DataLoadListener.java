/*
 * Callback handed to SignUtil.fromJson; it only holds the fragment and overrides nothing.
 */
package app.category;

import app.data.DataMap;
import app.json.BaseAsyncTask;

class DataLoadListener extends BaseAsyncTask<DataMap<String, Object>> {

    final CategoryFragment2 fragment;

    DataLoadListener(CategoryFragment2 fragment) {
        this.fragment = fragment;
    }

}

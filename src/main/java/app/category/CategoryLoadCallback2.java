/*
 * Passed to SignUtil.fromJson by CategoryFragment; it keeps the fragment and adds no methods.
 */
package app.category;

import app.json.BaseAsyncTask;
import app.data.DataMap;

class CategoryLoadCallback2 extends BaseAsyncTask<DataMap<String, Object>> {
    final CategoryFragment fragment;

    CategoryLoadCallback2(CategoryFragment fragment) {
        this.fragment = fragment;
    }
}

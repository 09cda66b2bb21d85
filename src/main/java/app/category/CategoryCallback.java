/*
 * Carries a HomeCategoryFragment and adds no behaviour of its own; onCreateView passes one to
 * SignUtil.fromJson while parsing the index text.
 */
package app.category;

import app.data.DataMap;
import app.json.BaseAsyncTask;

/**
 * 分类文本 数据解析
 */
class CategoryCallback extends BaseAsyncTask<DataMap<String, Object>> {
    final HomeCategoryFragment owner;

    CategoryCallback(HomeCategoryFragment owner) {
        this.owner = owner;
    }
}

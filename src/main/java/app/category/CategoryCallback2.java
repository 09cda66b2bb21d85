/*
 * Typed async-task holding its HomeCategoryFragment2; passed to SignUtil.fromJson when that
 * fragment parses its index JSON.
 */
package app.category;

import app.data.DataMap;
import app.json.BaseAsyncTask;

class CategoryCallback2 extends BaseAsyncTask<DataMap<String, Object>>
{
	final HomeCategoryFragment2 fragment;

	CategoryCallback2(HomeCategoryFragment2 fragment)
	{
		this.fragment = fragment;
	}
}

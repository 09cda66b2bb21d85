package com.belrerel.store.ui.activity;

import java.util.HashMap;

import app.json.BaseAsyncTask;

/**
 * 以 HashMap&lt;String, Object&gt; 为泛型参数的子类。
 */
class HomeMapListTypeToken extends BaseAsyncTask<HashMap<String, Object>> {

    /**
     * 外部 Activity 引用
     */
    final HomeActivity activity;

    /**
     * 构造方法，注入 Activity 引用
     * @param activity Activity 引用
     */
    HomeMapListTypeToken(HomeActivity activity) {
        // Gives BaseAsyncTask the HashMap<String, Object> type argument and holds the activity
        // reference.
        this.activity = activity;
    }
}

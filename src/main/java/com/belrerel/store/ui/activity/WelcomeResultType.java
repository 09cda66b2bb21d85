/*
 * Empty subclass that only fixes the type parameter to HashMap<String, Object>; the init thread
 * passes it to SignUtil.fromJson when parsing the update reply.
 */
package com.belrerel.store.ui.activity;

import java.util.HashMap;

import app.json.BaseAsyncTask;

class WelcomeResultType extends BaseAsyncTask<HashMap<String, Object>> {
    final WelcomeInitThread thread;

    WelcomeResultType(WelcomeInitThread thread) {
        this.thread = thread;
    }
}

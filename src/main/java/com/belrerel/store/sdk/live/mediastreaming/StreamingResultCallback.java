/*
 * Async task over a map result that only holds its streaming activity and adds no behavior of its
 * own.
 */
package com.belrerel.store.sdk.live.mediastreaming;

import app.json.BaseAsyncTask;

import java.util.HashMap;

class StreamingResultCallback extends BaseAsyncTask<HashMap<String, Object>> {
    final StreamingBaseActivity activity;

    StreamingResultCallback(StreamingBaseActivity streamingBaseActivity) {
        activity = streamingBaseActivity;
    }

}

/*
 * Holds a HashMap<String, Object> type argument for BaseAsyncTask together with a reference to the
 * video activity.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback;

import app.json.BaseAsyncTask;

import java.util.HashMap;

class LiveMapTypeToken extends BaseAsyncTask<HashMap<String, Object>> {
    final PLVideoTextureActivity activity;

    LiveMapTypeToken(PLVideoTextureActivity activity) {
        this.activity = activity;
    }
}

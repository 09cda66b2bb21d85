/*
 * Carries the HashMap<String, Object> type argument that GiftSelectedCallback hands to
 * SignUtil.fromJson to parse a gift.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback;

import app.json.BaseAsyncTask;

import java.util.HashMap;

class GiftMapTypeToken extends BaseAsyncTask<HashMap<String, Object>> {
    final GiftSelectedCallback callback;

    GiftMapTypeToken(GiftSelectedCallback callback) {
        this.callback = callback;
    }
}

/*
 * Background task that builds the broadcaster screen intent from the push URL, tid and cid found
 * by the anchor check. An empty URL posts a no-rights toast to the UI thread. Otherwise the URL is
 * prefixed with "URL:", a missing user name is filled from the phone_account preference with tid
 * as the default, and the user's clogo or a default logo is chosen before the intent starts.
 */
package com.belrerel.store.sdk.live.mediastreaming;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store238.R;

import app.shop.AppState;

class StartStreamingRunnable implements Runnable {
    final LiveStreamingActivity activity;
    private final String inputUrl;
    private final String tid;
    private final Intent intent;
    private final String cid;

    StartStreamingRunnable(LiveStreamingActivity liveStreamingActivity, String inputUrl, String tid, Intent intent, String cid) {
        activity = liveStreamingActivity;
        this.inputUrl = inputUrl;
        this.tid = tid;
        this.intent = intent;
        this.cid = cid;
    }

    @Override
    public void run() {
        Log.i("LiveStreamingActivity", (new StringBuilder("inputUrl:")).append(inputUrl).toString());
        String publishUrl = null;
        // For example, inputUrl "abc" gives publishUrl "URL:abc", while an empty inputUrl leaves
        // publishUrl null.
        if (!"".equalsIgnoreCase(inputUrl))
            publishUrl = (new StringBuilder("URL:")).append(inputUrl).toString();
        if (publishUrl == null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_live_rights), Toast.LENGTH_LONG).show();
                }
            });
        } else {
            // The name is written back to the activity, so later broadcasts from the same screen
            // reuse it.
            if (activity.userName.equals(""))
                activity.userName = PrefsManager.getInstance().getPreferences().getString("phone_account", tid);
            String logo = "http://images.example/headpic.png";
            // Requires AppState.user to be non-null. logo keeps the default image when
            // clogo is null or empty.
            if (AppState.user.get("clogo") != null && !AppState.user.get("clogo").equals("") && AppState.user.get("clogo").length() != 0)
                logo = AppState.user.get("clogo");
            // pub_url carries the prefixed URL, and user carries the activity's name after the
            // fallback above.
            intent.putExtra("pub_url", publishUrl);
            intent.putExtra("tid", tid);
            intent.putExtra("cid", cid);
            intent.putExtra("user", activity.userName);
            intent.putExtra("logo", logo);
            activity.startActivity(intent);
        }
    }
}

/*
 * Handles the server reply to checkPlayback by opening the player screen or showing one shared
 * rest toast. Playback starts only when the result code is 1000, the map is non-empty, status
 * parses to 1, and both pushurl and tid are present. Every other branch, and any request failure,
 * shows that same message. The cid, user, logo and type given to checkPlayback are passed on as
 * extras together with the returned URL and tid.
 */
package com.belrerel.store.sdk.live.mediastreaming;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.belrerel.store.sdk.live.mediastreaming.playback.PLVideoTextureActivity;
import com.belrerel.store238.R;

import callback.RequestCallback;
import app.net.MapTask;

class PlaybackCallback implements RequestCallback {
    final LiveStreamingActivity activity;
    private final MapTask task;
    private final Context context;
    private final String cid;
    private final String user;
    private final String logo;
    private final String type;

    PlaybackCallback(LiveStreamingActivity liveStreamingActivity, MapTask mapTask, Context context, String cid, String user, String logo, String type) {
        activity = liveStreamingActivity;
        task = mapTask;
        this.context = context;
        this.cid = cid;
        this.user = user;
        this.logo = logo;
        this.type = type;
    }

    @Override
    public void onSuccess() {
        if (task.resultCode != 1000 || task.result == null || task.result.size() == 0 || task.result.equals("")) {
            Toast.makeText(activity, activity.getResources().getString(R.string.the_have_rest), Toast.LENGTH_LONG).show();
        } else {
            // status is parsed as a double and then truncated, so "1", "1.0" and 1.9 all count as
            // 1, while a non-numeric string makes Double.valueOf throw NumberFormatException.
            if (task.result.get("status") != null && !task.result.get("status").equals("") &&
                    Double.valueOf(task.result.get("status").toString()).intValue() == 1) {
                if (task.result.get("pushurl") != null && !task.result.get("pushurl").equals("") &&
                        task.result.get("tid") != null && !task.result.get("tid").equals("")) {
                    String liveUrl = task.result.get("pushurl").toString();
                    String tid = task.result.get("tid").toString();

                    Intent intent = new Intent();
                    // The caller's context is used only to resolve the target class; the activity
                    // performs the start.
                    intent.setClass(context, PLVideoTextureActivity.class);
                    // The returned pushurl is passed under the key liveurl, and the other extras
                    // keep their own names.
                    intent.putExtra("liveurl", liveUrl);
                    intent.putExtra("cid", cid);
                    intent.putExtra("tid", tid);
                    intent.putExtra("user", user);
                    intent.putExtra("logo", logo);
                    intent.putExtra("type", type);
                    activity.startActivity(intent);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.the_have_rest), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.the_have_rest), Toast.LENGTH_LONG).show();
            }
        }
    }
    @Override
    public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.the_have_rest), Toast.LENGTH_LONG).show();
    }
}

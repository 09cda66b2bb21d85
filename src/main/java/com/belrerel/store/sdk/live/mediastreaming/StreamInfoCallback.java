/*
 * Handles the anchor check from loadStreamInfo and decides whether the broadcast button shows.
 * Code 1000 shows the button and copies pushurl, plus any non-empty tid, name and cid, into the
 * activity. Code 1002 shows it, marks the activity as already broadcasting and shows a toast.
 * Other codes and failures hide the button.
 */
package com.belrerel.store.sdk.live.mediastreaming;

import android.view.View;
import android.widget.Toast;

import com.belrerel.store238.R;

import callback.RequestCallback;
import app.net.MapTask;

class StreamInfoCallback implements RequestCallback {
    final LiveStreamingActivity activity;
    private final MapTask task;

    StreamInfoCallback(LiveStreamingActivity liveStreamingActivity, MapTask mapTask) {
        activity = liveStreamingActivity;
        task = mapTask;
    }

    @Override
    public void onSuccess() {
        if (task.resultCode == 1000) {
            activity.streamingButton.setVisibility(View.VISIBLE);
            // Fields are copied only when pushurl is present, so a 1000 reply without it leaves
            // the button visible but pushUrl empty, and onClick then shows the push failure toast.
            if (task.result != null && task.result.size() != 0 && !task.result.equals("") &&
                    task.result.get("pushurl") != null && !task.result.get("pushurl").equals("")) {
                activity.pushUrl = task.result.get("pushurl").toString();
                if (task.result.get("tid") != null && !task.result.get("tid").equals(""))
                    activity.tid = task.result.get("tid").toString();
                if (task.result.get("name") != null && !task.result.get("name").equals(""))
                    activity.userName = task.result.get("name").toString();
                if (task.result.get("cid") != null && !task.result.get("cid").equals(""))
                    activity.cid = task.result.get("cid").toString();
            }
        } else if (task.resultCode == 1002) {
            activity.streamingButton.setVisibility(View.VISIBLE);
            activity.broadcastStatus = 1002;
            Toast.makeText(activity, activity.getResources().getString(R.string.being_broadcast_live), Toast.LENGTH_LONG).show();
        } else {
            activity.streamingButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure() {
        activity.streamingButton.setVisibility(View.GONE);
    }
}

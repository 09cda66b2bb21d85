/*
 * Handles the reply to a news lookup carried by the held MapTask. Once the request succeeds, it
 * either opens the video in a full-screen player or opens the news detail screen for the given
 * nid. Only the task's result map is read, so the task must have filled result before onSuccess
 * runs.
 */
package shopkeeper.adapter;

import android.content.Context;
import android.content.Intent;

import app.net.MapTask;
import callback.RequestCallback;

import com.belrerel.store.sdk.ksyunplayer.KSYVideoPlayerFullScreenActivity;
import com.belrerel.store.sdk.ksyunplayer.KSYunMediaPlayer;
import com.belrerel.store.ui.activity.NewsDetailsActivity;

class NewsItemAction implements RequestCallback {
    NewsItemAction(NewsGridAdapter controller, MapTask response, Context context, String nid) {
        this.controller = controller;
        this.response = response;
        this.context = context;
        this.nid = nid;
    }

    private final Context context;
    private final String nid;
    final NewsGridAdapter controller;
    private final MapTask response;

    /**
     * Failure is ignored, so no screen is opened.
     */
    @Override
    public void onFailure() {
    }

    @Override
    public void onSuccess() {
        // Any resultCode other than 1000, or an empty result, opens nothing.
        if (response.resultCode != 1000) {
            return;
        }

        if (response.result == null || response.result.size() == 0) {
            return;
        }

        if (response.result.get("ntype") != null
                && !response.result.get("ntype").equals("")) {
            // ntype is parsed as a float and truncated, so both 6 and 6.0 select the video branch.
            if ((int) Float.parseFloat(response.result.get("ntype")
                    .toString()) == 6) { // 6：视频
                if (response.result.get("content") != null
                        && !response.result.get("content").equals("")) {

                    String videoPath = response.result.get("content").toString();

                    String videoTitle = "";
                    if (response.result.get("title") != null && !response.result.get("title").equals("")) {
                        videoTitle = response.result.get("title").toString();
                    }

                    // The player's static fullScreen flag is set before the activity starts.
                    KSYunMediaPlayer.fullScreen = true;
                    KSYVideoPlayerFullScreenActivity.start(context, videoPath, videoTitle);

                } else {
                    // A video record without content falls back to the detail screen, as does any
                    // other type or a missing ntype.
                    Intent intent = new Intent(context,
                            NewsDetailsActivity.class);
                    intent.putExtra("nid", nid);
                    context.startActivity(intent);
                }
            } else {
                Intent intent = new Intent(context,
                        NewsDetailsActivity.class);
                intent.putExtra("nid", nid);
                context.startActivity(intent);
            }

        } else {
            Intent intent = new Intent(context,
                    NewsDetailsActivity.class);
            intent.putExtra("nid", nid);
            context.startActivity(intent);
        }


    }
}

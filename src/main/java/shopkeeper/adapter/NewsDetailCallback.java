/*
 * Decides where a video row's tap leads once the news-detail request reports success. It reads the
 * finished MapTask's resultCode and result map. A result whose ntype is 6 and whose content is
 * non-empty is played full screen, with the title when one is present. Any other non-empty result
 * with code 1000 opens the detail screen for the same nid. When resultCode is not 1000 or the
 * result is null or empty, nothing is opened.
 */
package shopkeeper.adapter;

import android.content.Context;
import android.content.Intent;

import com.belrerel.store.sdk.ksyunplayer.KSYVideoPlayerFullScreenActivity;
import com.belrerel.store.sdk.ksyunplayer.KSYunMediaPlayer;
import com.belrerel.store.ui.activity.NewsDetailsActivity;

import callback.RequestCallback;
import app.net.MapTask;

class NewsDetailCallback implements RequestCallback {
    /**
     * This is the same MapTask instance that requestNewsDetail executes with this callback, and
     * onSuccess reads the response from its fields.
     */
    private final MapTask task;
    private final Context context;
    private final String nid;
    final NewsListAdapter adapter;

    NewsDetailCallback(NewsListAdapter adapter, MapTask task, Context context, String nid) {
        this.adapter = adapter;
        this.task = task;
        this.context = context;
        this.nid = nid;
    }

    @Override
    public void onSuccess() {
        if (task.resultCode == 1000 && task.result != null && task.result.size() != 0) {
            if (task.result.get("ntype") != null && !task.result.get("ntype").equals("")) {
                // ntype may arrive as a decimal string, so it is parsed as a float and truncated:
                // "6.0" becomes 6.
                int ntype = (int) Float.parseFloat(task.result.get("ntype").toString());
                if (ntype == 6) {
                    if (task.result.get("content") != null && !task.result.get("content").equals("")) {
                        String videourl = task.result.get("content").toString();
                        String title = "";
                        if (task.result.get("title") != null && !task.result.get("title").equals("")) {
                            title = task.result.get("title").toString();
                        }
                        // This static flag is set before the player activity starts, and every
                        // user of KSYunMediaPlayer sees the change.
                        KSYunMediaPlayer.fullScreen = true;
                        KSYVideoPlayerFullScreenActivity.start(context, videourl, title);
                    } else {
                        // A video article with no content falls back to the normal detail screen
                        // for the same nid.
                        Intent intent = new Intent(context, NewsDetailsActivity.class);
                        intent.putExtra("nid", nid);
                        context.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(context, NewsDetailsActivity.class);
                    intent.putExtra("nid", nid);
                    context.startActivity(intent);
                }
            } else {
                Intent intent = new Intent(context, NewsDetailsActivity.class);
                intent.putExtra("nid", nid);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void onFailure() {

    }
}

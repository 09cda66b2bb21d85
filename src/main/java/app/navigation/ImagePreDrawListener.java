package app.navigation;

import android.content.Context;
import android.content.Intent;

import com.belrerel.store.sdk.ksyunplayer.KSYVideoPlayerFullScreenActivity;
import com.belrerel.store.sdk.ksyunplayer.KSYunMediaPlayer;
import com.belrerel.store.ui.activity.NewsDetailsActivity;

import app.net.MapTask;
import callback.RequestCallback;

/**
 * Opens the news item of a News/getNewsInfo reply: a video item (ntype 6) with its address in
 * "content" plays full screen, anything else opens the article screen with the nid. A non-1000
 * code, an empty reply or a failure opens nothing.
 */
class ImagePreDrawListener implements RequestCallback {
    private final MapTask task;
    private final Context context;
    private final String nid;

    ImagePreDrawListener(MapTask task, Context context, String nid) {
        this.task = task;
        this.context = context;
        this.nid = nid;
    }

    @Override
    public void onSuccess() {
        if (task.resultCode != 1000 || task.result == null || task.result.size() == 0) {
            return;
        }
        Object ntype = task.result.get("ntype");
        Object content = task.result.get("content");
        if (ntype != null && !ntype.equals("") && (int) Float.parseFloat(ntype.toString()) == 6
                && content != null && !content.equals("")) {
            Object title = task.result.get("title");
            KSYunMediaPlayer.fullScreen = true;
            KSYVideoPlayerFullScreenActivity.start(context, content.toString(), title != null ? title.toString() : "");
        } else {
            Intent intent = new Intent(context, NewsDetailsActivity.class);
            intent.putExtra("nid", nid);
            context.startActivity(intent);
        }
    }

    @Override
    public void onFailure() {
    }
}

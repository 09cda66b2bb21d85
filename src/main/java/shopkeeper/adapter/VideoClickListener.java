/*
 * Starts VideoDetailActivity for a video tile with its first link, title and video id, passing 0
 * as the second argument.
 */
package shopkeeper.adapter;

import android.view.View;

import app.navigation.ViewUtils;
import com.belrerel.store.ui.activity.videoplayer.VideoDetailActivity;

class VideoClickListener implements View.OnClickListener {
    final VideoListAdapter adapter;
    private final String[] links;
    private final String title;
    private final String videoId;

    VideoClickListener(VideoListAdapter adapter, String[] links, String title, String videoId) {
        this.adapter = adapter;
        this.links = links;
        this.title = title;
        this.videoId = videoId;
    }

    @Override
    public void onClick(View view) {

        // With no links the tap does nothing at all, not even the bounce animation.
        if(links != null && links.length != 0){
            ViewUtils.bounceScale(view, 0.95F);
            VideoDetailActivity.start(adapter.context, 0, links[0], title, videoId);
        }

    }
}

/*
 * Switches the detail screen to a related video when a recommendation row is tapped. It reads the
 * row's vid and link from the adapter's item map. Only when both are present does it point the
 * activity and its player at the new video and then reload the details and comments for it.
 */
package com.belrerel.store.ui.activity.videoplayer;

import android.view.View;

import app.data.DataMap;
import app.navigation.ViewUtils;

class RelatedVideoClickListener implements View.OnClickListener {
    private final int position;
    private final String title;

    final VideoDetailActivity.RecommendAdapter adapter;
    RelatedVideoClickListener(final VideoDetailActivity.RecommendAdapter adapter, 
                              final int position,
                              final String title) {
        this.adapter  = adapter;
        this.position = position;
        this.title    = title;
    }

    @Override
    public void onClick(final View v) {
        String vid = "";
        // Each field is read from the item at this listener's fixed position. A null or empty
        // value leaves the local string empty, and the guard below then returns early with no
        // state change.
        if (((DataMap<String, Object>) adapter.items.get(position)).get("vid") != null
                && !((DataMap<String, Object>) adapter.items.get(position)).get("vid").equals(""))
            vid = ((DataMap<String, Object>) adapter.items.get(position)).get("vid").toString();
        String value = "";
        if (((DataMap<String, Object>) adapter.items.get(position)).get("link") != null
                && !((DataMap<String, Object>) adapter.items.get(position)).get("link").equals(""))
            value = ((DataMap<String, Object>) adapter.items.get(position)).get("link").toString();

        if (vid == null || vid.equals("") || value == null
                || value.equals(""))
            return;

        // 如果vid和链接不为空：
        ViewUtils.bounceScale(v, .98f);
        // The link may list several episodes separated by semicolons, and only the first one
        // plays: "a.mp4;b.mp4" gives "a.mp4".
        adapter.activity.videoUrl = value.split(";")[0];
        adapter.activity.videoTitle = title;
        adapter.activity.isLive = false;
        adapter.activity.videoId = vid;
        adapter.activity.keepPlaying = false;
        adapter.activity.player.setUp(adapter.activity.videoUrl, "", false, "");
        adapter.activity.player.setplay(2);
        // 加载详细内容
        adapter.activity.loadDetail(adapter.activity.videoId);
        adapter.activity.reloadComments();
    }
}

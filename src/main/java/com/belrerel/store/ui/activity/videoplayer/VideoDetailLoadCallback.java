/*
 * Applies the video detail reply to VideoDetailActivity's screen. On a 1000 result with a
 * non-empty map it fills in the title, description, comment count, share data, episode grid and
 * recommendation list, showing or hiding each section by whether its data is present. On any other
 * result, or a failed request, it falls back to the title the activity already has and hides the
 * episode and recommendation sections. lastTitle is set in every path to the title that ends up in
 * use.
 */
package com.belrerel.store.ui.activity.videoplayer;

import android.view.View;
import android.widget.ImageView;

import callback.RequestCallback;
import app.data.DataMap;
import image.ImageLoader;
import app.navigation.ViewUtils;
import app.net.MapTask;

import com.belrerel.store238.R;

import java.util.ArrayList;

class VideoDetailLoadCallback implements RequestCallback {
    private final MapTask task;
    final VideoDetailActivity activity;

    VideoDetailLoadCallback(final VideoDetailActivity activity,final MapTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onSuccess() {
        if (task.resultCode == 1000 && task.result != null
                && task.result.size() != 0) {
            activity.infoLayout.setVisibility(View.VISIBLE);
            // A missing or empty title keeps the title already held by the activity, such as the
            // one set by RelatedVideoClickListener.
            if (task.result.get("title") != null
                    && !task.result.get("title").equals(""))
                activity.videoTitle = (String) task.result.get("title").toString();
            if (activity.videoTitle != null)
                activity.titleView.setText(activity.videoTitle);
            activity.lastTitle = activity.videoTitle;
            if (task.result.get("des") != null
                    && !task.result.get("des").equals("")) {
                // 描述值不空
                activity.detailView.setVisibility(View.VISIBLE);
                activity.detailView.setText((String) task.result.get("des")
                        .toString());
            } else {
                activity.detailView.setVisibility(View.GONE);
            }
            int commentCount = 0;
            // The value must parse as a number. It is parsed as a float and truncated, so "12.0"
            // shows 12, while a missing, empty or zero value shows 0.
            if (task.result.get("num") != null
                    && !task.result.get("num").equals("")
                    && Float.parseFloat(task.result.get("num")
                    .toString()) != 0)
                commentCount = (int) Float.parseFloat(task.result.get("num")
                        .toString());

            activity.commentCountView.setText(String.format(activity.getResources().getString(R.string.the_comment),
                    commentCount));
            if (task.result.get("vid") != null
                    && !task.result.get("vid").equals(""))
                activity.videoId = (String) task.result.get("vid").toString();
            // shareContent is overwritten on every successful reply and becomes empty when src is
            // absent, whereas shareUrl below keeps its old value in that case.
            String sharePic = "";
            if (task.result.get("src") != null
                    && !task.result.get("src").equals("")) {
                sharePic = (String) task.result.get("src").toString();
            }
            activity.shareContent = (String) sharePic;
            // The src image becomes the player thumbnail only for live videos.
            if (activity.isLive) {
                ImageLoader.load(sharePic, activity.player.thumbImage, ImageView.ScaleType.CENTER_CROP);
            }

            if (task.result.get("sharelink") != null
                    && !task.result.get("sharelink").equals(""))
                activity.shareUrl = task.result.get("sharelink").toString();
            String selectedEpisodes = "";
            if (task.result.get("link") != null
                    && !task.result.get("link").equals("")) {
                selectedEpisodes = (String) task.result.get("link").toString();
            }
            // The link field holds semicolon-separated episode URLs; the episode grid appears only
            // when there are at least two.
            activity.episodes = ViewUtils.splitSafe(selectedEpisodes, ";");
            if (activity.episodes != null && activity.episodes.length > 1) {
                activity.selectLayout.setVisibility(View.VISIBLE);
                // Finds the playing URL among the episodes and appends its 1-based number to the
                // title. With episodes a;b;c and videoUrl b, currentEpisode becomes 1 and the
                // title ends in （2）. With no match, both the index and the plain title stay as
                // they were.
                for (int i = 0; i < activity.episodes.length; i++)
                    if (activity.episodes[i]
                            .equals(activity.videoUrl)) {
                        activity.currentEpisode = i;
                        activity.titleView
                                .setText(activity.videoTitle + "（"
                                        + (activity.currentEpisode + 1) + "）");
                        break;
                    }
                activity.anthologyAdapter = activity.new AnthologyAdapter(activity,
                        activity.episodes);
                activity.episodeGrid.setAdapter(activity.anthologyAdapter);
                ViewUtils.setGridViewHeight(activity.episodeGrid, 6);
            } else {
                activity.selectLayout.setVisibility(View.GONE);
            }
            // tuijian replaces the list only when it is present; otherwise the previous list stays
            // and is shown again below.
            if (task.result.get("tuijian") != null
                    && !task.result.get("tuijian").equals("")) {
                activity.comments = (ArrayList<DataMap<String, Object>>) task.result
                        .get("tuijian");
            }
            // 这里的comments在视频播放的时候是相关视频
            if (activity.comments != null && activity.comments.size() != 0) {
                activity.recommendLayout.setVisibility(View.VISIBLE);
                // A new adapter is built on each reply rather than refreshing the old one.
                activity.recommendAdapter = activity.new RecommendAdapter(activity,
                        activity.comments);
                activity.recommendList.setAdapter(activity.recommendAdapter);
                ViewUtils.setListViewHeight(activity.recommendList);
            } else {
                activity.recommendLayout.setVisibility(View.GONE);
            }
        } else {
            activity.lastTitle = activity.videoTitle;
            if (activity.videoTitle != null) {
                activity.infoLayout.setVisibility(View.VISIBLE);
                activity.titleView.setText(activity.videoTitle);
            } else {
                activity.infoLayout.setVisibility(View.GONE);
            }
            activity.selectLayout.setVisibility(View.GONE);
            activity.recommendLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure() {
        activity.lastTitle = activity.videoTitle;
        if (activity.videoTitle != null) {
            activity.infoLayout.setVisibility(View.VISIBLE);
            activity.titleView.setText(activity.videoTitle);
        } else {
            activity.infoLayout.setVisibility(View.GONE);
        }
        activity.selectLayout.setVisibility(View.GONE);
        activity.recommendLayout.setVisibility(View.GONE);
    }
}

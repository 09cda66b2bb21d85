/*
 * Decides which screen opens a news item once its details arrive. With result code 1000 and a
 * non-empty map, an ntype of 6 with non-empty content starts KSYVideoPlayerFullScreenActivity with
 * the content string and the title. Every other case, including ntype 6 without content or a
 * missing ntype, starts NewsDetailsActivity with newsId as the nid extra. A bad result code, an
 * empty map or onFailure opens nothing.
 */
package com.belrerel.store.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.belrerel.store.sdk.ksyunplayer.KSYVideoPlayerFullScreenActivity;
import com.belrerel.store.sdk.ksyunplayer.KSYunMediaPlayer;

import callback.RequestCallback;
import app.net.MapTask;

class NewsOpenCallback implements RequestCallback {
    final NewsDetailsPicListActivity activity;
    private final MapTask response;
    private final Context context;
    private final String newsId;
    /**
     * The passed context, not the activity, is the one used to start every screen; the last
     * argument becomes the nid extra.
     */
    NewsOpenCallback(NewsDetailsPicListActivity picListActivity, MapTask mapTask, Context context, String s) {
        activity = picListActivity;
        response = mapTask;
        this.context = context;
        this.newsId = s;
    }

    @Override
    public void onSuccess() {
        if (response.resultCode == 1000) {                            //如果访问成功（状态码为1000）
            if (response.result != null && response.result.size() != 0) {    //如果数据非空
                if (response.result.get("ntype") != null && !response.result.get("ntype").equals("")) {        //获取新闻类型
                    // ntype is parsed as a float and truncated, so "6" and "6.0" both select the
                    // player path; a non-numeric string throws NumberFormatException.
                    int ntype = (int) Float.parseFloat(response.result.get("ntype").toString());
                    if(ntype == 6){
                        if(response.result.get("content") != null && !response.result.get("content").equals("")){
                            String videoUrl = response.result.get("content").toString();
                            String videoTitle = "";
                            if(response.result.get("title") != null && !response.result.get("title").equals("")){
                                videoTitle = response.result.get("title").toString();
                            }
                            // The static KSYunMediaPlayer.fullScreen flag is set to true before
                            // the player activity starts and is not reset here.
                            KSYunMediaPlayer.fullScreen = true;
                            KSYVideoPlayerFullScreenActivity.start(context, videoUrl, videoTitle);
                        }else{
                            Intent intent = new Intent(context, NewsDetailsActivity.class);
                            intent.putExtra("nid", newsId);
                            context.startActivity(intent);
                        }
                    }else{
                        Intent intent = new Intent(context, NewsDetailsActivity.class);
                        intent.putExtra("nid", newsId);
                        context.startActivity(intent);
                    }
                } else {            //默认跳转到文字新闻界面
                    Intent intent = new Intent(context, NewsDetailsActivity.class);
                    intent.putExtra("nid", newsId);
                    context.startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onFailure() {
    }
}

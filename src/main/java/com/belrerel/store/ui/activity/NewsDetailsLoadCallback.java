/*
 * Populates NewsDetailsActivity from a MapTask reply. With result code 1000 and a non-empty map,
 * onSuccess keeps the map as extraParams. Only when content is present and non-empty does it load
 * that content as HTML and bind an empty list to recommendList. It then fills the time and title,
 * stores the share fields, and sets the like button from zan and the user's login token. Any other
 * reply leaves the screen untouched with no message; only onFailure shows the failure toast.
 */
package com.belrerel.store.ui.activity;

import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.belrerel.store238.R;

import callback.RequestCallback;
import app.net.MapTask;
import app.shop.AppState;

class NewsDetailsLoadCallback implements RequestCallback {
    final NewsDetailsActivity activity;
    private final MapTask response;

    NewsDetailsLoadCallback(NewsDetailsActivity newsDetailsActivity, MapTask mapTask) {
        activity = newsDetailsActivity;
        response = mapTask;
    }

    @Override
    public void onSuccess() {
            if (response.resultCode == 1000) {                        //如果访问成功（状态码为1000）
                if (response.result != null && response.result.size() != 0) {//如果数据非空
                    activity.extraParams = response.result;
                    // Everything below, including the title, share fields and like state, is
                    // skipped when content is missing or empty.
                    if (activity.extraParams != null && activity.extraParams.get("content") != null && !activity.extraParams.get("content").equals("")) {//如果获取的该字段数据存在且不为空
                        activity.loadHtmlContent(activity.extraParams.get("content").toString());
                        // The web view is made non-focusable and non-clickable right after the
                        // HTML load is requested.
                        activity.webView.setFocusable(false);
                        activity.webView.setClickable(false);
                        // recommendList gets an adapter over a zero-length array, so it has no
                        // rows; NewsDetailsWebViewClient makes it visible once the page finishes.
                        String arr[] = new String[0];
                        activity.recommendList.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, arr));
                        if (activity.extraParams.get("addtime") != null && !activity.extraParams.get("addtime").equals("")) {
                            activity.newsTime.setText(activity.extraParams.get("addtime").toString());
                        }
                        if (activity.extraParams.get("title") != null && !activity.extraParams.get("title").equals("")) {
                            // The title is both stored as shareTitle and shown, so sharing uses
                            // the same text as the header.
                            activity.shareTitle = activity.extraParams.get("title").toString();
                            activity.newsTitle.setText(activity.shareTitle);
                        }
                        if (activity.extraParams.get("sharelink") != null && !activity.extraParams.get("sharelink").equals("")) {
                            activity.shareUrl = activity.extraParams.get("sharelink").toString();
                        }

                        if (activity.extraParams.get("sharepicture") != null && !activity.extraParams.get("sharepicture").equals("")) {
                            // The sharepicture value is what ends up in shareContent.
                            activity.shareContent = activity.extraParams.get("sharepicture").toString();
                        }

                        if (activity.extraParams.get("zan") != null && !activity.extraParams.get("zan").equals("")) {
                            // zan is parsed as a float and truncated, so "0" and "0.0" both give
                            // likeState 0; a non-numeric value throws NumberFormatException.
                            activity.likeState = (int) Float.parseFloat(activity.extraParams.get("zan").toString());
                            // Only likeState 0 with a logged-in user shows give_the_thumbs2; every
                            // other case shows give_the_thumbs, while likeState keeps the parsed
                            // value either way.
                            if (activity.likeState == 0) {
                                // A null user, or an absent or empty token, counts as
                                // logged out.
                                if (AppState.user == null || AppState.user.get("token") == null || AppState.user.get("token").length() == 0) {
                                    //未点赞
                                    activity.likeButton.setImageResource(R.drawable.give_the_thumbs);
                                } else {
                                    //浅灰
                                    activity.likeButton.setImageResource(R.drawable.give_the_thumbs2);
                                }
                            } else {
                                //未点赞
                                activity.likeButton.setImageResource(R.drawable.give_the_thumbs);
                            }
                        } else {
                            //未点赞
                            activity.likeButton.setImageResource(R.drawable.give_the_thumbs);
                        }
                    }
                }
            }
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
    }
}

/*
 * Builds the picture-gallery screen of NewsDetailsPicListActivity from a MapTask reply. On result
 * code 1000 with a non-empty map that has a content key, onSuccess stores the map as params and
 * takes tuijian as newsItems when ntype is 10. It decodes content as JSON into relatedItems and
 * pulls pic and word from each entry into picUrls and descs. It then binds a PicPagerAdapter to
 * the view pager and fills the title, share fields and like icon. Other replies are dropped
 * silently, and onFailure only shows a toast.
 */
package com.belrerel.store.ui.activity;

import android.util.Log;
import android.widget.Toast;

import com.belrerel.store238.R;
import com.belrerel.store.common.util.SignUtil;

import callback.RequestCallback;
import app.net.MapTask;
import app.data.DataMap;
import app.shop.AppState;

import java.util.ArrayList;

class NewsDetailsPicListLoadCallback implements RequestCallback {
    final NewsDetailsPicListActivity activity;
    private final MapTask response;

    NewsDetailsPicListLoadCallback(
            NewsDetailsPicListActivity newsDetailsPicListActivity,
            MapTask mapTask) {
        activity = newsDetailsPicListActivity;
        response = mapTask;
    }

    @Override
    public void onSuccess() {

        if (response.resultCode == 1000) {                        //如果访问成功（状态码为1000）
            if (response.result != null && response.result.size() != 0) {//如果数据非空
                activity.params = response.result;
                Log.i("resultString", "------" + response.responseBody);
                // Unlike the text-news loader, only a null content is rejected here; an empty
                // string still reaches the JSON decoder.
                if (activity.params != null && activity.params.get("content") != null) {//如果获取的该字段数据存在

                    if(activity.params.get("ntype") != null){
                        // ntype is read through Double.valueOf on its string form, so "10" and
                        // "10.0" both match; a non-numeric value throws NumberFormatException.
                        int ntype = Double.valueOf(activity.params.get("ntype").toString()).intValue();
                        if(ntype == 10){
                            if(activity.params.get("tuijian") != null){
                                // newsItems is only replaced for ntype 10 with tuijian present;
                                // otherwise it keeps its earlier value, which
                                // RecommendItemClickListener later reads at index 0.
                                activity.newsItems = (ArrayList) activity.params.get("tuijian");
                            }
                        }
                    }

                    String contentStr = response.result.get("content").toString();
                    // SignUtil.fromJson decodes the content string, with NewsPicListParser fixing
                    // the element type; the loop below calls size() on the result, so it needs a
                    // non-null list.
                    ArrayList<DataMap<String, Object>> list = SignUtil.fromJson(
                            contentStr, new NewsPicListParser(this));
                    activity.relatedItems = list;
                    Log.i("resultString", "piclist------" + String.valueOf(activity.relatedItems));
                    // Both lists are recreated on each load so entries from an earlier load do not
                    // carry over.
                    activity.picUrls = new ArrayList<String>();
                    activity.descs = new ArrayList<String>();

                    // pic and word are collected independently, so the lists can differ in length:
                    // entries [{pic:a, word:x}, {pic:b}] give picUrls [a, b] and descs [x]. Null
                    // entries add to neither list.
                    for(int i=0; i<activity.relatedItems.size(); i++){
                        if(activity.relatedItems.get(i) != null && activity.relatedItems.get(i).get("pic") != null){
                            activity.picUrls.add(activity.relatedItems.get(i).get("pic").toString());
                        }

                        if(activity.relatedItems.get(i) != null && activity.relatedItems.get(i).get("word") != null){
                            activity.descs.add(activity.relatedItems.get(i).get("word").toString());
                        }
                    }

                    Log.i("resultString", "imgList------" + String.valueOf(activity.picUrls));
                    Log.i("resultString", "desList------" + String.valueOf(activity.descs));

                    // The pager adapter receives picUrls only; descs is kept on the activity
                    // fields.
                    NewsDetailsPicListActivity.PicPagerAdapter picPagerAdapter = activity.new PicPagerAdapter(activity.picUrls, activity);
                    activity.viewPager.setAdapter(picPagerAdapter);
                    // The indicator shows page 0 only when there is at least one picture or description.
                    if(activity.picUrls.size() > 0 || activity.descs.size() > 0) {
                        activity.updatePageIndicator(0);
                    }

                    if (activity.params.get("title") != null && !activity.params.get("title").equals("")) {
                        activity.shareTitle = activity.params.get("title").toString();
                        activity.titleText.setText(activity.shareTitle);
                    }
                    if (activity.params.get("sharelink") != null && !activity.params.get("sharelink").equals("")) {
                        activity.shareUrl = activity.params.get("sharelink").toString();
                    }

                    if (activity.params.get("sharepicture") != null && !activity.params.get("sharepicture").equals("")) {
                        activity.shareContent = activity.params.get("sharepicture").toString();
                    }

                    // zan 0 with a logged-in user (non-empty token) gives updateLikeIcon(true). An
                    // absent, empty or non-zero zan, or a logged-out user, gives
                    // updateLikeIcon(false). zan is truncated from a float, so "0.0" counts as 0.
                    if (activity.params.get("zan") != null && !activity.params.get("zan").equals("")) {
                        activity.likeState = (int) Float.parseFloat(activity.params.get("zan").toString());
                        if (activity.likeState == 0) {
                            if (AppState.user == null || AppState.user.get("token") == null || AppState.user.get("token").length() == 0) {
                                //未点赞
                                activity.updateLikeIcon(false);
                            } else {
                                //浅灰
                                activity.updateLikeIcon(true);
                            }
                        } else {
                            //未点赞
                            activity.updateLikeIcon(false);
                        }
                    } else {
                        //未点赞
                        activity.updateLikeIcon(false);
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

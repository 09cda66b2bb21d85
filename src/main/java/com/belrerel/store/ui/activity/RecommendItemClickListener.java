/*
 * When a recommended item is clicked, opens the first entry of the activity's newsItems, routing
 * by its ntype. Type 6 goes through loadNewsItem, 10 through HomeToHomeActivity.startNewsDetails,
 * and anything else straight to NewsDetailsActivity with the nid extra.
 */
package com.belrerel.store.ui.activity;

import android.content.Intent;
import android.view.View;

import app.navigation.ViewUtils;

class RecommendItemClickListener implements View.OnClickListener {
    final NewsDetailsPicListActivity.PicPagerAdapter holder;

    RecommendItemClickListener(NewsDetailsPicListActivity.PicPagerAdapter adapter) {
        holder = adapter;
    }

    @Override
    public void onClick(View view) {
        ViewUtils.bounceScale(view, 0.98f);
        int type = 0;
        // Only index 0 is read, so newsItems must be non-null and non-empty before a click. ntype
        // stays 0 when absent, which takes the NewsDetailsActivity path, and nothing opens when
        // nid is missing or empty.
        if (holder.activity.newsItems.get(0).get("ntype") != null) {
            type = Double.valueOf(holder.activity.newsItems.get(0).get("ntype").toString()).intValue();
        }
        if(holder.activity.newsItems.get(0).get("nid") != null && !holder.activity.newsItems.get(0).get("nid").equals("")){

            if(type == 6){
                holder.activity.loadNewsItem(holder.context, holder.activity.newsItems.get(0).get("nid").toString());
            }else if(type == 10){
                HomeToHomeActivity.startNewsDetails(holder.context, holder.activity.newsItems.get(0).get("nid").toString());
            }
            else{
                Intent intent = new Intent(holder.context, NewsDetailsActivity.class);
                intent.putExtra("nid", holder.activity.newsItems.get(0).get("nid").toString());
                holder.context.startActivity(intent);
            }
        }
    }
}

/*
 * Each tap on a photo switches NewsDetailsPicListActivity between two layouts. The state lives in
 * the adapter's isFirst flag and is mirrored in the activity's isTextMode. When isFirst is true, a
 * tap hides contentLayout and likeShareLayout, shows numLayout2 and sets isTextMode true; the next
 * tap reverses all of this. The views being hidden get the out animation, and the views being
 * shown get the in animation.
 */
package com.belrerel.store.ui.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.belrerel.store238.R;

class PhotoViewTapListener implements com.belrerel.store.sdk.photoselector.zoom.PhotoView.OnPhotoTapListener {
    final NewsDetailsPicListActivity.PicPagerAdapter holder;
    PhotoViewTapListener(NewsDetailsPicListActivity.PicPagerAdapter adapter) {
        holder = adapter;
    }
    @Override
    public void onPhotoTap(View view, float x, float y){
        // Both animations are loaded fresh from the adapter's context on every tap.
        Animation outAnimation = AnimationUtils.loadAnimation(holder.context, R.anim.push_bottom_out);
        Animation inAnimation = AnimationUtils.loadAnimation(holder.context, R.anim.push_bottom_in);
        if (holder.isFirst) {
            holder.isFirst = false;
            holder.activity.isTextMode = true;
            holder.activity.contentLayout.setVisibility(View.GONE);
            holder.activity.likeShareLayout.setVisibility(View.GONE);
            holder.activity.numLayout2.setVisibility(View.VISIBLE);

            // One Animation instance is shared between two views in each branch: contentLayout and
            // likeShareLayout share out here, and share in in the other branch.
            holder.activity.contentLayout.setAnimation(outAnimation);
            holder.activity.likeShareLayout.setAnimation(outAnimation);
            holder.activity.numLayout2.setAnimation(inAnimation);
        } else {
            holder.isFirst = true;
            holder.activity.isTextMode = false;
            holder.activity.numLayout2.setVisibility(View.GONE);
            holder.activity.contentLayout.setVisibility(View.VISIBLE);
            holder.activity.likeShareLayout.setVisibility(View.VISIBLE);
            holder.activity.numLayout2.setAnimation(outAnimation);
            holder.activity.contentLayout.setAnimation(inAnimation);
            holder.activity.likeShareLayout.setAnimation(inAnimation);
        }
    }

}

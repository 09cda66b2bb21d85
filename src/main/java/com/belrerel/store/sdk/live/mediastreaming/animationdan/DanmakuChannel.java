/*
 * A single horizontal lane for danmaku comments. showDanmaku inflates a bubble with the sender's
 * name, text and round avatar, measures it, and slides it from the right screen edge until it is
 * fully past the left edge. A DanmakuAnimListener built with this channel and the bubble receives
 * the animation events. The public busy flag becomes true at the start of each show and is not
 * reset within this class.
 */
package com.belrerel.store.sdk.live.mediastreaming.animationdan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.ui.view.RoundImageView;
import com.belrerel.store238.R;

import image.ImageLoader;
import app.navigation.ViewUtils;

public class DanmakuChannel extends RelativeLayout{
    /**
     * Stored and returned by its accessors; showDanmaku does not read it.
     */
    DanmakuAction danAction;
    public boolean busy = false;

    public DanmakuChannel(Context context) {
        super(context);
        inflateLayout();
    }

    public DanmakuChannel(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public DanmakuChannel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    public DanmakuChannel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.qiniu_danmaku_channel_layout, null);
    }

    public void showDanmaku(DanmakuEntity danmaku) {
        busy = true;
        setDanmakuEntity(danmaku);
        // The entity was just assigned from the argument, so a null danmaku sets busy but shows
        // nothing.
        if (danmakuEntity != null) {
            View dialog = View.inflate(getContext(), R.layout.qiniu_item_live_danmu, null);
            final TextView userid = (TextView) dialog.findViewById(R.id.name);
            final TextView humorcontent = (TextView) dialog.findViewById(R.id.content);
            final RoundImageView userheader = (RoundImageView) dialog.findViewById(R.id.avatar);

            userid.setText(danmaku.name);
            humorcontent.setText(danmaku.content);

            // bind portrait
            ImageLoader.load(danmaku.avatarUrl,userheader, ImageView.ScaleType.CENTER_CROP);

            dialog.measure(-1, -1);
            // The measured width sets the end point: a 300 px bubble animates from screenWidth to
            // -300, so it leaves the screen completely.
            int width = dialog.getMeasuredWidth();

            int screenWidth = ViewUtils.getScreenWidth(getContext());
            Animation danmuAnim = DanmakuAnimator.createAnimation(getContext(), screenWidth, -width);
            danmuAnim.setAnimationListener(new DanmakuAnimListener(this, dialog));
            dialog.startAnimation(danmuAnim);
            addView(dialog);
        }
    }

    public DanmakuAction getDanAction() {
        return danAction;
    }

    public void setDanAction(DanmakuAction danAction) {
        this.danAction = danAction;
    }

    /**
     * The last entity passed to showDanmaku, null included.
     */
    public DanmakuEntity danmakuEntity;

    public void setDanmakuEntity(DanmakuEntity danmakuEntity) {
        this.danmakuEntity = danmakuEntity;
    }
}

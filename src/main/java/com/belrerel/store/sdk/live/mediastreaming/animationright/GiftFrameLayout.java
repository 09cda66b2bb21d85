/*
 * A gift banner that shows who sent which gift and how many, with a chained entrance animation.
 * The constructor inflates one layout and keeps references to its parts. setModel fills in the
 * name, sign, avatar and gift image, and playEntrance returns a combined animator built by
 * AnimatorFactory that the caller must start. Listeners created with this layout are attached to
 * the individual steps and to the whole set, so per-step view changes happen in those listeners.
 */
package com.belrerel.store.sdk.live.mediastreaming.animationright;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.navigation.ViewUtils;

import com.belrerel.store.ui.view.RoundImageView;
import com.belrerel.store238.R;

import image.ImageLoader;

public class GiftFrameLayout extends FrameLayout {
    StrokeTextView numView;
    RelativeLayout personLayout;
    ImageView lightView;
    ImageView giftView;
    RoundImageView avatarView;
    TextView nicknameView;
    TextView signView;

    int giftCount = 1;
    /**
     * Only read by isAnimating here; the animation listeners share this package and can set it.
     */
    boolean animating = false;

    private Context context;
    private LayoutInflater inflater;

    public GiftFrameLayout(Context context) {
        this(context, null);
    }

    public GiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        initViews();
    }

    private void initViews() {
        // Inflated with attachToRoot false and then added explicitly, so the inflated root becomes
        // the frame's child exactly once, at construction.
        View view = inflater.inflate(R.layout.qiniu_animation, this, false);

        personLayout = (RelativeLayout) view.findViewById(R.id.animation_person_rl);
        giftView = (ImageView) view.findViewById(R.id.animation_gift);
        lightView = (ImageView) view.findViewById(R.id.animation_light);
        numView = (StrokeTextView) view.findViewById(R.id.animation_num);
        avatarView = (RoundImageView) view.findViewById(R.id.gift_userheader_iv);
        nicknameView = (TextView) view.findViewById(R.id.gift_usernickname_tv);
        signView = (TextView) view.findViewById(R.id.gift_usersign_tv);

        addView(view);
    }

    public AnimatorSet playEntrance(int num) {
        // Gift, light and count are hidden first, so a replay starts from a blank state; the
        // person panel stays visible for its slide.
        resetViews();
        // The person panel slides in from one frame width to the left and settles at 20 dp with an
        // overshoot; the gift image starts at the same offset and ends at 0. For a 600 px wide
        // frame, both begin at -600.
        ObjectAnimator oa1 = AnimatorFactory.createSlide(personLayout,
                -getWidth(), (ViewUtils.dpToPx(context,20) + 0), 400, new OvershootInterpolator());
        oa1.addListener(new GiftPersonAnimListener(GiftFrameLayout.this));
        ObjectAnimator oa2 = AnimatorFactory.createSlide(giftView, -getWidth(), 0.f,
                400, new DecelerateInterpolator());
        oa2.addListener(new GiftNumAnimListener(GiftFrameLayout.this));
        ObjectAnimator oa5 = AnimatorFactory.createNumber(numView, num);
        oa5.addListener(new GiftFadeAnimListener(GiftFrameLayout.this));
        // oa6 and oa7 move the whole banner, from 0 to -100 and from 100 to 0;
        // AnimatorFactory.createSet decides how they are sequenced with the other steps.
        ObjectAnimator oa6 = AnimatorFactory.createTranslation(
                GiftFrameLayout.this, 0.f, -100.f, 300, 400);
        oa6.addListener(new GiftMoveAnimListener(GiftFrameLayout.this));
        ObjectAnimator oa7 = AnimatorFactory.createTranslation(
                GiftFrameLayout.this, 100.f, 0.f, 20, 0);
        AnimatorSet set2 = AnimatorFactory.createSet(oa1, oa2, oa5, oa6, oa7);
        set2.addListener(new GiftEndAnimListener(GiftFrameLayout.this));
        return set2;
    }

    public void resetViews() {
        giftView.setVisibility(View.INVISIBLE);
        lightView.setVisibility(View.INVISIBLE);
        numView.setVisibility(View.INVISIBLE);
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setModel(GiftModel model) {
        // Empty or null fields are skipped, so a reused banner keeps the previous sender's text or
        // image for that field.
        if (!TextUtils.isEmpty(model.getNickname())) {
            nicknameView.setText(model.getNickname());
        }
        if (!TextUtils.isEmpty(model.getSign())) {
            signView.setText(model.getSign());
        }
        if (!TextUtils.isEmpty(model.getAvatarUrl())) {
            ImageLoader.load(model.getAvatarUrl(),avatarView, ImageView.ScaleType.CENTER_CROP);
        }
        if (!TextUtils.isEmpty(model.getGiftUrl())) {
            ImageLoader.load(model.getGiftUrl(),giftView, ImageView.ScaleType.FIT_CENTER);
        }
    }

}

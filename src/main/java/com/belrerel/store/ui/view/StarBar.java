package com.belrerel.store.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belrerel.store238.R;

/**
 * A row of starCount stars showing a mark from 0 to starCount: whole stars are drawn filled, a
 * fraction of a star is drawn partly filled. Unless it is an indicator, touching or dragging sets
 * the mark from the touch position (rounded up to a whole star with integer marks) and reports it.
 */
public class StarBar extends View {
    private int starCount;
    private int starDistance;
    private int starSize;
    private Drawable starEmpty;
    private Drawable starFill;
    private float starMark = 0f;
    private boolean integerMark = false;
    private boolean isIndicator = false;
    private StarBarListener onStarChangeListener;

    public interface StarBarListener {
        void onStarChanged(float mark);
    }

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
        starCount = ta.getInteger(R.styleable.RatingBar_starCount, 5);
        starDistance = (int) ta.getDimension(R.styleable.RatingBar_starDistance, 0);
        starSize = (int) ta.getDimension(R.styleable.RatingBar_starSize, 20 * getResources().getDisplayMetrics().density);
        starEmpty = ta.getDrawable(R.styleable.RatingBar_starEmpty);
        starFill = ta.getDrawable(R.styleable.RatingBar_starFill);
        ta.recycle();
    }

    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
    }

    public void setisIndicator(boolean isIndicator) {
        this.isIndicator = isIndicator;
    }

    public void setOnStarChangeListener(StarBarListener onStarChangeListener) {
        this.onStarChangeListener = onStarChangeListener;
    }

    /**
     * Keeps the mark within 0..starCount (rounded up with integer marks), redraws and tells the
     * listener.
     */
    public void setStarMark(float mark) {
        if (integerMark) {
            mark = (float) Math.ceil(mark);
        }
        starMark = Math.max(0f, Math.min(mark, starCount));
        invalidate();
        if (onStarChangeListener != null) {
            onStarChangeListener.onStarChanged(starMark);
        }
    }

    public float getStarMark() {
        return starMark;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = starSize * starCount + starDistance * Math.max(starCount - 1, 0);
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(starSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int top = getPaddingTop();
        for (int i = 0; i < starCount; i++) {
            int left = getPaddingLeft() + i * (starSize + starDistance);
            if (starEmpty != null) {
                starEmpty.setBounds(left, top, left + starSize, top + starSize);
                starEmpty.draw(canvas);
            }
            float fill = Math.min(Math.max(starMark - i, 0f), 1f);
            if (starFill != null && fill > 0f) {
                canvas.save();
                canvas.clipRect(left, top, left + starSize * fill, top + starSize);
                starFill.setBounds(left, top, left + starSize, top + starSize);
                starFill.draw(canvas);
                canvas.restore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isIndicator) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                setStarMark(markAt(event.getX()));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * The mark under x: each star plus the gap after it counts as one, the part inside a star as
     * its fraction; for example with 20px stars and 10px gaps, x=40 gives 1.5.
     */
    float markAt(float x) {
        float pos = x - getPaddingLeft();
        if (pos <= 0 || starSize <= 0) {
            return 0f;
        }
        int step = starSize + starDistance;
        int index = (int) (pos / step);
        float inStar = Math.min((pos - index * step) / starSize, 1f);
        return index + inStar;
    }
}

package com.belrerel.store.ui.view.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two pages stacked one above the other, each as tall as this view. Pulling up past the end of the
 * first page's content brings in the second page (the details); pulling down at the top of the
 * second page goes back. A pull shorter than a quarter of the height springs back.
 */
public class PullUpToLoadMore extends ViewGroup {
    private Scroller scroller;
    private int touchSlop;
    private float lastY;
    private float downY;
    private int currentPage = 0;
    private PullUpScrollListener pullUpScrollListener;

    public interface PullUpScrollListener {
        void showDetailsPrompt();

        void showReturnPrompt();
    }

    public PullUpToLoadMore(Context context) {
        this(context, null);
    }

    public PullUpToLoadMore(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullUpToLoadMore(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPullUpScrollListener(PullUpScrollListener pullUpScrollListener) {
        this.pullUpScrollListener = pullUpScrollListener;
    }

    /** Back to the first page, scrolled to its top. */
    public void scrollToTop() {
        if (getChildCount() > 0) {
            getChildAt(0).scrollTo(0, 0);
        }
        showPage(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, top, r - l, top + (b - t));
            top += b - t;
        }
        scrollTo(0, currentPage * (b - t));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (getChildCount() < 2 || Math.abs(dy) < touchSlop) {
                    break;
                }
                // first page: pulled up when its content can go no further down
                if (currentPage == 0 && dy < 0 && !canScroll(getChildAt(0), 1)) {
                    lastY = ev.getY();
                    return true;
                }
                // second page: pulled down when its content is at its top
                if (currentPage == 1 && dy > 0 && !canScroll(getChildAt(1), -1)) {
                    lastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                int target = getScrollY() + (int) (lastY - event.getY());
                scrollTo(0, Math.max(0, Math.min(target, getHeight())));
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int pulled = getScrollY() - currentPage * getHeight();
                if (Math.abs(pulled) > getHeight() / 4) {
                    showPage(pulled > 0 ? 1 : 0);
                } else {
                    showPage(currentPage);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void showPage(int page) {
        currentPage = page;
        int dy = page * getHeight() - getScrollY();
        scroller.startScroll(0, getScrollY(), 0, dy, 300);
        invalidate();
        if (pullUpScrollListener != null) {
            if (page == 0) {
                pullUpScrollListener.showDetailsPrompt();
            } else {
                pullUpScrollListener.showReturnPrompt();
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    /** Whether the view or a view inside it can still scroll in the direction (1 down, -1 up). */
    private boolean canScroll(View view, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getVisibility() == VISIBLE && canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}

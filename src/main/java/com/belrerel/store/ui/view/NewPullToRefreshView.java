package com.belrerel.store.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrerel.store238.R;

/**
 * Pull-down-to-refresh container. It holds one content view (a list, grid or scroll view) below
 * a header (layout refresh_header) that is hidden above the top edge. When the content shows its
 * top and the user drags down, the header follows the finger at a third of the distance: it reads
 * "pull to refresh" until it is fully shown, then "release to refresh". Letting go while fully
 * shown keeps the header open in the refreshing state and calls the listener once; letting go
 * earlier hides it again. The header stays in the refreshing state, and no new pull starts, until
 * the loader calls onRefreshComplete().
 */
public class NewPullToRefreshView extends LinearLayout {
	static final int PULL_TO_REFRESH = 2;
	static final int RELEASE_TO_REFRESH = 3;
	static final int REFRESHING = 4;

	private View headerView;
	private ImageView headerImage;
	private ProgressBar headerProgress;
	private TextView headerText;
	private int headerHeight;
	private int headerState = PULL_TO_REFRESH;
	private int lastY;
	private final int touchSlop;
	private OnRefreshListener headerRefreshListener;

	public interface OnRefreshListener {
		void onRefresh(NewPullToRefreshView view);
	}

	public NewPullToRefreshView(Context context) {
		this(context, null);
	}

	public NewPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerView = LayoutInflater.from(context).inflate(R.layout.refresh_header, this, false);
		headerImage = (ImageView) headerView.findViewById(R.id.pull_to_refresh_image);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);
		headerText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
		headerView.measure(0, 0);
		headerHeight = headerView.getMeasuredHeight();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		// The header sits above the top edge until pulled down.
		params.topMargin = -headerHeight;
		// Added before the children of the XML layout, so the content follows it.
		addView(headerView, 0, params);
		showState(PULL_TO_REFRESH);
	}

	public void setOnHeaderRefreshListener(OnRefreshListener listener) {
		headerRefreshListener = listener;
	}

	/**
	 * Ends the refresh: hides the header and makes the next pull possible.
	 */
	public void onRefreshComplete() {
		setHeaderTopMargin(-headerHeight);
		showState(PULL_TO_REFRESH);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// A downward drag past the touch slop while the content is at its top becomes a pull.
			if (y - lastY > touchSlop && canPull()) {
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (headerState == REFRESHING) {
			return super.onTouchEvent(e);
		}
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			return true;
		case MotionEvent.ACTION_MOVE:
			int step = (y - lastY) * 3 / 10;
			int margin = getHeaderTopMargin() + step;
			if (step != 0) {
				lastY = y;
			}
			setHeaderTopMargin(Math.max(margin, -headerHeight));
			showState(margin >= 0 ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (headerState == RELEASE_TO_REFRESH) {
				setHeaderTopMargin(0);
				showState(REFRESHING);
				if (headerRefreshListener != null) {
					headerRefreshListener.onRefresh(this);
				}
			} else {
				setHeaderTopMargin(-headerHeight);
			}
			return true;
		default:
			return super.onTouchEvent(e);
		}
	}

	/**
	 * True when not refreshing and the content (the child after the header) cannot scroll up any
	 * further.
	 */
	private boolean canPull() {
		if (headerState == REFRESHING) {
			return false;
		}
		View content = getChildCount() > 1 ? getChildAt(1) : null;
		return content == null || !content.canScrollVertically(-1);
	}

	private void showState(int state) {
		headerState = state;
		if (state == REFRESHING) {
			headerImage.setVisibility(View.GONE);
			headerProgress.setVisibility(View.VISIBLE);
			headerText.setText(R.string.pull_to_refresh_refreshing_label);
		} else {
			headerImage.setVisibility(View.VISIBLE);
			headerProgress.setVisibility(View.GONE);
			// The arrow points down while pulling and up once letting go will refresh.
			headerImage.setRotation(state == RELEASE_TO_REFRESH ? 0 : 180);
			headerText.setText(state == RELEASE_TO_REFRESH ? R.string.pull_to_refresh_release_label
					: R.string.pull_to_refresh_pull_label);
		}
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) headerView.getLayoutParams()).topMargin;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		params.topMargin = topMargin;
		headerView.setLayoutParams(params);
	}
}

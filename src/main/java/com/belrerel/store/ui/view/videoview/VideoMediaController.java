package com.belrerel.store.ui.view.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.belrerel.store238.R;

/**
 * The control bar under a VideoSuperPlayer: a play/pause button, the progress bar (which seeks
 * when dragged) and a button that switches the page type, showing "shrink" on the expanded (full
 * screen) page and "expand" on the small one.
 */
public class VideoMediaController extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	public enum PageType {
		EXPAND, SHRINK
	}

	/** What the player does when the controls are used. */
	interface MediaControl {
		void onPlayTurn();

		void onPageTurn();

		/** progress is out of PROGRESS_MAX. */
		void onProgressTurn(int progress);
	}

	static final int PROGRESS_MAX = 1000;

	private final ImageView playButton;
	private final SeekBar progressBar;
	private final ImageView pageButton;
	private MediaControl mediaControl;

	public VideoMediaController(Context context) {
		this(context, null);
	}

	public VideoMediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(0x80000000);
		playButton = new ImageView(context);
		playButton.setOnClickListener(this);
		addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		progressBar = new SeekBar(context);
		progressBar.setMax(PROGRESS_MAX);
		progressBar.setOnSeekBarChangeListener(this);
		addView(progressBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		pageButton = new ImageView(context);
		pageButton.setOnClickListener(this);
		addView(pageButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setPlaying(false);
		setPageType(PageType.SHRINK);
	}

	void setMediaControl(MediaControl mediaControl) {
		this.mediaControl = mediaControl;
	}

	void setPlaying(boolean playing) {
		playButton.setImageResource(playing ? R.drawable.biz_video_pause : R.drawable.biz_video_play);
	}

	void setPageType(PageType pageType) {
		pageButton.setImageResource(pageType == PageType.EXPAND ? R.drawable.biz_video_shrink : R.drawable.biz_video_expand);
	}

	/** Shows position out of duration (both in ms). */
	void setProgress(int position, int duration) {
		progressBar.setProgress(duration > 0 ? (int) ((long) position * PROGRESS_MAX / duration) : 0);
	}

	@Override
	public void onClick(View v) {
		if (mediaControl == null) {
			return;
		}
		if (v == playButton) {
			mediaControl.onPlayTurn();
		} else {
			mediaControl.onPageTurn();
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (mediaControl != null) {
			mediaControl.onProgressTurn(seekBar.getProgress());
		}
	}

}

package com.belrerel.store.ui.view.videoview;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ProgressBar;

import java.io.IOException;

/**
 * Plays a video through a MediaPlayer its screen owns (and releases), with a VideoMediaController
 * at the bottom: play/pause, a progress bar that seeks, and the page type button, which the screen
 * handles through its VideoPlayCallback, as it does the end of the video.
 */
public class VideoSuperPlayer extends android.widget.RelativeLayout implements SurfaceHolder.Callback,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, VideoMediaController.MediaControl {

	public interface VideoPlayCallback {
		/** The page type button was pressed. */
		void onSwitchPageType();

		/** The video has ended, or could not be played. */
		void onPlayFinish();
	}

	private static final int PROGRESS_INTERVAL = 500;

	private final SurfaceView surfaceView;
	private final VideoMediaController controller;
	private final ProgressBar loadingBar;
	private MediaPlayer mediaPlayer;
	private VideoPlayCallback videoPlayCallback;
	private boolean prepared = false;
	private int seekTime = 0;

	private final Runnable progressUpdate = new Runnable() {
		@Override
		public void run() {
			try {
				controller.setProgress(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
				controller.setPlaying(mediaPlayer.isPlaying());
				postDelayed(this, PROGRESS_INTERVAL);
			} catch (IllegalStateException e) {
				// the screen has released the player
			}
		}
	};

	public VideoSuperPlayer(Context context) {
		this(context, null);
	}

	public VideoSuperPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.BLACK);
		surfaceView = new SurfaceView(context);
		surfaceView.getHolder().addCallback(this);
		LayoutParams surfaceParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		surfaceParams.addRule(CENTER_IN_PARENT);
		addView(surfaceView, surfaceParams);
		loadingBar = new ProgressBar(context);
		loadingBar.setVisibility(GONE);
		LayoutParams loadingParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		loadingParams.addRule(CENTER_IN_PARENT);
		addView(loadingBar, loadingParams);
		controller = new VideoMediaController(context);
		controller.setMediaControl(this);
		LayoutParams controllerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		controllerParams.addRule(ALIGN_PARENT_BOTTOM);
		addView(controller, controllerParams);
	}

	/**
	 * Loads url into mediaPlayer and prepares it at once, as its screens start the player in
	 * onResume; it plays once prepared, from seekTime (ms). isFull shows the expanded page type. A
	 * url that can't be loaded plays nothing.
	 */
	public void loadAndPlay(MediaPlayer mediaPlayer, String url, int seekTime, boolean isFull) {
		setPageType(isFull ? VideoMediaController.PageType.EXPAND : VideoMediaController.PageType.SHRINK);
		this.mediaPlayer = mediaPlayer;
		this.seekTime = seekTime;
		prepared = false;
		// a start() that came before the video was loaded has left the player in its error state
		mediaPlayer.reset();
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		if (surfaceView.getHolder().getSurface().isValid()) {
			mediaPlayer.setDisplay(surfaceView.getHolder());
		}
		try {
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepare();
			loadingBar.setVisibility(VISIBLE);
		} catch (IOException | RuntimeException e) {
			loadingBar.setVisibility(GONE);
			if (videoPlayCallback != null) {
				videoPlayCallback.onPlayFinish();
			}
		}
	}

	public void setPageType(VideoMediaController.PageType pageType) {
		controller.setPageType(pageType);
	}

	public void setVideoPlayCallback(VideoPlayCallback videoPlayCallback) {
		this.videoPlayCallback = videoPlayCallback;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		prepared = true;
		loadingBar.setVisibility(GONE);
		if (seekTime > 0) {
			mp.seekTo(seekTime);
		}
		mp.start();
		removeCallbacks(progressUpdate);
		post(progressUpdate);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		removeCallbacks(progressUpdate);
		loadingBar.setVisibility(GONE);
		controller.setPlaying(false);
		if (videoPlayCallback != null) {
			videoPlayCallback.onPlayFinish();
		}
	}

	@Override
	public void onPlayTurn() {
		if (!prepared) {
			return;
		}
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		} else {
			mediaPlayer.start();
			removeCallbacks(progressUpdate);
			post(progressUpdate);
		}
		controller.setPlaying(mediaPlayer.isPlaying());
	}

	@Override
	public void onPageTurn() {
		if (videoPlayCallback != null) {
			videoPlayCallback.onSwitchPageType();
		}
	}

	@Override
	public void onProgressTurn(int progress) {
		if (prepared) {
			mediaPlayer.seekTo((int) ((long) progress * mediaPlayer.getDuration() / VideoMediaController.PROGRESS_MAX));
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (mediaPlayer != null) {
			mediaPlayer.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(progressUpdate);
	}

}

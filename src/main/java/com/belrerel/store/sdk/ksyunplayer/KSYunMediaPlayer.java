package com.belrerel.store.sdk.ksyunplayer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrerel.store238.R;

/**
 * The video player of the video lists, the video detail screen and the full-screen player. It
 * shows the video's thumbnail with a start button until the video plays; a tap starts, pauses or
 * resumes it. All players play through the one MediaPlayer of PlayerManager, so starting one
 * stops the one that was playing.
 * States, as setplay and setState take them: 0 stopped (thumbnail shown), 1 paused, 2 playing.
 */
public class KSYunMediaPlayer extends FrameLayout implements View.OnClickListener, TextureView.SurfaceTextureListener {

	public static final int STATE_NORMAL = 0;
	public static final int STATE_PAUSE = 1;
	public static final int STATE_PLAYING = 2;

	/** True while a player holds a video in the shared MediaPlayer. */
	public static boolean isActive = false;
	/** Set right before KSYVideoPlayerFullScreenActivity.start: that screen then plays its video at once. */
	public static boolean fullScreen = false;

	/** Shows the video's picture while it does not play. */
	public ImageView thumbImage;
	/** Whether the video starts as soon as it is prepared; when not, it waits paused. */
	public boolean autoStart = false;
	/** Told when the video has played to the end. */
	public PlayerListener listener;

	String url;
	int state = STATE_NORMAL;
	Surface surface;
	private TextView titleView;
	private ImageView startButton;
	private ProgressBar loadingBar;

	public KSYunMediaPlayer(Context context) {
		this(context, null);
	}

	public KSYunMediaPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.BLACK);
		TextureView textureView = new TextureView(context);
		textureView.setSurfaceTextureListener(this);
		addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
		thumbImage = new ImageView(context);
		thumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(thumbImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		titleView.setSingleLine(true);
		titleView.setPadding(20, 12, 20, 12);
		addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
		startButton = new ImageView(context);
		addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		loadingBar = new ProgressBar(context);
		addView(loadingBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setOnClickListener(this);
		setUp(null, "", false, "");
	}

	/**
	 * Gives the player its video, stopped. The title is shown over the video when showTitle is set
	 * and it is not empty. vid is the video's id in the lists; the player itself has no use for it.
	 */
	public void setUp(String url, String title, boolean showTitle, String vid) {
		releasePlayer();
		this.url = url;
		titleView.setText(title);
		titleView.setVisibility(showTitle && title != null && title.length() != 0 ? VISIBLE : GONE);
	}

	/** Prepares the video and plays it once prepared, or leaves it paused when autoStart is not set. */
	public void startVideo() {
		if (url == null || url.length() == 0) {
			return;
		}
		PlayerManager.getInstance().play(this, url);
	}

	/** Takes the player to a state: 2 plays (resuming a paused video; a preparing one starts when ready), 1 pauses, any other stops. */
	public void setplay(int newState) {
		PlayerManager manager = PlayerManager.getInstance();
		if (newState == STATE_PLAYING) {
			if (manager.playing != this) {
				autoStart = true;
				startVideo();
			} else if (!manager.prepared) {
				autoStart = true;
			} else if (state == STATE_PAUSE) {
				manager.mediaPlayer.start();
				showState(STATE_PLAYING);
			}
		} else if (newState == STATE_PAUSE) {
			if (manager.playing == this) {
				manager.pause();
			}
		} else {
			releasePlayer();
		}
	}

	/** Shows a state without acting on the MediaPlayer, for callers that pause or start it themselves. */
	public void setState(int newState) {
		showState(newState);
	}

	/** Stops this player's video, if it plays one, and shows the thumbnail again. */
	public void releasePlayer() {
		PlayerManager manager = PlayerManager.getInstance();
		if (manager.playing == this) {
			manager.release();
		}
		showState(STATE_NORMAL);
	}

	/** Pauses whatever video plays, as when its screen goes to the background. */
	public static void pausePlayback() {
		if (isActive) {
			PlayerManager.getInstance().pause();
		}
	}

	/** Stops every video and forgets the player the detail screen registered. */
	public static void releaseAll() {
		PlayerManager manager = PlayerManager.getInstance();
		KSYunMediaPlayer player = manager.playing;
		manager.release();
		if (player != null) {
			player.showState(STATE_NORMAL);
		}
		manager.currentPlayer = null;
	}

	void showState(int newState) {
		state = newState;
		loadingBar.setVisibility(GONE);
		thumbImage.setVisibility(newState == STATE_PLAYING || newState == STATE_PAUSE ? GONE : VISIBLE);
		startButton.setVisibility(newState == STATE_PLAYING ? GONE : VISIBLE);
		startButton.setImageResource(R.drawable.jc_click_video_play_selector);
	}

	void showPreparing() {
		startButton.setVisibility(GONE);
		loadingBar.setVisibility(VISIBLE);
	}

	@Override
	public void onClick(View v) {
		setplay(state == STATE_PLAYING ? STATE_PAUSE : STATE_PLAYING);
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
		surface = new Surface(texture);
		if (PlayerManager.getInstance().playing == this) {
			PlayerManager.getInstance().mediaPlayer.setSurface(surface);
		}
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
		if (PlayerManager.getInstance().playing == this) {
			PlayerManager.getInstance().mediaPlayer.setSurface(null);
		}
		surface.release();
		surface = null;
		return true;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture texture) {
	}

}

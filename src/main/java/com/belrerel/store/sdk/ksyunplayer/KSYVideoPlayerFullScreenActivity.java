package com.belrerel.store.sdk.ksyunplayer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.belrerel.store.ui.activity.BaseActivity;

/**
 * Plays one video on the whole screen, in landscape, with its title over it. It starts playing
 * at once when KSYunMediaPlayer.fullScreen was set before start (as every caller does); otherwise
 * it waits for a tap. Leaving the screen stops the video.
 */
public class KSYVideoPlayerFullScreenActivity extends BaseActivity {

	private KSYunMediaPlayer player;

	public static void start(Context context, String url, String title) {
		Intent intent = new Intent(context, KSYVideoPlayerFullScreenActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		player = new KSYunMediaPlayer(this);
		setContentView(player);
		player.setUp(getIntent().getStringExtra("url"), getIntent().getStringExtra("title"), true, "");
		if (KSYunMediaPlayer.fullScreen) {
			KSYunMediaPlayer.fullScreen = false;
			player.setplay(KSYunMediaPlayer.STATE_PLAYING);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		KSYunMediaPlayer.pausePlayback();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		player.releasePlayer();
	}

}

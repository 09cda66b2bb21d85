/*
 * Plays the URL from the "video_url" extra full screen in landscape with the screen kept on. It
 * creates its own MediaPlayer, hands it to VideoSuperPlayer.loadAndPlay, pauses and starts it with
 * the activity lifecycle, and resets and releases it in finish.
 */
package com.belrerel.store.ui.activity.videoplayer;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.view.videoview.VideoMediaController;
import com.belrerel.store.ui.view.videoview.VideoSuperPlayer;
import com.belrerel.store238.R;

/**
 * 视频播放
 * 
 */
public class VideoPlayerTwoActivity extends BaseActivity implements View.OnClickListener{
	private VideoSuperPlayer videoView;
	private MediaPlayer mediaPlayer;
	
	/**
	 * Stays null when the extra is missing or empty, and is then passed to loadAndPlay as is.
	 */
	private String videoUrl = null;
	
	@Override
	public void finish()
	{
		// The field is nulled after release so onPause and onResume skip the freed player.
		if (mediaPlayer != null)
		{
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,  
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(R.layout.video_player_layout);
	    
	    // get the video path and start watching
	    if (this.getIntent().getStringExtra("video_url") != null && !this.getIntent().getStringExtra("video_url").equals(""))
	    {
	    	videoUrl = this.getIntent().getStringExtra("video_url");
	    }
	    
	    mediaPlayer = new MediaPlayer();
	    videoView = (VideoSuperPlayer) findViewById(R.id.video);
	    videoView.loadAndPlay(mediaPlayer, videoUrl, 0, true);

		// Volume is set after loadAndPlay has received the player. Both channels are at full
		// level.
		mediaPlayer.setVolume(1.0f, 1.0f);
		videoView.setPageType(VideoMediaController.PageType.EXPAND);
		videoView.setVideoPlayCallback(new TwoVideoPlayCallback(this));        	
	}
	
	@Override
	protected void onPause() {
		if(mediaPlayer != null)
		   mediaPlayer.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		if(mediaPlayer != null)
		   mediaPlayer.start();
		super.onResume();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		default:
			break;
		}

	}

	

}

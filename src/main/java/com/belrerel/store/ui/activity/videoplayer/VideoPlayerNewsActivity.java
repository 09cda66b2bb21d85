/*
 * Plays a news item's video full screen in landscape with the screen kept on. It reads the "nid"
 * extra, requests that item's info, and routes player events to NewsVideoPlayCallback. It owns one
 * MediaPlayer, pauses and starts it with the activity lifecycle, and resets and releases it in
 * finish.
 */
package com.belrerel.store.ui.activity.videoplayer;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import api2.ApiClient;
import api2.ApiUrls;
import app.net.MapTask;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.view.videoview.VideoMediaController;
import com.belrerel.store.ui.view.videoview.VideoSuperPlayer;
import com.belrerel.store238.R;

import java.util.HashMap;

/**
 * 视频播放
 * 
 */
public class VideoPlayerNewsActivity extends BaseActivity implements View.OnClickListener{
	VideoSuperPlayer videoView;
	MediaPlayer mediaPlayer;
	
	String newsUnused = null;
	/**
	 * Stays empty when the extra is missing or empty, and loadNews is still called with that empty
	 * id.
	 */
	private String newsId = "";
	
	/**
	 * Sends the id as "nid" with an empty token and no container view. The response goes to
	 * NewsContentCallback.
	 */
	private void loadNews(String vid) {
    	HashMap<String, Object> params = new HashMap();
    	params.put("nid", vid);
    	params.put("token", "");
    	params.putAll(ApiClient.buildCommonParams());
    	params.put("interface", ApiUrls.getNewsInfoPath);
    	
    	String sign = SignUtil.sign(params);
    	
		MapTask apiTsk = new MapTask("", this, null, sign);
        apiTsk.execute(new NewsContentCallback(this, apiTsk));
    }
	
	
	/**
	 * Reset comes before release, and the field is nulled afterwards so the null checks in onPause
	 * and onResume skip a released player.
	 */
	@Override
	public void finish()
	{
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

	    if (this.getIntent().getStringExtra("nid") != null && !this.getIntent().getStringExtra("nid").equals(""))
	    {
	    	newsId = this.getIntent().getStringExtra("nid");
	    }
	    
	    // Created before the request is sent, and shared with the video view through the activity.
	    mediaPlayer = new MediaPlayer();
	    videoView = (VideoSuperPlayer) findViewById(R.id.video);
	    loadNews(newsId);

		mediaPlayer.setVolume(1.0f, 1.0f);
		videoView.setPageType(VideoMediaController.PageType.EXPAND);
		videoView.setVideoPlayCallback(new NewsVideoPlayCallback(this));        	
	}
	
	@Override
	protected void onPause() {
		// Skips a player that finish has already released.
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

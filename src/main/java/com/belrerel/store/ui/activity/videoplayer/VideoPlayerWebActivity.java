/*
 * Shows a news video full screen in landscape by loading a web page into a WebView. onCreate reads
 * the nid extra and requests the news content, signed with the common API parameters;
 * WebContentCallback then loads the returned URL into the WebView. It also caps the starting music
 * volume at a third of the maximum and handles the volume keys itself in steps of 2, tracking the
 * level in currentVolume. Leaving through back, or pausing, wipes the WebView's history, form data
 * and cache and loads a blank page.
 */
package com.belrerel.store.ui.activity.videoplayer;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import api2.ApiClient;
import api2.ApiUrls;
import app.navigation.ViewUtils;
import app.net.MapTask;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store238.R;

import java.util.HashMap;

public class VideoPlayerWebActivity extends BaseActivity implements View.OnClickListener
{
	//注意：此页面是全屏查看的页面
	private AudioManager audioManager = null;
	/**
	 * The volume level this activity last set; key presses change this value rather than reading
	 * the system level again.
	 */
	private int currentVolume;
	//播放的链接
	String videoUrl = null;
	//title bar
	private RelativeLayout titleBar;
	//返回键
	private RelativeLayout returnButton;
	//webView
	WebView webView;
	
	/**
	 * Stays empty when the intent has no nid or an empty one, and is still sent as the request
	 * parameter in that case.
	 */
	private String nid = "";
	
	private void requestVideoContent(String nid) {
		//Http请求参数
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("nid", nid);
		params.put("token", "");
		//加入公共参数
		params.putAll(ApiClient.buildCommonParams());
		// Put after the common parameters, so it overrides any interface entry they carry.
		params.put("interface", ApiUrls.getNewsInfoPath);
		final String url = SignUtil.sign(params);
		
		//请求新闻内容，运行回调方法
		MapTask task = new MapTask("",
				VideoPlayerWebActivity.this,null,
				url);
		task.execute(new WebContentCallback(this, task));
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.left_return_btn://退出页面
				ViewUtils.bounceScale(returnButton, 0.75f);
				finish();
				break;
		}
	}
	
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		//设置屏幕常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		//统一设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.video_player_web_layout);
		
		if(getIntent().getStringExtra("nid") != null && !getIntent().getStringExtra("nid").equals(""))
		{
			nid = getIntent().getStringExtra("nid");
		}
		
		//标题栏
		titleBar = (RelativeLayout)findViewById(R.id.surfaceView_title);
		//返回按钮
		returnButton = (RelativeLayout) findViewById(R.id.left_return_btn);
		//webView
		webView = (WebView) findViewById(R.id.video_webView);
		
		returnButton.setOnClickListener(this);
		
		//加载页面
		requestVideoContent(nid);
		
		//实例化声音管理器
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		//获取最大音量值
		int maxValue = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		//获取当前音量
		currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		
		//初始音量不超过最大音量的1/3（currentVolume随之更新）
		int volume = currentVolume;
		// Integer division: with a maximum of 15 the cap is 5, so a starting level of 8 is lowered
		// to 5, while a level of 4 is left alone.
		if(currentVolume > maxValue/3)
		{
			// currentVolume follows the capped value, so with 8 the first volume-up press sets 7.
			volume = maxValue/3;
			currentVolume = volume;
		}
		
		//设置音量
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		
		//开启JavaScript
		webView.getSettings().setJavaScriptEnabled(true);
		//不显示缩放控件
		webView.getSettings().setBuiltInZoomControls(false);
		//允许缩放
		webView.getSettings().setSupportZoom(true);
		webView.setWebViewClient(new VideoWebViewClient(this));
		webView.setWebChromeClient(new VideoWebChromeClient(this));
	}
	
	@Override
	protected void onDestroy()
	{
		//将webView从titleBar中移除并销毁
		if(webView != null && titleBar != null)
		{
			titleBar.removeView(webView);
			webView.destroy();
		}

		super.onDestroy();
	}
	
	//判断按键类型
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				//清空webView并加载空白页
				if(webView != null)
				{
					webView.clearHistory();
					webView.clearFormData();
					webView.clearCache(true);
					webView.loadUrl("about:blank");
				}
				finish();
				break;
			//音量+
			case KeyEvent.KEYCODE_VOLUME_UP:
				// Each press moves currentVolume by 2 and applies it with no flags, so no system
				// volume panel is shown.
				if(audioManager != null)
				{
					currentVolume += 2;
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
				}
				break;
			//音量-
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				if(audioManager != null)
				{
					currentVolume -= 2;
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
				}
				break;
			//其他按键处理
			default:
				super.onKeyDown(keyCode, event);
				break;
        }
		// true is returned for every key, including keys passed to super, so no key event
		// propagates further.
		return true;
	}
	
	@Override
	protected void onPause()
	{
		//清空webView并加载空白页
		if(webView != null)
		{
			webView.clearHistory();
			webView.clearFormData();
			webView.clearCache(true);
			webView.loadUrl("about:blank");
		}

		super.onPause();
	}
}

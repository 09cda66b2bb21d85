package com.belrerel.store.sdk.ksyunplayer;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Holds the one MediaPlayer that every KSYunMediaPlayer plays through, so only one video plays at a
 * time: starting a player takes the MediaPlayer from the one that was playing, which goes back to
 * its stopped look. The MediaPlayer is made once and only reset between videos, so it is never
 * null.
 */
public class PlayerManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener {

	private static PlayerManager instance;

	/** The player the video detail screen registers as its own. */
	public KSYunMediaPlayer currentPlayer;
	public MediaPlayer mediaPlayer;

	/** The player whose video the MediaPlayer holds, or null. */
	KSYunMediaPlayer playing;
	/** True once the MediaPlayer is prepared for playing's video. */
	boolean prepared = false;

	public static synchronized PlayerManager getInstance() {
		if (instance == null) {
			instance = new PlayerManager();
		}
		return instance;
	}

	private PlayerManager() {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
	}

	/** Gives the MediaPlayer to player and starts preparing url; player starts once prepared if its autoStart is set. */
	void play(KSYunMediaPlayer player, String url) {
		if (playing != null && playing != player) {
			playing.showState(KSYunMediaPlayer.STATE_NORMAL);
		}
		release();
		playing = player;
		KSYunMediaPlayer.isActive = true;
		try {
			mediaPlayer.setDataSource(url);
			mediaPlayer.setSurface(player.surface);
			mediaPlayer.prepareAsync();
			player.showPreparing();
		} catch (IOException | RuntimeException e) {
			release();
			player.showState(KSYunMediaPlayer.STATE_NORMAL);
		}
	}

	/** Pauses the video playing; one still preparing will not start when ready. */
	void pause() {
		if (playing == null) {
			return;
		}
		if (!prepared) {
			playing.autoStart = false;
		} else if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			playing.showState(KSYunMediaPlayer.STATE_PAUSE);
		}
	}

	/** Stops the video and frees the MediaPlayer for the next one. */
	void release() {
		mediaPlayer.reset();
		prepared = false;
		playing = null;
		KSYunMediaPlayer.isActive = false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (playing == null) {
			return;
		}
		prepared = true;
		if (playing.autoStart) {
			mp.start();
			playing.showState(KSYunMediaPlayer.STATE_PLAYING);
		} else {
			playing.showState(KSYunMediaPlayer.STATE_PAUSE);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		KSYunMediaPlayer player = playing;
		if (player == null) {
			return;
		}
		release();
		player.showState(KSYunMediaPlayer.STATE_NORMAL);
		if (player.listener != null) {
			player.listener.onCompletion();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		KSYunMediaPlayer player = playing;
		release();
		if (player != null) {
			player.showState(KSYunMediaPlayer.STATE_NORMAL);
		}
		return true;
	}

}

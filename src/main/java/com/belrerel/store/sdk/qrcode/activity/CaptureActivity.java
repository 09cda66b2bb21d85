/*
 * Barcode scanning screen: it opens the camera on a preview surface, creates a decode handler once
 * the driver is open, and on a result beeps, vibrates, returns the text and finishes. The camera
 * needs an existing surface, so onResume either opens it at once or waits for surfaceCreated.
 * onPause quits the decoder and closes the camera, so each resume rebuilds them.
 */
package com.belrerel.store.sdk.qrcode.activity;

import android.Manifest;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.Toast;

import com.belrerel.store.sdk.cameratake.CameraHelper;
import com.belrerel.store.sdk.cameratake.PermissionsActivity;
import com.belrerel.store.sdk.qrcode.view.ViewfinderView;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store238.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import camera.CameraManager;

import decode.DecodeHandler;
import decode.InactivityTimer;

import java.io.IOException;
import java.util.Vector;

public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {
	/**
	 * Null while paused or when the camera failed to open; getHandler returns this field.
	 */
	private DecodeHandler decoder;
	/**
	 * True from surfaceCreated until surfaceDestroyed; onResume uses it to decide whether it can
	 * open the camera immediately.
	 */
	private boolean hasSurface;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
	private static final float BEEP_VOLUME = 0.10f;
	private static final long VIBRATE_DURATION = 200L;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private ViewfinderView viewfinderView;
	private Button cancelButton;

	private final MediaPlayer.OnCompletionListener beepListener = new BeepCompletionListener(
			this);

	/**
	 * Opens the camera driver on the surface and creates a decoder only if opening succeeded and
	 * no decoder exists yet. An IOException or RuntimeException simply returns, leaving no
	 * decoder.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (this.decoder == null) {
			this.decoder = new DecodeHandler(this, this.decodeFormats,
					this.characterSet);
		}
	}

	/**
	 * Builds the beep player only once per activity and only when beeping is on. If loading the
	 * raw resource fails, the player is released and set to null, so no beep plays.
	 */
	private void initBeepSound() {
		if (this.playBeep && this.mediaPlayer == null) {
			// 3 is AudioManager.STREAM_MUSIC; it is used for both the volume keys and playback.
			setVolumeControlStream(3);
			this.mediaPlayer = new MediaPlayer();
			this.mediaPlayer.setAudioStreamType(3);
			this.mediaPlayer.setOnCompletionListener(this.beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				this.mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				this.mediaPlayer.setVolume(0.1F, 0.1F);
				this.mediaPlayer.prepare();
			} catch (IOException e) {
				this.mediaPlayer.release();
				this.mediaPlayer = null;
			}
		}
	}

	private void playBeepAndVibrate() {
		if ((this.playBeep) && (this.mediaPlayer != null)) {
			this.mediaPlayer.start();
		}
		if (this.vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService("vibrator");
			vibrator.vibrate(200L);
		}
	}

	public ViewfinderView getViewfinderView() {
		return this.viewfinderView;
	}

	/**
	 * Non-empty text is returned under the key "result" with code -1, which is RESULT_OK. Empty
	 * text shows a toast and finishes without setting a result.
	 */
	public void handleDecode(Result rawResult, Bitmap barcode) {
		this.inactivityTimer.onActivity();
		playBeepAndVibrate();
		String result = rawResult.getText();
		if (result.equals("")) {
			Toast.makeText(this, "Scan failed!", Toast.LENGTH_SHORT).show();
		} else {
			System.out.println("Result:" + result);
			Intent resultIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("result", result);
			resultIntent.putExtras(bundle);
			setResult(-1, resultIntent);
		}
		finish();
	}

	public Handler getHandler() {
		return this.decoder;
	}

	public void drawViewfinder() {
		this.viewfinderView.clearPreviewBitmap();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.camera);

		CameraManager.init(getApplication());
		this.viewfinderView = ((ViewfinderView) findViewById(R.id.viewfinder_view));

		this.cancelButton = ((Button) findViewById(R.id.btn_cancel_scan));
		this.hasSurface = false;
		this.inactivityTimer = new InactivityTimer(this);
		// Without the camera permission openDriver fails; once granted, onResume opens the camera.
		if (new CameraHelper(this).lacksPermissions(Manifest.permission.CAMERA)) {
			PermissionsActivity.startForResult(this, 0, Manifest.permission.CAMERA);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the denial code is acted on; any other result keeps the scanner open.
		if (resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		this.inactivityTimer.shutdown();
		if (this.mediaPlayer != null) {
			this.mediaPlayer.release();
			this.mediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dropping the decoder here makes the next initCamera create a fresh one.
		if (this.decoder != null) {
			this.decoder.quit();
			this.decoder = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onResume() {
		super.onResume();

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (this.hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			// 3 is SURFACE_TYPE_PUSH_BUFFERS.
			surfaceHolder.setType(3);
		}
		this.decodeFormats = null;
		this.characterSet = null;

		this.playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService("audio");
		// 2 is RINGER_MODE_NORMAL, so silent and vibrate-only modes turn the beep off; this is
		// checked again on every resume.
		if (audioService.getRingerMode() != 2) {
			this.playBeep = false;
		}
		initBeepSound();
		this.vibrate = true;

		this.cancelButton.setOnClickListener(new CancelClickListener(this));
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The flag stops a repeated callback from opening the camera a second time.
		if (!this.hasSurface) {
			this.hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the flag makes the next onResume wait for a new surface.
		this.hasSurface = false;
	}
}

/*
 * Holds a text field and a grid of the shared photo selection. Photos come from the camera,
 * through takePhoto and onActivityResult, or from the popup behind the grid's add cell. On create
 * it resets PhotoSelection.progress and asks the server for the OSS settings, which
 * OssClientInitCallback stores in the fields here. Submitting passes a copy of the selection to an
 * UploadImagesTask thread. finishWithResult then returns the text and the addresses in
 * uploadedPaths and clears the selection. The back key asks before leaving.
 */
package com.belrerel.store.sdk.photoselector.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alibaba.sdk.android.oss.OSS;
import com.belrerel.store.common.util.BitmapLoader;
import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.sdk.cameratake.CameraHelper;
import com.belrerel.store.sdk.cameratake.CameraPermissions;
import com.belrerel.store.sdk.cameratake.PermissionsActivity;
import com.belrerel.store.sdk.photoselector.util.PhotoItem;
import com.belrerel.store.sdk.photoselector.util.PhotoSelection;
import com.belrerel.store.sdk.photoselector.util.PhotoSelectorConfig;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store238.R;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import api2.ApiClient;
import api2.ApiUrls;
import app.net.MapTask;
import app.shop.AppState;

/**
 * Compose screen: a text and up to PhotoSelectorConfig.mode photos. Submit uploads the photos to
 * OSS and hands the text and the uploaded addresses back to the screen that started it, under
 * EXTRA_CONTENT and EXTRA_PATHS with RESULT_OK.
 */
public class SelectorActivity extends BaseActivity {

	public static final String EXTRA_CONTENT = "content";
	public static final String EXTRA_PATHS = "paths";

	/**
	 * Separate request codes keep camera results and permission results apart in onActivityResult.
	 */
	private static final int REQUEST_CAMERA = 2;
	private static final int REQUEST_PERMISSIONS = 4;

	View parentView;
	PopupWindow popupWindow;
	View popupLayout;
	EditText contentEdit;
	GridAdapter adapter;

	/** Cleared by UploadImagesTask when the upload starts. */
	boolean uploadEnabled = true;
	boolean canSubmit = false;

	// OSS settings, filled by OssClientInitCallback.
	String endpoint = "";
	String accessKeyId = "";
	String accessKeySecret = "";
	String bucketName = "";
	OSS ossClient;

	/**
	 * The text that finishWithResult returns under EXTRA_CONTENT.
	 */
	String content = "";
	/** Middle part of the upload keys: the user's token. */
	String filePrefix = "";
	/**
	 * Emptied by each submit, then returned under EXTRA_PATHS.
	 */
	ArrayList<String> uploadedPaths = new ArrayList<String>();
	/** Told what=1 once every photo has been tried. */
	Handler uploadHandler = new UploadDoneHandler(this);

	private CameraHelper cameraHelper;
	/**
	 * Where the camera writes. Both are set in takePhoto and read again when the camera result
	 * arrives.
	 */
	private String photoPath;
	private Uri photoUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parentView = getLayoutInflater().inflate(R.layout.activity_selectimg, null);
		setContentView(parentView);
		cameraHelper = new CameraHelper(this);
		// The progress counter is static and shared, so it is zeroed for each new compose screen
		// before the grid counts anything.
		PhotoSelection.progress = 0;

		initPopup();

		parentView.findViewById(R.id.cancel).setOnClickListener(new ShowPopupListener(this));
		parentView.findViewById(R.id.selectimg_send).setOnClickListener(new SubmitClickListener(this));
		contentEdit = (EditText) parentView.findViewById(R.id.edittext);

		GridView grid = (GridView) parentView.findViewById(R.id.noScrollgridview);
		// A transparent selector hides the grid's default press highlight.
		grid.setSelector(new ColorDrawable(0));
		adapter = new GridAdapter(this);
		// update starts counting before the adapter is attached.
		adapter.update();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new GridItemClickListener(this));

		loadOssConfig();
	}

	/** The camera / album / cancel popup opened by the grid's add cell. */
	private void initPopup() {
		popupWindow = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
		popupLayout = view.findViewById(R.id.ll_popup);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A translucent black background is set, so that together with outside touches the popup
		// can be closed by tapping outside it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
		// Focusable, so the popup takes key events while it is shown.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(view);
		view.findViewById(R.id.parent).setOnClickListener(new PopupDismissListener(this));
		view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(new PopupHideListener(this));
		view.findViewById(R.id.item_popupwindows_photo).setOnClickListener(new OpenAlbumListener(this));
		view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(new CancelPopupListener(this));
	}

	/** Asks for the OSS settings; the answer goes to OssClientInitCallback. */
	void loadOssConfig() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.putAll(ApiClient.buildCommonParams());
		params.put("interface", ApiUrls.getOSSPath);
		MapTask task = new MapTask("", this, null, SignUtil.sign(params));
		task.execute(new OssClientInitCallback(this, task));
	}

	/** Opens the camera, asking for its permissions first where they are missing. */
	void takePhoto() {
		// When permissions are missing, takePhoto returns early. onActivityResult calls it again
		// once they are granted.
		if (Build.VERSION.SDK_INT >= 23 && cameraHelper.lacksPermissions(CameraPermissions.PERMISSIONS)) {
			PermissionsActivity.startForResult(this, REQUEST_PERMISSIONS, CameraPermissions.PERMISSIONS);
			return;
		}
		// The target file is created before the capture intent is built, so the camera has
		// somewhere to write.
		photoPath = CameraPermissions.generatePhotoPath();
		File file = new CameraPermissions().createFile(photoPath);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			photoUri = FileProvider.getUriForFile(this, "com.belrerel.store238.fileprovider", file);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			photoUri = Uri.fromFile(file);
		}
		// With EXTRA_OUTPUT the camera writes the full image to this URI instead of returning a
		// small preview.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	/** Asks whether to drop the text and photos and leave. */
	void confirmExit() {
		// Only the positive button's ClearSelectionDialogListener acts on leaving.
		new AlertDialog.Builder(this)
				.setMessage(getResources().getString(R.string.the_exit_edit))
				.setPositiveButton(getResources().getString(R.string.the_out),
						new ClearSelectionDialogListener(this))
				.setNegativeButton(getResources().getString(R.string.cancel),
						new DismissDialogListener(this))
				.create().show();
	}

	/** Uploads the photos on a worker thread; uploadHandler finishes the job. */
	void submit(String content, ArrayList<PhotoItem> photos) {
		String token = AppState.user != null ? AppState.user.get("token") : null;
		// Without a logged-in user the prefix is "".
		filePrefix = token != null ? token : "";
		// Cleared so that a second submit does not return the addresses from an earlier one.
		uploadedPaths.clear();
		// The thread gets its own copy, so later changes to the selection do not change what is
		// uploaded.
		new Thread(new UploadImagesTask(this, new ArrayList<PhotoItem>(photos))).start();
	}

	/** Hands the text and the uploaded addresses to the caller and closes. */
	void finishWithResult() {
		Intent data = new Intent();
		data.putExtra(EXTRA_CONTENT, content);
		data.putStringArrayListExtra(EXTRA_PATHS, uploadedPaths);
		setResult(RESULT_OK, data);
		// The selection is static, so clearing it after the result is set lets the next compose
		// screen start empty.
		PhotoSelection.selectedPhotos.clear();
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A granted permission result retries takePhoto. Any other permission result does nothing.
		if (requestCode == REQUEST_PERMISSIONS && resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
			takePhoto();
		} else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
			PhotoItem item = new PhotoItem();
			item.setPath(photoPath);
			try {
				// The photo is read through photoUri rather than the path, and
				// scaledOptions(photoPath) chooses how far to scale it down.
				InputStream in = getContentResolver().openInputStream(photoUri);
				try {
					item.setBitmap(BitmapFactory.decodeStream(in, null, BitmapLoader.scaledOptions(photoPath)));
				} finally {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			PhotoSelection.add(item);
			adapter.update();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The album and the gallery change the selection while this screen is behind them.
		adapter.update();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is consumed and opens the confirm dialog, so the key itself never
			// closes the screen.
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The selected photos, then an add cell while the selection is under the cap.
	 */
	class GridAdapter extends BaseAdapter {

		final SelectorActivity activity;
		/**
		 * Created on the main thread along with the adapter, so the worker started in update can
		 * post grid redraws to it.
		 */
		final Handler handler;
		private final LayoutInflater inflater;

		GridAdapter(SelectorActivity activity) {
			this.activity = activity;
			this.handler = new UploadHandler(this);
			this.inflater = LayoutInflater.from(activity);
		}

		/** Counts the selection up on a worker thread, redrawing the grid as it goes. */
		void update() {
			// Clamped because photos may have left the selection while this screen was behind. For
			// example, progress 5 with 3 photos left becomes 3.
			PhotoSelection.progress = Math.min(PhotoSelection.progress, PhotoSelection.selectedPhotos.size());
			new Thread(new ProgressRunnable(this)).start();
		}

		@Override
		public int getCount() {
			int count = PhotoSelection.selectedPhotos.size();
			// With mode 9, 3 selected photos give 4 cells (the last is the add cell), and 9
			// selected give 9 cells with no add cell.
			return count < PhotoSelectorConfig.mode ? count + 1 : count;
		}

		@Override
		public Object getItem(int position) {
			// The add cell has no item and returns null.
			return position < PhotoSelection.selectedPhotos.size() ? PhotoSelection.selectedPhotos.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.item_grida_image);
			if (position < PhotoSelection.selectedPhotos.size()) {
				image.setImageBitmap(PhotoSelection.selectedPhotos.get(position).getBitmap());
			} else {
				// Any position past the selection is the add cell.
				image.setImageResource(R.drawable.icon_addpic_unfocused);
			}
			return convertView;
		}
	}
}

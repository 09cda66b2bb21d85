/*
 * Lists every image in the media store, most recently modified first, in a grid. Each cell shows a
 * downscaled thumbnail and a tick when the picture is in the shared PhotoSelection.selectedPhotos.
 * On API 23 and up, loading waits for storage read permission, and the screen closes if that is
 * refused. Taps add or remove pictures and then call refresh, which redraws the grid and the
 * finish button's count. refresh also runs on restart. Preview copies the selection into
 * PhotoSelection.previewPhotos and opens GalleryActivity on it.
 */
package com.belrerel.store.sdk.photoselector.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrerel.store.sdk.cameratake.CameraHelper;
import com.belrerel.store.sdk.cameratake.PermissionsActivity;
import com.belrerel.store.sdk.photoselector.util.PhotoItem;
import com.belrerel.store.sdk.photoselector.util.PhotoSelection;
import com.belrerel.store.sdk.photoselector.util.PhotoSelectorConfig;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store238.R;

import java.util.ArrayList;

/**
 * The device's pictures, newest first. A tap adds the picture to PhotoSelection.selectedPhotos,
 * up to PhotoSelectorConfig.mode, or takes it out again. The screen that opened the album reads
 * the selection back when it returns to the front.
 */
public class AlbumActivity extends BaseActivity {

	/**
	 * Request code passed to PermissionsActivity and matched in onActivityResult.
	 */
	private static final int REQUEST_PERMISSIONS = 1;
	/**
	 * Target length in pixels for the shorter side of a grid thumbnail, as used by thumbnail.
	 */
	private static final int THUMB_SIDE = 160;
	private static final String[] PERMISSIONS = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE };

	/** One entry per picture on the device; id is the MediaStore id used for the thumbnail. */
	final ArrayList<PhotoItem> photos = new ArrayList<PhotoItem>();
	/**
	 * Runs parallel to photos: ids.get(i) is the media store id of photos.get(i), and getItemId
	 * returns it.
	 */
	final ArrayList<Long> ids = new ArrayList<Long>();
	AlbumAdapter adapter;
	private TextView okButton;
	private TextView emptyText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_album);
		okButton = (TextView) findViewById(R.id.ok_button);
		emptyText = (TextView) findViewById(R.id.myText);
		okButton.setOnClickListener(new FinishClickListener());
		findViewById(R.id.preview).setOnClickListener(new PreviewClickListener());

		GridView grid = (GridView) findViewById(R.id.myGrid);
		adapter = new AlbumAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new PhotoClickListener());

		// Runtime permissions exist only from API 23. Older devices load straight away.
		if (Build.VERSION.SDK_INT >= 23 && new CameraHelper(this).lacksPermissions(PERMISSIONS)) {
			PermissionsActivity.startForResult(this, REQUEST_PERMISSIONS, PERMISSIONS);
		} else {
			loadPhotos();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PERMISSIONS) {
			// A refusal or a back-out closes the album, since there is nothing to show.
			if (resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
				loadPhotos();
			} else {
				finish();
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The gallery may have taken photos out of the selection.
		refresh();
	}

	/** Reads every picture from the media store. */
	void loadPhotos() {
		// Both lists are cleared first, so a second load does not duplicate entries.
		photos.clear();
		ids.clear();
		// The projection order fixes the column indexes read below: 0 is the id and 1 is the file
		// path.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// A null cursor leaves both lists empty, and refresh then shows the empty text.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				PhotoItem item = new PhotoItem();
				item.setPath(cursor.getString(1));
				photos.add(item);
				ids.add(cursor.getLong(0));
			}
			cursor.close();
		}
		refresh();
	}

	void refresh() {
		emptyText.setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);
		if (photos.isEmpty()) {
			emptyText.setText(getResources().getString(R.string.no_photo));
		}
		// The label counts selected pictures against the cap. For example, 3 selected with mode 9
		// shows "(3/9)".
		okButton.setText(getResources().getString(R.string.finish) + "("
				+ PhotoSelection.selectedPhotos.size() + "/" + PhotoSelectorConfig.mode + ")");
		// Every cell is redrawn, so the ticks follow the current selection.
		adapter.notifyDataSetChanged();
	}

	/** Where the photo with this path stands in the selection, or -1. */
	static int indexInSelection(String path) {
		// Matches by path rather than by object, because loadPhotos creates new PhotoItem objects
		// each time. A null path never matches.
		for (int i = 0; i < PhotoSelection.selectedPhotos.size(); i++) {
			if (path != null && path.equals(PhotoSelection.selectedPhotos.get(i).getPath())) {
				return i;
			}
		}
		return -1;
	}

	/** A tap takes a selected picture out, or adds one while the cap allows. */
	final class PhotoClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			PhotoItem item = photos.get(position);
			int index = indexInSelection(item.getPath());
			// A picture that is already selected is removed whatever the cap is.
			if (index >= 0) {
				PhotoSelection.selectedPhotos.remove(index);
			} else if (!PhotoSelection.add(item)) {
				Toast.makeText(AlbumActivity.this, getResources().getString(R.string.only_choose_num),
						Toast.LENGTH_SHORT).show();
			}
			refresh();
		}
	}

	final class FinishClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}

	/** Shows the selection full screen. */
	final class PreviewClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// With nothing selected, the tap does nothing.
			if (PhotoSelection.selectedPhotos.size() > 0) {
				// previewPhotos is refilled from the selection, so page i in GalleryActivity is
				// selectedPhotos[i].
				PhotoSelection.previewPhotos.clear();
				PhotoSelection.previewPhotos.addAll(PhotoSelection.selectedPhotos);
				Intent intent = new Intent(AlbumActivity.this, GalleryActivity.class);
				intent.putExtra("position", "2");
				// The gallery opens on the first selected photo.
				intent.putExtra("ID", 0);
				startActivity(intent);
			}
		}
	}

	/** The picture at path, decoded at about THUMB_SIDE pixels on its shorter side. */
	static Bitmap thumbnail(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the image size and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// The sample doubles while one more halving still leaves the shorter side at THUMB_SIDE or
		// more. For a 4000×3000 photo, 1500, 750, 375 and 187 pass and 93 fails, so the sample is
		// 16 and the result is about 250×187. If the size can't be read, outWidth is -1 and the
		// sample stays 1.
		while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= THUMB_SIDE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		// The second decode uses the computed sample size.
		return BitmapFactory.decodeFile(path, options);
	}

	final class AlbumAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public Object getItem(int position) {
			return photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return ids.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells are reused, and only new ones are inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(AlbumActivity.this)
						.inflate(R.layout.plugin_camera_select_imageview, parent, false);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.image_view);
			// The thumbnail is decoded again, synchronously, on every getView call.
			image.setImageBitmap(thumbnail(photos.get(position).getPath()));
			// The tick shows only while the picture's path is in the selection.
			convertView.findViewById(R.id.choosedbt).setVisibility(
					indexInSelection(photos.get(position).getPath()) >= 0 ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}

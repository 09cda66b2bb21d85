/*
 * Stands in for the device media store: registered as the "media" provider, it lists the files in
 * the static list and opens them by id. Tests call install first, which also empties the list,
 * then add files made by picture. Ids start at 1 and are the list index plus one. query and
 * openFile both rely on that mapping.
 */
package support;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The pictures on the "device": what the media store lists to the album. */
public final class DeviceMedia extends ContentProvider {
	/**
	 * Static and shared by every instance, so files added between tests stay until install clears
	 * them.
	 */
	public static final ArrayList<File> files = new ArrayList<File>();

	/** Serves the media store from this provider, with no pictures yet. */
	public static void install() {
		Robolectric.setupContentProvider(DeviceMedia.class, "media");
		files.clear();
	}

	/** A PNG of one colour in the app's files folder. */
	public static File picture(String name, int width, int height, int colour) throws IOException {
		// One solid colour over the whole bitmap, written out as a lossless PNG.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
		// The cursor takes the caller's columns, but each row has two values, id then path, so a
		// query must ask for exactly two columns in that order.
		MatrixCursor cursor = new MatrixCursor(columns);
		for (int i = 0; i < files.size(); i++) {
			// The file at index 1 gets id 2.
			cursor.addRow(new Object[] { i + 1L, files.get(i).getPath() });
		}
		return cursor;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
		// A uri ending in "/2" opens files[1], read only. An id outside 1 to size fails in get.
		return ParcelFileDescriptor.open(files.get(Integer.parseInt(uri.getLastPathSegment()) - 1),
				ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		// Every uri is reported as a PNG, matching what picture writes.
		return "image/png";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The provider takes no writes: insert returns null, and delete and update report 0 rows.
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}

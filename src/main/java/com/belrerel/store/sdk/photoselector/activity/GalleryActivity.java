/*
 * Shows the photos in PhotoSelection.previewPhotos one per page in a ViewPager, with a
 * "current/total" label refreshed on every page change. The back and send buttons both just close
 * the screen. The delete button removes the current photo from previewPhotos and the same object
 * from selectedPhotos, then rebuilds the pager. It closes the screen when no photo is left.
 */
package com.belrerel.store.sdk.photoselector.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerel.store.sdk.photoselector.util.PhotoSelection;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store238.R;

/**
 * Pages through PhotoSelection.previewPhotos full screen, starting at extra "ID". The openers
 * copy the selection into previewPhotos first, so page i is selectedPhotos[i], and deleting a
 * page takes that photo out of the selection too.
 */
public class GalleryActivity extends BaseActivity {

	private ViewPager pager;
	private TextView positionText;
	private GalleryAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_gallery);
		pager = (ViewPager) findViewById(R.id.gallery01);
		positionText = (TextView) findViewById(R.id.positiontextview);
		findViewById(R.id.gallery_back).setOnClickListener(new CloseClickListener());
		findViewById(R.id.send_button).setOnClickListener(new CloseClickListener());
		findViewById(R.id.gallery_del).setOnClickListener(new DeleteClickListener());

		adapter = new GalleryAdapter();
		pager.setAdapter(adapter);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPosition();
			}
		});
		// The start page comes from the "ID" extra and defaults to 0.
		pager.setCurrentItem(getIntent().getIntExtra("ID", 0));
		// Called here as well, because selecting page 0 when it is already current fires no
		// onPageSelected.
		showPosition();
	}

	void showPosition() {
		// One-based, so the second of 5 pages reads "2/5".
		positionText.setText((pager.getCurrentItem() + 1) + "/" + PhotoSelection.previewPhotos.size());
	}

	final class CloseClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}

	/** Drops the photo on screen from the preview and the selection; closes when none is left. */
	final class DeleteClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int index = pager.getCurrentItem();
			// Guards against a tap while the pager has no page at that index.
			if (index >= PhotoSelection.previewPhotos.size()) {
				return;
			}
			// remove(int) returns the removed photo, and the same object is then removed from
			// selectedPhotos by equals, so both lists lose the same item.
			PhotoSelection.selectedPhotos.remove(PhotoSelection.previewPhotos.remove(index));
			if (PhotoSelection.previewPhotos.isEmpty()) {
				finish();
				return;
			}
			// Setting the adapter again makes the pager drop and rebuild its pages. GalleryAdapter
			// does not override getItemPosition, so notifyDataSetChanged alone would keep the old
			// page views.
			pager.setAdapter(adapter);
			// Stays on the same index, or moves back to the new last page when the last one was
			// deleted: deleting page 4 of 4 shows page 3.
			pager.setCurrentItem(Math.min(index, PhotoSelection.previewPhotos.size() - 1));
			showPosition();
		}
	}

	final class GalleryAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return PhotoSelection.previewPhotos.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(GalleryActivity.this);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Uses the bitmap already stored on each PhotoItem, with no decoding here.
			image.setImageBitmap(PhotoSelection.previewPhotos.get(position).getBitmap());
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages the pager discards are taken out of the container.
			container.removeView((View) object);
		}
	}
}

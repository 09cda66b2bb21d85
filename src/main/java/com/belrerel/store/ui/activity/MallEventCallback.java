/*
 * Shows an event page from the reply. Code 1000 stores the result as eventData, hides the no-data
 * and title layouts, shows the goods list, binds the event goods to a grid adapter, and fills the
 * title, time, picture and body text. Any other code or a failed request shows the no-data and
 * title layouts instead, and only a failure adds a toast.
 */
package com.belrerel.store.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import shopkeeper.adapter.GoodsGridAdapter;
import callback.RequestCallback;
import com.belrerel.store.common.util.TextFormatter;
import com.belrerel.store238.R;
import app.data.DataMap;
import image.ImageLoader;
import app.navigation.ViewUtils;
import app.net.MapTask;

import java.util.ArrayList;

class MallEventCallback implements RequestCallback {
	final MallEventActivity mallEventActivity;
	private final MapTask response;
	
	MallEventCallback(MallEventActivity mallEventActivity, MapTask response) {
		this.mallEventActivity = mallEventActivity;
		this.response = response;
	}

	@Override
	public void onSuccess() {
		if (response.resultCode == 1000) {
			mallEventActivity.eventData = response.result;
			
			mallEventActivity.noDataLayout.setVisibility(View.GONE);
			mallEventActivity.titleLayout.setVisibility(View.GONE);
			mallEventActivity.goodsListLayout.setVisibility(View.VISIBLE);

			// dataList is replaced only when the reply has goods; otherwise the grid keeps its
			// earlier list.
			if (mallEventActivity.eventData != null && mallEventActivity.eventData.size() != 0 && !mallEventActivity.eventData.get("goods").equals("")) {
				mallEventActivity.dataList = (ArrayList<DataMap<String, Object>>) mallEventActivity.eventData.get("goods");
			}

			// The adapter is created on the first reply only; later replies just notify it.
			if (mallEventActivity.goodsAdapter == null) {
				mallEventActivity.goodsAdapter = new GoodsGridAdapter(mallEventActivity, mallEventActivity.goodsList, mallEventActivity.dataList, 2);
				mallEventActivity.goodsList.setAdapter(mallEventActivity.goodsAdapter);
			} else {
				mallEventActivity.goodsAdapter.notifyDataSetChanged();
			}

			// setListViewHeight runs after the adapter is set or notified, so it measures the
			// current rows.
			ViewUtils.setListViewHeight(mallEventActivity.goodsList);

			if (mallEventActivity.eventData != null && mallEventActivity.eventData.size() != 0 && mallEventActivity.eventData.get("title") != null && mallEventActivity.eventData.get("title").toString().length() != 0) {
				// Title and body go through TextFormatter.format before display; an empty field
				// leaves the old text on screen.
				mallEventActivity.eventTitle.setText(TextFormatter.format(mallEventActivity.eventData.get("title").toString()));
			}

			if (mallEventActivity.eventData != null && mallEventActivity.eventData.size() != 0 && mallEventActivity.eventData.get("addtime") != null && mallEventActivity.eventData.get("addtime").toString().length() != 0) {
				mallEventActivity.eventTime.setText(mallEventActivity.eventData.get("addtime").toString());
			}

			// Without a picture an empty path is passed, so the loader still runs for the image
			// view, with center-crop scaling.
			ImageLoader.load((mallEventActivity.eventData != null && mallEventActivity.eventData.size() != 0 && mallEventActivity.eventData.get("pic") != null && mallEventActivity.eventData.get("pic").toString().length() != 0) ? mallEventActivity.eventData.get("pic").toString() : "" , mallEventActivity.eventImage, ImageView.ScaleType.CENTER_CROP);

			if (mallEventActivity.eventData != null && mallEventActivity.eventData.size() != 0 && mallEventActivity.eventData.get("info") != null && mallEventActivity.eventData.get("info").toString().length() != 0) {
				mallEventActivity.eventContent.setText(TextFormatter.format(mallEventActivity.eventData.get("info").toString()));
			}
		} else {
			// An error code keeps the earlier eventData but hides the goods list and shows the
			// empty state, with no toast.
			mallEventActivity.goodsListLayout.setVisibility(View.GONE);
			mallEventActivity.titleLayout.setVisibility(View.VISIBLE);
			mallEventActivity.noDataLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFailure() {
		mallEventActivity.goodsListLayout.setVisibility(View.GONE);
		mallEventActivity.titleLayout.setVisibility(View.VISIBLE);
		mallEventActivity.noDataLayout.setVisibility(View.VISIBLE);
		Toast.makeText(mallEventActivity, mallEventActivity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}

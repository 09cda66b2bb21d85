/*
 * Shows a product's web detail page in a ColumnViewGoodsDetailsWebview. Ids arrive through the
 * arguments Bundle (newInstance, then onCreate) or through setIds from the pager. onCreateView
 * creates the view and starts a signed request, and its GoodsWebCallback stores the returned
 * position. onResume applies that position again, onPause clears the web data, and onDestroy
 * releases the view.
 */
package com.belrerel.store.ui.activity.goods;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import api2.ApiClient;
import api2.ApiUrls;
import app.net.MapTask;
import callback.RequestCallback;
import com.belrerel.store.common.util.SignUtil;

import java.util.HashMap;

public class GoodsWebFragment extends Fragment {
	private Context context;

	private String goodsId = "";
	private String productId = "";
	String position = "";
	ColumnViewGoodsDetailsWebview webView;

	public static GoodsWebFragment newInstance(String goodsId,
			String productId) {
		GoodsWebFragment fragment = new GoodsWebFragment();
		Bundle arguments = new Bundle();
		arguments.putString("gid", goodsId);
		arguments.putString("pid", productId);
		fragment.setArguments(arguments);
		return fragment;

	}

	/**
	 * Builds the same signed parameter set as the activity's loadGoodsData; onCreateView passes a
	 * null container.
	 */
	public void loadData(String goodsId,
			String productId, String url, ViewGroup viewGroup) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("gid", goodsId);
		map.put("pid", productId);
		map.putAll(ApiClient.buildCommonParams());
		map.put("interface", ApiUrls.goodsDetailPath);
		String str = SignUtil.sign(map);
		MapTask mapTask = new MapTask(url, context, viewGroup, str);
		mapTask.execute(new RequestCallback[] { new GoodsWebCallback(this, mapTask) });
	}


	/**
	 * Also writes the ids into the arguments so that a recreated fragment reads them in onCreate.
	 * The current view is not reloaded here.
	 */
	public void setIds(String newGoodsId, String newProductId) {
		goodsId = newGoodsId;
		productId = newProductId;
		Bundle arguments = getArguments();
		if (arguments != null) {
			arguments.putString("gid", newGoodsId);
			arguments.putString("pid", newProductId);
		}
	}

	public void onAttach(Context attachedContext) {
		super.onAttach(attachedContext);
		// Stores the host activity, which is later used to build the web view and the request
		// task.
		context = getActivity();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		if (arguments != null) {
			goodsId = arguments.getString("gid");
			productId = arguments.getString("pid");
		}
	}

	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		webView = new ColumnViewGoodsDetailsWebview(context);


		// The request starts each time the view is created, so a recreated view fetches its
		// position again.
		loadData(goodsId, productId, "", null);
		return webView;
	}

	public void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			webView.release();
		}
	}

	public void onPause() {
		super.onPause();
		if (webView != null) {
			webView.clearWebData();
		}

	}

	public void onResume() {
		super.onResume();
		if (webView != null) {
			webView.setPosition(position);
		}
	}

	public void onStart() {
		super.onStart();

	}

}

/*
 * Shows the distribution ranking as a list with a loading footer, fetched 20 rows per request.
 * onCreate sets the shared AppState.rankingList to null, builds the views and listeners, and
 * requests offset 0 into orderListView. The request is run by a RankingListTask with a
 * DistributionRankingLoadCallback, and the scroll and pull-to-refresh listeners are each given
 * this activity. RankingAdapter turns each row map into a name, a commission amount and a rank
 * number.
 */
package com.belrerel.store.ui.activity.distribution;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.view.NewPullToRefreshView;
import com.belrerel.store238.R;

import app.data.DataMap;
import app.navigation.ViewUtils;
import app.shop.AppState;
import app.shop.Constants;
import api2.ApiClient;
import api2.ApiUrls;
import app.net.RankingListTask;
import callback.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分销排行
 */
public class DistributionRankingActivity extends BaseActivity implements View.OnClickListener{

	private View loadingFooter;
	LinearLayout loadingLayout;
	TextView noGoodsText;
	View orderListView;
	RelativeLayout noDataLayout;
	private RelativeLayout backButton;
	private TextView titleText;
	NewPullToRefreshView refreshView;
	ListView listView;
	boolean isLoading = false;
	boolean isFirstLoad = true;
	/**
	 * Package-visible so code outside this class can set it.
	 */
	RankingAdapter adapter;

	private void initViews() {
		loadingFooter = getLayoutInflater().inflate(R.layout.loading_lay, null);
		loadingLayout = (LinearLayout) loadingFooter.findViewById(R.id.loading_lay);		
		noGoodsText = (TextView) loadingFooter.findViewById(R.id.noGoods);
		orderListView = findViewById(R.id.myorder_list);
		noDataLayout = (RelativeLayout) findViewById(R.id.no_data_layout);
		backButton = (RelativeLayout) findViewById(R.id.left_return_btn);
		titleText = (TextView) findViewById(R.id.title_name);
		titleText.setText(getResources().getString(R.string.distribution_ranking));		
		refreshView = (NewPullToRefreshView) findViewById(R.id.refresh_view);
		listView = (ListView) findViewById(R.id.list_view);		
		// The footer is added before any adapter is set on the list.
		listView.addFooterView(loadingFooter);
		listView.setOnScrollListener(new DistributionRankingScrollListener(this));
		refreshView.setOnHeaderRefreshListener(new DistributionRankingRefreshListener(this));
		backButton.setOnClickListener(this);
	}

	/**
	 * Requests one page of 20 ranking rows starting at offset dataID. This needs
	 * AppState.user to be non-null.
	 */
	public void loadData(int dataID, ViewGroup targetView, boolean loadStatus) {
		
		HashMap<String, Object> requestMaps = new HashMap<String, Object>();
		requestMaps.put("token", AppState.user.get("token"));
		requestMaps.put("num", 20);
		requestMaps.put("count", dataID);
		// Common parameters are put after token, num and count and can replace them; interface is
		// set last.
		requestMaps.putAll(ApiClient.buildCommonParams());
		requestMaps.put("interface", ApiUrls.fenxiaoRankingPath);
		String requestURL = SignUtil.sign(requestMaps);

		RankingListTask task = new RankingListTask("", this,
				targetView, requestURL, loadStatus);
		// The callback is handed this request's task and offset.
		task.execute(new RequestCallback[] { new DistributionRankingLoadCallback(this, task, dataID) });
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.left_return_btn:
			ViewUtils.bounceScale(backButton, 0.85f);
			this.finish();
			
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.distribution_ranking_list_layout);
		StatusBarUtil.setStatusBarColor(DistributionRankingActivity.this, AppState.colorWhite);
		// The shared ranking list is set to null before the first request, so each new screen
		// starts from null.
		AppState.rankingList = null;
		initViews();
		// The only automatic load; onStart does not request again, so coming back to the screen
		// keeps the rows already shown.
		loadData(0, (ViewGroup) orderListView, false);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Renders ranking rows from the list passed in; it holds that list by reference, so changes to
	 * it show after the adapter is told to refresh.
	 */
	class RankingAdapter extends BaseAdapter {

		private Context context;
		private ArrayList<DataMap<String, Object>> items;
		private LayoutInflater inflater = null;

		public RankingAdapter(Context context, ArrayList<DataMap<String, Object>> items) {
			this.context = context;
			this.items = items;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * A null list counts as zero rows.
		 */
		@Override
		public int getCount() {
			int count = 0;
			if (items != null) {
				count = items.size();
			}
			return count;
		}

		/**
		 * Unlike getCount, this expects items to be non-null.
		 */
		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses the row view and its holder when the list passes one back, and inflates a new row
		 * only when convertView is null.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			RankingViewHolder viewHolder = null;

			if (convertView == null) {

				viewHolder = new RankingViewHolder();

				// Inflated with no parent; the holder is stored as the row's tag so reuse skips
				// the findViewById calls.
				convertView = this.inflater.inflate(R.layout.distribution_ranking_item_lay, null);
				
				viewHolder.nameText = (TextView) convertView.findViewById(R.id.name);
				viewHolder.priceText = (TextView) convertView.findViewById(R.id.the_price);
				viewHolder.rankText = (TextView) convertView.findViewById(R.id.the_ranking);

				convertView.setTag(viewHolder);

			} else {

				viewHolder = (RankingViewHolder) convertView.getTag();
			}

			if (items != null && items.size() != 0) {

				// A missing or empty nick sets an empty text, so a reused row never keeps the
				// previous row's name.
				if (items.get(position).get("nick") != null && !items.get(position).get("nick").equals("")){
					viewHolder.nameText.setText(items.get(position).get("nick").toString());
				} else {
					viewHolder.nameText.setText("");
				}
				
				// Commission is parsed as a float; missing, empty or zero leaves 0, and a
				// non-numeric string throws NumberFormatException. For "12.5", the currency symbol
				// is followed by 12.5 formatted with Constants.twoDecimalFormat.
				float price = 0.00f;
				if (items.get(position).get("commission") != null && !items.get(position).get("commission").equals("") && Float.parseFloat(items.get(position).get("commission").toString()) != 0){
					price = Float.parseFloat(items.get(position).get("commission").toString());
				}
				viewHolder.priceText.setText(context.getResources().getString(R.string.currency_symbol) + Constants.twoDecimalFormat.format(price));
				
				// Rank comes from list position, so it follows the order of the rows as received:
				// position 0 shows 1 and position 19 shows 20.
				viewHolder.rankText.setText(position+1 + "");
			}

			return convertView;
		}

		class RankingViewHolder {
			
			public TextView nameText;
			public TextView priceText;
			public TextView rankText;
		}
	}
}

/*
 * Shows the user's distribution records as a list with a loading footer, fetched 20 rows per
 * request. onCreate sets the shared AppState.recordsList to null, builds the views and listeners,
 * and requests offset 0 into orderListView. The request is run by a RecordsListTask with a
 * DistributionRecordsLoadCallback, and the scroll and pull-to-refresh listeners are each given
 * this activity. RecordsAdapter turns each row map into a product name, a price chosen from two
 * fields and a commission amount.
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
import app.net.RecordsListTask;
import callback.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分销记录
 */
public class DistributionRecordsActivity extends BaseActivity implements View.OnClickListener {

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
	RecordsAdapter adapter;

	private void initViews() {
		loadingFooter = getLayoutInflater().inflate(R.layout.loading_lay, null);
		loadingLayout = (LinearLayout) loadingFooter.findViewById(R.id.loading_lay);		
		noGoodsText = (TextView) loadingFooter.findViewById(R.id.noGoods);
		orderListView = findViewById(R.id.myorder_list);
		noDataLayout = (RelativeLayout) findViewById(R.id.no_data_layout);
		backButton = (RelativeLayout) findViewById(R.id.left_return_btn);
		titleText = (TextView) findViewById(R.id.title_name);
		titleText.setText(getResources().getString(R.string.distribution_records));		
		refreshView = (NewPullToRefreshView) findViewById(R.id.refresh_view);
		listView = (ListView) findViewById(R.id.list_view);
		
		refreshView.setBackgroundColor(AppState.colorYellow);

		// The footer is added before any adapter is set on the list.
		listView.addFooterView(loadingFooter);
		listView.setOnScrollListener(new DistributionRecordsScrollListener(this));
		refreshView.setOnHeaderRefreshListener(new DistributionRecordsRefreshListener(this));
		backButton.setOnClickListener(this);
	}

	/**
	 * Requests one page of 20 record rows starting at offset dataID. This needs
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
		requestMaps.put("interface", ApiUrls.fenxiaoRecordPath);
		String requestURL = SignUtil.sign(requestMaps);

		RecordsListTask task = new RecordsListTask("", this, targetView, requestURL, loadStatus);
		// The callback is handed this request's task and offset.
		task.execute(new RequestCallback[] { new DistributionRecordsLoadCallback(this, task, dataID) });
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
		setContentView(R.layout.shop_assistant_list_layout_records);
		StatusBarUtil.setStatusBarColor(DistributionRecordsActivity.this, AppState.colorWhite);
		// The shared records list is set to null before the first request, so each new screen
		// starts from null.
		AppState.recordsList = null;
		initViews();
		// The only automatic load; onStart does not request again.
		loadData(0, (ViewGroup) orderListView, false);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Renders record rows from the list passed in, held by reference rather than copied.
	 */
	class RecordsAdapter extends BaseAdapter {

		private Context context;
		private ArrayList<DataMap<String, Object>> items;
		private LayoutInflater inflater = null;

		public RecordsAdapter(Context context, ArrayList<DataMap<String, Object>> items) {
			this.context = context;
			this.items = items;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			int count = 0;
			// A null list counts as zero rows.
			if (items != null) {
				count = items.size();
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			// Unlike getCount, this expects items to be non-null.
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses the row view and its holder when one is passed back, and inflates a new row only
		 * when convertView is null.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			RecordsViewHolder viewHolder = null;

			if (convertView == null) {

				viewHolder = new RecordsViewHolder();

				convertView = this.inflater.inflate(R.layout.distribution_records_item_lay, null);
				
				viewHolder.productText = (TextView) convertView.findViewById(R.id.the_products);
				viewHolder.priceText = (TextView) convertView.findViewById(R.id.the_price);
				viewHolder.percentText = (TextView) convertView.findViewById(R.id.the_percentage);

				convertView.setTag(viewHolder);

			} else {

				viewHolder = (RecordsViewHolder) convertView.getTag();
			}

			if (items != null && items.size() != 0) {

				// A missing or empty gname sets an empty text, so a reused row never keeps the
				// previous product name.
				if (items.get(position).get("gname") != null && !items.get(position).get("gname").equals("")){
					viewHolder.productText.setText(items.get(position).get("gname").toString());
				} else {
					viewHolder.productText.setText("");
				}
				
				// dprice and price are each parsed as floats; missing, empty or zero leaves 0, and
				// a non-numeric string throws NumberFormatException.
				float dPrice = 0.00f;
				if (items.get(position).get("dprice") != null && !items.get(position).get("dprice").equals("") && Float.parseFloat(items.get(position).get("dprice").toString()) != 0){
					dPrice = Float.parseFloat(items.get(position).get("dprice").toString());
				}
				
				float price = 0.00f;
				if (items.get(position).get("price") != null && !items.get(position).get("price").equals("") && Float.parseFloat(items.get(position).get("price").toString()) != 0){
					price = Float.parseFloat(items.get(position).get("price").toString());
				}
				
				// dprice is shown only when both values are non-zero, otherwise price is shown:
				// dprice 8 and price 10 show 8, dprice 0 and price 10 show 10, dprice 8 and price
				// 0 show 0.
				float displayPrice = 0.00f;
				if (dPrice != 0 && price != 0){
					displayPrice = dPrice;
				} else {
					displayPrice = price;
				}
				
				viewHolder.priceText.setText(context.getResources().getString(R.string.currency_symbol) + Constants.twoDecimalFormat.format(displayPrice));
				
				// Commission is parsed the same way and shown in the percentage field as a
				// currency amount, not as a percentage.
				float commission = 0.00f;
				if (items.get(position).get("commission") != null && !items.get(position).get("commission").equals("") && Float.parseFloat(items.get(position).get("commission").toString()) != 0){
					commission = Float.parseFloat(items.get(position).get("commission").toString());
				}
				viewHolder.percentText.setText(context.getResources().getString(R.string.currency_symbol) + Constants.twoDecimalFormat.format(commission));
			}

			return convertView;
		}

		class RecordsViewHolder {
			
			public TextView productText;
			public TextView priceText;
			public TextView percentText;
		}
	}
}

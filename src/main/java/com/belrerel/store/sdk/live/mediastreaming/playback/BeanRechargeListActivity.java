/*
 * Shows a list of bean recharge options. onCreate inflates the layout, clears AppState.billList,
 * reads an optional "cid" extra and calls initViews, which binds the header, the back button and a
 * pull-to-refresh listener. Each onStart calls loadRecords, which builds a signed parameter map
 * and runs a ListTask with a BeanRechargeListCallback that holds this activity and the task.
 * RechargeRecordAdapter turns each record map into a row with a truncated bean count, a formatted
 * price and a recharge button whose listener gets the adapter and the row position.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.view.NewPullToRefreshView;
import com.belrerel.store238.R;

import java.util.ArrayList;
import java.util.HashMap;

import api2.ApiClient;
import api2.ApiUrls;
import app.data.DataMap;
import app.navigation.ViewUtils;
import app.net.ListTask;
import app.shop.AppState;
import app.shop.Constants;

public class BeanRechargeListActivity extends BaseActivity implements View.OnClickListener {

	View homePanicBuying;
	private RelativeLayout backButton;
	private TextView titleView;
	android.widget.RelativeLayout noDataView;
	ListView goodsList;
	NewPullToRefreshView pullToRefreshView;
	boolean isLoading = false;
	RechargeRecordAdapter adapter;
	/**
	 * Stays empty unless the intent carries a non-null, non-empty "cid" extra.
	 */
	String categoryId = "";

	private void initViews() {

		// Kept as a plain View but cast to ViewGroup in onStart, so the layout's home_panicbuying
		// element must be a ViewGroup or that cast throws ClassCastException.
		homePanicBuying = findViewById(R.id.home_panicbuying);
		backButton = (RelativeLayout) findViewById(R.id.left_return_btn);
		titleView = (TextView) findViewById(R.id.the_title);
		noDataView = (android.widget.RelativeLayout) findViewById(R.id.no_data);
		pullToRefreshView = (NewPullToRefreshView) findViewById(R.id.list_PullToRefreshView);
		goodsList = (ListView) findViewById(R.id.goods_list);

		homePanicBuying.setBackgroundColor(AppState.colorYellow);
		titleView.setText(getResources().getString(R.string.qm_bean_recharge));
		backButton.setOnClickListener(this);

		// Only a header-refresh listener is set here; no scroll listener or footer is attached in
		// this file.
		pullToRefreshView.setOnHeaderRefreshListener(new RefreshListener(this));
	}

	public void loadRecords(String requestId, ViewGroup requestBar,boolean showProgressBar) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.putAll(ApiClient.buildCommonParams());
		// Put after putAll, so this "interface" value replaces any entry of the same key from the
		// common parameters.
		params.put("interface", ApiUrls.getLiveBeansPath);
		// The signature is computed once every entry is in the map; an entry added after this line
		// would not be covered by signKey.
		String signKey = SignUtil.sign(params);

		// requestId and requestBar are passed straight through to ListTask; showProgressBar is not
		// forwarded.
		ListTask task = new ListTask(requestId,this, requestBar,signKey);
		task.execute(new BeanRechargeListCallback(this, task));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_return_btn:
			ViewUtils.bounceScale(backButton, 0.75F);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiniu_bean_recharge_lay);
		StatusBarUtil.setStatusBarColor(this, AppState.colorWhite);
		// The shared AppState.billList is cleared on entry and again in onDestroy, so this
		// screen neither starts with nor leaves behind a value there.
		AppState.billList = null;

		// 获取分类ID
		if (getIntent().getStringExtra("cid") != null
				&& !getIntent().getStringExtra("cid").equals("")) {
			categoryId = getIntent().getStringExtra("cid");
		}
		initViews();
	}

	@Override
	protected void onDestroy() {
		AppState.billList = null;
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs each time the screen becomes visible again, so the list is requested again
		// on every return. A string resource serves as the request id.
		loadRecords(getResources().getString(R.string.please_later),(ViewGroup) homePanicBuying,false);
	}

	class RechargeRecordAdapter extends BaseAdapter {
		final BeanRechargeListActivity activity = BeanRechargeListActivity.this;
		private Context context;
		ArrayList<DataMap<String, Object>> records;
		private LayoutInflater inflater = null;

		public RechargeRecordAdapter(Context context,
				ArrayList<DataMap<String, Object>> goods) {
			this.context = context;
			this.records = goods;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// A null list yields zero rows, so the ListView never asks getItem or getView for a
			// position while records is null.
			return records == null ? 0 : records.size();
		}

		@Override
		public Object getItem(int position) {
			return records.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RechargeViewHolder holder;
			// Standard holder reuse: child views are looked up only when a row is first inflated,
			// then fetched from the tag on recycled rows.
			if (convertView == null) {
				holder = new RechargeViewHolder();
				convertView = inflater.inflate(
						R.layout.qiniu_list_rechargerecord_item, null);
				
				holder.beansText = (TextView) convertView
						.findViewById(R.id.the_beans);
				holder.priceText = (TextView) convertView
						.findViewById(R.id.the_price);
				holder.rechargeButton = (TextView) convertView
						.findViewById(R.id.goto_recharge);
				convertView.setTag(holder);
			} else {
				holder = (RechargeViewHolder) convertView.getTag();
			}
			
			
			int beans = 0;
			if (records != null && !records.equals("")
					&& records.get(position).get("beans") != null
					&& !records.get(position).get("beans").equals("")) {
				// The value is parsed as a float and truncated, so "12.9" shows as 12; a
				// non-numeric string throws NumberFormatException.
				beans = (int) Float.parseFloat(records.get(position)
						.get("beans").toString());
			}
			
			holder.beansText.setText(beans + "");
			
			// A missing, empty, zero or negative money value leaves 0, so the row still shows the
			// currency symbol followed by 0 formatted with twoDecimalFormat.
			float money = 0.0f;
			if (records != null && !records.equals("")
					&& records.get(position).get("money") != null
					&& !records.get(position).get("money").equals("")
					&& Float.parseFloat(records.get(position)
							.get("money").toString()) > 0.0f) {
				money = Float.parseFloat(records.get(position).get("money")
						.toString());
			}
			holder.priceText.setText(context.getResources().getString(
					R.string.currency_symbol)
					+ Constants.twoDecimalFormat.format(money));
			
			// A new listener is bound on every call, so a recycled row's button always gets the
			// position it currently shows.
			holder.rechargeButton.setOnClickListener(new RechargeItemClickListener(this,position));
			return convertView;
		}

		public class RechargeViewHolder {
			public TextView beansText;
			public TextView priceText;
			public TextView rechargeButton;
		}
	}
}

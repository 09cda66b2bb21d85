/*
 * Lists gift bills in one of two modes chosen by the "type" extra. "1" requests
 * ApiUrls.getGListPath and gives rows the the_get title with the sender's nick or masked phone.
 * Any other value, "2" by default, requests getUserGiftListPath and shows the "name" field.
 * onCreate reads the type and calls initViews, which attaches a loading footer, a
 * GiftBillScrollListener and a BillRefreshListener. Each onStart then calls loadBills for page 0
 * with replaceExisting set to true. loadBills runs a RefreshListTask with a GiftBillLoadCallback
 * carrying the type and page, and GiftBillAdapter renders each record map into a row.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.DateUtils;
import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.view.NewPullToRefreshView;
import com.belrerel.store.ui.view.RoundImageView;
import com.belrerel.store238.R;

import java.util.ArrayList;
import java.util.HashMap;

import api2.ApiClient;
import api2.ApiUrls;
import app.data.DataMap;
import app.navigation.ViewUtils;
import app.net.RefreshListTask;
import app.shop.AppState;
import image.ImageLoader;

public class MyGiftBillListActivity extends BaseActivity implements View.OnClickListener {

	View homePanicBuying;
	private RelativeLayout backButton;
	private TextView titleView;
	android.widget.RelativeLayout noDataView;
	ListView goodsList;
	NewPullToRefreshView pullToRefreshView;
	LinearLayout loadingLayout;
	TextView noGoodsView;
	boolean isLoading = false;
	boolean hasMore = true;
	GiftBillAdapter adapter;
	private View loadingFooter;
	/**
	 * Used unless the intent carries a non-empty "type" extra; only "1" changes the endpoint and
	 * the row layout text.
	 */
	String billType = "2";

	private void initViews() {

		// Inflated with a null parent, so the footer's own layout file supplies its views;
		// loadingLayout and noGoodsView are looked up inside it.
		loadingFooter = getLayoutInflater().inflate(R.layout.loading_lay, null);
		loadingLayout = (LinearLayout) loadingFooter
				.findViewById(R.id.loading_lay);
		noGoodsView = (TextView) loadingFooter.findViewById(R.id.noGoods);

		homePanicBuying = findViewById(R.id.home_panicbuying);
		backButton = (RelativeLayout) findViewById(R.id.left_return_btn);
		titleView = (TextView) findViewById(R.id.the_title);
		noDataView = (android.widget.RelativeLayout) findViewById(R.id.no_data);
		pullToRefreshView = (NewPullToRefreshView) findViewById(R.id.list_PullToRefreshView);
		goodsList = (ListView) findViewById(R.id.goods_list);

		homePanicBuying.setBackgroundColor(AppState.colorYellow);
		titleView.setText(getResources().getString(R.string.my_bill));
		backButton.setOnClickListener(this);

		// The footer is added in initViews, which onCreate runs before onStart starts the first
		// load.
		goodsList.addFooterView(loadingFooter);
		// Both the scroll listener and the refresh listener are handed this activity instance.
		goodsList.setOnScrollListener(new GiftBillScrollListener(this));
		pullToRefreshView.setOnHeaderRefreshListener(new BillRefreshListener(
				this));
	}

	public void loadBills(String type,int page, String requestId,
			ViewGroup requestBar,boolean replaceExisting) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// AppState.user must already be set; a null map throws here.
		params.put("token", AppState.user.get("token"));
		// A page size of 20 goes under "num" and the page index under "count"; onStart always
		// starts at page 0.
		params.put("num", 20);
		params.put("count", page);
		params.putAll(ApiClient.buildCommonParams());
		// billType can never be null here, because it starts as "2" and is only replaced by a
		// non-empty extra.
		if(type.equals("1")){
			params.put("interface", ApiUrls.getGListPath);
		}else{
			params.put("interface", ApiUrls.getUserGiftListPath);
		}
		// The map is signed only after the token, paging, common parameters and interface are all
		// in place.
		String signKey = SignUtil.sign(params);

		// replaceExisting is passed through to the task; onStart passes true so the first page is
		// loaded fresh.
		RefreshListTask task = new RefreshListTask(requestId, this,requestBar, signKey, replaceExisting);
		// The callback receives the type and page along with the task, so it knows which mode and
		// page the response belongs to.
		task.execute(new GiftBillLoadCallback(this, task, type,page));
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
		// Reuses the same layout resource as BeanRechargeListActivity, so both screens share the
		// header, list and no-data views.
		setContentView(R.layout.qiniu_bean_recharge_lay);
		StatusBarUtil.setStatusBarColor(this, AppState.colorWhite);
		AppState.billList = null;
		if (getIntent().getStringExtra("type") != null
				&& !getIntent().getStringExtra("type").equals("")) {
			billType = getIntent().getStringExtra("type");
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
		// Runs on every return to the screen, so the bill list is reloaded from page 0 each time.
		loadBills(billType, 0, getResources().getString(R.string.please_later),
				(ViewGroup) homePanicBuying, true);
	}

	class GiftBillAdapter extends BaseAdapter {
		private Context context;
		private String type;
		private LayoutInflater inflater = null;
		private ArrayList<DataMap<String, Object>> records;

		public GiftBillAdapter(Context context,
				ArrayList<DataMap<String, Object>> goods,String type) {
			this.context = context;
			this.records = goods;
			this.type = type;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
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
			GiftBillViewHolder holder;
			// Child views are looked up once per inflated row and then reused through the tag on
			// recycled rows.
			if (convertView == null) {
				holder = new GiftBillViewHolder();
				convertView = inflater.inflate(R.layout.qiniu_mysiftbill_item,
						null);

				holder.anchorAvatar = (RoundImageView) convertView
						.findViewById(R.id.image_anchor);
				holder.giftImage = (ImageView) convertView
						.findViewById(R.id.image);
				holder.anchorName = (TextView) convertView
						.findViewById(R.id.name_anchor);
				holder.giftName = (TextView) convertView
						.findViewById(R.id.name);
				holder.priceView = (TextView) convertView
						.findViewById(R.id.price);
				holder.timeView = (TextView) convertView.findViewById(R.id.time);
				holder.titleView = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(holder);
			} else {
				holder = (GiftBillViewHolder) convertView.getTag();
			}
			
			// The four text fields are cleared first, because a recycled row would otherwise keep
			// the previous record's text whenever a key is missing.
			holder.anchorName.setText("");
			holder.giftName.setText("");
			holder.priceView.setText("");
			holder.timeView.setText("");
			// The type fixes both the row title and which field fills anchorName; any value other
			// than "1" takes the else branch.
			if(type.equals("1")){
				holder.titleView.setText(getResources().getString(R.string.the_get));
				
				if (records != null && !records.equals("")
						&& records.get(position).get("nick") != null
						&& !records.get(position).get("nick").equals("")) {
					holder.anchorName.setText(records.get(position).get("nick").toString());
				}else{
					// Falls back to the phone number only when nick is missing or empty, and shows
					// it through ViewUtils.maskPhone. If both are absent, the name stays blank
					// from the reset above.
					if (records != null && !records.equals("")
							&& records.get(position).get("phone") != null
							&& !records.get(position).get("phone").equals("")) {
						String phone = records.get(position).get("phone").toString();
						holder.anchorName.setText(ViewUtils.maskPhone(phone));
					}
				}
				
			}else{
				holder.titleView.setText(getResources().getString(R.string.the_largess));
				
				if (records != null && !records.equals("")
						&& records.get(position).get("name") != null
						&& !records.get(position).get("name").equals("")) {
					holder.anchorName.setText(records.get(position).get("name").toString());
				}
			}
			
			if (records != null && !records.equals("")
					&& records.get(position).get("gname") != null
					&& !records.get(position).get("gname").equals("")) {
				holder.giftName.setText(records.get(position).get("gname").toString());
			}
			
			if (records != null && !records.equals("")
					&& records.get(position).get("gbeans") != null
					&& !records.get(position).get("gbeans").equals("")) {
				// Truncated after float parsing, so "30.0" shows as 30 followed by the qm_bean
				// string. A non-numeric value throws NumberFormatException.
				int beans = (int) Float.parseFloat(records.get(position).get("gbeans").toString());
				holder.priceView.setText(beans+getResources().getString(R.string.qm_bean));
			}
			
			// The avatar is loaded on every bind, using clogo when present and an empty string
			// otherwise, and it is cropped to fill the round view.
			ImageLoader.load(
					(records != null && !records.equals("")
							&& records.get(position).get("clogo") != null && !records
							.get(position).get("clogo").equals("")) ? records.get(position).get("clogo").toString() : "",
							holder.anchorAvatar,
							ImageView.ScaleType.CENTER_CROP);

			// The gift image likewise uses gimg or an empty string, and it is scaled to fit inside
			// its view.
			ImageLoader.load(
					(records != null && !records.equals("")
							&& records.get(position).get("gimg") != null && !records
							.get(position).get("gimg").equals("")) ? records.get(position).get("gimg").toString() : "",
							holder.giftImage,
							ImageView.ScaleType.FIT_CENTER);
			
			if (records != null && !records.equals("")
					&& records.get(position).get("addtime") != null
					&& !records.get(position).get("addtime").equals("")) {
				String timeText = records.get(position).get("addtime").toString();
				// The raw addtime string is run through DateUtils.formatDate and prefixed with the
				// place_order_time label.
				holder.timeView.setText(getResources().getString(R.string.place_order_time)+DateUtils.formatDate(timeText));
			}

			return convertView;
		}

		public class GiftBillViewHolder {
			public RoundImageView anchorAvatar;
			public ImageView giftImage;
			public TextView anchorName;
			public TextView giftName;
			public TextView priceView;
			public TextView timeView;
			public TextView titleView;
		}
	}
}

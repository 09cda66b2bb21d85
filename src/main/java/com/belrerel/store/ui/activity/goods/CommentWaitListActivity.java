/*
 * Shows the signed-in user's order items, ten per request, with a button to write a first or
 * follow-up comment and pull-to-refresh on the header. onCreate keeps the "oid" extra only when
 * the "from" extra is "orderlist"; loadGoods then limits the list to that order. onResume reloads
 * from offset 0 every time the screen comes back to the front, so returning from the comment
 * editor shows current states. GoodsAdapter sets each row's button from the item's "evaluate"
 * value.
 */
package com.belrerel.store.ui.activity.goods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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

import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.view.NewPullToRefreshView;
import com.belrerel.store238.R;
import app.shop.AppState;
import api2.ApiClient;
import api2.ApiUrls;
import app.net.ListTask;
import app.navigation.ViewUtils;
import app.data.DataMap;
import image.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 待点评订单 更多——>待点评 ListView，AsyncTask
 * 
 * */
@SuppressLint("InflateParams")
public class CommentWaitListActivity extends BaseActivity implements View.OnClickListener {
	//顶部
	private RelativeLayout leftReturnBtn;
	private TextView titleName;
	
	//public_list_layout_refresh_view
	View publicList;
	
	RelativeLayout noDataLayout;
	NewPullToRefreshView refreshView;
	ListView listView;
	GoodsAdapter goodsAdapter;
	/**
	 * Paging flags kept on the activity next to goodsList, the list that backs the adapter.
	 */
	boolean loading = false;
	boolean hasMore = true;

	public final int requestCodeBase = 11;
	protected ArrayList<DataMap<String, Object>> goodsList = null;
	private String fromType="", orderNo="";

	private void initView() {
		publicList=findViewById(R.id.public_list);
		
		leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
		titleName = (TextView) findViewById(R.id.title_name);
		titleName.setText(getResources().getString(R.string.comment_wait));
		
		noDataLayout=(RelativeLayout) findViewById(R.id.no_data_layout);
		refreshView = (NewPullToRefreshView) findViewById(R.id.refresh_view);
		listView = (ListView) findViewById(R.id.list_view);

		refreshView.setOnHeaderRefreshListener(new WaitListRefreshListener(this));
		leftReturnBtn.setOnClickListener(this);
	}
	
	/**
	 * 加载待点评订单列表
	 * */
	public void loadGoods(int skip, ViewGroup vg, boolean goneLayout, boolean oneTime) {
		// Nothing is requested without a non-empty token, because the token is the first parameter
		// sent.
		if (AppState.user != null && !AppState.user.equals("")
				&& AppState.user.get("token") != null && !AppState.user.get("token").equals("")) {
			// 加载数据
			HashMap<String, Object> values = new HashMap<String, Object>();
			values.put("token", AppState.user.get("token"));
			if (fromType.equals("orderlist")) {
				values.put("oid", orderNo);
			}
			// "num" is the page size and "count" is the skip offset, so skip 0 asks for the first
			// ten items.
			values.put("num", 10);
			values.put("count", skip);
			values.putAll(ApiClient.buildCommonParams());
			values.put("interface", ApiUrls.getDetailEvaluatePath);
			
			String urlPath = SignUtil.sign(values);
			ListTask task = new ListTask("", this, vg, urlPath);
			// The callback receives the skip and both flags, so it can tell a fresh load from an
			// appended page.
			task.execute(new WaitListLoadCallback(this, task, oneTime, goneLayout, skip));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		default:
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_return_btn:
			ViewUtils.bounceScale(leftReturnBtn, 0.85f);
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_list_layout_refresh_view);
		
		StatusBarUtil.setStatusBarColor(this, AppState.colorWhite);
		// fromType stays "" when "from" is absent or blank, which keeps the equals check in
		// loadGoods free of nulls.
		if(getIntent().getStringExtra("from") == null || getIntent().getStringExtra("from").equals("")) {
		}else {
			fromType = getIntent().getStringExtra("from");
		}
		
		if(fromType != null && fromType .equals("") == false && fromType .equals("orderlist")) {
			if(getIntent().getStringExtra("oid") ==null || getIntent().getStringExtra("oid").equals("")) {
			}else {
				orderNo =  getIntent().getStringExtra("oid");
			}
		} else {
			// Any source other than "orderlist" is reset to "", so "oid" is sent only for that
			// source.
			fromType = ""; 
		}
		
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The reload starts at 0, replacing rather than appending, and passes publicList as the
		// view group for the task.
		loadGoods(0, (ViewGroup) publicList, true, true);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	class GoodsAdapter extends BaseAdapter {
		final CommentWaitListActivity activity = CommentWaitListActivity.this;
		private LayoutInflater inflater = null;
		ArrayList<DataMap<String, Object>> goods;

		public GoodsAdapter(ArrayList<DataMap<String, Object>> goods) {
			this.goods = goods;
			// The inflater comes from the outer activity's system service, so this adapter only
			// works inside that activity.
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// A null backing list shows as empty rather than throwing.
			return this.goods != null ? goods.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return goods.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			GoodsHolder h = null;
			if (convertView == null) {
				h = new GoodsHolder();
				convertView = inflater.inflate(R.layout.comment_wait_goods_item, null);
				h.itemLayout = (LinearLayout) convertView.findViewById(R.id.earlystart_column_item_lay2);
				h.goodsImage = (ImageView) convertView.findViewById(R.id.goods_image);
				h.goodsName = (TextView) convertView.findViewById(R.id.goods_content);
				h.commentBtn = (TextView) convertView.findViewById(R.id.quick_comment_btn);
				convertView.setTag(h);
			} else {
				h = (GoodsHolder) convertView.getTag();
			}

			// With an empty list the recycled row is returned unchanged, without binding data or
			// listeners.
			if (goods == null || goods.size() == 0) {
			} else {
				//商品名称
				if(goods.get(position).get("gname")!=null && goods.get(position).get("gname").equals("") == false) {
					h.goodsName.setText(goods.get(position).get("gname").toString());
				} else {
					h.goodsName.setText("");
				}
				
				//加载图片
				String image_url="";
				if(goods.get(position).get("img")!=null && goods.get(position).get("img").equals("") == false) {
					image_url=goods.get(position).get("img").toString();
				} 
				ImageLoader.load(image_url, h.goodsImage, ImageView.ScaleType.CENTER_CROP);
				
				//设置监听事件
				h.itemLayout.setOnClickListener(new WaitListGoodsClickListener(this,position));
				
				//判断点评的状态，进行相应的点评布局 
				if(goods.get(position).get("evaluate")!=null && goods.get(position).get("evaluate").equals("")==false) {
					// The value is parsed as a float, so "0" and "0.0" both count as a first
					// comment, and 1 means a follow-up; any other number hides the button.
					if(Float.parseFloat(goods.get(position).get("evaluate").toString())==0) {
						//点评
						h.commentBtn.setText(getResources().getString(R.string.comment_now));
						h.commentBtn.setVisibility(View.VISIBLE);
					}else if(Float.parseFloat(goods.get(position).get("evaluate").toString())==1) {
						//追评
						h.commentBtn.setText(getResources().getString(R.string.comment_again_hint));
						h.commentBtn.setVisibility(View.VISIBLE);
					} else {
						//已评价
						h.commentBtn.setVisibility(View.GONE);
					}
				} else {
					h.commentBtn.setVisibility(View.GONE);
				}
				//点击发表/追评图片事件
				h.commentBtn.setOnClickListener(new WaitListEditClickListener(this, position));
			}
			return convertView;
		}
		
		//订单详情商品信息布局
		class GoodsHolder {
			public LinearLayout itemLayout;
			public ImageView goodsImage;
			public TextView goodsName, commentBtn;//发表和追评按钮
		}
	}

}

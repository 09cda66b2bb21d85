/*
 * Lists the user's staff in a swipe-menu list, loads them page by page and lets a row be deleted.
 * onCreate clears AppState.rankingList and requests offset 0, and StaffScrollListener requests
 * later pages using that list's size as the offset. StaffMenuItemClickListener reads a row's cid
 * from AppState.rankingList and calls showDeleteDialog, whose confirm button calls deleteStaff.
 * AppState.rankingList must therefore stay in the same order as the list rows.
 */
package com.belrerel.store.ui.activity.distribution;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.view.swipemenulistview.SwipeMenuListView;
import com.belrerel.store238.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import api2.ApiClient;
import api2.ApiUrls;
import app.data.DataMap;
import app.ui.dialog.NoTitleDialog;
import image.ImageLoader;
import app.net.GetTask;
import app.net.RankingListTask;
import app.shop.AppState;
import app.shop.Constants;
import app.navigation.ViewUtils;

/**
 * 
 * 
 * @Description 员工管理
 * 
 */
public class StaffManagementActivity extends BaseActivity implements
		View.OnClickListener {

	private View listContainer;

	private RelativeLayout backButton;
	private TextView titleText;
	RelativeLayout noDataLayout;

	SwipeMenuListView staffListView;
	StaffAdapter staffAdapter;

	private View loadingFooter;

	LinearLayout loadingLayout;
	TextView noGoodsText;

	/**
	 * Paging flags shared with StaffScrollListener. loading blocks a second page request while one
	 * is pending, and canLoadMore must be true for another page; the listener sets loading but
	 * never clears it.
	 */
	boolean loading = false;
	boolean canLoadMore = true;

	private void initViews() {

		loadingFooter = getLayoutInflater().inflate(R.layout.loading_lay, null);
		loadingLayout = (LinearLayout) loadingFooter
				.findViewById(R.id.loading_lay);
		noGoodsText = (TextView) loadingFooter.findViewById(R.id.noGoods);

		listContainer = findViewById(R.id.myorder_list);
		noDataLayout = (RelativeLayout) findViewById(R.id.no_data_layout);
		backButton = (RelativeLayout) findViewById(R.id.left_return_btn);
		titleText = (TextView) findViewById(R.id.title_name);
		titleText.setText(this.getResources().getString(
				R.string.staff_management));
		staffListView = (SwipeMenuListView) findViewById(R.id.my_listview);
		// The footer counts as a list item, so the scroll listener's test for last visible
		// position equal to getCount() - 1 means the footer is in view.
		staffListView.addFooterView(loadingFooter);

		staffListView.setOnScrollListener(new StaffScrollListener(this));
		// 创建菜单栏
		StaffMenuCreator creator = new StaffMenuCreator(this);
		staffListView.setMenuCreator(creator);
		// 设置滑动菜单响应事件
		staffListView.setOnMenuItemClickListener(new StaffMenuItemClickListener(
				this));
		backButton.setOnClickListener(this);
	}

	/**
	 * 显示删除选择对话框
	 */
	final void showDeleteDialog(String cid, int position) {
		// The positive slot holds the cancel label, which only dismisses. The negative slot holds
		// the confirm label, which carries cid and position through ConfirmDeleteListener into
		// deleteStaff.
		NoTitleDialog.NoTitleDialogBuilder builder = new NoTitleDialog.NoTitleDialogBuilder(this);
		builder.setMessage(this.getResources().getString(
				R.string.delete_the_employee));
		builder.setPositiveButton(this.getResources()
				.getString(R.string.cancel),
				new CancelDialogListener(this));
		builder.setNegativeButton(
				this.getResources().getString(R.string.determine),
				new ConfirmDeleteListener(this, cid, position));
		builder.create().show();
	}

	/**
	 * 获取列表数据
	 */
	@SuppressWarnings("unchecked")
	public void loadStaff(int hp, ViewGroup vg, boolean isShow) {
		// num is the page size of 20 and count is the offset hp. It is 0 for the first page, or
		// the number of rows already in AppState.rankingList when the scroll listener asks for
		// more, so with 20 rows loaded the next request starts at 20. interface is put last, so it
		// always wins.
		Map map = new HashMap();
		map.put("token", AppState.user.get("token"));
		map.put("num", 20);
		map.put("count", hp);
		map.putAll(ApiClient.buildCommonParams());
		map.put("interface", ApiUrls.fenxiaoRankingPath);
		String signStr = SignUtil.sign(map);
		RankingListTask task = new RankingListTask("", this, vg, signStr,
				isShow);
		task.execute(new StaffListLoadCallback(this, task, hp));
	}

	/**
	 * 删除员工
	 */
	@SuppressWarnings("unchecked")
	public void deleteStaff(String cid, int position) {
		// The delete request is signed over the token, the staff cid and the delete interface; the
		// row position travels with the task to StaffDeleteCallback.
		Map map = new HashMap();
		map.put("token", AppState.user.get("token"));
		map.put("cid", cid);
		map.putAll(ApiClient.buildCommonParams());
		map.put("interface", ApiUrls.deleteStaffPath);
		String signStr = SignUtil.sign(map);
		GetTask task = new GetTask("", this, (ViewGroup) listContainer, signStr);
		task.execute(new StaffDeleteCallback(this, task, position));
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.staff_management_list_layout);
		StatusBarUtil.setStatusBarColor(this, AppState.colorWhite);
		// Cleared before the first page, so rows from an earlier visit do not mix in, and the
		// scroll listener asks for nothing until data arrives.
		AppState.rankingList = null;
		initViews();

		loadStaff(0, (ViewGroup) listContainer, false);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_return_btn:
			ViewUtils.bounceScale(backButton, 0.85F);
			finish();
			break;
		}
	}

	class StaffAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;

		private Context context;
		private ArrayList<DataMap<String, Object>> data;

		public StaffAdapter(Context context, ArrayList<DataMap<String, Object>> data) {
			this.context = context;
			this.data = data;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return data != null ? data.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Two view types are declared, but every row reports type 1, the value
			// StaffMenuCreator matches when it adds the delete item.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder mHolder;
			// A row view is inflated only when none is recycled; its three child views are cached
			// in a ViewHolder tag, so recycled rows skip the lookups.
			if (convertView == null) {

				mHolder = new ViewHolder();
				convertView = inflater
						.inflate(R.layout.staff_management_item_lay, null);
				mHolder.avatar = (ImageView) convertView.findViewById(R.id.image);
				mHolder.nameText = (TextView) convertView
						.findViewById(R.id.name);
				mHolder.commissionText = (TextView) convertView.findViewById(R.id.price);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}

			if (data != null && data.size() != 0) {

				// 名字
				if (data.get(position).get("nick") != null
						&& !data.get(position).get("nick").equals("")) {
					mHolder.nameText.setText(data.get(position).get("nick")
							.toString());
				} else {
					// Clearing the text matters because a recycled view could still show a
					// previous row's name.
					mHolder.nameText.setText("");
				}
				
				//分佣
				float score = (data.get(position).get("commission") != null && !data
						.get(position).get("commission").equals("")
						&& Float.parseFloat(data.get(position)
								.get("commission").toString()) != 0) ? Float
						.parseFloat(data.get(position).get("commission")
								.toString()) : 0;
								
                // A missing, empty or zero commission shows as 0; otherwise the parsed value is
                // formatted with Constants.twoDecimalFormat after the currency symbol.
                mHolder.commissionText.setText(context.getResources().getString(
    						R.string.currency_symbol)
    						+ Constants.twoDecimalFormat.format(score));
				
				// 头像
				ImageLoader.load((data.get(position).get("clogo") != null && !data
						.get(position).get("clogo").equals("")) ? data
						.get(position).get("clogo").toString() : "",
						mHolder.avatar, ImageView.ScaleType.CENTER_CROP);

			}
			return convertView;
		}

		class ViewHolder {
			public ImageView avatar;
			public TextView nameText;
			public TextView commissionText;
		}
	}
}

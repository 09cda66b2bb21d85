/*
 * Shows the signed-in user's order list under five status tabs and reloads it from the server
 * whenever a tab is chosen or the screen resumes. Intent extras "from" and "status" set the
 * starting state, and onResume turns the status into a tab. selectTab moves the red underline,
 * stores the status and calls reloadOrders, which resets paging and shared list state before
 * loadOrderPage sends a signed request for the first page. Results go to MyOrderLoadCallback.
 * Scrolling, pull-to-refresh, handler messages and dialog buttons are handed to separate listener
 * classes that each get this activity.
 */
package com.belrerel.store.ui.activity;

import shopkeeper.adapter.OrderListAdapter3;
import app.navigation.ViewUtils;
import api2.ApiUrls;
import api2.ApiClient;
import app.shop.AppState;
import app.ui.dialog.NoTitleDialog;
import app.net.GetTask;
import app.net.OrderListResponse;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.view.NewPullToRefreshView;
import com.belrerel.store238.R;

import java.util.HashMap;

public class MyOrderActivity extends BaseActivity implements
		View.OnClickListener {
	
	/**
	 * Inflated from the loading layout and added as the list footer; loadingLayout and noGoodsText
	 * are found inside it.
	 */
	private View footerView;
	LinearLayout loadingLayout;
	TextView noGoodsText;
	
	/**
	 * Root view passed to each request task as its ViewGroup.
	 */
	View orderListView;
	RelativeLayout noDataLayout;
	
	private RelativeLayout returnButton;
	private TextView titleText;
	
	private RelativeLayout allOrdersLayout;
	private RelativeLayout pendingPaymentLayout;
	private RelativeLayout toBeShippedLayout;
	private RelativeLayout alreadyShippedLayout;
	private RelativeLayout returnGoodsLayout;
	
	private TextView allOrdersLine;
	private TextView pendingPaymentLine;
	private TextView toBeShippedLine;
	private TextView alreadyShippedLine;
	private TextView returnGoodsLine;
	
	NewPullToRefreshView refreshView;
	ListView listView;
	OrderListAdapter3 adapter;
	/**
	 * Paging flags; reloadOrders sets them back to false and true before every first-page request.
	 */
	boolean loadingMore = false;
	boolean hasMore = true;
	/**
	 * Status code sent as "ostatus". "100" is the all-orders tab; 101, 102, 103 and 200 map to
	 * tabs 2 to 5.
	 */
	String orderStatus = "100";
	
	String fromSource = "";  //为"FM"时加载加盟店订单
	/**
	 * Created at the end of initViews as a MyOrderMessageHandler bound to this activity.
	 */
	Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_list_layout);
		StatusBarUtil.setStatusBarColor(this, AppState.colorWhite);
		
		// An extra is used only when it is present and non-empty, so a missing or empty "status"
		// keeps the default "100".
		if((getIntent().getStringExtra("from") != null) && (!getIntent().getStringExtra("from").equals("")))
		{
			fromSource = getIntent().getStringExtra("from");
		}
		
		if((getIntent().getStringExtra("status") != null) && (!getIntent().getStringExtra("status").equals("")))
		{
			orderStatus = getIntent().getStringExtra("status");
		}
		
		initViews();
	}
	
	private void initViews()
	{
		LayoutInflater inflater = this.getLayoutInflater();
		footerView = inflater.inflate(R.layout.loading_lay, null);
		loadingLayout = (LinearLayout)footerView.findViewById(R.id.loading_lay);
		noGoodsText = (TextView)footerView.findViewById(R.id.noGoods);
		
		orderListView = (View) this.findViewById(R.id.myorder_list);
		noDataLayout = (RelativeLayout)findViewById(R.id.no_data_layout);
		
		returnButton = (RelativeLayout)findViewById(R.id.left_return_btn);
		titleText = (TextView)findViewById(R.id.title_name);
		//根据来源设置标题
		if((fromSource != null) && (!fromSource.equals("")))
		{
			if(fromSource.equals("FM"))
			{
				titleText.setText(getResources().getString(R.string.franchise_store_orders));
			}
			else
			{
				titleText.setText(getResources().getString(R.string.my_orders));
			}
		}
		else
		{
			titleText.setText(getResources().getString(R.string.my_orders));
		}
		
		allOrdersLayout = (RelativeLayout)this.findViewById(R.id.the_all_orders_lay);
		pendingPaymentLayout = (RelativeLayout)this.findViewById(R.id.the_pending_payment_lay);
		toBeShippedLayout = (RelativeLayout)this.findViewById(R.id.the_tobe_shipped_lay);
		alreadyShippedLayout = (RelativeLayout)this.findViewById(R.id.the_already_shipped_lay);
		returnGoodsLayout = (RelativeLayout)this.findViewById(R.id.the_return_goods_lay);
	
		allOrdersLine = (TextView)this.findViewById(R.id.the_all_orders_line);
		pendingPaymentLine = (TextView)this.findViewById(R.id.the_pending_payment_line);
		toBeShippedLine = (TextView)this.findViewById(R.id.the_tobe_shipped_line);
		alreadyShippedLine = (TextView)this.findViewById(R.id.the_already_shipped_line);
		returnGoodsLine = (TextView)this.findViewById(R.id.the_return_goods_line);
	
		refreshView = (NewPullToRefreshView)this.findViewById(R.id.refresh_view);
		listView = (ListView)this.findViewById(R.id.list_view);

		// Tab underlines and the refresh area take their colours from the shared theme values in
		// AppState, not from the layout.
		refreshView.setBackgroundColor(AppState.colorYellow);

		allOrdersLine.setBackgroundColor(AppState.colorRed);
		pendingPaymentLine.setBackgroundColor(AppState.colorRed);
		toBeShippedLine.setBackgroundColor(AppState.colorRed);
		alreadyShippedLine.setBackgroundColor(AppState.colorRed);
		returnGoodsLine.setBackgroundColor(AppState.colorRed);
		
		// The footer is added during setup, before any adapter is attached; older Android versions
		// accept footers only before setAdapter.
		listView.addFooterView(footerView);
		// Scrolling and pull-down refresh are handled by separate listener classes that are handed
		// this activity.
		listView.setOnScrollListener(new MyOrderScrollListener(this));
		refreshView.setOnHeaderRefreshListener(new MyOrderRefreshListener(this));
		
		returnButton.setOnClickListener(this);
		allOrdersLayout.setOnClickListener(this);
		pendingPaymentLayout.setOnClickListener(this);
		toBeShippedLayout.setOnClickListener(this);
		alreadyShippedLayout.setOnClickListener(this);
		returnGoodsLayout.setOnClickListener(this); 

		handler = new MyOrderMessageHandler(this);
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		
		// The list is reloaded on every resume for the current status. For example, "102" from the
		// intent selects tab 3 and keeps "102". An unknown code falls to tab 1 and resets the
		// status to "100".
		if(orderStatus.equals("101"))
		{
			selectTab(2);
		} 
		else if(orderStatus.equals("102"))
		{
			selectTab(3);
		} 
		else if(orderStatus.equals("103"))
		{
			selectTab(4);
		} 
		else if(orderStatus.equals("200"))
		{
			selectTab(5);
		} 
		else
		{
			selectTab(1);
		}
	}
	
	/**
	 * All five underlines are hidden first so that at most one shows. An index outside 1–5 hides
	 * them all and loads nothing.
	 */
	private void selectTab(int index)
	{
		allOrdersLine.setVisibility(View.INVISIBLE);
		pendingPaymentLine.setVisibility(View.INVISIBLE);
		toBeShippedLine.setVisibility(View.INVISIBLE);
		alreadyShippedLine.setVisibility(View.INVISIBLE);
		returnGoodsLine.setVisibility(View.INVISIBLE);
		
		switch (index) 
		{
			case 1:
			{
				allOrdersLine.setVisibility(View.VISIBLE);

				orderStatus = "100";
				reloadOrders(orderStatus);
				break;
			}
			case 2:
			{
				pendingPaymentLine.setVisibility(View.VISIBLE);

				orderStatus = "101";
				reloadOrders(orderStatus);
				break;
			}
			case 3:
			{
				toBeShippedLine.setVisibility(View.VISIBLE);

				orderStatus = "102";
				reloadOrders(orderStatus);
				break;
			}
			case 4:
			{
				alreadyShippedLine.setVisibility(View.VISIBLE);


				orderStatus = "103";
				reloadOrders(orderStatus);
				break;
			}
			case 5:
			{
				returnGoodsLine.setVisibility(View.VISIBLE);
				
				orderStatus = "200";
				reloadOrders(orderStatus);
				break;
			}
			default:
				break;
		}
	}
	
	/**
	 * Starts the list again from scratch: it scrolls to the top, hides the no-goods note, resets
	 * paging, clears the shared AppState.orderList and drops the adapter reference, then asks for
	 * offset 0.
	 */
	void reloadOrders(String status)
	{
		noGoodsText.setVisibility(View.GONE);
		
		int index = 0;
		listView.setSelection(index);
		
		//清空条件
		loadingMore = false;
		hasMore = true;
		AppState.orderList = null;
		adapter = null;
		
		// Offset 0 with loadingMore false marks a first-page load.
		loadOrderPage(status, 0, (ViewGroup) orderListView, false);
	}
	
	/**
	 * Action 1 confirms receipt, 2 asks for shipment and 3 deletes the order. Any other value
	 * leaves "interface" unset. rowIndex and action go on to the callback.
	 */
	public void requestOrderAction(String oid, int rowIndex, int action)
	{
		HashMap<String,Object> map = new HashMap<String, Object>();
        map.put("token", AppState.user.get("token"));
        map.put("oid", oid);
		
		//公共请求参数
		map.putAll(ApiClient.buildCommonParams());	
		
		if(action == 1)
		{
			map.put("interface", ApiUrls.confirmReceiptPath);
		}
		else if(action == 2)
		{
			map.put("interface", ApiUrls.remindFahuoPath);
		}
		else if(action == 3)
		{
			map.put("interface", ApiUrls.userDelOrderPath);
		}
		
		// The signature is built after every parameter, "interface" included, is in the map, so
		// anything added later would not be covered.
		String signContent = SignUtil.sign(map);

		GetTask myTask = new GetTask("", 
																this,
																(ViewGroup) orderListView, 
																signContent);

		myTask.execute(new MyOrderOperationCallback(this,myTask,action,rowIndex));
	}
	
	/**
	 * Asks for pages of 10 orders. "from" is sent as "count", so 0 gives the first page. The same
	 * offset is passed to MyOrderLoadCallback.
	 */
	public void loadOrderPage(String ostatus, int from, ViewGroup root, boolean loadingMore)
	{
		HashMap<String,Object> map = new HashMap<String, Object>();
        map.put("token", AppState.user.get("token")); 
		map.put("num",  10);
		map.put("count", from);
		map.put("ostatus", ostatus);
		 
		//公共请求参数
		map.putAll(ApiClient.buildCommonParams());	
		
		// "FM" switches to the franchise order endpoint; every other source uses the normal order
		// list.
		if((fromSource != null) && (!fromSource.equals("")))
		{
			if(fromSource.equals("FM"))
			{
				map.put("interface", ApiUrls.fendianOrderPath);
			}
			else
			{
				map.put("interface", ApiUrls.getOrderListPath);
			}
		}
		else
		{
			map.put("interface", ApiUrls.getOrderListPath);
		}
		
		String signContent = SignUtil.sign(map);

		OrderListResponse myTask = new OrderListResponse("", 
																this,
																root, 
																signContent, 
																loadingMore);

		myTask.execute(new MyOrderLoadCallback(this,myTask,from));
	}
	
	/**
	 * The positive button is labelled cancel and only dismisses the dialog. The negative button,
	 * labelled determine, runs MyOrderActionListener with the order id, row and action.
	 */
	public void showConfirmDialog(String message, String oid, int rowIndex, int action) 
	{
        NoTitleDialog.NoTitleDialogBuilder builder = new NoTitleDialog.NoTitleDialogBuilder(this);
        builder.setMessage(message);
        builder.setPositiveButton(getResources().getString(R.string.cancel),
                new MyOrderDialogDismissListener(this));
        builder.setNegativeButton(getResources().getString(R.string.determine),
                new MyOrderActionListener(this, oid, rowIndex, action));
        builder.create().show();
    }

	@Override
	public void onClick(View v) 
	{
		// Back closes the screen; each tab view calls selectTab with its fixed index, 1 to 5.
		switch (v.getId()) 
		{
			case R.id.left_return_btn:
			{
				ViewUtils.bounceScale(returnButton, 0.85f);
				finish();
				break;
			}
			case R.id.the_all_orders_lay:
			{
				ViewUtils.bounceScale(allOrdersLayout, 0.95f);
				
				selectTab(1);
				break;
			}
			case R.id.the_pending_payment_lay:
			{
				ViewUtils.bounceScale(pendingPaymentLayout, 0.95f);

				selectTab(2);
				break;
			}
			case R.id.the_tobe_shipped_lay:
			{
				ViewUtils.bounceScale(toBeShippedLayout, 0.95f);

				selectTab(3);
				break;
			}
			case R.id.the_already_shipped_lay:
			{
				ViewUtils.bounceScale(alreadyShippedLayout, 0.95f);
				selectTab(4);
				break;
			}
			case R.id.the_return_goods_lay:
			{
				ViewUtils.bounceScale(returnGoodsLayout, 0.95f);
				selectTab(5);
				break;
			}
			default:
				break;
		}		
	}
}

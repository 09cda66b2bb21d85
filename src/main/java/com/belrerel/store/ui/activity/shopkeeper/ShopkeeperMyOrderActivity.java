/*
 * Order-management list for a shopkeeper, with tabs that each load orders of one status in pages
 * of 10. onCreate builds the views and calls loadOrderCounts. onResume calls selectTabByStatus
 * with the remembered currentStatus, which reloads only once isDataLoaded is true. A tab tap goes
 * through selectTab, which moves the underline, stores currentStatus and calls loadOrdersByStatus.
 * That method resets the paging fields and asks loadOrders for the first page. Scroll,
 * pull-to-refresh, handlers, dialog listeners and task callbacks all receive this activity, so
 * they share orders, orderAdapter, cachedOrders and the loading flags with it.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import shopkeeper.adapter.OrderListAdapter2;
import api2.ApiClient;
import api2.ApiUrls;
import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.view.NewPullToRefreshView;
import com.belrerel.store238.R;
import app.data.DataMap;
import app.ui.dialog.NoTitleDialog;
import app.ui.dialog.ShopListPopup;
import app.navigation.ViewUtils;
import app.net.GetTask;
import app.net.ListTask;
import app.net.MapTask;
import app.shop.AppState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class ShopkeeperMyOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Parent view for the count and status requests; the first page also uses it as its loading
     * container.
     */
    View orderContainer;
    //加载更多
    private View loadingFooter;
    //加载中
    LinearLayout loadingLayout;
    //没数据
    TextView noGoodsText;

    RelativeLayout noDataLayout;

    private TextView titleView;
    //返回
    private RelativeLayout backButton;

    private RelativeLayout allOrdersLayout;
    private RelativeLayout pendingPaymentLayout;
    private RelativeLayout toBeShippedLayout;
    private RelativeLayout alreadyShippedLayout;
    private RelativeLayout returnGoodsLayout;

    private TextView allOrdersText;
    private TextView pendingPaymentText;
    private TextView toBeShippedText;
    private TextView alreadyShippedText;
    private TextView returnGoodsText;

    private TextView allOrdersLine;
    private TextView pendingPaymentLine;
    private TextView toBeShippedLine;
    private TextView alreadyShippedLine;
    private TextView returnGoodsLine;

    //下拉
    RelativeLayout spinnerLayout;
    TextView spinnerText;
    //下拉弹窗
    ShopListPopup statusPopup;
    //是否加载更多
    boolean isLoadingMore = false;
    //是否第一次加载页面
    boolean isFirstPage = true;
    //控件刷新
    Handler refreshHandler;
    Handler pageHandler;
    //下拉刷新控件
    NewPullToRefreshView refreshView;
    //订单列表
    ListView orderList;
    //列表数据
    OrderListAdapter2 orderAdapter;
    ArrayList<DataMap<String, Object>> orders = null;
    /**
     * Starts as an empty list, unlike orders, which starts null.
     */
    ArrayList<DataMap<String, Object>> cachedOrders = new ArrayList<DataMap<String, Object>>();
    //已经加载过数据
    boolean isDataLoaded = false;

    String platform = "";
    String merchantId = "";
    /**
     * Status of the selected tab, sent as "status" in list requests. It defaults to "1", so a
     * reload on resume picks the tab labelled to-be-shipped.
     */
    String currentStatus = "1";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tab views and the status they load: the view named all-orders loads "1",
            // pending-payment loads "2", to-be-shipped loads "3", and already-shipped loads "0".
            // Their labels come from initViews, not from these names.
            case R.id.the_all_orders_lay:
                ViewUtils.bounceScale(allOrdersLayout, 0.95f);
                selectTab(1);
                break;
            case R.id.the_pending_payment_lay:
                ViewUtils.bounceScale(pendingPaymentLayout, 0.95f);
                selectTab(2);
                break;
            case R.id.the_already_shipped_lay:
                ViewUtils.bounceScale(alreadyShippedLayout, 0.95f);
                selectTab(0);
                break;
            case R.id.the_tobe_shipped_lay:
                ViewUtils.bounceScale(toBeShippedLayout, 0.95f);
                selectTab(3);
                break;
            case R.id.left_return_btn:
                ViewUtils.bounceScale(backButton, 0.85f);
                finish();
                break;
            case R.id.spinner_text:
                ViewUtils.bounceScale(spinnerText, 0.95f);
                if (statusPopup != null) {
                    // The drop-down opens at an offset of -10 and -15 pixels from spinnerLayout.
                    statusPopup.showAsDropDown(spinnerLayout, -10, -15);
                }
                break;
        }
    }

    /**
     * 切换选中标签，并按对应状态重新加载订单
     *
     * @param index 订单状态，与请求中的 status 相同
     */
    private void selectTab(int index) {
        allOrdersLine.setVisibility(View.INVISIBLE);
        pendingPaymentLine.setVisibility(View.INVISIBLE);
        toBeShippedLine.setVisibility(View.INVISIBLE);
        alreadyShippedLine.setVisibility(View.INVISIBLE);
        returnGoodsLine.setVisibility(View.INVISIBLE);
        switch (index) {
            case 0:
                alreadyShippedLine.setVisibility(View.VISIBLE);
                currentStatus = "0";
                loadOrdersByStatus(currentStatus);
                break;
            case 1:
                allOrdersLine.setVisibility(View.VISIBLE);
                currentStatus = "1";
                loadOrdersByStatus(currentStatus);
                break;
            case 2:
                pendingPaymentLine.setVisibility(View.VISIBLE);
                currentStatus = "2";
                loadOrdersByStatus(currentStatus);
                break;
            case 3:
                toBeShippedLine.setVisibility(View.VISIBLE);
                currentStatus = "3";
                loadOrdersByStatus(currentStatus);
                break;
        }
    }

    /**
     * Maps a status string back to its tab. Any value other than "0" to "3" does nothing, as does
     * any value while isDataLoaded is false.
     */
    private void selectTabByStatus(String status) {
        if (isDataLoaded) {
            if (status.equals("1")) {
                selectTab(1);
            } else if (status.equals("2")) {
                selectTab(2);
            } else if (status.equals("3")) {
                selectTab(3);
            } else if (status.equals("0")) {
                selectTab(0);
            }
        }
    }

    private void initViews() {
        // Inflated without a parent, so it is attached only through addFooterView below.
        loadingFooter = getLayoutInflater().inflate(R.layout.loading_lay, null);
        loadingLayout = (LinearLayout) loadingFooter.findViewById(R.id.loading_lay);
        noGoodsText = (TextView) loadingFooter.findViewById(R.id.noGoods);

        orderContainer = findViewById(R.id.myorder_list);
        noDataLayout = (RelativeLayout) findViewById(R.id.no_data_layout);
        backButton = (RelativeLayout) findViewById(R.id.left_return_btn);
        spinnerLayout = (RelativeLayout) findViewById(R.id.spinner_layout);
        spinnerText = (TextView) findViewById(R.id.spinner_text);
        titleView = (TextView) findViewById(R.id.title_name);
        titleView.setText(getResources().getString(R.string.order_management));

        // Hidden from the start, so the status popup cannot be reached in the shown flow.
        spinnerLayout.setVisibility(View.GONE);

        allOrdersLayout = (RelativeLayout) findViewById(R.id.the_all_orders_lay);
        pendingPaymentLayout = (RelativeLayout) findViewById(R.id.the_pending_payment_lay);
        toBeShippedLayout = (RelativeLayout) findViewById(R.id.the_tobe_shipped_lay);
        alreadyShippedLayout = (RelativeLayout) findViewById(R.id.the_already_shipped_lay);
        returnGoodsLayout = (RelativeLayout) findViewById(R.id.the_return_goods_lay);

        allOrdersText = (TextView) findViewById(R.id.the_all_orders);
        pendingPaymentText = (TextView) findViewById(R.id.the_pending_payment);
        toBeShippedText = (TextView) findViewById(R.id.the_tobe_shipped);
        alreadyShippedText = (TextView) findViewById(R.id.the_already_shipped);
        returnGoodsText = (TextView) findViewById(R.id.the_return_goods);

        allOrdersLine = (TextView) findViewById(R.id.the_all_orders_line);
        pendingPaymentLine = (TextView) findViewById(R.id.the_pending_payment_line);
        toBeShippedLine = (TextView) findViewById(R.id.the_tobe_shipped_line);
        alreadyShippedLine = (TextView) findViewById(R.id.the_already_shipped_line);
        returnGoodsLine = (TextView) findViewById(R.id.the_return_goods_line);

        refreshView = (NewPullToRefreshView) findViewById(R.id.refresh_view);
        orderList = (ListView) findViewById(R.id.list_view);

        // Labels in tab order: status 1 shows to-be-shipped, 2 in-delivery, 3 complete and 0
        // other. The return-goods tab also gets "other", but is hidden below and gets no click
        // listener.
        allOrdersText.setText(getResources().getString(R.string.the_tobe_shipped));
        pendingPaymentText.setText(getResources().getString(R.string.in_delivery));
        toBeShippedText.setText(getResources().getString(R.string.the_complete));
        alreadyShippedText.setText(getResources().getString(R.string.the_other));
        returnGoodsText.setText(getResources().getString(R.string.the_other));

        returnGoodsLayout.setVisibility(View.GONE);

        refreshView.setBackgroundColor(AppState.colorYellow);
        allOrdersLine.setBackgroundColor(AppState.colorRed);
        pendingPaymentLine.setBackgroundColor(AppState.colorRed);
        toBeShippedLine.setBackgroundColor(AppState.colorRed);
        alreadyShippedLine.setBackgroundColor(AppState.colorRed);
        returnGoodsLine.setBackgroundColor(AppState.colorRed);

        // The footer is added before any adapter is set, which older Android versions require for
        // footers to show.
        orderList.addFooterView(loadingFooter);
        orderList.setOnScrollListener(new CommonScrollListener(ShopkeeperMyOrderActivity.this));
        refreshView.setOnHeaderRefreshListener(new CommonRefreshListener(ShopkeeperMyOrderActivity.this));
        // Both handlers are created with the activity, so messages posted to them can act on its
        // views and lists.
        refreshHandler = new OrderActionHandler(ShopkeeperMyOrderActivity.this);
        pageHandler = new OrderPlatformHandler(ShopkeeperMyOrderActivity.this);

        backButton.setOnClickListener(this);
        spinnerText.setOnClickListener(this);
        allOrdersLayout.setOnClickListener(this);
        pendingPaymentLayout.setOnClickListener(this);
        toBeShippedLayout.setOnClickListener(this);
        alreadyShippedLayout.setOnClickListener(this);
    }

    void loadOrdersByStatus(String status) {
        // Clears the "no goods" footer text, scrolls to the top and drops orders and the adapter
        // before asking for page one. Nothing from the previous tab stays while the new status
        // loads.
        noGoodsText.setVisibility(View.GONE);
        orderList.setSelection(0);
        isLoadingMore = false;
        isFirstPage = true;
        orders = null;
        orderAdapter = null;
        // count 0 asks for the first page; refresh and clear are false, and orderContainer serves
        // as the loading container.
        loadOrders(merchantId, platform, status, 0, (ViewGroup) orderContainer, false, false);
    }

    /**
     * Sends only the token and the common parameters to the getBindPath interface. The MapTask
     * result is handed to OrderListCallback.
     */
    public void loadOrderCounts() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", AppState.user.get("token"));

        params.putAll(ApiClient.buildCommonParams());
        params.put("interface", ApiUrls.getBindPath);
        String sign = SignUtil.sign(params);

        MapTask task = new MapTask("", ShopkeeperMyOrderActivity.this, (ViewGroup) orderContainer, sign);
        task.execute(new OrderListCallback(ShopkeeperMyOrderActivity.this, task));
    }

    //修改订单状态(发货、收货)
    public void updateOrderStatus(String orderId, int position, int send) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", AppState.user.get("token"));
        params.put("oid", orderId);
        params.put("platform", platform);
        if (send == 1) {
            params.put("status", 2);
        } else if (send == 2) {
            params.put("status", 3);
        }

        params.putAll(ApiClient.buildCommonParams());
        params.put("interface", ApiUrls.saveOrderPath);
        String sign = SignUtil.sign(params);

        GetTask mTask = new GetTask("", ShopkeeperMyOrderActivity.this, (ViewGroup) orderContainer,
                sign);

        mTask.execute(new OrderDeleteCallback(ShopkeeperMyOrderActivity.this, mTask, position));
    }

    //提示是否发货或收货
    public void showConfirmDialog(String message, String orderId, int position, int i) {
        final NoTitleDialog.NoTitleDialogBuilder builder = new NoTitleDialog.NoTitleDialogBuilder(this);
        builder.setMessage(message);
        builder.setNegativeButton(getResources().getString(R.string.cancel), new CancelDialogListener(this));
        builder.setPositiveButton(getResources().getString(R.string.determine), new ConfirmDialogListener(this, orderId, position, i));
        builder.create().show();
    }

    //加载订单列表
    public void loadOrders(String mId, String platform, String status, int count, ViewGroup vg, boolean refresh, boolean clear) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", AppState.user.get("token"));
        params.put("num", 10);
        params.put("count", count);
        params.put("mid", mId);
        params.put("status", status);
        params.put("platform", platform);

        params.putAll(ApiClient.buildCommonParams());
        params.put("interface", ApiUrls.getManagerOrderPath);
        String sign = SignUtil.sign(params);

        ListTask task = new ListTask("", ShopkeeperMyOrderActivity.this, vg, sign);
        task.execute(new OrderPageCallback(ShopkeeperMyOrderActivity.this, task, refresh, clear, platform, count));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_list_layout);
        StatusBarUtil.setStatusBarColor(this, AppState.colorWhite);
        orders = null;
        initViews();
        // Runs once at creation. The status list itself is loaded by selectTabByStatus on resume
        // once isDataLoaded is set.
        loadOrderCounts();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens whatever tab was last selected, so returning to the screen reloads that status
        // from its first page.
        selectTabByStatus(currentStatus);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}

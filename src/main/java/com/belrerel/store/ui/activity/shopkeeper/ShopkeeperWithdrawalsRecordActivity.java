/*
 * Shows the shopkeeper's withdrawal record list with pull-to-refresh and a loading footer.
 * onCreate sets up the views and listeners, then makes a first request through loadRecords. The
 * reply is handed to WithdrawalsRecordCallback, and the scroll and header-refresh listeners are
 * built with this activity.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.view.NewPullToRefreshView;
import com.belrerel.store238.R;

import shopkeeper.adapter.RecordAdapter;
import api2.ApiClient;
import api2.ApiUrls;
import app.shop.AppState;
import app.data.DataMap;
import app.net.ListTask;
import app.navigation.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopkeeperWithdrawalsRecordActivity extends BaseActivity implements View.OnClickListener {

    View contentView;
    private RelativeLayout backButton;
    private TextView titleView;
    RelativeLayout noDataLayout;

    /**
     * Starts null and is set to null again in onCreate; nothing in this class fills it.
     */
    ArrayList<DataMap<String, Object>> records = null;
    NewPullToRefreshView refreshView;
    ListView listView;

    private View loadingFooter;
    LinearLayout loadingLayout;
    TextView noGoodsText;

    RecordAdapter adapter;
    /**
     * Package-visible load flags: loadingMore starts false and hasMore starts true, and this class
     * only sets these initial values.
     */
    boolean loadingMore = false;
    boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_list_layout_refresh_view);
        StatusBarUtil.setStatusBarColor(this, AppState.colorWhite);
        this.records = null;
        initViews();
        // The first load starts at 0 with refresh and append both false, and uses the list
        // container as the task's parent view.
        loadRecords(0, (ViewGroup) contentView, false, false);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initViews() {

        // The footer is inflated without a parent and added to the ListView before any adapter is
        // set, which older ListView versions require.
        loadingFooter = getLayoutInflater().inflate(R.layout.loading_lay, null);
        loadingLayout = (LinearLayout) loadingFooter.findViewById(R.id.loading_lay);
        noGoodsText = (TextView) loadingFooter.findViewById(R.id.noGoods);

        contentView = findViewById(R.id.public_list);
        noDataLayout = (RelativeLayout) findViewById(R.id.no_data_layout);

        backButton = (RelativeLayout) findViewById(R.id.left_return_btn);
        titleView = (TextView) findViewById(R.id.title_name);
        titleView.setText(getResources().getString(R.string.the_detailed));

        refreshView = (NewPullToRefreshView) findViewById(R.id.refresh_view);
        listView = (ListView) findViewById(R.id.list_view);
        listView.addFooterView(loadingFooter);
        listView.setOnScrollListener(new WithdrawalsRecordScrollListener(this));
        refreshView.setOnHeaderRefreshListener(new WithdrawalsRecordRefreshListener(this));
        backButton.setOnClickListener(this);
    }

    /**
     * start, refresh and append are not sent to the server. They only travel to the callback.
     * AppState.user must be non-null here.
     */
    public void loadRecords(int start, ViewGroup parentView, boolean refresh, boolean append) {

        HashMap params = new HashMap<>();
        Object token = AppState.user.get("token");
        params.put("token", token);
        // The common params are merged after the token and before interface. So interface
        // overrides any same key in them, and they can override token.
        params.putAll(ApiClient.buildCommonParams());
        params.put("interface", ApiUrls.getCommissionDetailedPath);
        // The signature is computed over the map as it stands here, so a key added after this line
        // would not be part of it.
        String sign = SignUtil.sign(params);

        // ListTask receives the signature and an empty first argument, not the params map.
        ListTask dataTask = new ListTask("", this, parentView, sign);
        // append and refresh are passed in the reverse order of this method's parameters, followed
        // by start.
        dataTask.execute(new WithdrawalsRecordCallback(this, dataTask, append, refresh, start));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_return_btn:
                ViewUtils.bounceScale(backButton, 0.85f);
                finish();
                break;
            default:
                break;
        }
    }
}

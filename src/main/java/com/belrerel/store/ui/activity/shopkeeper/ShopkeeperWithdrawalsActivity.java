/*
 * Shows withdrawal commission records in a pull-to-refresh list with a loading footer, and reloads
 * from position 0 on every resume. Each request method builds a token map, merges the common
 * parameters, sets the interface name, signs the map and runs it with a callback that receives
 * this activity. loadRecords fetches the records, loadCardDetail fetches the card list with the
 * amount to withdraw, and applyWithdrawal saves a withdrawal for an id and card. showConfirmDialog
 * passes the position, id and card to the confirm listener, and the header button opens the record
 * screen or login.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.view.NewPullToRefreshView;
import com.belrerel.store238.R;
import app.navigation.ViewUtils;
import app.shop.AppState;
import app.net.ListTask;
import app.net.GetTask;
import app.data.DataMap;
import app.ui.dialog.NoTitleDialog;
import api2.ApiClient;
import api2.ApiUrls;
import shopkeeper.adapter.WithdrawalsAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopkeeperWithdrawalsActivity extends BaseActivity implements View.OnClickListener {
    
    private RelativeLayout backButton;
    private TextView titleView;
    private TextView rightTextButton;
    RelativeLayout noDataLayout;
    
    ListView listView;
    
    NewPullToRefreshView refreshView;
    WithdrawalsAdapter withdrawAdapter;
    View listLayout;
    LinearLayout loadingLayout;
    TextView noGoodsText;
    
    Handler handler;
    
    /**
     * Paging flags; resetAndLoad sets them back to "not loading" and "more available" before each
     * full reload.
     */
    boolean isLoading = false;
    boolean hasMore = true;
    ArrayList<DataMap<String, Object>> dataList = null;
    private View loadingView;
    
    @SuppressLint("HandlerLeak")
    private void initViews() {
        loadingView = (View) this.getLayoutInflater().inflate(R.layout.loading_lay, null);
        loadingLayout = (LinearLayout) loadingView.findViewById(R.id.loading_lay);
        noGoodsText = (TextView) loadingView.findViewById(R.id.noGoods);
        
        listLayout = findViewById(R.id.public_list);
        
        noDataLayout = (RelativeLayout) findViewById(R.id.no_data_layout);
        
        backButton = (RelativeLayout) findViewById(R.id.left_return_btn);
        titleView = (TextView) findViewById(R.id.title_name);
        rightTextButton = (TextView) findViewById(R.id.right_text_btn);
        titleView.setText(this.getResources().getString(R.string.withdrawals));
        rightTextButton.setVisibility(View.VISIBLE);
        rightTextButton.setText(this.getResources().getString(R.string.the_detailed));
        
        refreshView = (NewPullToRefreshView) findViewById(R.id.refresh_view);
        listView = (ListView) findViewById(R.id.list_view);
        refreshView.setBackgroundColor(AppState.colorYellow);
        // The footer is added before any adapter is set, which older ListView versions require.
        listView.addFooterView(loadingView);
        listView.setOnScrollListener(new WithdrawalsScrollListener(this));
        refreshView.setOnHeaderRefreshListener(new WithdrawalsRefreshListener(this));
        
        handler = new WithdrawalsHandler(this);
        backButton.setOnClickListener(this);
        rightTextButton.setOnClickListener(this);
    }
    
    private void resetAndLoad() {
        noGoodsText.setVisibility(View.GONE);
        listView.setSelection(0);
        
        isLoading = false;
        hasMore = true;
        dataList = null;
        withdrawAdapter = null;
        // A full reload starts at position 0 with listLayout as the host view, runs synchronously
        // and shows no toast.
        loadRecords(0, (ViewGroup) listLayout, false, false);
    }
    
    /**
     * pos, isAsynchronous and isToast are not part of the signed request; they are only passed to
     * WithdrawalsLoadCallback.
     */
    public void loadRecords(int pos, ViewGroup fl, boolean isAsynchronous, boolean isToast) {
        HashMap param = new HashMap<>();
        param.put("token", AppState.user.get("token"));
        
        param.putAll(ApiClient.buildCommonParams());
        param.put("interface", ApiUrls.getCommissionPath);
        String signValue = SignUtil.sign(param);
        
        ListTask task = new ListTask("", this, fl, signValue);
        task.execute(new WithdrawalsLoadCallback(this, task, isToast, isAsynchronous, pos));
    }
    
    /**
     * Sends the same card-list request as the bank-card screen and passes withdrawValue through to
     * the callback.
     */
    public void loadCardDetail(String withdrawValue) {
        HashMap param = new HashMap<>();
        param.put("token", AppState.user.get("token"));
        
        param.putAll(ApiClient.buildCommonParams());
        param.put("interface", ApiUrls.getCardListPath);
        String signValue = SignUtil.sign(param);
        
        ListTask task = new ListTask("", this, (ViewGroup) listLayout, signValue);
        task.execute(new WithdrawalCheckCallback(this, task, withdrawValue));
    }
    
    public void applyWithdrawal(String withdrawValue, String cardNum) {
        HashMap param = new HashMap<>();
        param.put("token", AppState.user.get("token"));
        // The withdrawal is sent as "id" set to withdrawValue and "card_id" set to cardNum, and
        // both are included in the signature.
        param.put("id", withdrawValue);
        param.put("card_id", cardNum);
        
        param.putAll(ApiClient.buildCommonParams());
        param.put("interface", ApiUrls.saveCommissionPath);
        String signValue = SignUtil.sign(param);
        
        GetTask task = new GetTask("", this, (ViewGroup) listLayout, signValue);
        task.execute(new WithdrawalsSubmitCallback(this, task));
    }
    
    public void showConfirmDialog(String title,
            String subTitle,
            String toastStr,
            final String withdrawValue,
            final String cardNum,
            final int pos) {
        
        NoTitleDialog.NoTitleDialogBuilder builder = new NoTitleDialog.NoTitleDialogBuilder(this);
        builder.setTitle(title);
        builder.setMessage(subTitle);
        // The button slots are swapped relative to their labels: the positive slot, labelled
        // cancel, only dismisses. The negative slot, labelled determine, carries pos,
        // withdrawValue and cardNum to the confirm listener.
        builder.setPositiveButton(getResources().getString(R.string.cancel),
                new WithdrawalsDismissListener(this));
        builder.setNegativeButton(getResources().getString(R.string.determine), new WithdrawalsDialogClickListener(
                this, pos, withdrawValue, cardNum));
        builder.create().show();
    }
    
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
        case R.id.left_return_btn:
            ViewUtils.bounceScale(backButton, 0.85f);
            finish();
            break;
        case R.id.right_text_btn:
            ViewUtils.bounceScale(rightTextButton, 0.85f);
            Intent intent;
            // A null user, a user equal to "", or a missing or empty token sends the user to login
            // instead of the record screen.
            if (AppState.user == null || AppState.user.equals("") || AppState.user.get("token") == null
                    || AppState.user.get("token").equals("")) {
                intent = new Intent(ShopkeeperWithdrawalsActivity.this, LoginActivity.class);
            } else {
                intent = new Intent(ShopkeeperWithdrawalsActivity.this, ShopkeeperWithdrawalsRecordActivity.class);
            }
            startActivity(intent);
            break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.public_list_layout_refresh_view);
        StatusBarUtil.setStatusBarColor(this, AppState.colorWhite);
        initViews();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Each resume clears the list state and fetches the records again from the top.
        resetAndLoad();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
}

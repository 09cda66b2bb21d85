/*
 * Shows the user's bank cards in a list that is fetched again each time the screen resumes,
 * including after returning from AddBankCardActivity. onResume calls refreshList, which calls
 * loadCards; loadCards sends a signed card-list request handled by BankCardCallback. The add-card
 * button is hidden when the screen is set up, so its click branch only runs if it is made visible
 * later.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.view.ListViewForScrollView;
import com.belrerel.store238.R;
import app.navigation.ViewUtils;
import app.shop.AppState;
import app.net.ListTask;
import app.data.DataMap;
import api2.ApiClient;
import api2.ApiUrls;
import shopkeeper.adapter.BankCardListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopkeeperTieOnCardActivity extends BaseActivity implements View.OnClickListener {
    
    private RelativeLayout backButton;
    private RelativeLayout addCardButton;
    private TextView titleView;
    private ImageView addImage;
    
    ListViewForScrollView cardListView;
    private View contentLayout;
    BankCardListAdapter cardAdapter;
    ArrayList<DataMap<String, Object>> cardList = null;
    private View loadingView;
    
    private void initViews() {
        loadingView = (View) this.getLayoutInflater().inflate(R.layout.loading_lay, null);
        contentLayout = findViewById(R.id.public_list_layout);
        backButton = (RelativeLayout) findViewById(R.id.left_return_btn);
        addCardButton = (RelativeLayout) findViewById(R.id.single_double_switch);
        titleView = (TextView) findViewById(R.id.title_name);
        addImage = (ImageView) findViewById(R.id.single_double_image);
        cardListView = (ListViewForScrollView) findViewById(R.id.listview);
        
        titleView.setText(this.getResources().getString(R.string.my_bank_card));
        
        // Hidden on start; the add icon is still assigned so the button is ready if it is shown.
        addCardButton.setVisibility(View.GONE);
        addImage.setImageResource(R.drawable.right_add_btn);
        
        backButton.setOnClickListener(this);
        addCardButton.setOnClickListener(this);
    }
    
    /**
     * Scrolls to the top and drops both the list and the adapter before requesting again.
     */
    private void refreshList() {
        cardListView.setSelection(0);
        cardList = null;
        cardAdapter = null;
        
        loadCards();
    }
    
    public void loadCards() {
        HashMap param = new HashMap<>();
        param.put("token", AppState.user.get("token"));
        
        param.putAll(ApiClient.buildCommonParams());
        param.put("interface", ApiUrls.getCardListPath);
        // Signed after the token, common parameters and interface name are all in the map;
        // anything added afterwards would be left out of the signature.
        String signValue = SignUtil.sign(param);
        
        // contentLayout is passed as the host view while the request runs.
        ListTask task = new ListTask("", this, (ViewGroup) contentLayout, signValue);
        task.execute(new BankCardCallback(this, task));
    }
    
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
        case R.id.left_return_btn:
            ViewUtils.bounceScale(backButton, 0.85f);
            finish();
            break;
        case R.id.single_double_switch:
            ViewUtils.bounceScale(addCardButton, 0.85f);
            Intent intent = new Intent(ShopkeeperTieOnCardActivity.this, AddBankCardActivity.class);
            startActivity(intent);
            break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.public_list_layout);
        StatusBarUtil.setStatusBarColor(this, AppState.colorWhite);
        initViews();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, not just on create, so cards added on another screen appear
        // when the user comes back.
        refreshList();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
}

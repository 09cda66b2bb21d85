/*
 * Shows one news article chosen by the "nid" extra. Every onStart fetches the article details
 * through a signed request whose result goes to a callback object built with this activity. The
 * list view carries a title header and a WebView header, and loadHtmlContent fills the WebView
 * with the article HTML. Back, share and like taps all route through onClick. Liking needs a
 * non-empty user token; without one the tap opens the login screen instead, and the token read in
 * onStart is sent with the detail request.
 */
package com.belrerel.store.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store238.R;

import app.data.DataMap;
import app.navigation.ViewUtils;
import app.net.MapTask;
import app.net.GetTask;
import app.share.ShareHelper;
import app.shop.AppState;
import api2.ApiUrls;
import api2.ApiClient;

import java.util.HashMap;
import java.util.Map;

public class NewsDetailsActivity extends BaseActivity implements View.OnClickListener {
    
    /**
     * Stays null when the "nid" extra is missing or empty, and is then put into the request maps
     * as a null value.
     */
    private String newsId;
    
    DataMap<String, Object> extraParams = null;
    
    /**
     * Keeps the empty default until onStart sees a logged-in user with a non-empty token; once
     * set, onStart does not clear it again.
     */
    private String token = "";
    
    int likeState = 1; // 1: a click on the like button sends a like request
    
    WebView webView;
    private View titleView;
    TextView newsTitle, newsTime;
    
    ListView recommendList;
    
    String shareUrl = "";
    String shareContent = "";
    String shareTitle = "";
    
    // Custom views.
    private RelativeLayout backButton;
    private ImageView shareButton;
    ImageView likeButton;
    private View rootLayout;
    
    @SuppressLint("InflateParams")
    private void initViews() {
        
        // Both header views are inflated without a parent so they can be added to the list below,
        // where they scroll along with the list rows.
        titleView = (View) getLayoutInflater().inflate(R.layout.news_detail_layout_title, null);
        webView = (WebView) getLayoutInflater().inflate(R.layout.news_detail_layout_webview, null);
        
        rootLayout = findViewById(R.id.news_details_layout);
        
        backButton = (RelativeLayout) findViewById(R.id.left_return_btn);
        
        recommendList = (ListView) findViewById(R.id.listview_recommend);
        shareButton = (ImageView) findViewById(R.id.the_share);
        likeButton = (ImageView) findViewById(R.id.iv_likes);
        
        newsTitle = (TextView) titleView.findViewById(R.id.the_news_title);
        newsTime = (TextView) titleView.findViewById(R.id.the_news_time);
        
        // The list starts hidden, and headers appear in the order they are added, so the title
        // sits above the web view.
        recommendList.setVisibility(View.GONE);
        recommendList.addHeaderView(titleView);
        recommendList.addHeaderView(webView);
        
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        
    }
    
    /**
     * Sets up the shared webView for a single-column layout with no zoom, enables JavaScript
     * before loading, and loads content directly as a UTF-8 HTML string with a null base URL. Each
     * call also attaches a new WebViewClient holding this activity.
     */
    @SuppressLint("SetJavaScriptEnabled")
    final void loadHtmlContent(String content) {
        
        // 显示html页面
        webView.getSettings().setJavaScriptEnabled(true);
        
        webView.getSettings().setSupportZoom(false); //不缩放
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        
        webView.setWebViewClient(new NewsDetailsWebViewClient(this));
    }
    
    @Override
    public void onClick(View v) {
        
        switch (v.getId()) {
        
        // back press click.
        case R.id.left_return_btn:
            
            ViewUtils.bounceScale(backButton, 0.85f);
            this.finish();
            break;
        
        // share button click.
        case R.id.the_share:
            
            ViewUtils.bounceScale(shareButton, 0.85f);
            ShareHelper.shareOneKey(this, shareTitle, shareContent, shareUrl);
            break;
        
        case R.id.iv_likes:
            
            // likeState selects the action. With 1, a tap sends the like or opens login. With 0,
            // no request is sent; the tap only resets the icon from the current login state,
            // dropping back to 1 when no token is present.
            switch (likeState) {
            case 0:
                
                if (AppState.user == null || AppState.user.get("token") == null
                        || AppState.user.get("token").length() == 0) {
                    
                    // Not logged in.
                    likeButton.setImageResource(R.drawable.give_the_thumbs);
                    likeState = 1;
                    
                } else {
                    
                    // Logged in.
                    likeButton.setImageResource(R.drawable.give_the_thumbs2);
                    likeState = 0;
                }
                
                break;
            
            case 1:
                
                // When user click like button, use bounce scaling.
                ViewUtils.bounceScale(likeButton, 0.85f);
                
                // A logged-out tap only opens LoginActivity and the like is not resent afterwards,
                // but the next onStart reloads the details with the new token.
                if (AppState.user == null || AppState.user.get("token") == null
                        || AppState.user.get("token").length() == 0) {
                    
                    // Request like news but need login event.
                    Intent intent = new Intent();
                    intent.setClass(NewsDetailsActivity.this, LoginActivity.class);
                    
                    startActivity(intent);
                    
                } else {
                    
                    // Request like news and login successfully.
                    likeNews();
                }
                
                break;
            }
            
            break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_details_layout);
        StatusBarUtil.setStatusBarColor(this, AppState.colorWhite);
        
        if ((getIntent().getStringExtra("nid") != null) && !getIntent().getStringExtra("nid").equals("")) {
            newsId = getIntent().getStringExtra("nid");
        }
        
        initViews();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        // The back key first walks back through the web view's own history and consumes the event;
        // only when no history is left does it finish the activity and return false.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            
            webView.goBack();
            return true;
            
        } else {
            
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                this.finish();
            }
            return false;
        }
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        
        if (AppState.user != null && AppState.user.get("token") != null
                && AppState.user.get("token").length() != 0) {
            token = AppState.user.get("token");
        }
        
        // extraParams is reset and the details are fetched on every start, including a return from
        // LoginActivity, so a login made there is picked up by the next request.
        extraParams = null;
        loadNewsDetail(newsId);
        
    }
    
    private void loadNewsDetail(String nid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("nid", nid);
        params.put("token", token);
        // Common parameters are merged after nid and token but before interface, so interface
        // always holds the news-info path even if the common set has that key.
        params.putAll(ApiClient.buildCommonParams());
        params.put("interface", ApiUrls.getNewsInfoPath);
        
        // SignUtil turns the full map into the request string the task fetches; the callback
        // receives the task itself as well as this activity.
        String urlFinish = SignUtil.sign(params);
        
        MapTask getSceneTask = new MapTask("", this, (ViewGroup) rootLayout, urlFinish);
        getSceneTask.execute(new NewsDetailsLoadCallback(this, getSceneTask));
    }
    
    /**
     * Reads the token straight from user, so call this only after the login check in
     * onClick.
     */
    private void likeNews() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("nid", newsId);
        params.put("token", AppState.user.get("token"));
        params.putAll(ApiClient.buildCommonParams());
        params.put("interface", ApiUrls.addZanPath);
        String urlZan = SignUtil.sign(params);
        
        GetTask getNewsZanTask = new GetTask("", NewsDetailsActivity.this, null, urlZan);
        getNewsZanTask.execute(new NewsDetailsLikeCallback(this, getNewsZanTask));
    }
    
}

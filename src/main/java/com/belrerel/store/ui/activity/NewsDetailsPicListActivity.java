/*
 * Shows a picture news item as a swipeable gallery. onStart fetches the details, and the pager
 * adapter builds one zoomable page per picture URL, plus a final recommendation page when related
 * news exists. Each page change updates the counters and description, switches which overlays are
 * visible according to the recommendation page and text mode, and posts a delayed message with the
 * page number to the handler; scheduleAutoScroll posts the same message. Like and share taps
 * follow the same login checks as the plain news screen, and loadNewsItem requests another item's
 * details without a token.
 */
package com.belrerel.store.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.sdk.photoselector.zoom.PhotoView;
import com.belrerel.store.ui.view.HackyViewPager;
import com.belrerel.store.ui.view.VScrollView;
import com.belrerel.store238.R;

import app.data.DataMap;
import app.navigation.ViewUtils;
import app.net.MapTask;
import app.net.GetTask;
import app.share.ShareHelper;
import app.shop.AppState;
import api2.ApiUrls;
import api2.ApiClient;
import image.ImageLoader;
import shopkeeper.adapter.NewsGridAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsDetailsPicListActivity extends BaseActivity implements View.OnClickListener {
    
    /**
     * picUrls and descs are read by the same page index.
     */
    List<String> picUrls;
    List<String> descs;
    
    private String newsId;
    private String token = "";
    int likeState = 1;
    /**
     * Static, so these times are shared by every instance of this activity within the process.
     */
    static long lastSwitchTime = 0;
    static long lastScrollTime = 0;
    
    // Custom views.
    private View layoutRoot;
    private RelativeLayout backButton;
    HackyViewPager viewPager;
    LinearLayout contentLayout;
    private TextView nowNumText, totalNumText;
    TextView titleText;
    private TextView descText;
    VScrollView textScrollView;
    
    RelativeLayout numLayout2;
    private TextView nowNumText2, totalNumText2;
    
    RelativeLayout likeShareLayout;
    private RelativeLayout likeLayout, shareLayout;
    private ImageView likeIcon;
    private NewsGridAdapter newsAdapter;//相关推荐适配器
    
    /**
     * Related news for the extra last page; the adapter adds that page only when this list is
     * non-null and non-empty.
     */
    ArrayList<DataMap<String, Object>> newsItems;
    DataMap<String, Object> params = null;
    ArrayList<DataMap<String, Object>> relatedItems = null;
    
    String shareUrl = "";
    String shareContent = "";
    String shareTitle = "";
    
    /**
     * In text mode the picture pages hide the content panel and the like/share bar and show the
     * second counter instead.
     */
    boolean isTextMode = false;
    boolean autoScroll = true;
    
    Handler autoScrollHandler = new NewsDetailsPicListHandler(this);
    
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
        
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        
        @Override
        public void onPageSelected(int currentPage) {
            
            // Index picUrls.size() is one past the last picture, which is the recommendation page.
            // With 5 pictures, pages 0 to 4 are pictures, and page 5 hides every overlay.
            if (currentPage == picUrls.size()) {
                
                //相关推荐页面
                contentLayout.setVisibility(View.GONE);
                numLayout2.setVisibility(View.GONE);
                
                likeShareLayout.setVisibility(View.GONE);
                
            } else if (!isTextMode) {
                contentLayout.setVisibility(View.VISIBLE);
                
                likeShareLayout.setVisibility(View.VISIBLE);
                numLayout2.setVisibility(View.GONE);
                
            } else {
                contentLayout.setVisibility(View.GONE);
                numLayout2.setVisibility(View.VISIBLE);
                
                likeShareLayout.setVisibility(View.GONE);
            }
            
            // The indicator is updated on every page, including the recommendation page, where
            // descs has an entry only if it is longer than picUrls.
            updatePageIndicator(currentPage);
            
            Message m = new Message();
            m.what = 0;
            m.arg1 = currentPage;
            // A message with what 0 and the selected page in arg1 is posted 200 ms after every
            // page change.
            autoScrollHandler.sendMessageDelayed(m, 200);
        }
    }
    
    /**
     * For screen widths of 1080, 720 and 1440 pixels, sets the content panel to one third of the
     * width (360, 240, 480), then adds offset; on a 1080 screen an offset of 50 gives 410. Any
     * other width keeps the current height, so offset is added on top of whatever height the panel
     * already had.
     */
    private void adjustContentHeight(int offset) {
        
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        
        if (screenWidth == 1080) {
            lp.height = 360;
        } else if (screenWidth == 720) {
            lp.height = 240;
        } else if (screenWidth == 1440) {
            lp.height = 480;
        }
        
        lp.height += offset;
        contentLayout.setLayoutParams(lp);
        
    }
    
    /**
     * Fetches another news item's details with an empty token and no container view, and hands the
     * context and id to NewsOpenCallback. loadNewsDetail, by contrast, uses this activity, its
     * root layout and the stored token.
     */
    void loadNewsItem(Context context, String newsId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("nid", newsId);
        params.put("token", "");
        params.putAll(ApiClient.buildCommonParams());
        params.put("interface", ApiUrls.getNewsInfoPath);
        
        String urlFinish = SignUtil.sign(params);
        
        MapTask getSceneTask = new MapTask("", context, null, urlFinish);
        getSceneTask.execute(new NewsOpenCallback(this, getSceneTask, context, newsId));
    }
    
    /**
     * Takes a boxed Boolean, so passing null throws NullPointerException on unboxing; true shows
     * the liked icon and false the other one.
     */
    void updateLikeIcon(Boolean like) {
        
        if (like) {
            likeIcon.setImageResource(R.drawable.give_the_thumbs2);
        } else {
            likeIcon.setImageResource(R.drawable.give_the_thumbs3);
        }
    }
    
    private void loadNewsDetail(String nid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("nid", nid);
        params.put("token", token);
        params.putAll(ApiClient.buildCommonParams());
        params.put("interface", ApiUrls.getNewsInfoPath);
        
        String urlFinish = SignUtil.sign(params);
        
        MapTask getSceneTask = new MapTask("", this, (ViewGroup) layoutRoot, urlFinish);
        getSceneTask.execute(new NewsDetailsPicListLoadCallback(this, getSceneTask));
    }
    
    /**
     * Stores the flag in autoScroll, stamps lastSwitchTime with the current time, and 200 ms later
     * posts the same what-0 message as a page change, carrying currentPage.
     */
    void scheduleAutoScroll(boolean stop, int currentPage) {
        autoScroll = stop;
        lastSwitchTime = System.currentTimeMillis();
        
        Message m = new Message();
        m.what = 0;
        m.arg1 = currentPage;
        autoScrollHandler.sendMessageDelayed(m, 200);
    }
    
    /**
     * Counters are 1-based over picUrls.size(): with 7 pictures, page index 2 shows "3" and "/7"
     * in both the overlay counter and the text-mode counter. picUrls must be non-null here.
     */
    final void updatePageIndicator(int currentPage) {
        
        nowNumText.setText((currentPage + 1) + "");
        totalNumText.setText("/" + picUrls.size());
        
        nowNumText2.setText((currentPage + 1) + "");
        totalNumText2.setText("/" + picUrls.size());
        
        // Only a non-null entry at this index replaces the description; a null list, a shorter
        // list or a null entry leaves descText unchanged.
        if (descs != null && descs.size() > currentPage) {
            
            if (descs.get(currentPage) != null) {
                descText.setText(descs.get(currentPage));
            }
        }
    }
    
    @SuppressLint("InflateParams")
    private void initViews() {
        
        layoutRoot = findViewById(R.id.lay_news_pic_list);
        
        backButton = (RelativeLayout) findViewById(R.id.news_pic_back);
        viewPager = (HackyViewPager) findViewById(R.id.viewpager_news_pics);
        contentLayout = (LinearLayout) findViewById(R.id.lay_news_content);
        nowNumText = (TextView) findViewById(R.id.tv_pics_now_num);
        totalNumText = (TextView) findViewById(R.id.tv_pics_total_num);
        titleText = (TextView) findViewById(R.id.tv_pic_news_title);
        descText = (TextView) findViewById(R.id.tv_news_desc);
        
        textScrollView = (VScrollView) findViewById(R.id.scrollview_news_text);
        
        numLayout2 = (RelativeLayout) findViewById(R.id.rl_pics_num2);
        nowNumText2 = (TextView) findViewById(R.id.tv_pics_now_num2);
        totalNumText2 = (TextView) findViewById(R.id.tv_pics_total_num2);
        
        likeShareLayout = (RelativeLayout) findViewById(R.id.rl_pics_like_share);
        likeLayout = (RelativeLayout) findViewById(R.id.rl_pics_like);
        shareLayout = (RelativeLayout) findViewById(R.id.rl_pics_share);
        likeIcon = (ImageView) findViewById(R.id.iv_pics_like);
        
        backButton.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        
        // onPageSelected calls picUrls.size(), so no page may be selected before picUrls is set.
        viewPager.setOnPageChangeListener(new PageChangeListener());
        
        textScrollView.setScrollViewListener(new NewsDetailsPicListScrollListener(this));
        
    }
    
    private void likeNews() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("nid", newsId);
        // The token is read straight from user, so call this only after onClick has
        // confirmed a non-empty token.
        params.put("token", AppState.user.get("token"));
        params.putAll(ApiClient.buildCommonParams());
        params.put("interface", ApiUrls.addZanPath);
        String urlZan = SignUtil.sign(params);
        
        GetTask getNewsZanTask = new GetTask("", NewsDetailsPicListActivity.this, null, urlZan);
        getNewsZanTask.execute(new NewsDetailsPicListLikeCallback(this, getNewsZanTask));
    }
    
    @Override
    public void onClick(View v) {
        
        switch (v.getId()) {
        // back press click.
        case R.id.news_pic_back:
            
            ViewUtils.bounceScale(backButton, 0.85f);
            this.finish();
            break;
        
        // share button click.
        case R.id.rl_pics_share:
            
            ViewUtils.bounceScale(shareLayout, 0.85f);
            ShareHelper.shareOneKey(this, shareTitle, shareContent, shareUrl);
            
            break;
        
        case R.id.rl_pics_like:
            
            // As on the plain news screen, state 0 sends nothing and only refreshes the icon from
            // the login state, while state 1 likes the item or opens login.
            switch (likeState) {
            case 0:
                
                if (AppState.user == null || AppState.user.get("token") == null
                        || AppState.user.get("token").length() == 0) {
                    
                    // Not logged in.
                    updateLikeIcon(false);
                    likeState = 1;
                    
                } else {
                    
                    // Logged in.
                    updateLikeIcon(true);
                    likeState = 0;
                }
                
                break;
            
            case 1:
                
                // When user click like button, use bounce scaling.
                ViewUtils.bounceScale(likeLayout, 0.85f);
                
                if (AppState.user == null || AppState.user.get("token") == null
                        || AppState.user.get("token").length() == 0) {
                    
                    // Request like news but need login event.
                    Intent intent = new Intent();
                    intent.setClass(NewsDetailsPicListActivity.this, LoginActivity.class);
                    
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
        setContentView(R.layout.activity_news_pic_list);
        StatusBarUtil.setStatusBarColor(this, AppState.colorBlack);
        
        if ((getIntent().getStringExtra("nid") != null) && !getIntent().getStringExtra("nid").equals("")) {
            newsId = getIntent().getStringExtra("nid");
        }
        
        initViews();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        
        if (AppState.user != null && AppState.user.get("token") != null
                && AppState.user.get("token").length() != 0) {
            token = AppState.user.get("token");
        }
        
        // Details load only while params or picUrls is still null, so a later start, such as a
        // return from login, keeps the loaded gallery instead of refetching it. The token read
        // above matters only when such a load happens.
        if (params == null || picUrls == null) {
            loadNewsDetail(newsId);
        }
        
    }
    
    class PicPagerAdapter extends PagerAdapter {
        
        /**
         * Refers to the enclosing activity; the adapter reads newsItems, picUrls and newsAdapter
         * from it directly.
         */
        final NewsDetailsPicListActivity activity = NewsDetailsPicListActivity.this;
        List<String> urls;
        LayoutInflater inflater;
        Context context;
        boolean isFirst = true;
        
        public PicPagerAdapter(List<String> urls, Context context) {
            this.urls = urls;
            this.inflater = LayoutInflater.from(context);
            this.context = context;
        }
        
        /**
         * instantiateItem returns the page view itself as the key object, so this method casts it
         * back to remove it, and isViewFromObject matches views by identity.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
        
        @Override
        public int getCount() {
            
            // Adds one extra page for related news: 5 URLs with any related items give 6 pages,
            // and 5 URLs with none give 5.
            if ((newsItems != null) && (newsItems.size() > 0)) {
                return urls.size() + 1;
            } else {
                return urls.size();
            }
            
        }
        
        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            
            View imageLayout = null;
            
            // The recommendation test uses the activity's picUrls while picture pages use urls, so
            // the last page is found correctly only when the two lists have the same size.
            if ((position == picUrls.size()) && (newsItems != null) && (newsItems.size() > 0)) {
                
                imageLayout = LayoutInflater.from(NewsDetailsPicListActivity.this).inflate(R.layout.lay_gridview_pics,
                        null);
                
                GridView gridView = (GridView) imageLayout.findViewById(R.id.gridview_recommend_news);
                RelativeLayout viewOnlyOnePic = (RelativeLayout) imageLayout.findViewById(R.id.lay_one_pic);
                
                // Two or more related items fill a grid through a new NewsGridAdapter, which
                // replaces any earlier one. Exactly one item hides the grid and shows a single
                // image and title, each set only when its key is present.
                if (newsItems.size() > 1) {
                    newsAdapter = new NewsGridAdapter(NewsDetailsPicListActivity.this, newsItems);
                    gridView.setAdapter(newsAdapter);
                } else {
                    
                    ImageView imageView = (ImageView) imageLayout.findViewById(R.id.item_grid_news_img);
                    TextView titleText = (TextView) imageLayout.findViewById(R.id.item_grid_news_text);
                    
                    gridView.setVisibility(View.GONE);
                    viewOnlyOnePic.setVisibility(View.VISIBLE);
                    
                    if (newsItems.get(0).get("img") != null) {
                        ImageLoader.load(newsItems.get(0).get("img").toString(), imageView,
                                ImageView.ScaleType.CENTER_CROP);
                    }
                    
                    if (newsItems.get(0).get("title") != null) {
                        titleText.setText(newsItems.get(0).get("title").toString());
                    }
                    
                    imageView.setOnClickListener(new RecommendItemClickListener(this));
                }
                
                view.addView(imageLayout);
                
            } else if (!urls.isEmpty()) {
                
                imageLayout = inflater.inflate(R.layout.itempager, null);
                
                final PhotoView photoView = (PhotoView) imageLayout.findViewById(R.id.imageview_news_pic);
                ImageLoader.load(urls.get(position), photoView, ImageView.ScaleType.FIT_CENTER);
                
                view.addView(imageLayout);
                
                photoView.setOnPhotoTapListener(new PhotoViewTapListener(this));
            }
            
            return imageLayout;
        }
        
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        
    }
    
}

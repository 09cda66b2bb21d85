/*
 * Shows a banner strip for one home-page section. bind reads the section map, sizes and shows the
 * pager, fills the welcome title from the chain entry, then hands the advert list to
 * scheduleAutoScroll. That method rebuilds the pages and indicator dots through setData, replaces
 * any running timer and, for two or more adverts, schedules a ShopBannerTimerTask every 3000 ms
 * after a 3000 ms delay. currentPage is shared by the page-change listener, which sets it on
 * selection, and by advancePage, which steps it and wraps it by the dot count. Detaching cancels
 * the timer, and reattaching starts it again once data has loaded.
 */
package com.belrerel.store.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.data.DataMap;
import app.navigation.ViewUtils;
import image.ImageLoader;

import com.belrerel.store238.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 首页，进店章节view
 * 显示店铺名称欢迎语以及banner，默认宽:高为4:1
 *
 */
@SuppressLint("NewApi")
public class ColumnViewPicturesEnterShop extends LinearLayout{

	/**
	 * Holds the indicator dots; buildPoints clears and refills it for each new advert list.
	 */
	private ViewGroup pointContainer;
	private ImageView pointView;
	ViewPager pager;
	private PictureAdapter pagerAdapter;
	private List<View> pageViews = null;
	/**
	 * One dot per page, in page order; its length is the page count that advancePage wraps on and
	 * that onAttachedToWindow checks before restarting the timer.
	 */
	private ImageView[] pointViews;
	/**
	 * Created only when there are at least two pages and cancelled and nulled on detach or
	 * rebinding, so null means no task is scheduled.
	 */
	private Timer timer = null;
	/**
	 * Index of the current page; onPageSelected sets it and advancePage steps it.
	 */
	AtomicInteger currentPage = new AtomicInteger(0);
	/**
	 * Set by setData; onAttachedToWindow restarts the timer only once this is true.
	 */
	boolean loaded =false;
	Context context;
	private DataMap<String,Object> nextMap = null;
	private ArrayList<DataMap<String,Object>> advList = null;
	DataMap<String,Object> chainMap = null;
	private TextView titleView;
	
	/**
	 * Serves the list of prebuilt page views made by buildPageViews; the list is held as given,
	 * not copied.
	 */
	final class PictureAdapter extends PagerAdapter{
		private List<View> pages = null;
		
		public PictureAdapter(List<View> pageV) {
			this.pages = pageV;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager)container).addView(pages.get(position), 0);
			// A new ShopNoOpClickListener is set each time the page is instantiated, replacing the
			// one from any earlier instantiation.
			pages.get(position).setOnClickListener(new ShopNoOpClickListener(this));
			return pages.get(position);
		}

		/**
		 * Removes the same cached view; it stays in the list, so a later instantiateItem can add
		 * it back.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView(pages.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so an identity comparison
			// is enough.
			return view == object;
		}

		@Override
		public int getCount() {
			return pages.size();
		}
	}
	
	@SuppressLint("HandlerLeak")
	final Handler handler = new ScrollHandler(this);

	/**
	 * Steps currentPage forward and wraps it past the last dot. With 3 dots, 2 becomes 3, which
	 * exceeds 2, so 3 is subtracted to give 0. pointViews must already be built.
	 */
	final void advancePage() {
		currentPage.incrementAndGet();
		if (currentPage.get() > pointViews.length - 1)
			currentPage.getAndAdd(-pointViews.length);
	}

	public ColumnViewPicturesEnterShop(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}
	public ColumnViewPicturesEnterShop(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}
	
    public ColumnViewPicturesEnterShop(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView(context);
	}
	
	/**
	 * Inflates the banner layout into this view and caches the pager, dot row and title that bind
	 * and setData use later.
	 */
	private void initView(Context context){
		 LayoutInflater.from(context).inflate(R.layout.column_item_lay_pictures, this);
		 pager = (ViewPager) findViewById(R.id.pictures_column_page);
	     pointContainer = (ViewGroup) findViewById(R.id.viewGroup_imag);
	     titleView = (TextView) findViewById(R.id.the_title);
	}
	
	/**
	 * Builds one dot per entry of pageViews, so buildPageViews must run first; the first dot
	 * starts focused to match page 0.
	 */
	private void buildPoints()
	{
		if(pointContainer != null){
			pointContainer.removeAllViews();
		}
		if(pointViews !=null){
			pointViews = null;
		}
		pointViews = new ImageView[pageViews.size()];
		for (int i = 0; i < pageViews.size(); i++) {
			pointView = new ImageView(context);
			// Each dot is 10 by 10 pixels with 5 pixels on either side, so one dot takes 20 pixels
			// of row width.
			LayoutParams lp = new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(10, 10));
			lp.setMargins(5, 0, 5, 0);// 设置间隔
			pointView.setLayoutParams(lp);
			pointViews[i] = pointView;
			if (i == 0) {
				pointViews[i].setBackgroundResource(R.drawable.point_focused);
			} else {
				pointViews[i].setBackgroundResource(R.drawable.point_unfocused);
			}
			pointContainer.addView(pointViews[i]);
		}
	}
	
	/**
	 * Synchronized with the attach and detach callbacks, because all three read and replace timer.
	 * setData rebuilds the pages first; then any old timer is cancelled, and a single advert gets
	 * no new timer.
	 */
	private synchronized void scheduleAutoScroll(ArrayList<DataMap<String,Object>> array) {
		setData(array);
		if (timer != null) {
			
			timer.purge();
			timer.cancel();
			timer = null;
		}

		if (array.size() > 1){
			timer = new Timer(true);
			timer.schedule(new ShopBannerTimerTask(this), 3000, 3000);
		}
	}
	
	/**
	 * Stops the timer while off screen; loaded and pointViews are kept so that reattaching can
	 * restart it.
	 */
	@Override
	protected synchronized void onDetachedFromWindow() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDetachedFromWindow();
	}
	
	@Override
	protected synchronized void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts only if a detach cleared the timer, data has been set and there are at least
		// two dots.
		if (timer == null && loaded && pointViews != null && pointViews.length > 1) {
			timer = new Timer(true);
			timer.schedule(new ShopBannerTimerTask(this), 3000, 3000);
		}
	}
	
	/**
	 * Creates one center-cropped ImageView per advert and a new PictureAdapter over them; setData
	 * then installs that adapter on the pager.
	 */
	private void buildPageViews(ArrayList<DataMap<String,Object>> arrayLi){
		if(pageViews !=null){
			pageViews = null;
		}
		pageViews = new ArrayList<View>();
		for(int i =0;i<arrayLi.size();i++){
			ImageView iview = new ImageView(context);
			iview.setScaleType(ScaleType.CENTER_CROP);
			String imgUrl ="";
			// An entry with no src still gets a page; only the URL passed to ImageLoader differs.
			if(arrayLi.get(i).get("src") !=null && !arrayLi.get(i).get("src").equals("")){
				imgUrl = arrayLi.get(i).get("src").toString();
			}
			ImageLoader.load(imgUrl, iview, ScaleType.CENTER_CROP);
			pageViews.add(iview);
		}
		pagerAdapter = new PictureAdapter(pageViews);
	}
	
	/**
	 * 绑定数据
	 * @param nextDataMap 章节数据
	 * @param screenWidth 屏幕宽度
	 * @param mHeight 宽:高比例
	 * @param margin 顶部是否留间距：0 否，其他 是
	 */
	public void bind(DataMap<String,Object> nextDataMap,int screenWidth,int mHeight,int margin){
		// Everything starts hidden, so any early return below leaves the section empty.
		pager.setVisibility(View.GONE);
		pointContainer.setVisibility(View.GONE);
		titleView.setVisibility(View.GONE);
		//默认：高：宽为1：4
		int h = 1*screenWidth/4;
		
		// The height defaults to a quarter of the width, so 1080 gives 270. A positive mHeight
		// divides the width instead, so 3 gives 360.
		if(mHeight>0){
			h = 1*screenWidth/mHeight;
		}
		
		if(nextDataMap== null || nextDataMap.size()==0){
			return;
		}
		
		if(nextDataMap.get("next") !=null && !nextDataMap.get("next").equals("")){
			nextMap = (DataMap<String, Object>) nextDataMap.get("next");
		}
		if(nextMap ==null || nextMap.size()==0){
			return;
		}
		if(nextMap.get("advList") !=null && !nextMap.get("advList").equals("")){
			advList = (ArrayList<DataMap<String, Object>>) nextMap.get("advList");
		}
		if(nextMap.get("ratio") !=null && !nextMap.get("ratio").equals("")){
			String  ratioHeight = nextMap.get("ratio").toString();
			
			// A ratio string overrides both earlier heights only when ViewUtils.divideBy returns a
			// positive value.
			if(ViewUtils.divideBy(screenWidth, ratioHeight)>0){
				h = ViewUtils.divideBy(screenWidth, ratioHeight);
			}
		}
		if(nextMap.get("chain") !=null && !nextMap.get("chain").equals("")){
			chainMap = (DataMap<String, Object>) nextMap.get("chain");
		}
		// The title shows the app name followed by the welcome string. The click listener is
		// attached even when the name is absent and the title stays hidden.
		if(chainMap !=null && chainMap.size()!=0){
			if(chainMap.get("appname") !=null && !chainMap.get("appname").equals("")){
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(chainMap.get("appname").toString()+context.getResources().getString(R.string.the_welcome));
			}
			titleView.setOnClickListener(new EnterShopMapClickListener(this));
		}
		// With no adverts or no mid, the title can still be visible while the pager and dots stay
		// hidden.
		if(advList ==null || advList.size()==0){
			return;
		}
		if(nextMap.get("mid") ==null || nextMap.get("mid").equals("")){
			return;
		}
		
		int mid = (int) Float.parseFloat(nextMap.get("mid").toString());
		pager.setVisibility(View.VISIBLE);	
		RelativeLayout.LayoutParams param_pru = 
		        (RelativeLayout.LayoutParams)pager.getLayoutParams();  
		param_pru.height =h;
		pager.setLayoutParams(param_pru);
		// margin 0 removes the top gap; any other value gives an 8 dp top margin.
		if(margin == 0){
			ViewUtils.setMargins2(pager, 0,0, 0, 0);
		}else{
			ViewUtils.setMargins2(pager, 0,ViewUtils.dpToPx(context, 8), 0, 0);
		}
		// Dots are shown only for two or more adverts, matching the case in which a timer is
		// scheduled.
		if(advList.size()>1){
			pointContainer.setVisibility(View.VISIBLE);
		}
		scheduleAutoScroll(advList);
		invalidate();//刷新视图
	}
	
	/**
	 * Swaps in a new list without touching the timer; loaded becomes true even for an empty list.
	 */
	public void setData(ArrayList<DataMap<String,Object>> arrayLi)
	{  
		buildPageViews(arrayLi);
		//设置辅助定位点
	    buildPoints();
	    pager.setAdapter(pagerAdapter);
	    pager.setOnPageChangeListener(new PageChangeListener());
	    loaded = true;
	}
	
	/**
	 * 页面改变监听器，同步指示点
	 */
	private final class PageChangeListener implements OnPageChangeListener {

		int position;
		
		/**
		 * 记录滚动状态
		 */
		@Override
		public void onPageScrollStateChanged(int position) {
			this.position = position;
		}

		/**
		 * on pager scroll
		 */
		@Override
		public void onPageScrolled(int offset, float positionOffset, int offsetPixels) {
			
			if ( offset == pointViews.length-1 && offset!=0){
				
		
			}
			
		}

		/**
		 * on pager selected
		 */
		@Override
		public void onPageSelected(int pageIndex) {
			// Records the selected index and repaints the dots so that only pageIndex uses the
			// focused drawable.
			currentPage.getAndSet(pageIndex);
			// reset "pointer", set current position highlighted
			for (int i = 0; i < pointViews.length; i++) {
				pointViews[pageIndex].setBackgroundResource(R.drawable.point_focused);
				if (pageIndex != i) {
					pointViews[i].setBackgroundResource(R.drawable.point_unfocused);
				}
		}
	}
	}
}

/*
 * Shows a home-page header with a store logo, a store name, an order button and an image carousel,
 * all filled from a nested map. bindData reads the map's "next" entry and the "chain" and
 * "advList" maps inside it, sizes the ViewPager, and then calls restartAutoScroll.
 * restartAutoScroll rebuilds the pages and indicator dots through bindAdverts and starts a
 * repeating timer task when there is more than one image. The timer and the paused flag are
 * guarded by the view's monitor, so scrolling stops on detach from the window and restarts on
 * reattach. The page-change listener and advanceIndex share currentIndex and pointViews, so the
 * dots must exist before either one runs.
 */
package com.belrerel.store.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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

@SuppressLint("NewApi")
public class ColumnViewHomeHead extends LinearLayout {
	Context context;
	
	private ViewGroup pointContainer;
	
	/**
	 * Holds one indicator dot per page, in page order, and is rebuilt by initPoints on each bind.
	 */
	private ImageView[] pointViews;
	private ImageView currentPoint;
	private ImagePagerAdapter adapter;
	
	ViewPager viewPager;
	
	private List<View> pageViews = null;
	private Timer timer = null;
	/**
	 * Set to true only when a running timer is cancelled on detach, so on reattach the timer is
	 * recreated only for a carousel that was scrolling.
	 */
	private boolean autoScrollPaused = false;
	/**
	 * The selected page index: the page-change listener sets it, and advanceIndex moves it forward
	 * with wraparound.
	 */
	AtomicInteger currentIndex = new AtomicInteger(0);

	boolean pagerReady = false;
	
	private ImageView logoImage;
	private TextView storeNameText;
	private Button placeOrderButton;
	
	/**
	 * These keep their values from earlier bindData calls when a later map lacks the matching key.
	 */
	private DataMap<String,Object> nextMap = null;
	ArrayList<DataMap<String,Object>> advList = null;
	DataMap<String,Object> chainMap = null;	
	
	@SuppressLint("HandlerLeak")
	final Handler handler = new HomeHeadHandler(this);
	
	public ColumnViewHomeHead(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}
	
	public ColumnViewHomeHead(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}
	
	public ColumnViewHomeHead(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView(context);
	}

	/**
	 * Wraps by subtracting the dot count; with 3 dots, index 2 becomes 3, which is greater than 2,
	 * so it drops back to 0.
	 */
	final void advanceIndex() {
		currentIndex.incrementAndGet();
		if (currentIndex.get() > pointViews.length - 1) {
			currentIndex.getAndAdd(-pointViews.length);
		}
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.column_lay_home_head, this);
		
		viewPager = (ViewPager) findViewById(R.id.viewpager_imag);
		pointContainer = (ViewGroup) findViewById(R.id.viewGroup_imag);
		logoImage = (ImageView) findViewById(R.id.logo_layout);
		storeNameText = (TextView) findViewById(R.id.store_name);
		placeOrderButton = (Button) findViewById(R.id.place_order_btn);
	}

	/**
	 * Needs pageViews to be built first, because the dot array is sized from it; the first dot
	 * starts focused to match page 0.
	 */
	private void initPoints() {
		if (pointContainer != null){
			pointContainer.removeAllViews();
		}
		
		if (pointViews != null) {
			pointViews = null;
		}

		pointViews = new ImageView[pageViews.size()];

		for (int i = 0; i < pageViews.size(); i++) {
			currentPoint = new ImageView(context);

			// Each dot is 10 by 10 pixels with 5-pixel side margins.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					new LinearLayout.LayoutParams(10,10));
			lp.setMargins(5, 0, 5, 0);
			currentPoint.setLayoutParams(lp);

			pointViews[i] = currentPoint;
			if (i == 0) {
				pointViews[i].setBackgroundResource(R.drawable.point_focused);
			} else {
				pointViews[i].setBackgroundResource(R.drawable.point_unfocused);
			}

			pointContainer.addView(pointViews[i]);
		}
	}

	/**
	 * Cancels any previous timer before scheduling a new one, so repeated binds never leave two
	 * timers running.
	 */
	private synchronized void restartAutoScroll(ArrayList<DataMap<String,Object>> imgList) {
		bindAdverts(imgList);
		
		if (timer != null) {
			timer.purge();
			timer.cancel();
			timer = null;
		}
		autoScrollPaused = false;
		// With one image no timer is created, and because the paused flag stays false, a later
		// reattach also starts none.
		if (imgList.size() > 1) {
			timer = new Timer(true);
			timer.schedule(new HomeHeadAutoScrollTask(this), 3000, 3000);
		}
	}

	@Override
	protected synchronized void onDetachedFromWindow() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			autoScrollPaused = true;
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected synchronized void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoScrollPaused && timer == null) {
			autoScrollPaused = false;
			timer = new Timer(true);
			timer.schedule(new HomeHeadAutoScrollTask(this), 3000, 3000);
		}
	}

	/**
	 * An entry without a usable src still gets a page, so the page count always equals the list
	 * size and matches the dot count.
	 */
	private void buildPageViews(ArrayList<DataMap<String,Object>> imgList) {
		if (pageViews != null) {
			pageViews = null;
		}
		pageViews = new ArrayList<View>();
		for (int i = 0; i < imgList.size(); i++) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			String imgUrls = "";
			if (imgList.get(i).get("src") != null && !imgList.get(i).get("src").equals("")){
				imgUrls = imgList.get(i).get("src").toString();
			}
			ImageLoader.load(imgUrls,imageView, ImageView.ScaleType.CENTER_CROP);
			pageViews.add(imageView);
		}
		adapter = new ImagePagerAdapter(pageViews);
	}
	
	/**
	 * Height starts at half the width, for example 1080 becomes 540, and the later branches may
	 * replace it.
	 */
	public void bindData(DataMap<String, Object> dataMap,int phoneWidth,int phoneHeight,int index){
		pointContainer.setVisibility(android.view.View.GONE);
		int imgViewHeight = (int)(phoneWidth*1/2);
		if(dataMap != null && dataMap.size() != 0){
			if(dataMap.get("next") != null && !dataMap.get("next").equals("")){
				nextMap = (DataMap<String, Object>) dataMap.get("next");
			}
			if(nextMap != null && nextMap.size() != 0){
				if(nextMap.get("advList") != null && !nextMap.get("advList").equals("")){
					advList = (ArrayList<DataMap<String, Object>>) nextMap.get("advList");
				}
				if(nextMap.get("chain") != null && !nextMap.get("chain").equals("")){
					chainMap = (DataMap<String, Object>) nextMap.get("chain");
				}
				if(chainMap != null && chainMap.size() > 0){
					if(chainMap.get("appname") != null && !chainMap.get("appname").equals("")){
						storeNameText.setText(chainMap.get("appname").toString());
					}
					String logoUrls = "";
					if(chainMap.get("logo") != null && !chainMap.get("logo").equals("")){
						logoUrls = chainMap.get("logo").toString();
					}
					ImageLoader.load(logoUrls,logoImage, ImageView.ScaleType.CENTER_CROP);
					placeOrderButton.setOnClickListener(new HomeHeadMapClickListener(this));
				}
				
				if(nextMap.get("mid") != null && !nextMap.get("mid").equals("")){
					float mid = Float.parseFloat(nextMap.get("mid").toString());
					// When mid truncates to 44, the logo, name and button are hidden, and the
					// height becomes width times 4 over 3 in integer math, for example 1080
					// becomes 1440.
					if((int)mid == 44){
						logoImage.setVisibility(View.GONE);
						storeNameText.setVisibility(View.GONE);
						placeOrderButton.setVisibility(View.GONE);
						imgViewHeight = (int)(phoneWidth*4/3);
					}else{
						logoImage.setVisibility(View.VISIBLE);
						storeNameText.setVisibility(View.VISIBLE);
						placeOrderButton.setVisibility(View.VISIBLE);
						if(phoneHeight > 0){
							imgViewHeight = (int)phoneWidth*1/phoneHeight;
						}
					}
					
					// A ratio entry overrides the earlier height only when ViewUtils.divideBy
					// returns a positive value.
					if(nextMap.get("ratio") != null && !nextMap.get("ratio").equals("")){
						String scale = nextMap.get("ratio").toString();
						if(ViewUtils.divideBy(phoneWidth,scale) > 0){
							imgViewHeight = ViewUtils.divideBy(phoneWidth,scale);
						}
					}
					// An empty or missing advert list leaves the pager's size, margins and pages
					// unchanged.
					if(advList != null && advList.size() > 0){
						RelativeLayout.LayoutParams layout2 = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
						layout2.height = imgViewHeight;
						viewPager.setLayoutParams(layout2);
						
						// Only the first column in the list gets no top margin; every other one
						// gets 8 dp.
						if(index == 0){
							ViewUtils.setMargins2(viewPager, 0, 0, 0, 0);
						}else{
							ViewUtils.setMargins2(viewPager, 0, ViewUtils.dpToPx(context, 8f), 0, 0);
						}
						
						if(advList.size() > 1){
							pointContainer.setVisibility(android.view.View.VISIBLE);
						}
						restartAutoScroll(advList);
						invalidate();
					}
				}
				
			}
		}
		
	}
	
	/**
	 * The order matters: the pages must exist before the dots are sized and before the adapter is
	 * attached.
	 */
	public  void bindAdverts(ArrayList<DataMap<String,Object>> advList){
		buildPageViews(advList);
		initPoints();
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new PageChangeListener());
		pagerReady = true;
	}

	final class ImagePagerAdapter extends PagerAdapter {
		final ColumnViewHomeHead outer = ColumnViewHomeHead.this;
		List<View> views = null;

		public ImagePagerAdapter(List<View> views) {
			this.views = views;
		}

		/**
		 * Inserts the page view at child index 0 and returns that view itself, which lets
		 * isViewFromObject compare by identity.
		 */
		@Override
		public Object instantiateItem(View containerView, int position) {
			((ViewPager) containerView).addView(views.get(position), 0);
			// The listener gets the adapter and the page position, so each tap is tied to its own
			// advert entry.
			views.get(position).setOnClickListener(new HomeHeadAdClickListener(this,position));
			return views.get(position);
		}

		@Override
		public void destroyItem(View containerView, int position, Object object) {
			((ViewPager) containerView).removeView(views.get(position));
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return views.size();
		}
	}

	private final class PageChangeListener implements ViewPager.OnPageChangeListener {
		int position;

		/**
		 * Records the new index, then marks only the selected dot as focused and every other dot
		 * as unfocused.
		 */
		@Override
		public void onPageSelected(int selectedPosition) {
			currentIndex.getAndSet(selectedPosition);
			for (int i = 0; i < pointViews.length; i++) {
				pointViews[selectedPosition].setBackgroundResource(R.drawable.point_focused);
				if (selectedPosition != i) {
					pointViews[i].setBackgroundResource(R.drawable.point_unfocused);
				}
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			if (arg0 == pointViews.length-1 && arg0 != 0) {
			}
		}

		@Override
		public void onPageScrollStateChanged(int position) {
			// Keeps the last scroll state that the ViewPager reported, even though the field is
			// named position.
			this.position = position;
		}

	}
	
	
}

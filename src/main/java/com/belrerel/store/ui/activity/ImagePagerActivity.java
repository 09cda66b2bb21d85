/*
 * Shows a swipeable gallery of the images whose addresses come in the launching intent's
 * "pictureList" extra, with a row of dot indicators below it. onCreate reads the list, then
 * initPages builds one zoomable PhotoView per address and wraps them in an ImagePagerAdapter, and
 * initPoints builds one dot per page. initPages must run before initPoints, because initPoints
 * sizes its arrays from pageViews. PageChangeListener keeps the dots in step with the pager by
 * repainting them from the shared pointViews array whenever a page is selected.
 */
package com.belrerel.store.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belrerel.store.sdk.photoselector.zoom.PhotoView;
import com.belrerel.store.sdk.photoselector.zoom.ViewPagerFixed;
import com.belrerel.store238.R;

import image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:图片浏览界面
 */
public class ImagePagerActivity extends BaseActivity {

	// 返回按钮
	RelativeLayout returnButton;
	// 容纳每个界面View的容器（集合）
	private ViewPagerFixed viewPager;
	// 容纳底部小圆点的容器
	private ViewGroup pointContainer;
	//　存放每一个界面图片的容器
	private List<View> pageViews;
	// 容纳小圆点的容器
	private ImageView[] pointViews;
	// 当前创建的小圆点
	private ImageView pointView;
	// 中间图片界面展示适配器
	private ImagePagerAdapter adapter;
	// 图片加载地址链接集合
	private ArrayList<String> pictureList = null;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_image_pager);
		
		// When the extra is absent, pictureList stays null and the pager is built with no pages
		// and no dots.
		if ((getIntent().getStringArrayListExtra("pictureList")) != null
				&& !getIntent().getStringArrayListExtra("pictureList").equals("")) {
			pictureList = getIntent().getStringArrayListExtra("pictureList");
		} 
		
		returnButton = (RelativeLayout) findViewById(R.id.the_return_btn);
	
		viewPager = (ViewPagerFixed) findViewById(R.id.viewpager2);
		pointContainer = (ViewGroup) findViewById(R.id.viewGroup_lay);
		
		// 创建图片展示界面和图片提示
		initPages();
		initPoints();
		
		// The adapter already exists at this point because initPages created it, and the listener
		// then drives the dot highlight.
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new PageChangeListener());
		// 点击了就返回
		returnButton.setOnClickListener(new ImagePagerCloseListener(this));
	}
	
	// 初始化图片展示
	private void initPages() {

		// 循环加载图片
		if (pageViews != null) {
			pageViews = null;
		}
		pageViews = new ArrayList<View>();
		if (pictureList != null && pictureList.size() != 0
				&& !pictureList.equals("")) {

			for (int i = 0; i<pictureList.size(); i++) {
				PhotoView iv = new PhotoView(this);
				// FIT_CENTER scales each image to fit inside the page while keeping its aspect
				// ratio, so the whole picture stays visible before any zoom.
				iv.setScaleType(ScaleType.FIT_CENTER);
				ImageLoader.load(pictureList.get(i), iv, ScaleType.FIT_CENTER);
				pageViews.add(iv);
			}
		}

		// 填充ViewPager的数据适配器
		adapter = new ImagePagerAdapter(pageViews);
	}
	
	// 初始化图片提示
	private void initPoints() {
		// 小点（图片提示）
		if (pointContainer != null) {
			pointContainer.removeAllViews();
		}
		if (pointViews != null) {
			pointViews = null;
		}
		// There is one dot per page, indexed like the pages, so onPageSelected can reach a dot
		// directly by pager position. With zero pages the array is empty and the container is
		// simply left cleared.
		pointViews = new ImageView[pageViews.size()];
		for (int i = 0; i<pageViews.size(); i++) {
			pointView = new ImageView(this);
			// 参数设定，width，height 单位为 px，即像素。
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new LayoutParams(10,10));
			params.setMargins(5, 0, 5, 0);
			pointView.setLayoutParams(params);
			pointViews[i] = pointView;
			// 默认选中的是第一张图片，此时第一个小圆点是选中状态，其他不是
			if (i == 0) {
				pointViews[i].setBackgroundResource(R.drawable.point_focused);
			} else {
				pointViews[i].setBackgroundResource(R.drawable.point_unfocused);
			}
			// 将小圆点放入到布局中
			pointContainer.addView(pointViews[i]);
		}
	}

	/**
	 * Serves the prebuilt page views by position, using each view itself as the page key.
	 */
	private class ImagePagerAdapter extends PagerAdapter
	{
		private List<View> pages = null;
		private int pageCount;

		public ImagePagerAdapter(List<View> pages) {
			this.pages = pages;
			// The count is taken once here, so views added to the list later are not shown unless
			// a new adapter is built. A null list gives 0 pages.
			pageCount = (pages == null) ? 0 : pages.size();
		}
		// PagerAdapter 的抽象方法：判断当前显示的界面是否是某个View。
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		// PagerAdapter 的抽象方法：返回页面数量。
		@Override
		public int getCount() {
			return pageCount;
		}

		// PagerAdapter 可选实现方法：初始化，创建界面。
		@Override
		public Object instantiateItem(View container, int position) {
			try {
				((ViewPagerFixed)container).addView(pages.get(position),0); 
			} catch (Exception e) {
				// 添加失败时忽略
			}
           
			// The page view itself is returned as the key, which is what isViewFromObject compares
			// by identity, even when the add above was skipped.
			return pages.get(position);
		}
		// PagerAdapter 可选实现方法：删除界面。
		@Override
		public void destroyItem(View container, int position,
				Object object) {
			((ViewPagerFixed)container).removeView(pages.get(position)); 
		}
	}

	/**
	 * Only page selection matters here; the scroll callbacks are left empty.
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener
	{
	
		@Override
		public void onPageScrollStateChanged(int position) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		/**
		 * Repaints every dot so that the selected one ends up focused and all the others
		 * unfocused. For example, selecting position 2 of 4 leaves dot 2 focused and dots 0, 1 and
		 * 3 unfocused.
		 */
		@Override
		public void onPageSelected(int position) {

			for (int i = 0; i<pointViews.length; i++) {
				pointViews[position]
						.setBackgroundResource(R.drawable.point_focused);
				if (position != i) {
					pointViews[i]
							.setBackgroundResource(R.drawable.point_unfocused);
				}
			}
		}

	}
}

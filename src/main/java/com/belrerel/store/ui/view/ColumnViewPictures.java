/*
 * Shows a swipeable image banner with one dot indicator per page and a timer-driven auto-advance.
 * bindData computes the pager height from the width and either indexPosition or a "ratio" value,
 * reads "advList" from the data's "next" map, sizes the pager and calls startAutoScroll.
 * startAutoScroll runs loadPages, which builds one ImageView per ad, rebuilds the dots, installs
 * PicturePagerAdapter and the page listener, and sets ready. It then starts a daemon Timer that
 * runs PicturesAutoScrollTask every 3 s when there are at least two ads. The timer is canceled on
 * detach and recreated on attach. currentIndex is shared by advancePage and the page listener.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.data.DataMap;
import app.navigation.ViewUtils;
import image.ImageLoader;

import com.belrerel.store238.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 *
 简单的图片广告视图,左右滚动
 */
@SuppressLint("NewApi")
public class ColumnViewPictures extends LinearLayout {

    ViewPager pager;

    private ViewGroup indicatorGroup;

    private ImageView[] indicators;

    private ImageView indicator;
    
    private PicturePagerAdapter adapter;
    
    private List<View> pageViews = null;

    private Timer timer = null;

    /**
     * An atomic integer holding the current page, kept in the range 0 to indicators.length-1 by
     * advancePage and set directly by onPageSelected.
     */
    AtomicInteger currentIndex = new AtomicInteger(0);

    /**
     * Set by loadPages; onAttachedToWindow uses it so it starts a timer only after pages exist.
     */
    boolean ready = false;
    
    private DataMap<String, Object> nextData=null;
    
    ArrayList<DataMap<String, Object>> advList=null;
    @SuppressLint("HandlerLeak")
    final Handler handler = new PicturesHandler(this);

    /**
     * Requires loadPages to have run so that indicators is non-null. Wraps around: with 3 pages,
     * index 2 becomes 3, which exceeds 2, so it becomes 3-3=0.
     */
    final void advancePage() {
        currentIndex.incrementAndGet();
        if (currentIndex.get() > indicators.length - 1) {
            currentIndex.getAndAdd(-indicators.length);
        }
    }

    private final class PageChangeListener implements ViewPager.OnPageChangeListener {

        int page;

        @Override
        public void onPageSelected(int position) {
            // Keeps the shared index in step with manual swipes, so auto-advance continues from
            // the page the user chose.
            currentIndex.getAndSet(position);
            // Every pass marks the selected dot as focused and dot i as unfocused unless it is the
            // selected one, so exactly one dot ends up focused.
            for (int i = 0; i < indicators.length; i++) {
                indicators[position].setBackgroundResource(R.drawable.point_focused);
                if (position != i) {
                    indicators[i].setBackgroundResource(R.drawable.point_unfocused);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float offset, int offsetValue) {
            if ((position == (indicators.length - 1)) && (position != 0)) {
            }
         
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            this.page = state;
        }

    }
    
    Context context;

    public ColumnViewPictures(Context context) {
        super(context);
        this.context = context;
        initView(context);
      
    }

    public ColumnViewPictures(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public ColumnViewPictures(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.column_item_lay_pictures, this);

        pager = (ViewPager) findViewById(R.id.pictures_column_page);
        indicatorGroup = (ViewGroup) findViewById(R.id.viewGroup_imag);

    }

    @Override
    protected synchronized void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The timer == null check stops a second timer from starting when startAutoScroll has
        // already created one; both methods are synchronized on this view.
        if (timer == null && ready && indicators != null && indicators.length > 1) {
            timer = new Timer(true);
            // Timer(true) runs on a daemon thread; the first run comes after 3000 ms and then
            // every 3000 ms.
            timer.schedule(new PicturesAutoScrollTask(this), 3000, 3000);
        }
    }

    @Override
    protected synchronized void onDetachedFromWindow() {
        // Cancel stops future runs, and clearing the field lets onAttachedToWindow create a new
        // timer on reattach.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }

    private void buildIndicators() {
    	
        if (indicatorGroup != null) {
            indicatorGroup.removeAllViews();
        }
        if (indicators != null) {
            indicators = null;
        }
        // One dot per page, rebuilt from scratch; old dots were removed from the group above.
        indicators = new ImageView[pageViews.size()];
        for (int i = 0; i < pageViews.size(); i++) {
            indicator = new ImageView(context);
            // 设置指示器布局属性
            LayoutParams indicatorParam = new LayoutParams(new LayoutParams(10, 10));
            indicatorParam.setMargins(5, 0, 5, 0);
            indicator.setLayoutParams(indicatorParam);

            indicators[i] = indicator;

            if (i == 0) {
                indicators[i].setBackgroundResource(R.drawable.point_focused);
            } else {
                indicators[i].setBackgroundResource(R.drawable.point_unfocused);
            }
            indicatorGroup.addView(indicators[i]);
        }
    }

    /**
     * Loads the pages before touching the timer. The old timer is always canceled before a new one
     * starts, and a single ad gets no timer.
     */
    private synchronized void startAutoScroll(ArrayList<DataMap<String, Object>> data) {
    	loadPages(data);
    	// 定义Timer前停止上一个Timer并清空引用
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
        if (data.size() > 1) {
            timer = new Timer(true);
            timer.schedule(new PicturesAutoScrollTask(this), 3000, 3000);
        }
    }

    private void buildPages(ArrayList<DataMap<String, Object>> data) {

        if (pageViews != null) {
            pageViews = null;
           
        }
        pageViews = new ArrayList<View>();

        // One ImageView per ad; a missing or empty "src" is passed to ImageLoader as "".
        for (int i = 0; i < data.size(); i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            
            String src = "";
            if (data.get(i).get("src") != null && !data.get(i).get("src").equals("")) {
            	src = data.get(i).get("src").toString();
            }

            ImageLoader.load(src, imageView, ImageView.ScaleType.CENTER_CROP);
            
            pageViews.add(imageView);
           
        }
        // The adapter is only built here; loadPages attaches it to the pager after the dots are
        // rebuilt.
        adapter=new PicturePagerAdapter(pageViews);
    }

    public void bindData(DataMap<String, Object> data, int width, final int indexPosition,int index) {
    	pager.setVisibility(View.GONE);
    	indicatorGroup.setVisibility(View.GONE);
    	// Integer math: width 1080 gives a default height of 360, and indexPosition 2 gives 540. A
    	// positive "ratio" result below overrides both.
    	int height=width*1/3;
    	if (indexPosition>0) {
    		height=width*1/indexPosition;
		}
    	if (data == null||data.size()==0) {
    		return;
    	}
        // Cleared first so a call without "next" or "advList" does not reuse the previous call's
        // values.
        nextData = null;
        advList = null;
        if (data.get("next") != null && !data.get("next").equals("")) {
        	nextData = (DataMap<String, Object>) data.get("next");
         } 
        if (nextData == null||nextData.size()==0) {
			return;
		}
        
    	 if (nextData.get("advList") != null && !nextData.get("advList").equals("")) {
         	advList = (ArrayList<DataMap<String, Object>>) nextData.get("advList");
          } 
        if (nextData.get("ratio") != null && !nextData.get("ratio").equals("")) {
        	String ratio=nextData.get("ratio").toString();
        	// The divideBy result is used only when positive; otherwise the height computed above
        	// is kept.
        	if (ViewUtils.divideBy(width,ratio )>0) {
				height=ViewUtils.divideBy(width,ratio );
			}
        }
    	if (advList==null||advList.size()<=0) {
			return;
		}
    	// Without "mid" the pager stays hidden; a non-numeric "mid" throws NumberFormatException.
    	if (nextData.get("mid") != null && !nextData.get("mid").equals("")) {
        	int mid=(int) Float.parseFloat(nextData.get("mid").toString());
    	pager.setVisibility(View.VISIBLE);
    	// The cast requires the pager's layout params to be RelativeLayout.LayoutParams; other
    	// params would throw ClassCastException.
    	RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) pager.getLayoutParams();
    	params.height=height;
    	pager.setLayoutParams(params);
//    	第一个外部layoutParams设置
    	if (index==0) {
    		ViewUtils.setMargins2(pager, 0, 0, 0, 0);
		}else {
			ViewUtils.setMargins2(pager, 0, ViewUtils.dpToPx(context, 8), 0, 0);
		}
    	// Dots are shown only for two or more ads, the same condition under which startAutoScroll
    	// starts a timer.
    	if (advList.size()>1) {
    		indicatorGroup.setVisibility(View.VISIBLE);
		}
    	startAutoScroll(advList);
    	invalidate();
        }
    	
    }

    public void loadPages(ArrayList<DataMap<String, Object>> data) {
        buildPages(data);
        buildIndicators();
        pager.setAdapter(adapter);
        // A fresh listener is attached on each load, replacing the one from an earlier bind.
        pager.setOnPageChangeListener(new PageChangeListener());
        ready = true;
    }

    final class PicturePagerAdapter extends PagerAdapter {
        final ColumnViewPictures pictures = ColumnViewPictures.this;

        List<View> views = null;

        public PicturePagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position), 0);
            views.get(position).setOnClickListener(new PictureClickListener(this, position));
            return views.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object arg2) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The page objects are the views themselves, so identity comparison is enough.
            return (arg0 == arg1);
        }

        @Override
        public int getCount() {
            return views.size();
        }

    }

 
}

/*
 * Builds a bottom tab bar from a list of category maps and switches fragments in the id_content
 * container as tabs are picked. setData must run first. It stores the FragmentManager, categories,
 * items list and the compact and pageType flags, builds one tab view per category with a known
 * mid, appends a map per tab to items, and selects the first tab. onTabSelected resets every tab
 * to its unselected look and hides all created fragments. It then shows the fragment already made
 * for that mid, or creates it through addTab, all in one transaction. A fragment is only created
 * on its tab's first selection and is kept, hidden, in fragments and fragmentMap after that.
 */
package com.belrerel.store.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.sdk.ksyunplayer.KSYunMediaPlayer;
import com.belrerel.store238.R;

import app.shop.AppState;
import app.data.DataMap;
import app.category.BaseFragment;
import app.category.CategoryFragment;
import app.category.CategoryFragment2;
import app.category.HomeCategoryFragment;
import app.category.HomeCategoryFragment2;
import app.category.HomeFragment;
import app.category.NewsFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * NavBar
 * 
 */
@SuppressLint("NewApi")
public class ColumnViewHomeTablayout extends LinearLayout {

	/**
	 * Used for inflating, loading cached images and setting the status bar color.
	 */
	private Context context;
	
	/**
	 * FragmentManager from setData that every tab transaction begins on; it is null until setData
	 * runs, so onTabSelected must not be called before that.
	 */
	private FragmentManager listener;
	/**
	 * One map per tab candidate; addTab reads it by category index k and passes that entry as JSON
	 * to the new fragment.
	 */
	private ArrayList<DataMap<String, Object>> categories;
	/**
	 * Caller's list that setData appends to, one map per built tab with keys "mid" (raw string),
	 * "index" (category index), "imageview" and "textView"; updateIcons walks it to reset every
	 * tab.
	 */
	private List<HashMap<String, Object>> items;
	
	/**
	 * One map per created fragment, holding its normalized mid and the fragment, in creation
	 * order; hideAllFragments and showFragment walk it.
	 */
	private List<HashMap<String, Object>> fragments = new ArrayList<HashMap<String, Object>>();
	/**
	 * Maps a normalized mid such as "55" to true once its fragment was added, so a second
	 * selection shows the existing fragment instead of adding another.
	 */
	private HashMap<String,Object> fragmentMap = new HashMap<String,Object>();
	
	/**
	 * Tab container and divider title; both are shown only when there is more than one category.
	 */
	private LinearLayout bottomLayout;
	private TextView lineTitle;
	
	/**
	 * When true, any mid other than 2, 55, 65 and 73 gets a HomeFragment, and the status bar turns
	 * white for mids 1, 4 and 55.
	 */
	private boolean compact = false;
	/**
	 * A value of "1" makes the mid-1 tab a CategoryFragment and a white status bar, unless compact
	 * is set.
	 */
	private String pageType = "";
	
	/**
	 * Each constructor inflates the layout right away, so bottomLayout and lineTitle exist before
	 * setData uses them.
	 */
	public ColumnViewHomeTablayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		
		initView(context);
	}

	public ColumnViewHomeTablayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		initView(context);
	}

	public ColumnViewHomeTablayout(Context context) {
		super(context);
		this.context = context;
		
		initView(context);
	}
	
	/**
	 * Puts every tab back to its unselected icon and gray text, then lets loadCachedImage apply a
	 * cached image over it; onTabSelected calls this before highlighting the chosen tab.
	 */
	private void updateIcons() {
		if (this.items == null || this.items.size() == 0) {
			return;
		}
		
		for (int i=0; i<this.items.size(); i++) {
			// Tabs with no mid are left untouched.
			if (this.items.get(i).get("mid") == null || this.items.get(i).get("mid").equals("")) {
				continue;
			}
			
			// The mid may arrive as a float string and is truncated, e.g. "69.0" becomes 69; a mid
			// with no case below keeps its current icon.
			int mid = (int)(Float.parseFloat(this.items.get(i).get("mid").toString()));
			switch (mid) {
			case 1:
				setTabIcon(i, R.drawable.gg_sy_12x);
				app.navigation.ViewUtils.loadCachedImage((ImageView)this.items.get(i).get("imageview"), "gg_sy_12x.png", ScaleType.FIT_CENTER, this.context);
				break;
			case 2:
				setTabIcon(i, R.drawable.gg_fl_12x);
				app.navigation.ViewUtils.loadCachedImage((ImageView)this.items.get(i).get("imageview"), "gg_fl_12x.png", ScaleType.FIT_CENTER, this.context);
				break;
			case 3:
				setTabIcon(i, R.drawable.gg_gwc_12x);
				app.navigation.ViewUtils.loadCachedImage((ImageView)this.items.get(i).get("imageview"), "gg_gwc_12x.png", ScaleType.FIT_CENTER, this.context);
				break;
			case 4:
				setTabIcon(i, R.drawable.gg_wd_12x);
				app.navigation.ViewUtils.loadCachedImage((ImageView)this.items.get(i).get("imageview"), "gg_wd_12x.png", ScaleType.FIT_CENTER, this.context);
				break;
			case 55:
				setTabIcon(i, R.drawable.gg_xw_12x);
				app.navigation.ViewUtils.loadCachedImage((ImageView)this.items.get(i).get("imageview"), "gg_xw_12x.png", ScaleType.FIT_CENTER, this.context);
				break;
			case 65:
				setTabIcon(i, R.drawable.gg_ksgw_1);
				app.navigation.ViewUtils.loadCachedImage((ImageView)this.items.get(i).get("imageview"), "gg_ksgw_1.png", ScaleType.FIT_CENTER, this.context);
				break;
			case 68:
				setTabIcon(i, R.drawable.gg_zdy_1_1);
				app.navigation.ViewUtils.loadCachedImage((ImageView)this.items.get(i).get("imageview"), "gg_zdy_1_1.png", ScaleType.FIT_CENTER, this.context);
				break;
			case 69:
				setTabIcon(i, R.drawable.gg_zdy_2_1);
				app.navigation.ViewUtils.loadCachedImage((ImageView)this.items.get(i).get("imageview"), "gg_zdy_2_1.png", ScaleType.FIT_CENTER, this.context);
				break;
			case 70:
				setTabIcon(i, R.drawable.gg_zdy_3_1);
				app.navigation.ViewUtils.loadCachedImage((ImageView)this.items.get(i).get("imageview"), "gg_zdy_3_1.png", ScaleType.FIT_CENTER, this.context);
				break;
			case 71:
				setTabIcon(i, R.drawable.gg_zdy_4_1);
				app.navigation.ViewUtils.loadCachedImage((ImageView)this.items.get(i).get("imageview"), "gg_zdy_4_1.png", ScaleType.FIT_CENTER, this.context);
				break;
			case 72:
				setTabIcon(i, R.drawable.gg_zdy_5_1);
				app.navigation.ViewUtils.loadCachedImage((ImageView)this.items.get(i).get("imageview"), "gg_zdy_5_1.png", ScaleType.FIT_CENTER, this.context);
				break;
			case 73:
				setTabIcon(i, R.drawable.gg_sp_1);
				app.navigation.ViewUtils.loadCachedImage((ImageView)this.items.get(i).get("imageview"), "gg_sp_1.png", ScaleType.FIT_CENTER, this.context);
				break;
			}
		}
	}
	
	/**
	 * n is a position in items, not a category index; sets the unselected drawable and the gray
	 * text color.
	 */
	private void setTabIcon(int n, int resourceId) {
		((ImageView)this.items.get(n).get("imageview")).setImageResource(resourceId);
		((TextView)this.items.get(n).get("textView")).setTextColor(AppState.colorGrayDark);
	}
	
	
	/**
	 * add fragment
	 * 
	 * @param k
	 * @param ft
	 * @param mid
	 */
	private void addTab(int k, FragmentTransaction ft, String mid) {
		// The category at index k is serialized to JSON and becomes the fragment's only input, so
		// k must be the category index, not the tab position.
		String signStr = SignUtil.toJson(this.categories.get(k));
		BaseFragment fg = null;
		// Order matters: mids 2, 55, 65 and 73 get fixed classes even when compact. After that,
		// compact gives HomeFragment, and mid "1" with pageType "1" gives CategoryFragment.
		// Anything else, e.g. mid "4" with compact false, gets HomeFragment.
		if (mid.equals("2")) {
			fg = HomeCategoryFragment2.newInstance(signStr);
		} else if (mid.equals("55")) {
			fg = NewsFragment.newInstance(signStr);
		} else if (mid.equals("65")) {
			fg = CategoryFragment2.newInstance(signStr);
		} else if (mid.equals("73")) {
			fg = HomeCategoryFragment.newInstance(signStr);
		} else if (this.compact) {
			fg = HomeFragment.newInstance(signStr);
		} else if (mid.equals("1") && this.pageType != null && this.pageType.equals("1")) {
			fg = CategoryFragment.newInstance(signStr);
		} else {
			fg = HomeFragment.newInstance(signStr);
		}
		// Added to the caller's transaction after hideAllFragments ran, so the new fragment is the
		// only one visible once ft is committed.
		ft.add(R.id.id_content, fg);
		
		HashMap<String,Object> fgMap = new HashMap<String,Object>();
		fgMap.put("mid", mid);
		fgMap.put("fragment", fg);
		// The normalized mid is recorded so showFragment can find this fragment and onTabSelected
		// will not add it again.
		this.fragments.add(fgMap);
		this.fragmentMap.put(mid, true);// mark this mid as added
	}

	/**
	 * Inflates the tab layout directly into this view and keeps the bar and divider it contains.
	 */
	private void initView(Context context) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.column_layout_home_tablayout, this);
		
		this.bottomLayout = (LinearLayout)this.findViewById(R.id.bottom_lay);
		this.lineTitle = (TextView)this.findViewById(R.id.line_title);
	}
	
	/**
	 * hide all fragments
	 * 
	 * @param ft
	 */
	private void hideAllFragments(FragmentTransaction ft) {
		// Before the first fragment is created there is nothing to hide.
		if (this.fragments == null || this.fragments.equals("") || this.fragments.size() == 0) {
			return;
		}
		
		// Every created fragment is hidden on ft, so after the caller shows or adds one, only that
		// one is visible on commit.
		for (int i=0; i<this.fragments.size(); i++) {
			if (this.fragments.get(i).get("fragment") != null) {
				ft.hide((Fragment)this.fragments.get(i).get("fragment"));
			}
		}
	}
	
	/**
	 * display fragment by tab
	 * 
	 * @param ft
	 * @param mid
	 */
	private void showFragment(FragmentTransaction ft, String mid) {
		// Only the first entry with a matching mid is shown, and the break at the end stops the
		// loop there; fragmentMap keeps a mid from being added twice.
		for (int i=0; i<this.fragments.size(); i++) {
			if (this.fragments.get(i).get("mid") == null || !this.fragments.get(i).get("mid").equals(mid) || this.fragments.get(i).get("fragment") == null) {
				continue;
			}
			
			ft.show((Fragment)this.fragments.get(i).get("fragment"));//show a fragment
			// The HomeFragment cast matches addTab: mid "1" got a HomeFragment exactly when
			// compact is set or pageType is not "1", and only those cases refresh cart data. The
			// CategoryFragment case is left alone.
			if (mid.equals("1")) {
				if (this.compact) {
					((HomeFragment)this.fragments.get(i).get("fragment")).refreshCartData();
				} else if (this.pageType != null && this.pageType.equals("1")) {
					
				} else {
					((HomeFragment)this.fragments.get(i).get("fragment")).refreshCartData();
				}
			} else if (mid.equals("2") || mid.equals("55") || mid.equals("65")) {
				
			} else if (mid.equals("73")) {
				
			}
			break;
		}
	}
	
	/**
	 * set icon and text color
	 * 
	 * @param iv
	 * @param tv
	 * @param resourceId
	 */
	private void setIconAndTextColor(ImageView iv, TextView tv, int resourceId) {
		// Selected look: the bundled selected drawable plus red text, the opposite of setTabIcon's
		// gray.
		iv.setImageResource(resourceId);
		tv.setTextColor(AppState.colorRed);
	}
	
	/**
	 * select tab
	 * 
	 * @param k
	 * @param mid
	 * @param iv
	 * @param tv
	 */
	public void onTabSelected(int k, String mid, ImageView iv, TextView tv) {
		// Switches to the tab with the given mid. Playback is stopped and all icons are reset
		// first. Every existing fragment is then hidden on ft before the chosen one is shown or
		// created, and ft is committed once at the end, allowing state loss, as the home data may
		// arrive after the screen was stopped.
		KSYunMediaPlayer.releaseAll();
		// Every tab is reset first, so only the tab highlighted below keeps the selected look.
		updateIcons();
		
		// One transaction per selection; hiding, showing or adding all happen on it and are
		// committed together at the end.
		FragmentTransaction ft = this.listener.beginTransaction(); //begin
		// Hiding must come before the show or add below, or the chosen fragment would be hidden
		// again.
		hideAllFragments(ft);
				
		// Same truncation as updateIcons, e.g. "55.0" becomes 55. A mid with no case adds and
		// shows nothing, but ft is still committed.
		mid = String.valueOf((int)Float.parseFloat(mid));
		switch ((int)Float.parseFloat(mid)) {
		case 1:
			// The bundled selected icon and red text are applied only when loadCachedImage returns
			// true.
			if (app.navigation.ViewUtils.loadCachedImage(iv, "gg_sy_22x.png", ScaleType.FIT_CENTER, this.context)) {
				setIconAndTextColor(iv, tv, R.drawable.gg_sy_22x);
			}
		
			// The check that decides the outcome is fragmentMap.get("1"): present means show the
			// existing fragment, absent means create it. The status bar color is set only on the
			// show path.
			if ((this.fragments != null || this.fragmentMap != null) && this.fragmentMap.get("1") != null) {
				showFragment(ft, mid);
				
				// Mid 1 gets a white status bar when compact or when pageType is "1", and red
				// otherwise.
				if (this.compact) {
					StatusBarUtil.setStatusBarColor(this.context, AppState.colorWhite);
				} else {
					if (this.pageType != null && this.pageType.equals("1")) {
						StatusBarUtil.setStatusBarColor(this.context, AppState.colorWhite);
					} else {
						StatusBarUtil.setStatusBarColor(this.context, AppState.colorRed);
					}
				}
			} else {
				// First selection of this tab: the fragment is created and added in ft, and the
				// status bar is left as it was.
				addTab(k, ft, mid);
			}
			break;
		case 2:
			if (app.navigation.ViewUtils.loadCachedImage(iv, "gg_fl_22x.png", ScaleType.FIT_CENTER, this.context)) {
				setIconAndTextColor(iv, tv, R.drawable.gg_fl_22x);
			}
			
			// Mids 2 and 3 always use a white status bar once their fragment exists.
			if ((this.fragments != null || this.fragmentMap != null) && this.fragmentMap.get("2") != null) {
				showFragment(ft, mid);
				
				StatusBarUtil.setStatusBarColor(this.context, AppState.colorWhite);
			} else {
				addTab(k, ft, mid);
			}
			break;
		case 3:
			if (app.navigation.ViewUtils.loadCachedImage(iv, "gg_gwc_22x.png", ScaleType.FIT_CENTER, this.context)) {
				setIconAndTextColor(iv, tv, R.drawable.gg_gwc_22x);
			}
				
			if ((this.fragments != null || this.fragmentMap != null) && this.fragmentMap.get("3") != null) {
				showFragment(ft, mid);
				
				StatusBarUtil.setStatusBarColor(this.context, AppState.colorWhite);
			} else {
				addTab(k, ft, mid);
			}
			break;
		case 4:
			if (app.navigation.ViewUtils.loadCachedImage(iv, "gg_wd_22x.png", ScaleType.FIT_CENTER, this.context)) {
				setIconAndTextColor(iv, tv, R.drawable.gg_wd_22x);
			}
				
			if ((this.fragments != null || this.fragmentMap != null) && this.fragmentMap.get("4") != null) {
				showFragment(ft, mid);
				
				// Mid 4 follows the same rule as 55: white when compact, red otherwise.
				if (this.compact) {
					StatusBarUtil.setStatusBarColor(this.context, AppState.colorWhite);
				} else {
					StatusBarUtil.setStatusBarColor(this.context, AppState.colorRed);
				}
			} else {
				addTab(k, ft, mid);
			}
			break;
		case 55:
			if (app.navigation.ViewUtils.loadCachedImage(iv, "gg_xw_22x.png", ScaleType.FIT_CENTER, this.context)) {
				setIconAndTextColor(iv, tv, R.drawable.gg_xw_22x);
			}
			
			if ((this.fragments != null || this.fragmentMap != null) && this.fragmentMap.get("55") != null) {
				showFragment(ft, mid);
				
				if (this.compact) {
					StatusBarUtil.setStatusBarColor(this.context, AppState.colorWhite);
				} else {
					StatusBarUtil.setStatusBarColor(this.context, AppState.colorRed);
				}
			} else {
				addTab(k, ft, mid);
			}
			break;
		case 65:
			if (app.navigation.ViewUtils.loadCachedImage(iv, "gg_ksgw_2.png", ScaleType.FIT_CENTER, this.context)) {
				setIconAndTextColor(iv, tv, R.drawable.gg_ksgw_2);
			}
			
			if ((this.fragments != null || this.fragmentMap != null) && this.fragmentMap.get("65") != null) {
				showFragment(ft, mid);
				
				StatusBarUtil.setStatusBarColor(this.context, AppState.colorWhite);
			} else {
				// Mids 65 to 73 always get a white status bar when their fragment is shown again.
				addTab(k, ft, mid);
			}
			break;
		case 68:
			if (app.navigation.ViewUtils.loadCachedImage(iv, "gg_zdy_1_2.png", ScaleType.FIT_CENTER, this.context)) {
				setIconAndTextColor(iv, tv, R.drawable.gg_zdy_1_2);
			}
			
			if ((this.fragments != null || this.fragmentMap != null) && this.fragmentMap.get("68") != null) {
				showFragment(ft, mid);
				
				StatusBarUtil.setStatusBarColor(this.context, AppState.colorWhite);
			} else {
				addTab(k, ft, mid);
			}
			break;
		case 69:
			if (app.navigation.ViewUtils.loadCachedImage(iv, "gg_zdy_2_2.png", ScaleType.FIT_CENTER, this.context)) {
				setIconAndTextColor(iv, tv, R.drawable.gg_zdy_2_2);
			}
			
			if ((this.fragments != null || this.fragmentMap != null) && this.fragmentMap.get("69") != null) {
				showFragment(ft, mid);
				
				StatusBarUtil.setStatusBarColor(this.context, AppState.colorWhite);
			} else {
				addTab(k, ft, mid);
			}
			break;
		case 70:
			if (app.navigation.ViewUtils.loadCachedImage(iv, "gg_zdy_3_2.png", ScaleType.FIT_CENTER, this.context)) {
				setIconAndTextColor(iv, tv, R.drawable.gg_zdy_3_2);
			}
			
			if ((this.fragments != null || this.fragmentMap != null) && this.fragmentMap.get("70") != null) {
				showFragment(ft, mid);
				
				StatusBarUtil.setStatusBarColor(this.context, AppState.colorWhite);
			} else {
				addTab(k, ft, mid);
			}
			break;
		case 71:
			if (app.navigation.ViewUtils.loadCachedImage(iv, "gg_zdy_4_2.png", ScaleType.FIT_CENTER, this.context)) {
				setIconAndTextColor(iv, tv, R.drawable.gg_zdy_4_2);
			}
			
			if ((this.fragments != null || this.fragmentMap != null) && this.fragmentMap.get("71") != null) {
				showFragment(ft, mid);
				
				StatusBarUtil.setStatusBarColor(this.context, AppState.colorWhite);
			} else {
				addTab(k, ft, mid);
			}
			break;
		case 72:
			if (app.navigation.ViewUtils.loadCachedImage(iv, "gg_zdy_5_2.png", ScaleType.FIT_CENTER, this.context)) {
				setIconAndTextColor(iv, tv, R.drawable.gg_zdy_5_2);
			}
			
			if ((this.fragments != null || this.fragmentMap != null) && this.fragmentMap.get("72") != null) {
				showFragment(ft, mid);
				
				StatusBarUtil.setStatusBarColor(this.context, AppState.colorWhite);
			} else {
				addTab(k, ft, mid);
			}
			break;
		case 73:
			if (app.navigation.ViewUtils.loadCachedImage(iv, "gg_sp_2.png", ScaleType.FIT_CENTER, this.context)) {
				setIconAndTextColor(iv, tv, R.drawable.gg_sp_2);
			}
			
			if ((this.fragments != null || this.fragmentMap != null) && this.fragmentMap.get("73") != null) {
				showFragment(ft, mid);
				
				StatusBarUtil.setStatusBarColor(this.context, AppState.colorWhite);
			} else {
				addTab(k, ft, mid);
			}
			break;
		}

		ft.commitAllowingStateLoss();
	}

	/**
	 * set data
	 * 
	 * @param listener
	 * @param categories
	 * @param items
	 * @param compact
	 * @param pageType
	 */
	public void setData(FragmentManager listener, ArrayList<DataMap<String, Object>> categories, List<HashMap<String, Object>> items, boolean compact, String pageType) {
		// All five values are kept for later tab selections; listener must not be null, since
		// onTabSelected begins its transaction on it.
		this.listener = listener;
		this.categories = categories;
		this.items = items;
		this.compact = compact;
		this.pageType = pageType;
		
		// Both are hidden by default. With exactly one category the tab is still built and
		// selected, but the bar stays hidden.
		this.bottomLayout.setVisibility(View.GONE);
		this.lineTitle.setVisibility(View.GONE);
		
		// With no categories, no tab is built and no fragment is selected.
		if (this.categories == null || this.categories.size() == 0) {
			invalidate();
			return;
		} else if (this.categories.size() > 1) {
			this.bottomLayout.setVisibility(View.VISIBLE);
			this.lineTitle.setVisibility(View.VISIBLE);
		}
		
		// Old tab views are removed, but items is not cleared here; new maps are appended to
		// whatever it already holds.
		this.bottomLayout.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this.context);

		// Each tab gets weight 1, so all tabs share the bar width equally.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.weight = 1;
		
		int mid = 1;
		
		for (int i=0; i<this.categories.size(); i++) {
			HashMap<String,Object> map = new HashMap<String,Object>();
			
			View view = inflater.inflate(R.layout.column_item_lay_navigation, this.bottomLayout, false);
			
			LinearLayout layout = (LinearLayout)view.findViewById(R.id.home_page_lay);
			ImageView imageView = (ImageView)view.findViewById(R.id.home_page_img);
			TextView textView = (TextView)view.findViewById(R.id.home_page);
			
			// A category with no mid or an empty mid is treated as mid "1".
			String midStr = "1";
			if (this.categories.get(i).get("mid") != null && !this.categories.get(i).get("mid").equals("")) {
				midStr = this.categories.get(i).get("mid").toString();
			}

			// Truncation as in updateIcons, e.g. "55.0" gives 55.
			mid = (int)(Float.parseFloat(midStr));

			// A mid not listed here hits the continue below: no view, no listener and no items
			// entry, but i still advances, so each stored "index" stays a valid category index for
			// addTab.
			if (mid == 1) {
				imageView.setImageResource(R.drawable.gg_sy_12x);
			} else if (mid == 2) {
				imageView.setImageResource(R.drawable.gg_fl_12x);
			} else if (mid == 3) {
				imageView.setImageResource(R.drawable.gg_gwc_12x);
			} else if (mid == 4) {
				imageView.setImageResource(R.drawable.gg_wd_12x);
			} else if (mid == 55) {
				imageView.setImageResource(R.drawable.gg_xw_12x);
			} else if (mid == 65) {
				imageView.setImageResource(R.drawable.gg_ksgw_1);
			} else if (mid == 68) {
				imageView.setImageResource(R.drawable.gg_zdy_1_1);
			} else if (mid == 69) {
				imageView.setImageResource(R.drawable.gg_zdy_2_1);
			} else if (mid == 70) {
				imageView.setImageResource(R.drawable.gg_zdy_3_1);
			} else if (mid == 71) {
				imageView.setImageResource(R.drawable.gg_zdy_4_1);
			} else if (mid == 72) {
				imageView.setImageResource(R.drawable.gg_zdy_5_1);
			} else if (mid == 73) {
				imageView.setImageResource(R.drawable.gg_sp_1);
			} else {
				continue;
			}
			
			if (this.categories.get(i).get("mname") != null && !this.categories.get(i).get("mname").equals("")) {
				textView.setText(this.categories.get(i).get("mname").toString());
			}
			
			// Only the first category's tab is focusable.
			if (i == 0) {
				layout.setFocusable(true);
			} else {
				layout.setFocusable(false);
			}
			// The raw midStr is captured here; onTabSelected normalizes it when the tab is
			// clicked.
			layout.setOnClickListener(new TabClickListener(i, midStr, imageView,textView));
			
			map.put("mid", midStr);
			map.put("index", i);
			map.put("imageview", imageView);
			map.put("textView", textView);
			this.items.add(map);
			
			this.bottomLayout.addView(view, params);
		}
		
		//select first tab
		if (this.items != null && !this.items.equals("") && this.items.size() != 0) {
			if (this.items.get(0).get("mid") != null && !this.items.get(0).get("mid").equals("")) {
				onTabSelected((Integer) this.items.get(0).get("index"), this.items.get(0).get("mid").toString(), (ImageView)this.items.get(0).get("imageview"),(TextView)this.items.get(0).get("textView"));
			}
		}
		
		invalidate();
	}
	
	/**
	 * Binds one tab's category index, raw mid and views, and forwards clicks to onTabSelected with
	 * them.
	 */
	private class TabClickListener implements View.OnClickListener 
	{
		private String mid = "1";
		private ImageView icon;
		private TextView title;
		private int position;
		
		public TabClickListener(int position, String mid, ImageView icon, TextView title)
		{
			this.mid = mid;
			this.icon = icon;
			this.title = title;
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			onTabSelected(position, mid, icon, title);
		}
	}
}

/*
 * Builds a category screen from a JSON string passed in the arguments: onCreateView parses it into
 * data, showSection adds a title bar, and buildSections picks the first section whose mid is 38 to
 * build a tab strip and a ViewPager. The selected section's "cateList" is published to
 * AppState.categoryTree, which each CategoryListFragment page reads by its position, so the tree
 * is cleared before parsing and set before the tabs and pager are built. Style 47 uses a
 * horizontal tab layout and line grids; any other style uses a vertical tab layout. Tab clicks and
 * page changes go to GoodsClickListener and GoodsItemClickListener, both built with this fragment.
 */
package app.category;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.data.DataMap;
import app.shop.AppState;

import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.view.ColumnViewNoData;
import com.belrerel.store.ui.view.ColumnViewTitleBar;
import com.belrerel.store.ui.view.HScrollView;
import com.belrerel.store238.R;

import java.util.ArrayList;

@SuppressLint("InflateParams") public class HomeCategoryFragment2 extends BaseFragment
{
	private Context context;
	private LayoutInflater inflater;
	int currentTab = 0;
	private int screenWidth;
	private int screenHeight;
	
	private View contentView;
	private View sectionView;
	private String indexValue = "";
	private DataMap<String,Object> data = null;
	private ArrayList<DataMap<String,Object>> sections = null;
	//category data list
	private ArrayList<DataMap<String,Object>> categories = null;
	private RelativeLayout categoryLayout;
	//category style
	int stylePosition = 39;	// default as 39
	private LinearLayout titleLayout;
	private LinearLayout tabLayout;
	ViewPager pager;
	private boolean homeShop = false;
	private CategoryPagerAdapter pagerAdapter;
	private ScrollView verticalScroll;
	private HScrollView horizontalScroll;
	private boolean isPlatform = false;
	private String groupId = "";
	
	/**
	 * Parallel arrays indexed by tab position, filled by buildCategoryTabs and read by selectTab
	 * and the two scroll methods.
	 */
	private TextView[] tabTitles;
	private ImageView[] tabLines;
	private View[] tabViews;
	
	/**
	 * The "index" argument holds the raw JSON text that onCreateView parses.
	 */
	public static HomeCategoryFragment2 newInstance(String ind)
	{
		HomeCategoryFragment2 category = new HomeCategoryFragment2();
		Bundle bundle = new Bundle();
		bundle.putString("index", ind);
		category.setArguments(bundle);
		return category;
	}
	/**
	 * With platform true the title bar is hidden and the status bar color is left unchanged.
	 */
	public static HomeCategoryFragment2 newInstanceWithGroup(String ind, boolean platform, String gid)
	{
		HomeCategoryFragment2 category = new HomeCategoryFragment2();
		Bundle bundle = new Bundle();
		bundle.putString("index", ind);
		bundle.putString("groupid", gid);
		bundle.putBoolean("platform", platform);
		category.setArguments(bundle);
		return category;
	}
	@Override
	public void onAttach(Context activity)
	{
		super.onAttach(activity);
		this.context = this.getActivity();
	}
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
        	indexValue = args.getString("index");
        	// groupId stays "" when the argument is missing or empty.
        	if (args.getString("groupid") != null && !args.getString("groupid").equals(""))
        		groupId = args.getString("groupid");
        	isPlatform = args.getBoolean("platform", false);
        }
    }
	
	/**
	 * Both listeners are created once per fragment and shared by every tab view and by the pager.
	 */
	private View.OnClickListener goodsItemClickListeners = new GoodsClickListener(this);
	private ViewPager.OnPageChangeListener goodsChanegListener = new GoodsItemClickListener(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		screenWidth  = dm.widthPixels;
		
		if (!isPlatform) {
			StatusBarUtil.setStatusBarColor(context, AppState.colorWhite);
		}
		
		// Cleared before parsing so pages never read a tree from an earlier screen; it stays null
		// unless buildSections finds a "cateList".
		AppState.categoryTree = null;
		if (indexValue != null && !indexValue.equals("")) {
			DataMap<String,Object> tempdata = SignUtil.fromJson(indexValue, new CategoryCallback2(this));
			
			// data is replaced only by a non-empty parse result, and the old map is cleared first;
			// a null or empty result leaves data unchanged, null on the first call.
			if(tempdata != null && !tempdata.equals("") && tempdata.size() != 0) {
				if (data != null) {
					data.clear();
				}
				data = tempdata;
			}
		}
		// The stored flag is passed to the title bar in showSection.
		homeShop = PrefsManager.getInstance().getPreferences().getBoolean("HomeShopActivity", false);
		contentView = inflater.inflate(R.layout.home_page_category_lay, null);
		
		titleLayout = (LinearLayout) contentView.findViewById(R.id.home_page_title);
		categoryLayout = (RelativeLayout) contentView.findViewById(R.id.view_style_layout);
		showSection(data);
		
		return contentView;
	}
	// show section
	private void showSection(DataMap<String,Object> dataSection) {
		// A null or empty map leaves the screen untouched. "mid" is parsed as a float and
		// truncated for the title bar, so "12.0" gives 12.
		if(dataSection != null && !dataSection.equals("") && dataSection.size() != 0) {
			
			titleLayout.removeAllViews();
			String text3 = "";
			String text4 = "";
			DataMap<String,Object> textInfo = null;
			if(dataSection.get("title") != null && !dataSection.get("title").equals("")) {
				textInfo = (DataMap<String, Object>) dataSection.get("title");
			}
			if(dataSection.get("mname") != null && !dataSection.get("mname").equals("")) {
				text3 = dataSection.get("mname").toString();
			}
			if(dataSection.get("mid") != null && !dataSection.get("mid").equals("")) {
				text4 = dataSection.get("mid").toString();
			}
			if (isPlatform) {
				titleLayout.setVisibility(View.GONE);
			} else {
				ColumnViewTitleBar titleBar = new ColumnViewTitleBar(context,null);
				titleBar.setupTitleBar(textInfo,text3,(int)Float.parseFloat(text4),homeShop,false);
				titleLayout.addView(titleBar);
			}
			
			//remove all data before adding style view
			categoryLayout.removeAllViews();
			
			// Without "next" the style area shows only the no-data view.
			if(dataSection.get("next") != null && !dataSection.get("next").equals("")) {
				sections = (ArrayList<DataMap<String,Object>>) dataSection.get("next");
				buildSections(sections);
			}
			else {
				ColumnViewNoData noData = new ColumnViewNoData(context,null);
				noData.setPosition(null);
				categoryLayout.addView(noData);
			}
		}
	}
	// build section
	private void buildSections(ArrayList<DataMap<String,Object>> containerData) {
		if(containerData != null && !containerData.equals("") && containerData.size() != 0) {
				// Stops at the first entry whose mid truncates to 38, even when its "next" is
				// missing, so later 38 entries are ignored; for mids ["12","38.0","38"] only index
				// 1 is used.
				for(int i = 0; i < containerData.size(); i++) {
					if(containerData.get(i) != null && containerData.get(i).get("mid") != null && !containerData.get(i).get("mid").equals("")) {
						if((int)Float.parseFloat(containerData.get(i).get("mid").toString()) == 38) {
							if(containerData.get(i).get("next") != null && !containerData.get(i).get("next").equals("")) {
								DataMap<String,Object> mdata = null;
								mdata =(DataMap<String,Object>) containerData.get(i).get("next");
								
								if(mdata != null && !mdata.equals("") && mdata.size() != 0) {
									inflater = ((Activity) context).getLayoutInflater();
									
									//get the style section type
									if (mdata.get("mid") != null && !mdata.get("mid").equals("")) {
										stylePosition = (int) Float.parseFloat(mdata.get("mid").toString());
									}
									
									// Only one scroll container is assigned, so scrollHorizontally
									// relies on style 47 and scrollVertically on any other style.
									if (stylePosition == 47) {
										// inflate horizontal category layout
										sectionView = inflater.inflate(R.layout.home_page_category_style_lay2, null);
										horizontalScroll = (HScrollView) sectionView.findViewById(R.id.tools_scrlllview);
									} else {
										// inflate vertical category layout
										sectionView = inflater.inflate(R.layout.home_page_category_style_lay, null);
										verticalScroll = (ScrollView) sectionView.findViewById(R.id.tools_scrlllview);
									}
									tabLayout = (LinearLayout) sectionView.findViewById(R.id.tools);
									pager = (ViewPager) sectionView.findViewById(R.id.goods_pager);
									categoryLayout.addView(sectionView);
									
									//category
									if (mdata.get("cateList") != null && !mdata.get("cateList").equals("")) {
										categories = (ArrayList<DataMap<String,Object>>) mdata.get("cateList");
										
										// share the category list with the list fragments
										AppState.categoryTree = categories;
									}
									//build category tabs
									buildCategoryTabs();
								}
							}
							break;
						}
					}
				}
		}
		else {
			ColumnViewNoData noData = new ColumnViewNoData(context,null);
			noData.setPosition(null);
			categoryLayout.addView(noData);
		}
	}
	private void buildCategoryTabs() {
		// With no categories neither tabs nor pager are built, and the pager keeps no adapter.
		if (categories == null || categories.size() == 0) {
			return;
		}
		tabTitles = new TextView[categories.size()];
		tabLines = new ImageView[categories.size()];
		tabViews = new View[categories.size()];
		String title = "";
		LayoutInflater inflater = LayoutInflater.from(context);
		for (int i=0; i<categories.size(); i++) {
			if(categories.get(i).get("classify") != null && !categories.get(i).get("classify").equals("")) {
				title = categories.get(i).get("classify").toString();
			}
			else {
				title = "";
			}
			View convertView;
			if (stylePosition == 47) {
				convertView = inflater.inflate(R.layout.item_list_lay_category2, null);
			} else {
				convertView = inflater.inflate(R.layout.item_list_lay_category, null);
			}
			// Each tab view's id is its index, the only per-tab data the shared click listener
			// receives through its View argument.
			convertView.setId(i);
			convertView.setOnClickListener(goodsItemClickListeners);

			TextView txtView=(TextView)convertView.findViewById(R.id.text);
			ImageView lineView=(ImageView)convertView.findViewById(R.id.line);

			txtView.setText(new StringBuilder(title).toString());

			tabTitles[i] = txtView;
			tabLines[i] = lineView;
			tabViews[i] = convertView;
			tabLayout.addView(convertView);
		}
		// select current tab
		selectTab(0);

		setupPager();
	}
	/**
	 * Style 47 marks the chosen tab by its underline, other styles by the title background; which
	 * must lie within the tab arrays. Colors are ARGB with full alpha.
	 */
	void selectTab(int which) {
		if (stylePosition == 47) {
			for (int i=0; i<tabTitles.length; i++) {
				if (i != which) {
					tabLines[i].setBackgroundColor(0xFFFFFFFF);	// white
					tabTitles[i].setTextColor(0xFF333333);		// default color
				}
			}
			tabLines[which].setBackgroundColor(AppState.colorRed);
			tabTitles[which].setTextColor(AppState.colorRed);
		} else {
			for (int i=0; i<tabTitles.length; i++) {
				if (i != which) {
					tabTitles[i].setBackgroundColor(0xFFFFFFFF);	// white
					tabTitles[i].setTextColor(0xFF333333);			// default color
				}
			}
			tabTitles[which].setBackgroundColor(AppState.colorYellow);
			tabTitles[which].setTextColor(AppState.colorRed);
		}

	}
	private void setupPager()
	{
		// The child fragment manager keeps the pages nested in this fragment's lifecycle.
		pagerAdapter = new CategoryPagerAdapter(
			getChildFragmentManager()
		);
		pager.setAdapter(pagerAdapter);
		pager.addOnPageChangeListener(goodsChanegListener);
	}
	
	private class CategoryPagerAdapter extends FragmentPagerAdapter
	{
		public CategoryPagerAdapter(android.support.v4.app.FragmentManager fm)
		{
			super(fm);
		}
		@Override
		public int getItemPosition(Object object)
		{
			// -2 is PagerAdapter.POSITION_NONE, so on a data-set change the pager drops and
			// rebuilds every page instead of keeping old ones.
			return -2;
		}

		@Override
		public int getCount()
		{
			// Only reached after buildCategoryTabs checked categories is non-empty, so it is
			// non-null here.
			int dataLength = categories.size();
			return dataLength;
		}

		@Override
		public Fragment getItem(int pos)
		{
			// FragmentPagerAdapter calls this only when no fragment is stored for the position
			// yet.
			return CategoryListFragment.newInstance(pos, stylePosition);
		}
		/**
		 * Position and style are pushed to whatever fragment super.instantiateItem returns, not only to ones
		 * just made by newInstance.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position)
        {
			CategoryListFragment fragment = (CategoryListFragment) super.instantiateItem(container, position);
            fragment.setIndexAndStyle(position, stylePosition);
            return fragment;
        }
	}
	final void scrollVertically(int position) {
		// Aims to keep the chosen tab about a third of the screen from the top. With screenHeight
		// 1920: top 1000 gives 1000 - 640 - 25 = 335; top 200 gives -465, raised to 0; top 0 gives
		// diff 615 and pos -615.
		int top = tabViews[position].getTop();
		int pos = 0;
		if (top > 0) {
			pos = top - screenHeight/3 - 25;
			if (pos <= 0)
				pos = 0;
		} else {
			int diff = screenHeight/3 - 25 - top;
			if (diff > 0)
				pos = -diff;
		}
		verticalScroll.smoothScrollTo(0, pos);
	}
	
	final void scrollHorizontally(int position) {
		// Same idea horizontally around half the screen width. With screenWidth 1080 and a tab 200
		// wide: left 900 gives 900 - 540 - 200 = 160; left 0 gives diff 340 and pos -340.
		int left = tabViews[position].getLeft();
		int width = tabViews[position].getWidth();
		int pos = 0;
		if (left > 0) {
			pos = left - screenWidth/2 - width;
			if (pos <= 0) {
				pos = 0;
			}
		} else {
			int diff =  screenWidth/2 - width - left;
			if (diff > 0) {
				pos = -diff;
			}
		}
		horizontalScroll.smoothScrollTo(pos, 0);
	}
	
	@Override
	public void	onPause() {
		super.onPause();
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}
	@Override
	public void	onStop() {
		super.onStop();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Reapplied on each resume, since other screens may have changed the status bar color.
		if (!isPlatform) {
			StatusBarUtil.setStatusBarColor(context, AppState.colorWhite);
		}
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}
}

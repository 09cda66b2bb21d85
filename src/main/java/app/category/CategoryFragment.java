/*
 * Builds a category page from the JSON text passed as the "index" argument. onCreateView parses
 * that text into data, and renderCategory adds a title bar, then scans the "next" sections for the
 * first one whose mid is 96. That section's nested "next" map inflates the platform layout and
 * supplies shopList, from which initTitles makes one tab title per shop, and setupPager binds a
 * ViewPager of PlatformTypeFragment pages to the CategoryTabStrip. TabClickListener and
 * CategoryHandler use the package-visible fields viewPager, tabStrip, categoryLayout and handler,
 * which are set only after a mid 96 section has been rendered.
 */
package app.category;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.data.DataMap;
import app.shop.AppState;
import app.ui.dialog.FlowPopupWindow;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.view.ColumnViewNoData;
import com.belrerel.store.ui.view.ColumnViewTitleBar;
import com.belrerel.store.ui.view.tablayout.CategoryTabStrip;
import com.belrerel.store238.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"InflateParams", "HandlerLeak"})
public class CategoryFragment extends BaseFragment {

    private LayoutInflater inflater;
    private View rootView;
    // Inflated platform layout that holds the tab row and the pager; replaced each time a mid 96
    // section is rendered.
    private View platmormView;
    private LinearLayout titleLayout;
    private RelativeLayout styleLayout;
    private CategoryPagerAdapter adapter;
    // JSON text from the arguments; when null or empty nothing is parsed and data stays null.
    private String index = "";
    Context activity;
    RelativeLayout categoryLayout;
    private LinearLayout iconCategory;
    // Tab index handed to the popup; TabClickListener refreshes it from the pager's current item,
    // so it starts at 0.
    int selectedIndex = 0;
    // Created in setupPager, so it stays null until a pager with shop tabs has been built.
    Handler handler;

    CategoryTabStrip tabStrip;
    ViewPager viewPager;

    private DataMap<String, Object> data = null;
    private ArrayList<DataMap<String, Object>> sections = null;
    private ArrayList<DataMap<String, Object>> shopList = null;

    // A new popup window is created and stored here on every tab-icon click.
    FlowPopupWindow popup;

    // Holds one title per shop and doubles as the adapter's page count, so it must be filled
    // before setupPager runs.
    final List<String> titles = new ArrayList<>();

    private int platformType = 97;

    // The JSON is stored in the arguments bundle, so it is still there when the system recreates
    // the fragment; onCreate reads it back into index.
    public static CategoryFragment newInstance(String index) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putString("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    // titles is rebuilt with one entry per shop, so tab positions line up with shopList
    // indexes. The tab row shows only when there is more than one shop. A shop without appname
    // gets the fixed default title.
    private void initTitles() {
        if (shopList == null || shopList.size() == 0) {
            return;
        }
        if (shopList.size() > 1) {
            categoryLayout.setVisibility(View.VISIBLE);
        } else {
            categoryLayout.setVisibility(View.GONE);
        }
        titles.clear();
        for (int i = 0; i < shopList.size(); i++) {
            String appName = "首页";
            if (shopList.get(i).get("appname") != null && !shopList.get(i).get("appname").equals("")) {
                appName = shopList.get(i).get("appname").toString();
            }
            titles.add(appName);
        }
        setupPager();
    }

    // Null or empty data leaves the page untouched. titleLayout and styleLayout are cleared first,
    // so calling this again replaces the title bar and content instead of adding to them.
    private void renderCategory(DataMap<String, Object> data) {
        if (data == null || data.equals("") || data.size() == 0) {
            return;
        }
        titleLayout.removeAllViews();
        DataMap title = null;
        String mname = "";
        String midText = "";

        if (data.get("title") != null && !data.get("title").equals("")) {
            title = (DataMap) data.get("title");
        }
        if (data.get("mname") != null && !data.get("mname").equals("")) {
            mname = data.get("mname").toString();
        }
        if (data.get("mid") != null && !data.get("mid").equals("")) {
            midText = data.get("mid").toString();
        }
        int mid = 0;
        if (!midText.equals("")) {
            // mid is parsed as a float and truncated, so "12.0" and "12" both give 12; text that
            // is not a number throws NumberFormatException.
            mid = (int) Float.parseFloat(midText);
        }
        ColumnViewTitleBar titleBar = new ColumnViewTitleBar(activity, null);
        titleBar.setupTitleBar(title, mname, mid, false, true);
        titleLayout.addView(titleBar);

        styleLayout.removeAllViews();
        if (data.get("next") != null && !data.get("next").equals("")) {
            sections = (ArrayList<DataMap<String, Object>>) data.get("next");
            renderSections(sections);
        } else {
            ColumnViewNoData columnViewNoData = new ColumnViewNoData(activity, null);
            columnViewNoData.setPosition(null);
            styleLayout.addView(columnViewNoData);
        }
    }


    // Sections are scanned in order and the loop breaks at the first mid 96 section even when its
    // nested data is missing or empty, so later sections are never looked at. If no section has
    // mid 96, styleLayout is left empty.
    private void renderSections(ArrayList<DataMap<String, Object>> sections) {
        if (sections == null || sections.equals("") || sections.size() == 0) {
            ColumnViewNoData columnViewNoData = new ColumnViewNoData(activity, null);
            columnViewNoData.setPosition(null);
            styleLayout.addView(columnViewNoData);
            return;
        }
        for (int i = 0; i < sections.size(); i++) {
            // The float parse and truncation let "96.0" match as well as "96".
            if (sections.get(i) != null && sections.get(i).get("mid") != null && !sections.get(i).get("mid").equals("") && (int) Float.parseFloat(sections.get(i).get("mid").toString()) == 96) {
                if (sections.get(i).get("next") != null && !sections.get(i).get("next").equals("")) {
                    DataMap sectionData = (DataMap) sections.get(i).get("next");
                    if (sectionData != null && !sectionData.equals("") && sectionData.size() != 0) {
                        // activity is set in onAttach and must be an Activity for this cast to
                        // work.
                        inflater = ((Activity) activity).getLayoutInflater();
                        if (sectionData.get("mid") != null && !sectionData.get("mid").equals("")) {
                            platformType = (int) Float.parseFloat(sectionData.get("mid").toString());
                        }
                        platmormView = inflater.inflate(R.layout.home_page_platform_lay, null);

                        categoryLayout = (RelativeLayout) platmormView.findViewById(R.id.category_layout);
                        iconCategory = (LinearLayout) platmormView.findViewById(R.id.icon_category);

                        tabStrip = (CategoryTabStrip) platmormView.findViewById(R.id.category_strip);
                        viewPager = (ViewPager) platmormView.findViewById(R.id.view_pager_platform);
                        // Keeps up to three pages on each side of the current one alive, so
                        // switching nearby tabs does not recreate them.
                        viewPager.setOffscreenPageLimit(3);
                        iconCategory.setOnClickListener(new TabClickListener(this));
                        styleLayout.addView(platmormView);
                        // Without a shopList entry the field keeps its earlier value, null on the
                        // first render, and initTitles then returns without building a pager.
                        if (sectionData.get("shopList") != null && !sectionData.get("shopList").equals("")) {
                            shopList = (ArrayList<DataMap<String, Object>>) sectionData.get("shopList");
                        }
                        initTitles();
                    }
                }
                break;
            }
        }
    }

    // Must run after renderSections has set viewPager and tabStrip and after titles has been
    // filled, since the new adapter reports titles.size() as its count.
    private void setupPager() {
        // Pages are managed by the child fragment manager of this fragment.
        adapter = new CategoryPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setStyle(1, 4);
        handler = new CategoryHandler(this);
    }

    // Maps each pager position to the shop at the same index in shopList, whose uid and groupid
    // are passed on to the page.
    private class CategoryPagerAdapter extends FragmentPagerAdapter {

        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Reporting every page as changed makes the pager rebuild its pages whenever the adapter's
         * data set changes.
         */
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE
            return -2;
        }

        /**
         * Called only when the fragment manager holds no fragment for this position yet; a missing
         * uid or groupid becomes an empty string.
         */
        @Override
        public Fragment getItem(int position) {
            String uid = "";
            String groupId = "";
            if (shopList != null && shopList.size() != 0) {
                if (shopList.get(position).get("uid") != null && !shopList.get(position).get("uid").equals("")) {
                    uid = shopList.get(position).get("uid").toString();
                }
                if (shopList.get(position).get("groupid") != null && !shopList.get(position).get("groupid").equals("")) {
                    groupId = shopList.get(position).get("groupid").toString();
                }
            }
            return PlatformTypeFragment.newInstance(uid, groupId);
        }

        /**
         * super.instantiateItem can hand back a fragment already held by the fragment manager
         * without calling getItem, so uid and groupId are pushed again through updateArguments to
         * match the current shopList.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String uid = "";
            String groupId = "";
            if (shopList != null && shopList.size() != 0) {
                if (shopList.get(position).get("uid") != null && !shopList.get(position).get("uid").equals("")) {
                    uid = shopList.get(position).get("uid").toString();
                }
                if (shopList.get(position).get("groupid") != null && !shopList.get(position).get("groupid").equals("")) {
                    groupId = shopList.get(position).get("groupid").toString();
                }
            }
            PlatformTypeFragment fragment = (PlatformTypeFragment) super.instantiateItem(container, position);
            fragment.updateArguments(uid, groupId);
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    // The host activity is cached for building views, the layout inflater and the status bar
    // color.
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            index = bundle.getString("index");
        }
    }

    // data is replaced only when parsing gives a non-empty map; otherwise the map from an earlier
    // call is kept and rendered again.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((Activity) activity).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        if (index != null && !index.equals("")) {
            DataMap<String, Object> dataTemp = SignUtil.fromJson(index, new CategoryLoadCallback2(this));
            if (dataTemp != null && !dataTemp.equals("") && dataTemp.size() != 0) {
                // The previous map is emptied before the field points to the newly parsed one.
                if (data != null) {
                    data.clear();
                }
                data = dataTemp;
            }
        }
        rootView = inflater.inflate(R.layout.home_page_category_lay, null);
        titleLayout = (LinearLayout) rootView.findViewById(R.id.home_page_title);
        styleLayout = (RelativeLayout) rootView.findViewById(R.id.view_style_layout);
        renderCategory(data);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // Sets the status bar to AppState.colorWhite on every resume, not only when the page is first
    // shown.
    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtil.setStatusBarColor(activity, AppState.colorWhite);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}

/*
 * Builds a news page from the JSON "index" argument, either on its own or embedded as a platform
 * page with a group id. onCreateView parses the JSON and reads the "HomeShopActivity" preference
 * to choose a white or red title background. renderTitleBar then adds a title bar unless embedded,
 * and renderNews looks for the first "next" entry with mid 56, whose nested map gives ncateList.
 * initTitles turns each category's "classify" into a tab title and setupPager binds
 * NewsTypeFragment pages to a CategoryTabStrip. onResume colors the status bar from the same
 * preference unless the page is embedded.
 */
package app.category;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.data.DataMap;
import app.shop.AppState;

import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.view.ColumnViewNoData;
import com.belrerel.store.ui.view.ColumnViewTitleBar;
import com.belrerel.store.ui.view.tablayout.CategoryTabStrip;
import com.belrerel.store238.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class NewsFragment extends BaseFragment {
    private LayoutInflater inflater;
    private View rootView;
    private View platmormView;
    private LinearLayout titleLayout;
    private RelativeLayout contentLayout;
    /**
     * JSON text from the arguments; when null or empty, data stays null and nothing is rendered.
     */
    private String index = "";
    private Context activity;

    /**
     * Row holding the category tabs; initTitles shows it only when there is more than one
     * category.
     */
    private LinearLayout newsTitleLayout;
    private CategoryTabStrip tabStrip;
    private ViewPager pager;
    /**
     * Created in setupPager; reads titles for its page count and ncateList for each page's ncid.
     */
    private NewsPagerAdapter adapter;

    private DataMap<String, Object> data = null;
    private ArrayList<DataMap<String, Object>> newsList = null;
    private ArrayList<DataMap<String, Object>> ncateList = null;

    /**
     * Holds one title per ncateList entry, in the same order, and is also the adapter's page
     * count.
     */
    private final List<String> titles = new ArrayList<>();

    private int platmormType = 57;
    /**
     * Read from preferences in each onCreateView; true picks white and false picks red for both
     * the title background and the status bar, and it is also passed to the title bar.
     */
    private boolean showHomeTheme = false;
    /**
     * True when the page is embedded; the title bar is then hidden and onResume leaves the status
     * bar color alone.
     */
    private boolean platform = false;
    private String groupId = "";

    /**
     * Leaves platform false and groupId empty, so the page shows its own title bar and sets the
     * status bar color.
     */
    public static NewsFragment newInstance(String index) {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putString("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The group id is kept in onCreate only when it is non-empty; otherwise the field stays "".
     */
    public static NewsFragment newInstance(String index, boolean platform, String groupId) {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putString("index", index);
        args.putString("groupid", groupId);
        args.putBoolean("platform", platform);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A category without "classify" gets an empty tab title. A single category still gets a pager,
     * but its tab row is hidden.
     */
    private void initTitles() {
        if (ncateList == null || ncateList.size() == 0) {
            return;
        }
        if (ncateList.size() > 1) {
            newsTitleLayout.setVisibility(View.VISIBLE);
        } else {
            newsTitleLayout.setVisibility(View.GONE);
        }
        titles.clear();
        for (int i = 0; i < ncateList.size(); i++) {
            String ncName = "";
            if (ncateList.get(i).get("classify") != null && !ncateList.get(i).get("classify").equals("")) {
                ncName = ncateList.get(i).get("classify").toString();
            }
            titles.add(ncName);
        }
        setupPager();
    }

    /**
     * Null or empty data leaves the page untouched; titleLayout and contentLayout are cleared
     * before refilling, so repeated calls replace rather than add views.
     */
    private void renderTitleBar(DataMap<String, Object> data) {
        if (data == null || data.equals("") || data.size() == 0) {
            return;
        }
        titleLayout.removeAllViews();
        DataMap title = null;
        String mname = "";
        String mid = "";
        int midInt;

        if (data.get("title") != null && !data.get("title").equals("")) {
            title = (DataMap) data.get("title");
        }
        if (data.get("mname") != null && !data.get("mname").equals("")) {
            mname = data.get("mname").toString();
        }
        if (data.get("mid") != null && !data.get("mid").equals("")) {
            mid = data.get("mid").toString();

        }
        // When embedded as a platform page, or without a mid, the title bar is hidden and mid is
        // not parsed.
        if (platform || mid.equals("")) {
            titleLayout.setVisibility(View.GONE);
        } else {
            // mid is parsed as a float and truncated, so "12.0" gives 12; non-numeric text throws
            // NumberFormatException.
            midInt = (int) Float.parseFloat(mid);
            ColumnViewTitleBar columnViewTitleBar = new ColumnViewTitleBar(activity, null);
            columnViewTitleBar.setupTitleBar(title, mname, midInt, showHomeTheme, false);
            titleLayout.addView(columnViewTitleBar);
        }


        contentLayout.removeAllViews();
        if (data.get("next") != null && !data.get("next").equals("")) {
            newsList = (ArrayList<DataMap<String, Object>>) data.get("next");
            renderNews(newsList);
        } else {
            ColumnViewNoData columnViewNoData = new ColumnViewNoData(activity, null);
            columnViewNoData.setPosition(null);
            contentLayout.addView(columnViewNoData);
            // Centres the no-data view inside the content area.
            contentLayout.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Stops at the first entry with mid 56 even when its nested data is missing or empty, so later
     * entries are ignored; with no such entry the content area stays empty.
     */
    private void renderNews(ArrayList<DataMap<String, Object>> newsList) {
        if (newsList == null || newsList.equals("") || newsList.size() == 0) {
            ColumnViewNoData columnViewNoData = new ColumnViewNoData(activity, null);
            columnViewNoData.setPosition(null);
            contentLayout.addView(columnViewNoData);
            contentLayout.setGravity(Gravity.CENTER);
            return;
        }
        for (int i = 0; i < newsList.size(); i++) {
            // Float parse and truncation let "56.0" match as well as "56".
            if (newsList.get(i) != null && newsList.get(i).get("mid") != null && !newsList.get(i).get("mid").equals("") && (int) Float.parseFloat(newsList.get(i).get("mid").toString()) == 56) {
                if (newsList.get(i).get("next") != null && !newsList.get(i).get("next").equals("")) {
                    DataMap typeData = (DataMap) newsList.get(i).get("next");
                    if (typeData != null && !typeData.equals("") && typeData.size() != 0) {
                        inflater = ((Activity) activity).getLayoutInflater();
                        if (typeData.get("mid") != null && !typeData.get("mid").equals("")) {
                            platmormType = (int) Float.parseFloat(typeData.get("mid").toString());
                        }
                        platmormView = inflater.inflate(R.layout.home_page_news_style_lay, null);
                        newsTitleLayout = (LinearLayout) platmormView.findViewById(R.id.news_title_layout);
                        tabStrip = (CategoryTabStrip) platmormView.findViewById(R.id.news_strip);
                        pager = (ViewPager) platmormView.findViewById(R.id.news_pager);
                        contentLayout.addView(platmormView);
                        // Without ncateList the field keeps its earlier value, null on first
                        // render, so initTitles returns and no pager is built.
                        if (typeData.get("ncateList") != null && !typeData.get("ncateList").equals("")) {
                            ncateList = (ArrayList<DataMap<String, Object>>) typeData.get("ncateList");
                        }
                        initTitles();
                    }
                }
                break;
            }
        }
    }

    /**
     * Must run after renderNews has set pager and tabStrip and after titles is filled, because the
     * new adapter reads titles for its count.
     */
    private void setupPager() {
        // Pages live in the child fragment manager of this fragment.
        adapter = new NewsPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        tabStrip.setViewPager(pager);
        tabStrip.setStyle(3, 4);
    }

    private class NewsPagerAdapter extends FragmentPagerAdapter {

        public NewsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE
            return -2;
        }

        /**
         * Called only when the fragment manager has no fragment for this position; a missing ncid
         * becomes an empty string.
         */
        @Override
        public Fragment getItem(int position) {
            String ncid = "";
            if (ncateList != null && ncateList.size() != 0 && ncateList.get(position).get("ncid") != null && !ncateList.get(position).get("ncid").equals("")) {
                ncid = ncateList.get(position).get("ncid").toString();
            }
            return NewsTypeFragment.newInstance(ncid);
        }

        /**
         * A fragment returned from the fragment manager skips getItem, so setNcid pushes the
         * current category's ncid onto it.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String ncid = "";
            if (ncateList != null && ncateList.size() != 0 && ncateList.get(position).get("ncid") != null && !ncateList.get(position).get("ncid").equals("")) {
                ncid = ncateList.get(position).get("ncid").toString();
            }
            NewsTypeFragment fragment = (NewsTypeFragment) super.instantiateItem(container, position);
            fragment.setNcid(ncid);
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

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    /**
     * platform defaults to false when the argument is absent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            index = bundle.getString("index");
            if (bundle.getString("groupid") != null && !bundle.getString("groupid").equals("")) {
                groupId = bundle.getString("groupid");
            }
            platform = bundle.getBoolean("platform", false);
        }
    }

    /**
     * data is replaced only when parsing yields a non-empty map; otherwise any earlier map is kept
     * and rendered again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (index != null && !index.equals("")) {
            DataMap<String, Object> dataTemp = SignUtil.fromJson(index, new NewsLoadCallback2(this));
            if (dataTemp != null && !dataTemp.equals("") && dataTemp.size() != 0) {
                if (data != null) {
                    data.clear();
                }
                data = dataTemp;
            }
        }
        // The preference defaults to false, which selects the red theme.
        showHomeTheme = PrefsManager.getInstance().getPreferences().getBoolean("HomeShopActivity", false);

        rootView = inflater.inflate(R.layout.home_page_category_lay, null);
        titleLayout = (LinearLayout) rootView.findViewById(R.id.home_page_title);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.view_style_layout);
        if (showHomeTheme) {
            titleLayout.setBackgroundColor(AppState.colorWhite);
        } else {
            titleLayout.setBackgroundColor(AppState.colorRed);
        }
        renderTitleBar(data);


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

    /**
     * In platform mode the status bar keeps whatever color was set before.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!platform) {
            if (showHomeTheme) {
                StatusBarUtil.setStatusBarColor(activity, AppState.colorWhite);
            } else {
                StatusBarUtil.setStatusBarColor(activity, AppState.colorRed);
            }
        }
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

/*
 * Fragment that draws a category page from the JSON text passed as its index argument.
 * onCreateView parses that text into currentData, inflates the layout and calls showCategories.
 * showCategories builds an optional title bar and passes the next list to showSubCategories.
 * showSubCategories renders the first entry whose mid is 74: its next map supplies viewStyle and
 * videoList, and setupList builds the list and adapter from them. loadCategory requests further
 * goods pages. CategoryLoadCallback and CategoryScrollListener read and write this class's
 * package-visible fields.
 */
package app.category;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.view.ColumnViewNoData;
import com.belrerel.store.ui.view.ColumnViewTitleBar;
import com.belrerel.store238.R;

import api2.ApiClient;
import api2.ApiUrls;
import app.data.DataMap;
import app.navigation.ViewUtils;
import app.net.CategoryTask;
import app.shop.AppState;
import callback.RequestCallback;
import shopkeeper.adapter.VideoListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("InflateParams")
public class HomeCategoryFragment extends BaseFragment {
    /**
     * Set in onAttach to the hosting Activity; onCreateView and showSubCategories cast it to
     * Activity.
     */
    Context context;
    private View categoryView;
    private LinearLayout titleLayout;
    private RelativeLayout viewStyleLayout;
    private View proTypeView;
    /**
     * Only assigned in showSubCategories, so it stays null unless a mid-74 entry with a non-empty
     * next map was shown.
     */
    ListView listView;

    /**
     * Filled from the Activity in showSubCategories before setupList uses it; the inflater handed
     * to onCreateView is not stored here.
     */
    private LayoutInflater inflater;

    // 上拉刷新
    private View loadingView;
    /**
     * Footer views from loading_lay, looked up in setupList and toggled by CategoryLoadCallback
     * and CategoryScrollListener.
     */
    LinearLayout loadingLayout;
    TextView noGoodsText;
    /**
     * Paging flags shared with CategoryLoadCallback, which clears loading on every response and
     * sets hasMore from the result code.
     */
    boolean loading = false;
    boolean hasMore = true;

    int screenWidth;

    private String index = "";
    /**
     * Parsed page data; it stays null when index is null or empty, and showCategories then draws
     * nothing.
     */
    private DataMap<String, Object> currentData = null;
    private ArrayList<DataMap<String, Object>> nextList = null;

    /**
     * Rows given to the adapter, taken from the style map's videoList key; when that key is
     * missing or empty the field keeps its earlier value, null at first.
     */
    ArrayList<DataMap<String, Object>> videoList = null;
    VideoListAdapter adapter;

    /**
     * Style handed to the adapter when the next map carries no mid; showSubCategories overwrites
     * it, and 78 selects a white list without dividers.
     */
    int viewStyle = 75;// 默认数据中有。
    private boolean homeShop = false;

    /**
     * True only through the three-argument newInstance; it hides the title bar and skips
     * status-bar colouring.
     */
    private boolean platform = false;
    private String groupId = "";

    /**
     * Bundles only the index, so onCreate leaves platform false and groupId empty.
     */
    public static HomeCategoryFragment newInstance(String index) {
        HomeCategoryFragment fragment = new HomeCategoryFragment();
        Bundle args = new Bundle();
        args.putString("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * PlatformLoadCallback uses this for mid "73", with platform true and its group id.
     */
    public static HomeCategoryFragment newInstance(String index, boolean platform, String groupid) {
        HomeCategoryFragment fragment = new HomeCategoryFragment();
        Bundle args = new Bundle();
        args.putString("index", index);
        args.putString("groupid", groupid);
        args.putBoolean("platform", platform);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs inflater and listView from showSubCategories. It adds the footer before setAdapter,
     * which older platform versions require, attaches the scroll listener, hides the spinner and
     * creates a new adapter over videoList.
     */
    private void setupList(int style) {
        loadingView = inflater.inflate(R.layout.loading_lay, null);
        loadingLayout = (LinearLayout) loadingView.findViewById(R.id.loading_lay);
        noGoodsText = (TextView) loadingView.findViewById(R.id.noGoods);
        listView.addFooterView(loadingView);
        listView.setOnScrollListener(new CategoryScrollListener(this));
        loadingLayout.setVisibility(View.GONE);
        adapter = new VideoListAdapter(context, videoList, screenWidth, style);
        listView.setAdapter(adapter);
    }

    /**
     * Null or empty data returns at once and leaves both containers exactly as inflated.
     */
    private void showCategories(DataMap<String, Object> categories) {
        if (categories == null || categories.equals("") || categories.size() == 0) return;

        titleLayout.removeAllViews();
        DataMap<String, Object> title = null;
        // title, mname and mid each keep null or "" when the key is missing or holds the empty
        // string.
        if (categories.get("title") != null && !categories.get("title").equals(""))
            title = (DataMap<String, Object>) categories.get("title");

        String mname = "";
        if (categories.get("mname") != null && !categories.get("mname").equals(""))
            mname = categories.get("mname").toString();

        String mid = "";
        if (categories.get("mid") != null && !categories.get("mid").equals(""))
            mid = categories.get("mid").toString();

        // No title bar in platform mode or when the page has no mid.
        if (platform || mid.equals("")) {
            titleLayout.setVisibility(View.GONE);
        } else {
            // Outside platform mode a page with a mid gets a title bar: parsing as float then
            // casting turns "73.0" into 73.
            int styleKey = (int) Float.parseFloat(mid);
            ColumnViewTitleBar titleBar = new ColumnViewTitleBar(context, null);
            titleBar.setupTitleBar(title, mname, styleKey, homeShop, false);
            titleLayout.addView(titleBar);
        }

        // The style area is rebuilt on every call; a missing or empty next puts a ColumnViewNoData
        // there instead of a list.
        viewStyleLayout.removeAllViews();
        if (categories.get("next") != null && !categories.get("next").equals("")) {
            // next is cast without a type check, so a value that is not a list throws
            // ClassCastException here.
            nextList = (ArrayList<DataMap<String, Object>>) categories.get("next");
            showSubCategories(nextList);
        } else {
            ColumnViewNoData noData = new ColumnViewNoData(context, null);
            noData.setPosition(null);
            viewStyleLayout.addView(noData);
        }
    }

    /**
     * A null or empty list shows the no-data view. Otherwise entries lacking a mid, or with a mid
     * other than 74, are skipped. If the matching entry has no next, or next is an empty map, the
     * method ends without adding anything, so the style area can stay blank.
     */
    private void showSubCategories(ArrayList<DataMap<String, Object>> subCategories) {
        if (subCategories == null || subCategories.equals("") || subCategories.size() == 0) {
            ColumnViewNoData noData = new ColumnViewNoData(context, null);
            noData.setPosition(null);
            viewStyleLayout.addView(noData);
            return;
        }
        for (int i = 0; i < subCategories.size(); i++) {
            if (subCategories.get(i) == null || subCategories.get(i).get("mid") == null
                    || subCategories.get(i).get("mid").equals(""))
                continue;

            // mid can arrive as "74.0"; parsing as float and truncating gives 74, while
            // non-numeric text throws NumberFormatException.
            int app_type = (int) Float.parseFloat(subCategories.get(i).get("mid").toString());
            // 通过app_type=74判断为视频样式
            if (app_type != 74) continue;

            // 判断是否有视频样式
            if (subCategories.get(i).get("next") == null ||
                    subCategories.get(i).get("next").equals("")) break;

            DataMap<String, Object> subCatesData = (DataMap<String, Object>) subCategories.get(i).get("next");
            if (subCatesData == null || subCatesData.equals("") || subCatesData.size() == 0)
                return;

            // Must be set before setupList, which inflates the footer with it.
            inflater = ((Activity) context).getLayoutInflater();

            if (subCatesData.get("mid") != null
                    && !subCatesData.get("mid").equals("")) {
                // Example: a next mid of "78.0" gives viewStyle 78; with no mid the previous
                // value, 75 at first, remains.
                viewStyle = (int) Float.parseFloat(subCatesData.get("mid").toString());
            }

            proTypeView = inflater.inflate(R.layout.fragment_pro_type, null);
            listView = (ListView) proTypeView.findViewById(R.id.pro_type_listview);
            // Style 78 gets flush rows on white; every other style gets an 8 dp transparent gap
            // between rows.
            if (viewStyle == 78) {
                listView.setDividerHeight(0);
                listView.setBackgroundColor(Color.WHITE);
            } else {
                listView.setDividerHeight(ViewUtils.dpToPx(context, 8));
                listView.setBackgroundColor(Color.TRANSPARENT);
            }
            viewStyleLayout.addView(proTypeView);

            if (subCatesData.get("videoList") != null
                    && !subCatesData.get("videoList").equals(""))
                videoList = (ArrayList<DataMap<String, Object>>) subCatesData
                        .get("videoList");

            setupList(viewStyle);

            // Only the first mid-74 entry with a next map is rendered.
            break;
        }
    }

    //查询的时候 0，20,40...
    public void loadCategory(int page,final ViewGroup layout,final boolean isLoading){
        // Builds and signs the request for a goods page. num 20 is the page size and count is a
        // row offset, so the third page sends 40. The token comes from AppState.user, and the page
        // is handed to CategoryLoadCallback so it can tell a first request apart.
        HashMap<String, Object> params = new HashMap<>();
        params.put("token",AppState.user.get("token"));
        params.put("num",20);//分页时 网络请求条数
        params.put("count",page);
        params.putAll(ApiClient.buildCommonParams());
        // Set after the common parameters are merged, so this interface value overrides any same
        // key from buildCommonParams before signing.
        params.put("interface",ApiUrls.fendianGoodListPath);
        String signParameter = SignUtil.sign(params);

        final CategoryTask task = new CategoryTask("",context,layout,signParameter,isLoading);
        task.execute(new RequestCallback[] { new CategoryLoadCallback(this,task,page) });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores the Activity rather than the passed Context because later code casts it to
        // Activity.
        this.context = this.getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // groupid is only taken when non-empty, otherwise groupId stays ""; platform defaults to
        // false when the key is absent.
        if (getArguments() != null) {
            index = getArguments().getString("index");
            Bundle bundle = getArguments();
            if (bundle.getString("groupid") != null && !bundle.getString("groupid").equals(""))
                groupId = bundle.getString("groupid");
            platform = bundle.getBoolean("platform", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Width in pixels, passed to every VideoListAdapter this fragment creates.
        screenWidth = metrics.widthPixels;
        if (!platform) StatusBarUtil.setStatusBarColor(context, AppState.colorRed);

        if (index != null && !index.equals("")) {
            DataMap<String, Object> indexMap = SignUtil.fromJson(index, new CategoryCallback(this));
            if (indexMap != null && !indexMap.equals("") && indexMap.size() != 0) {
                // The previous map is emptied before the newly parsed one replaces it.
                if (currentData != null) currentData.clear();
                currentData = indexMap;
            }
        }

        // Read on each view creation and passed to the title bar.
        homeShop = PrefsManager.getInstance().getPreferences().getBoolean("HomeShopActivity", false);

        categoryView = inflater.inflate(R.layout.home_page_category_lay, null);
        titleLayout = (LinearLayout) categoryView.findViewById(R.id.home_page_title);
        viewStyleLayout = (RelativeLayout) categoryView.findViewById(R.id.view_style_layout);

        // Must follow the two findViewById calls, since showCategories writes into both
        // containers.
        showCategories(currentData);
        return categoryView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the status bar colour each time the fragment resumes outside platform mode.
        if (!platform) StatusBarUtil.setStatusBarColor(context, AppState.colorRed);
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

/*
 * Fragment that shows a paged news list for one ncid. onCreateView inflates the layout and footer,
 * wires the list in initViews and loads page 0. NewsScrollListener fetches further pages and
 * NewsRefreshListener reloads from page 0. NewsLoadCallback writes each result back into the
 * package-visible fields here. The loading and hasMore flags guard the listener-started requests.
 */
package app.category;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.ui.view.NewPullToRefreshView;
import com.belrerel.store238.R;

import api2.ApiClient;
import api2.ApiUrls;
import app.data.DataMap;
import app.navigation.ViewUtils;
import app.net.ListTask;
import callback.RequestCallback;
import shopkeeper.adapter.NewsListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint({"NewApi", "InflateParams"})
public class NewsTypeFragment extends Fragment {
    Context context;
    private View rootView;
    RelativeLayout noDataLayout;
    private View loadingView;
    LinearLayout loadingLayout;
    TextView noGoodsText;
    NewPullToRefreshView refreshView;
    ListView listView;

    int screenWidth;

    // Reset to null in onCreateView so a recreated view starts empty and NewsLoadCallback adopts
    // the first result list directly.
    ArrayList<DataMap<String, Object>> newsList = null;
    NewsListAdapter adapter;

    boolean loading = false;
    boolean hasMore = true;

    String ncid = "";

    public static NewsTypeFragment newInstance(String ncid) {
        NewsTypeFragment fragment = new NewsTypeFragment();
        Bundle args = new Bundle();
        args.putString("ncid", ncid);
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews() {
        // Cleared so the callback builds a new adapter bound to this view's list instead of
        // notifying one from an earlier view.
        adapter = null;
        loadingLayout = (LinearLayout) loadingView.findViewById(R.id.loading_lay);
        noGoodsText = (TextView) loadingView.findViewById(R.id.noGoods);

        noDataLayout = (RelativeLayout) rootView.findViewById(R.id.no_data_layout);
        refreshView = (NewPullToRefreshView) rootView.findViewById(R.id.refresh_view);
        listView = (ListView) rootView.findViewById(R.id.new_type_listview);
        listView.setPaddingRelative(ViewUtils.dpToPx(context, 5), ViewUtils.dpToPx(context, 7), ViewUtils.dpToPx(context, 5), ViewUtils.dpToPx(context, 5));
        listView.setDividerHeight(ViewUtils.dpToPx(context, 5));
        // The footer is added before any adapter is set, which older platform versions require.
        listView.addFooterView(loadingView);
        listView.setOnScrollListener(new NewsScrollListener(this));
        refreshView.setOnHeaderRefreshListener(new NewsRefreshListener(this));// 刷新
    }

    // Page size is 10 and page is a row offset: 0 first, then the current row count. clean and
    // isLoading reach NewsLoadCallback as clearFirst and append, in that swapped order of the
    // constructor.
    public void loadNews(final String ncid, int page, final ViewGroup layout, final boolean clean, final boolean isLoading) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ncid", ncid);
        params.put("num", 10);//分页时 网络请求条数
        params.put("count", page);
        params.putAll(ApiClient.buildCommonParams());
        // Set after merging the common parameters, so this interface value wins before signing.
        params.put("interface", ApiUrls.getNewsListPath);
        String signParameter = SignUtil.sign(params);

        final ListTask task = new ListTask("", context, layout, signParameter);
        task.execute(new RequestCallback[]{new NewsLoadCallback(this, task, isLoading, clean, page)});
    }

    // Also writes the bundle so a recreated fragment reads the new id in onCreate; it does not
    // reload the list.
    public void setNcid(String newCid) {
        ncid = newCid;
        Bundle args = getArguments();
        if (args != null) args.putString("ncid", newCid);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = this.getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) ncid = getArguments().getString("ncid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 获取窗口宽度
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        // Ordering matters: newsList must be null before loadNews so the first result becomes the
        // whole list.
        newsList = null;
        rootView = inflater.inflate(R.layout.fragment_news_type, null);
        loadingView = inflater.inflate(R.layout.loading_lay, null);
        initViews();
        // The first load does not set loading, so a refresh started before it returns is not
        // blocked.
        loadNews(ncid, 0, (ViewGroup) rootView, false, false);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}

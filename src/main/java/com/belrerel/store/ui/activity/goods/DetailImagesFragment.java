/*
 * Shows a paged, pull-to-refreshable list of comments for the gid passed in through the arguments
 * bundle. The gid is read in onCreate and the views are built in onCreateView. Every onStart
 * resets paging and loads the first ten rows. loadComments sends a signed request whose
 * CommentsCallback writes the results back into the fields here, while ScrollLoadListener and
 * RefreshListener call loadComments for later pages and for refreshes. CommentAdapter binds each
 * comment row, and ImageGridAdapter fills the image grids inside a row.
 */
package com.belrerel.store.ui.activity.goods;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.DateUtils;
import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.ui.view.GridViewForScrollView;
import com.belrerel.store.ui.view.NewPullToRefreshView;
import com.belrerel.store.ui.view.RoundImageView;
import com.belrerel.store.ui.view.StarBar;
import com.belrerel.store238.R;

import api2.ApiClient;
import api2.ApiUrls;
import image.ImageLoader;
import app.data.DataMap;
import app.net.ListTask;
import app.navigation.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * InflateParams is suppressed because every view here is inflated with a null parent.
 */
@SuppressLint("InflateParams")
public class DetailImagesFragment extends Fragment {

	/**
	 * Set in onAttach to the hosting activity; initViews casts it to Activity, and both adapters
	 * get their inflater from it.
	 */
	Context context;
	View rootView;
	private View titleLayout;
	private View loadingView;
	NewPullToRefreshView refreshView;
	ListView listView;
	RelativeLayout noDataLayout;
	private TextView noDataTitle;
	LinearLayout loadingLayout;
	TextView noGoodsText;
	CommentAdapter commentAdapter;

	/**
	 * Blocks overlapping requests: the listeners set it before loading and CommentsCallback clears
	 * it when the request ends.
	 */
	boolean loading = false;
	/**
	 * Cleared by CommentsCallback on failure or a non-success code, which stops ScrollLoadListener
	 * from asking for more until a later success or refresh.
	 */
	boolean hasMore = true;
	/**
	 * Null until the first successful response; its size is the offset ScrollLoadListener sends
	 * for the next page.
	 */
	ArrayList<DataMap<String, Object>> comments = null;
	String gid = "";

	/**
	 * Keeping gid in the arguments bundle lets onCreate restore it when the system recreates the
	 * fragment.
	 */
	public static DetailImagesFragment newInstance(String gid) {
		DetailImagesFragment f = new DetailImagesFragment();

		Bundle args = new Bundle();
		args.putString("gid", gid);
		f.setArguments(args);

		return f;
	}

	/**
	 * Needs context and rootView already set, so it runs from onCreateView, after onAttach. The
	 * loading and end-of-list views come from a separately inflated layout that the list shows as
	 * its footer.
	 */
	private void initViews() {

		loadingView = ((Activity) context).getLayoutInflater().inflate(
				R.layout.loading_lay, null);
		loadingLayout = (LinearLayout) loadingView
				.findViewById(R.id.loading_lay);
		noGoodsText = (TextView) loadingView.findViewById(R.id.noGoods);

		titleLayout = rootView.findViewById(R.id.title_layout);
		refreshView = (NewPullToRefreshView) rootView
				.findViewById(R.id.refresh_view);
		listView = (ListView) rootView.findViewById(R.id.list_view);
		noDataLayout = (RelativeLayout) rootView
				.findViewById(R.id.no_data_layout);
		noDataTitle = (TextView) rootView.findViewById(R.id.no_data_titel);

		titleLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);
		noDataTitle.setText(getResources().getString(R.string.still_no_comments));

		listView.setBackgroundResource(R.color.white);
		// The footer is attached here, before CommentsCallback sets any adapter on the list.
		listView.addFooterView(loadingView);
		listView.setOnScrollListener(new ScrollLoadListener(this));
		refreshView.setOnHeaderRefreshListener(new RefreshListener(this));
	}

	/**
	 * Drops the rows and the adapter so the next successful response builds a new adapter on a new
	 * list. It loads offset 0 with merge off, because there is nothing left to merge into.
	 */
	private void refresh(String gid) {
		noGoodsText.setVisibility(View.GONE);
		listView.setSelection(0);
		loading = false;
		hasMore = true;
		comments = null;
		commentAdapter = null;
		loadComments(gid, 0, rootView, false, false);
	}

	/**
	 * Requests 10 rows starting at the offset passed as pageIndex, which goes out as "count":
	 * callers pass 0 or the current row count, so 20 loaded rows give count 20 for the third page.
	 * The common parameters and the interface path are put into the map before signing, so the
	 * signature is computed over all of them. isRefresh and merge only reach CommentsCallback,
	 * where they decide whether rows are replaced or appended.
	 */
	public void loadComments(String gid, int pageIndex, View rootView,
			boolean isRefresh, boolean merge) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("num", 10);
		params.put("count", pageIndex);
		params.put("gid", gid);
		params.putAll(ApiClient.buildCommonParams());
		params.put("interface", ApiUrls.getGoodEvaluatePath);
		String sign = SignUtil.sign(params);

		ListTask task = new ListTask("", context, (ViewGroup) rootView, sign);
		task.execute(new CommentsCallback(this, task, merge, isRefresh,
				pageIndex));
	}

	/**
	 * Also writes the value into the arguments bundle, when there is one, so a recreated fragment
	 * reads the new gid; nothing reloads until the next onStart.
	 */
	public void setGid(String gid) {
		this.gid = gid;
		Bundle bundle = getArguments();
		if (bundle != null) {
			bundle.putString("gid", gid);
		}
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// Stores getActivity() rather than the argument; initViews relies on it being an Activity.
		this.context = getActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			this.gid = bundle.getString("gid");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Each new view hierarchy starts without rows; onStart then reloads them.
		comments = null;
		rootView = inflater.inflate(R.layout.public_list_layout_refresh_view,
				null);
		initViews();
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so coming back to the fragment discards loaded pages and fetches
		// the first one again.
		refresh(gid);
	}

	/**
	 * Keeps the list reference it was built with; CommentsCallback changes that same list in place
	 * and then calls notifyDataSetChanged.
	 */
	class CommentAdapter extends BaseAdapter {

		private ArrayList<DataMap<String, Object>> comments;
		private LayoutInflater inflater = null;

		public CommentAdapter(Context context,
				ArrayList<DataMap<String, Object>> comments) {
			this.comments = comments;
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// Returning 0 for a null list keeps an adapter built before any data arrives from
			// failing.
			return comments != null ? comments.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return comments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CommentHolder holder;

			if (convertView == null) {
				holder = new CommentHolder();
				convertView = inflater.inflate(
						R.layout.goods_details_comments_listview_item, null);
				holder.headImage = (RoundImageView) convertView
						.findViewById(R.id.head_image);
				holder.timeText = (TextView) convertView
						.findViewById(R.id.the_time);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.the_name);
				holder.starBar = (StarBar) convertView
						.findViewById(R.id.starbar);
				holder.contentText = (TextView) convertView
						.findViewById(R.id.the_content);
				holder.appendTimeText = (TextView) convertView
						.findViewById(R.id.the_additional_comments_titme);
				holder.appendContentText = (TextView) convertView
						.findViewById(R.id.the_additional_comments);
				holder.imageGrid = (GridViewForScrollView) convertView
						.findViewById(R.id.mygrid);
				holder.appendImageGrid = (GridViewForScrollView) convertView
						.findViewById(R.id.mygrid2);
				holder.appendLayout = (LinearLayout) convertView
						.findViewById(R.id.the_additional_comments_layout);
				convertView.setTag(holder);
			} else {
				holder = (CommentHolder) convertView.getTag();
			}

			// A recycled row can still show an earlier comment's images, additional comment and
			// text, so these are reset before binding.
			holder.appendLayout.setVisibility(View.GONE);
			holder.imageGrid.setVisibility(View.GONE);
			holder.appendImageGrid.setVisibility(View.GONE);
			holder.timeText.setText("");
			holder.contentText.setText("");

			holder.starBar.setIntegerMark(true);
			holder.starBar.setisIndicator(false);

			if (comments == null || comments.size() == 0) {
				return convertView;
			}

			// Each field falls back to an empty string when it is missing or equal to the empty
			// string.
			String anonymous = comments.get(position).get("anonymous") != null
					&& !comments.get(position).get("anonymous").equals("") ? comments
					.get(position).get("anonymous").toString() : "";

			String clogo = comments.get(position).get("clogo") != null
					&& !comments.get(position).get("clogo").equals("") ? comments
					.get(position).get("clogo").toString() : "";

			// Only anonymous equal to "2" loads the clogo image; any other value, including an
			// empty one, shows the default head image.
			if (anonymous != null && anonymous.equals("2")) {
				ImageLoader.load(clogo, holder.headImage, ImageView.ScaleType.CENTER_CROP);
			} else {
				holder.headImage.setImageResource(R.drawable.grzx_tx);
			}

			String phone = comments.get(position).get("phone") != null
					&& !comments.get(position).get("phone").equals("") ? comments
					.get(position).get("phone").toString() : "";

			holder.nameText.setText(ViewUtils.maskPhone(phone));

			String score = comments.get(position).get("score") != null
					&& !comments.get(position).get("score").equals("") ? comments
					.get(position).get("score").toString() : "";
			String[] scores = ViewUtils.splitSafe(score, ";");

			// Each score is truncated before summing; the star mark is the average of three
			int number = 0;
			if (scores != null && scores.length != 0) {
				for (int i = 0; i < scores.length; i++) {
					// A part that is not a number makes Float.parseFloat throw
					// NumberFormatException.
					number += (int) Float.parseFloat(scores[i]);
				}
			}

			// If the parts are 4.5, 3 and 5, the truncated sum is 4+3+5 = 12 and 12 / 3 gives 4
			// stars. Integer division drops any remainder, and the divisor stays 3 whatever the
			// number of parts.
			holder.starBar.setStarMark(number / 3);

			ArrayList<DataMap<String, Object>> evaluate = new ArrayList<DataMap<String, Object>>();
			if (comments.get(position).get("evaluate") != null
					&& !comments.get(position).get("evaluate").equals("")) {
				evaluate = (ArrayList<DataMap<String, Object>>) comments.get(position).get("evaluate");
			} else {
				evaluate = null;
			}

			// A missing or empty evaluate list leaves only the name, head image and stars bound.
			if (evaluate == null || evaluate.size() == 0) {
				return convertView;
			}

			// The first entry is the original comment, the second the additional one
			for (int i = 0; i < evaluate.size(); i++) {
				String comtent = evaluate.get(i).get("comtent") != null
						&& !evaluate.get(i).get("comtent").equals("") ? evaluate
						.get(i).get("comtent").toString() : "";

				String addtime = evaluate.get(i).get("addtime") != null
						&& !evaluate.get(i).get("addtime").equals("") ? evaluate
						.get(i).get("addtime").toString() : "";

				String ervimg = evaluate.get(i).get("evaimg") != null
						&& !evaluate.get(i).get("evaimg").equals("") ? evaluate
						.get(i).get("evaimg").toString() : "";
				String[] evaimgs = ViewUtils.splitSafe(ervimg, ";");

				// Entries after index 1 are read but get no branch, so they are not shown.
				if (i == 0) {
					holder.timeText.setText(DateUtils.formatTime(addtime));

					holder.contentText.setText(comtent);

					if (evaimgs != null && evaimgs.length != 0) {
						holder.imageGrid.setVisibility(View.VISIBLE);
						ImageGridAdapter adapter = new ImageGridAdapter(evaimgs);
						holder.imageGrid.setAdapter(adapter);
						ViewUtils.setGridViewHeight(holder.imageGrid, 3);
					}
				} else if (i == 1 && comtent != null && !comtent.equals("")) {
					holder.appendLayout.setVisibility(View.VISIBLE);

					String time1 = evaluate.get(i - 1).get("addtime") != null
							&& !evaluate.get(i - 1).get("addtime").equals("") ? evaluate
							.get(i - 1).get("addtime").toString() : "";
					String time2 = addtime;
					// Measures from the first entry's addtime to this entry's; below one day the
					// plain additional-comment text is shown, otherwise the day count fills the
					// format string, so 3 days puts 3 into it.
					int day = DateUtils.daysBetween(time1, time2);
					
					if (day < 1) {
						holder.appendTimeText.setText(new StringBuilder(getResources()
								.getString(R.string.the_additional_comments2))
								.toString());
					} else {
						holder.appendTimeText.setText(String.format(
								getResources().getString(
										R.string.the_additional_comments), day));
					}
					holder.appendContentText.setText(comtent);

					if (evaimgs != null && evaimgs.length != 0) {
						holder.appendImageGrid.setVisibility(View.VISIBLE);
						ImageGridAdapter adapter = new ImageGridAdapter(evaimgs);
						holder.appendImageGrid.setAdapter(adapter);
						ViewUtils.setGridViewHeight(holder.appendImageGrid, 3);
					}
				}
			}

			return convertView;
		}

		public class CommentHolder {
			public RoundImageView headImage;
			public TextView timeText;
			public TextView nameText;
			public StarBar starBar;
			public TextView contentText;
			public TextView appendTimeText;
			public TextView appendContentText;
			public GridViewForScrollView imageGrid;
			public GridViewForScrollView appendImageGrid;
			public LinearLayout appendLayout;
		}
	}

	/**
	 * Shows one cell per entry of the urls array it was built with; each bound comment row creates
	 * a new instance for each of its grids.
	 */
	class ImageGridAdapter extends BaseAdapter {

		final DetailImagesFragment fragment = DetailImagesFragment.this;
		private LayoutInflater inflater = null;
		String[] urls;

		public ImageGridAdapter(String[] evaimgs) {
			this.urls = evaimgs;
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {
			return urls != null ? urls.length : 0;
		}

		@Override
		public Object getItem(int position) {
			return urls[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			ImageHolder holder;
			if (convertView == null) {
				holder = new ImageHolder();

				convertView = inflater.inflate(R.layout.item_published_grida,
						null);
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				// The image view is fixed at 100 dp by 95 dp, converted to pixels for this
				// display, only when the cell is first inflated; recycled cells keep that size.
				ViewUtils
						.setLayoutSize(holder.image, ViewUtils.dpToPx(context,
								100.0F), ViewUtils.dpToPx(context, 95.0F));

				convertView.setTag(holder);

			} else {
				holder = (ImageHolder) convertView.getTag();
			}

			if (urls == null || urls.length == 0)
				return convertView;

			// A null entry is passed to the image loader as an empty url.
			String url = urls[position] != null && !urls[position].equals("") ? urls[position]
					: "";
			ImageLoader.load(url, holder.image, ImageView.ScaleType.CENTER_CROP);
			holder.image.setOnClickListener(new ImageClickListener(this));

			return convertView;
		}

		class ImageHolder {
			public ImageView image;
		}
	}
}

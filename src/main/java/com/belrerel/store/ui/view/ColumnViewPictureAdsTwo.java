/*
 * Renders a picture-ad column inside a list, with 2, 3 or 5 images per row chosen by the "mid"
 * value 102, 99 or 103. bindData shows a title from "mname" or a fallback string, then reads
 * "advList" from the data's "next" map. It hides the title again when ads exist, applies a top
 * margin based on the column index, and installs a new AdsAdapter. AdsAdapter maps row position p
 * to ad indices p*k through p*k+k-1, where k is the per-row count. It hides slots past the end of
 * the list and loads each ad's "src" through bindImage, which also attaches a
 * PictureAdClickListener carrying the absolute ad index. Any other "mid" value gives zero rows.
 */
package com.belrerel.store.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.data.DataMap;
import app.navigation.ViewUtils;
import image.ImageLoader;

import com.belrerel.store238.R;

import java.util.ArrayList;

/**  
 * 图片广告
 *
 */
@SuppressLint("NewApi")
public class ColumnViewPictureAdsTwo extends LinearLayout {

	private ListViewForScrollView listView;

	private GridViewForScrollView gridView;

	private LineGridViewForScrollView lineGridView;

	private View rootLayout;

	private View titleLayout;

	private TextView titleText;

	private LinearLayout titleContainer;

	private AdsAdapter adapter;

	/**
	 * Keeps the "next" map from an earlier bindData call; it is replaced only when new data
	 * carries a non-empty "next".
	 */
	private DataMap<String, Object> nextData=null;

	/**
	 * Like nextData, this is replaced only when the new "next" map has a non-empty "advList".
	 */
	private ArrayList<DataMap<String, Object>> advList =null;

	Context context;

	public ColumnViewPictureAdsTwo(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	public ColumnViewPictureAdsTwo(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);

	}

	public ColumnViewPictureAdsTwo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.column_layout, this);
		rootLayout = this.findViewById(R.id.column_layout);
		listView = (ListViewForScrollView) findViewById(R.id.listview);
		gridView = (GridViewForScrollView) findViewById(R.id.mygrid);
		lineGridView = (LineGridViewForScrollView) findViewById(R.id.mylinegrid);
		titleLayout = findViewById(R.id.column_title_layout);
		titleText = (TextView) findViewById(R.id.column_title);
		titleContainer = (LinearLayout)findViewById(R.id.column_title_lay2);

	}

	/**
	 * The index is this column's place among its siblings: column 0 gets no top margin and all
	 * others get 8 dp.
	 */
	public void bindData(DataMap<String, Object> data, int index) {

		lineGridView.setVisibility(View.GONE);
		gridView.setVisibility(View.GONE);
		titleLayout.setVisibility(View.GONE);
		titleContainer.setVisibility(View.GONE);
		// 设置展示布局控件
		listView.setVisibility(View.VISIBLE);
		// The list is already made visible above, so this return leaves it showing whatever
		// adapter it had before.
		if (data == null || data.size() == 0) {
			return;
		}
	
		// 标题名称赋值
		if (data.get("mname") != null && !data.get("mname").equals("")) {
			titleText.setText(data.get("mname").toString());
		} else {
			// The fallback text is used when "mname" is missing or empty. The title layout itself
			// is shown below, and hidden again when ads exist.
			titleText.setText(context.getResources().getString(R.string.the_earlystart));
		}
		// The title becomes visible here and stays visible only if the code returns at the
		// nextData check or no ads are found below.
		titleLayout.setVisibility(View.VISIBLE);

		if (data.get("next") != null && !data.get("next").equals("")) {
			nextData = (DataMap<String, Object>) data.get("next");
		}
//		如果没有数据，直接返回
		if(nextData==null||nextData.size()==0){
			return;
		}
		if (nextData.get("advList") != null && !nextData.get("advList").equals("")) {
			advList = (ArrayList<DataMap<String, Object>>) nextData.get("advList");
		}
//		如果动态数据存在，隐藏默认的头部
		if(advList!=null&&advList.size()!=0){
			titleLayout.setVisibility(View.GONE);
		}
		// 第一个外部layoutParams设置
		if (index == 0) {
			ViewUtils.setMargins2(listView, 0, 0, 0, 0);
		} else {
			ViewUtils.setMargins2(listView, 0, ViewUtils.dpToPx(context, 8), 0, 0);
		}

		int type = 0;
		if (nextData.get("mid") != null && !nextData.get("mid").equals("")) {
			// Parsed as a float and truncated, so "102.0" becomes 102; non-numeric text throws
			// NumberFormatException.
			type = (int) Float.parseFloat(nextData.get("mid").toString());
		} else
		{
			// Without "mid", the title state and margin set above remain, and the list keeps its
			// previous adapter.
			return;
		}

		listView.setVisibility(View.VISIBLE);
		if (adapter != null) {
			adapter = null;
		}
		// advList may be null if "advList" was absent; getCount then returns 0 and the list is
		// empty.
		adapter = new AdsAdapter(advList, type);
		listView.setAdapter(adapter);
		ViewUtils.setListViewHeight(listView);
		invalidate();

	}

	class AdsAdapter extends BaseAdapter {
		final ColumnViewPictureAdsTwo outer = ColumnViewPictureAdsTwo.this;
		private LayoutInflater inflater = null;
		ArrayList<DataMap<String, Object>> data;

		private int type;

		public AdsAdapter(ArrayList<DataMap<String, Object>> data, int type) {
			this.data = data;
			this.type = type;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		/**
		 * A missing or empty "src" is passed to ImageLoader as "". The listener receives this
		 * adapter and the absolute ad index n, not the row position.
		 */
		private void bindImage(int position, ImageView image) {
			String src = "";
			if (data.get(position).get("src") != null && !data.get(position).get("src").equals("")) {
				src = data.get(position).get("src").toString();
			}
			ImageLoader.load(src, image, ImageView.ScaleType.CENTER_CROP);
			image.setOnClickListener(new PictureAdClickListener(this, position));
		}

		/**
		 * Ceiling division of the ad count by the per-row count: 7 ads give 4 rows for type 102
		 * (7/2=3 remainder 1), 3 rows for type 99, and 2 rows for type 103; any other type gives
		 * 0.
		 */
		@Override
		public int getCount() {
			// 按每行图片数计算行数
			int count = 0;
			if (data != null) {
				if (type == 102) {
					if (data.size() % 2 == 0) {
						count = data.size() / 2;
					} else {
						count = data.size() / 2 + 1;
					}
				} else if (type == 99) {
					if (data.size() % 3 == 0) {
						count = data.size() / 3;
					} else {
						count = data.size() / 3 + 1;
					}
				} else if (type == 103) {
					if (data.size() % 5 == 0) {
						count = data.size() / 5;
					} else {
						count = data.size() / 5 + 1;
					}
				}
			}
			return count;
		}

		@Override
		public Object getItem(int arg0) {
			return data.get(arg0);

		}

		@Override
		public long getItemId(int arg0) {
			return arg0;

		}

		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {
			AdsViewHolder holder;

			// Rows are inflated here only for types 102, 99 and 103, because getCount returns 0
			// for any other type. Holder fields that belong to the other two layouts stay null.
			if (convertView == null) {
				holder = new AdsViewHolder();
				if (type == 102) {
					convertView = inflater.inflate(R.layout.column_item_lay_picture_ads_two, null);
					holder.container2 = (LinearLayout) convertView.findViewById(R.id.layout_picture_ads_two);
					holder.item2First = (RelativeLayout) convertView.findViewById(R.id.lay2_1);
					holder.item2Second = (RelativeLayout) convertView.findViewById(R.id.lay2_2);
					holder.image2First = (ImageView) convertView.findViewById(R.id.ads_image2_1);
					holder.image2Second = (ImageView) convertView.findViewById(R.id.ads_image2_2);
				} else if (type == 99) {
					convertView = inflater.inflate(R.layout.column_item_lay_picture_ads_three, null);
					holder.container = (LinearLayout) convertView.findViewById(R.id.layout_picture_ads_three);
					holder.item1 = (RelativeLayout) convertView.findViewById(R.id.lay3_1);
					holder.image1 = (ImageView) convertView.findViewById(R.id.ads_image3_1);
					holder.image2 = (ImageView) convertView.findViewById(R.id.ads_image3_2);
					holder.image3 = (ImageView) convertView.findViewById(R.id.ads_image3_3);
				} else if (type == 103) {
					convertView = inflater.inflate(R.layout.column_item_lay_picture_ads_five, null);
					holder.container = (LinearLayout) convertView.findViewById(R.id.layout_picture_ads_five);
					holder.item5First = (RelativeLayout) convertView.findViewById(R.id.lay5_1);
					holder.image5First = (ImageView) convertView.findViewById(R.id.ads_image5_1);
					holder.image5Second = (ImageView) convertView.findViewById(R.id.ads_image5_2);
					holder.image5Third = (ImageView) convertView.findViewById(R.id.ads_image5_3);
					holder.image5Fourth = (ImageView) convertView.findViewById(R.id.ads_image5_4);
					holder.image5Fifth = (ImageView) convertView.findViewById(R.id.ads_image5_5);
				}
				convertView.setTag(holder);
			} else {
				// The adapter has a single view type, so a recycled view always carries a holder
				// from the same layout.
				holder = (AdsViewHolder) convertView.getTag();
			}

			if (data == null || data.size() == 0) {
				return convertView;
			}

			// Each slot is first made invisible and then revealed only if its ad index exists.
			// With 3 ads and type 102, row 1 maps to indices 2 and 3; index 2 is shown, and index
			// 3 exceeds the last index 2, so the second slot stays hidden and the loop stops.
			if (type == 102) {
				for (int i = 0; i < 2; i++) {
					int n = position * 2 + i;
					if (i == 0) {
						holder.item2First.setVisibility(View.INVISIBLE);
					} else {
						holder.item2Second.setVisibility(View.INVISIBLE);
					}
					if (n > (data.size() - 1)) {
						// The image view is hidden too, so a recycled row does not show the
						// previous item's picture.
						holder.image2Second.setVisibility(View.INVISIBLE);
						break;
					}
					if (i == 0){
						holder.item2First.setVisibility(View.VISIBLE);
						bindImage(n, holder.image2First);
					}
					else{
						holder.item2Second.setVisibility(View.VISIBLE);
						holder.image2Second.setVisibility(View.VISIBLE);
						bindImage(n, holder.image2Second);
					}

				}
			}
			else if (type == 99) {
				// For three per row, the first slot is toggled through its wrapping
				// RelativeLayout, while the second and third are toggled on the ImageViews
				// themselves.
				for (int i = 0; i < 3; i++) {
					int n = position * 3 + i;
					if (i == 0) {
						holder.item1.setVisibility(View.INVISIBLE);
					} else if (i == 1) {
						holder.image2.setVisibility(View.INVISIBLE);
					} else {
						holder.image3.setVisibility(View.INVISIBLE);
					}
					if (n > (data.size() - 1)) {
						// Past the end of the list, the third image is hidden and the loop stops,
						// so no bindImage call is made for a missing index.
						holder.image3.setVisibility(View.INVISIBLE);
						break;
					}
					if (i == 0){
						holder.item1.setVisibility(View.VISIBLE);
						bindImage(n, holder.image1);
					}
					else if (i == 1)
					{
						holder.image2.setVisibility(View.VISIBLE);
						bindImage(n, holder.image2);
					}else
					{holder.image3.setVisibility(View.VISIBLE);
					bindImage(n, holder.image3);
					}

				}
			} else if (type == 103) {
				// Same scheme with five per row: row p covers ad indices 5p to 5p+4, and only the
				// first slot is toggled through its wrapper layout.
				for (int i = 0; i < 5; i++) {
					int n = position * 5 + i;
					if (i == 0) {
						holder.item5First.setVisibility(View.INVISIBLE);
					} else if (i == 1) {
						holder.image5Second.setVisibility(View.INVISIBLE);
					} else if (i == 2) {
						holder.image5Third.setVisibility(View.INVISIBLE);
					} else if (i == 3) {
						holder.image5Fourth.setVisibility(View.INVISIBLE);
					} else {
						holder.image5Fifth.setVisibility(View.INVISIBLE);
					}
					if (n > (data.size() - 1)) {
						holder.image5Fifth.setVisibility(View.INVISIBLE);
						break;
					}
					if (i == 0){
						holder.item5First.setVisibility(View.VISIBLE);
						bindImage(n, holder.image5First);
					}
					else if (i == 1)
					{
						holder.image5Second.setVisibility(View.VISIBLE);
						bindImage(n, holder.image5Second);
					}
					else if (i == 2)
					{
						holder.image5Third.setVisibility(View.VISIBLE);
						bindImage(n, holder.image5Third);
					}
					else if (i == 3)
					{
						holder.image5Fourth.setVisibility(View.VISIBLE);
						bindImage(n, holder.image5Fourth);
					}
					else{
						holder.image5Fifth.setVisibility(View.VISIBLE);
						bindImage(n, holder.image5Fifth);
					}

				}
			}

			return convertView;
		}

		/**
		 * One holder type serves all three layouts: container2, item2First/item2Second and
		 * image2First/image2Second belong to type 102; the fields named 1 to 3 belong to type 99;
		 * the fields named 5 belong to type 103.
		 */
		class AdsViewHolder {
			public LinearLayout container;
			public RelativeLayout item1;
			public ImageView image1;
			public ImageView image2;
			public ImageView image3;
			public LinearLayout container2;
			public RelativeLayout item2First;
			public RelativeLayout item2Second;
			public ImageView image2First;
			public ImageView image2Second;
			public ImageView image5First;
			public ImageView image5Second;
			public ImageView image5Third;
			public ImageView image5Fourth;
			public ImageView image5Fifth;
			public RelativeLayout item5First;
		}

	}
}

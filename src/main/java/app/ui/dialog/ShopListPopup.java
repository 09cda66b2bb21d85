/*
 * Shows shops from a list of DataMaps in a popup window and reports the tapped row through a
 * Handler. ShopAdapter turns each map into a row title and gives each row a ShopClickListener,
 * which sends the row's index and closes the popup. ListDismissListener closes the popup on a
 * release outside pop_layout. The image and list stay hidden when the given list is null or empty.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.data.DataMap;

import com.belrerel.store238.R;

import java.util.ArrayList;

public class ShopListPopup extends PopupWindow implements View.OnClickListener {

	/**
	 * Package-private, like handler, so ListDismissListener and ShopClickListener can reach them.
	 */
	View contentView;

	private LayoutInflater inflater;

	Handler handler;

	private Context context;

	private ImageView goodsImage;

	private ListView listView;

	private ShopAdapter adapter;

	public ShopListPopup(Context context, Handler handler, ArrayList<DataMap<String, Object>> shopList) {
		super(context);
		this.context = context;
		this.handler = handler;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.my_popupwindow, null);

		goodsImage = (ImageView) contentView.findViewById(R.id.goods_image);
		listView = (ListView) contentView.findViewById(R.id.listview);

		goodsImage.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);

		showList(shopList);
		setContentView(contentView);
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimationPreview);
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 判断触屏位置如果在选择框外面则销毁弹出框
		contentView.setOnTouchListener(new ListDismissListener(this));

	}

	private void showList(ArrayList<DataMap<String, Object>> platformList) {
		if (null != platformList && platformList.size() != 0) {
			goodsImage.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);

			adapter = new ShopAdapter(context, platformList);
			listView.setAdapter(adapter);

		}
	}

	/**
	 * 平台的适配器
	 */
	class ShopAdapter extends BaseAdapter {

		// 所属的弹出窗口
		final ShopListPopup popup = ShopListPopup.this;

		private ArrayList<DataMap<String, Object>> items;

		private LayoutInflater inflater = null;

		public ShopAdapter(Context context, ArrayList<DataMap<String, Object>> platforms) {
			this.items = platforms;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the ListView shows no rows.
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int i) {
			return items.get(i);
		}

		@Override
		public long getItemId(int i) {
			// The row position doubles as its id.
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder holder;
			// Rows are recycled: a new view is inflated with a ViewHolder stored in its tag, and a
			// reused view hands back its holder, so findViewById runs only once per inflated row.
			if (view == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.shopkeeper_popupwindow_list_item, null);

				holder.layout = (LinearLayout) view.findViewById(R.id.layout);
				holder.title = (TextView) view.findViewById(R.id.text1);

				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			if (null != items && items.size() != 0) {
				String platformCode = "";
				if (null != items.get(i).get("platform") && !items.get(i).get("platform").equals("")) {
					platformCode = items.get(i).get("platform").toString();
				}
				String platform = "";

				// Code "1" gives the the_shops label, "2" gives the_market, and anything else,
				// including a missing code, gives the_chain_store; the strings come from the outer
				// popup's context.
				if (platformCode.equals("1")) {
					platform = context.getResources().getString(R.string.the_shops);
				} else if (platformCode.equals("2")) {
					platform = context.getResources().getString(R.string.the_market);
				} else {
					platform = context.getResources().getString(R.string.the_chain_store);
				}

				// A non-empty "name" replaces the platform label, so the label shows only for rows
				// without a name.
				String nickname = platform;

				if (null != items.get(i).get("name") && !items.get(i).get("name").equals("")) {
					nickname = items.get(i).get("name").toString();
				}

				holder.title.setText(nickname);
				// Set again on each bind, because a recycled view may now show a different
				// position.
				holder.layout.setOnClickListener(new ShopClickListener(this, i));
			}

			return view;
		}

		class ViewHolder {
			public LinearLayout layout;
			public TextView title;
		}
	}

	@Override
	public void onClick(View view) {

	}

}

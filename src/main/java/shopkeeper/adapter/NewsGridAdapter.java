/*
 * Supplies grid cells for a list of news maps. getView binds each map's img and title into a
 * recycled cell and attaches a NewsItemClickListener for that position. For items whose ntype is
 * 6, that listener calls requestNewsDetail. requestNewsDetail builds a signed parameter map and
 * runs a MapTask, and NewsItemAction receives the result.
 */
package shopkeeper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store238.R;

import api2.ApiClient;
import api2.ApiUrls;
import app.data.DataMap;
import app.net.MapTask;
import callback.RequestCallback;
import image.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 新闻图片网格适配器
 */
public class NewsGridAdapter extends BaseAdapter {
	
	private LayoutInflater inflater = null;
	Context context;
	/**
	 * Package-private so NewsItemClickListener reads the same list; a null list makes getCount
	 * report zero.
	 */
	ArrayList<DataMap<String, Object>> items;
	
	public NewsGridAdapter(Context context, ArrayList<DataMap<String, Object>> gridItems) {
        this.context = context;
		this.items = gridItems;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
    final void requestNewsDetail(Context context, String nid){
        HashMap params = new HashMap();
        params.put("nid", nid);
        // The token is sent as an empty value on this request.
        params.put("token", "");
        params.putAll(ApiClient.buildCommonParams());
        params.put("interface", ApiUrls.getNewsInfoPath);
        // SignUtil.sign receives the map only after every entry, including the common params and
        // the interface path, has been put.
        String sign = SignUtil.sign(params);
        MapTask mapTask = new MapTask("", context, null, sign);
        mapTask.execute(new RequestCallback[]{new NewsItemAction(this, mapTask, context, nid)});
    }
	
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new cell inflates once and keeps its views in a ViewHolder tag, so recycled cells skip
		// the findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_news_grid_pic, null);
			holder.image = (ImageView) convertView.findViewById(R.id.item_grid_news_img);
			holder.title = (TextView) convertView.findViewById(R.id.item_grid_news_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (null != items && null != items.get(position)) {
			// A missing img passes an empty address to ImageLoader.
			ImageLoader.load(null != items.get(position).get("img")?items.get(position).get("img").toString():"", holder.image, ImageView.ScaleType.FIT_CENTER);

			if (null != items.get(position).get("title")) {
				holder.title.setText(items.get(position).get("title").toString());
			} else {
				// Clearing the title keeps a recycled cell from showing the previous item's text.
				holder.title.setText("");
			}
			// A new listener is set on every bind so a recycled cell opens the item now at this
			// position.
			holder.image.setOnClickListener(new NewsItemClickListener(this, position));
		}
		return convertView;
	}

	public static class ViewHolder {
		public ImageView image;
		public TextView title;
	}
	
}

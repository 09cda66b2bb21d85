/*
 * Shows the category list beside the goods list, highlighting the selected category and showing a
 * badge with the number of goods units chosen in each. The badge total is recomputed on every bind
 * from the group's items and written back into the group. For this reason GoodsAdapter and the
 * click listeners refresh this adapter after quantities change.
 */
package shopkeeper.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrerel.store238.R;
import entity.CategoryGroup;

import java.util.List;

public class MenuAdapter extends BaseAdapter {
	private List<CategoryGroup> menus;
	/**
	 * Index of the highlighted row; setSelected does not redraw, so the highlight moves at the
	 * next bind, for example after notifyDataSetChanged.
	 */
	private int selected = 0;
	private Context context;
	
	public MenuAdapter(Context context, List<CategoryGroup> menus) {
		this.context = context;
		this.menus = menus;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	@Override
	public int getCount() {
		return menus.size();
	}

	@Override
	public Object getItem(int position) {
		return menus.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new MenuViewHolder();
			convertView = View.inflate(context,R.layout.item_menu_sugoo, null);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.item_name);
			viewHolder.countView = (TextView) convertView.findViewById(R.id.tv_count);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (MenuViewHolder) convertView.getTag();
		}
		if(menus != null && menus.size() != 0){
			// The selected row gets a white background with main_tone text, and others get
			// base_of_color with font_color; both cases are set because rows are recycled.
			if (position == selected) {
				viewHolder.nameView.setBackgroundColor(Color.WHITE);
				viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.main_tone));
			} else {
				viewHolder.nameView.setBackgroundColor(context.getResources().getColor(R.color.base_of_color));
				viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.font_color));
			}
			viewHolder.nameView.setText(menus.get(position).getName());
			// Sums item quantities, so 2, 0 and 3 give 5; a null or empty item list gives 0 and
			// hides the badge.
			int count = 0;
			if(menus.get(position).getItems() != null && menus.get(position).getItems().size() != 0){
				for (int i = 0; i < menus.get(position).getItems().size(); i++) {
					count += menus.get(position).getItems().get(i).getQuantity();
				}
			}
			menus.get(position).setCount(count);
			if (count <= 0) {
				viewHolder.countView.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.countView.setVisibility(View.VISIBLE);
				viewHolder.countView.setText(menus.get(position).getCount() + "");
			}
		}
		return convertView;
	}
	
	class MenuViewHolder{
		private TextView nameView;
		private TextView countView;
	}
}

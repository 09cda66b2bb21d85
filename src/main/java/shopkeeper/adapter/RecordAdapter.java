/*
 * Lists withdrawal records held as string-keyed maps, one row each with date and time, a message
 * and a bankcard line. A year header appears on the first row and wherever a record's year differs
 * from the previous row's. Records of one year are therefore grouped only when they are adjacent.
 * Missing fields fall back to an empty string so recycled rows do not keep old text.
 */
package shopkeeper.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.DateUtils;
import com.belrerel.store238.R;
import app.data.DataMap;

import java.util.ArrayList;

public class RecordAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater = null;
	private ArrayList<DataMap<String, Object>> records;
	public RecordAdapter(Context context, ArrayList<DataMap<String, Object>> records){
		this.context = context;
		this.records = records;
		// The inflater is fetched once from the context and reused by every getView call.
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return records != null ? records.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordViewHolder viewHolder = null;
		// Rows are inflated once and their views are cached in a holder kept as the tag for reuse.
		if (convertView == null)
		{
			viewHolder = new RecordViewHolder();
			convertView = inflater.inflate(R.layout.shopkeeper_withdrawals_record_item, null);
			viewHolder.yearLayout = (LinearLayout) convertView.findViewById(R.id.the_year_layout);
			viewHolder.yearView = (TextView) convertView.findViewById(R.id.the_year);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.time);
			viewHolder.messageView = (TextView) convertView.findViewById(R.id.the_message);
			viewHolder.bankcardView = (TextView) convertView.findViewById(R.id.the_bankcard);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (RecordViewHolder) convertView.getTag();
		}
		if(records != null && records.size() != 0){
			// A missing or empty passtime becomes an empty string before it reaches the DateUtils
			// formatters.
			String passtime = "";
			if(records.get(position).get("passtime") != null && !records.get(position).get("passtime").equals("")){
				passtime = records.get(position).get("passtime").toString();
			}
			String year = DateUtils.formatYear(passtime);
			String time = DateUtils.formatDate(passtime);
			String h = DateUtils.formatTime(passtime);
			viewHolder.yearView.setText(year);
			// Date and time share one view, split over two lines.
			viewHolder.timeView.setText(time + "\n" + h);
			
			String passtime_last = "";
			// The previous row's passtime is read only when such a row exists; otherwise its year
			// is formatted from an empty string.
			if(position > 0 && records.get(position - 1).get("passtime") != null && !records.get(position - 1).get("passtime").equals("")){
				passtime_last = records.get(position - 1).get("passtime").toString();
			}
			String year_last = DateUtils.formatYear(passtime_last);
			// Rows whose years read X, X, Y show the header on rows 0 and 2 and hide it on row 1.
			if(position == 0){//第一个显示
				viewHolder.yearLayout.setVisibility(View.VISIBLE);
			}else if(!TextUtils.equals(year, year_last)){//不相等显示
				viewHolder.yearLayout.setVisibility(View.VISIBLE);
			}else{//相等不显示
				viewHolder.yearLayout.setVisibility(View.GONE);
			}
			
			if(records.get(position).get("message") != null && !records.get(position).get("message").equals("")){
				String message = records.get(position).get("message").toString();
				viewHolder.messageView.setText(message);
			}else{
				viewHolder.messageView.setText("");
			}
			
			if(records.get(position).get("bankcard") != null && !records.get(position).get("bankcard").equals("")){
				String bankcard = records.get(position).get("bankcard").toString();
				// The bankcard text is prefixed with the transfer_bankcard string resource.
				viewHolder.bankcardView.setText(context.getResources().getString(R.string.transfer_bankcard) + bankcard);
			}else{
				viewHolder.bankcardView.setText("");
			}
		}
		return convertView;
	}
	/**
	 * Public holder of one record row's views, stored as the row's tag.
	 */
	public class RecordViewHolder{
		public LinearLayout yearLayout;
		public TextView yearView;
		public TextView timeView;
		public TextView messageView;
		public TextView bankcardView;
	}

}

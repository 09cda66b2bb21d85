/*
 * Lists recharge records as rows grouped under year headers; each record is a DataMap with
 * addtime, class_type, app_pay_state, sale_amount, item_name and recharge_account. getView reuses
 * row views through a holder kept in the view tag and formats the record's time with DateUtils. It
 * shows the year header only on the first row or where the year differs from the previous
 * record's. class_type picks an icon, app_pay_state decides between a negative amount and a
 * failure label, and the content line joins the item name and the account.
 */
package shopkeeper.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.DateUtils;
import com.belrerel.store238.R;

import app.data.DataMap;
import app.shop.Constants;

import java.util.ArrayList;

/**充值记录**/
public class RechargeRecordAdapter extends BaseAdapter {
    private ArrayList<DataMap<String, Object>> items;
    private Context context;
    private LayoutInflater inflater = null;

    public RechargeRecordAdapter(
            Context context,
            ArrayList<DataMap<String, Object>> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Caches a row's child views so a recycled row skips the lookups.
     */
    public class RechargeViewHolder {

        public LinearLayout yearLayout;
        public TextView year, time,amount,state,content;
        public ImageView image;

    }

    @Override
    public int getCount() {
        // A null list counts as empty.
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
        RechargeViewHolder holder = null;

        if (convertView == null) {
            holder = new RechargeViewHolder();
            convertView = inflater.inflate(R.layout.list_rechargerecord_item, null);
            holder.yearLayout = (LinearLayout) convertView
                    .findViewById(R.id.the_year_layout);
            holder.year = (TextView) convertView
                    .findViewById(R.id.the_year);
            holder.time = (TextView) convertView
                    .findViewById(R.id.time);
            holder.amount = (TextView) convertView
                    .findViewById(R.id.the_price);
            holder.state = (TextView) convertView
                    .findViewById(R.id.the_state);
            holder.content = (TextView) convertView
                    .findViewById(R.id.the_content);
            holder.image = (ImageView) convertView
                    .findViewById(R.id.image);


            convertView.setTag(holder);
        } else {
            holder = (RechargeViewHolder) convertView.getTag();
        }
        // With no records the row is returned as reused or freshly inflated, without being filled.
        if(items == null || items.size() == 0){
            return convertView;
        }

        String dateTime = "";

        if (items.get(position).get("addtime") != null && !items.get(position).get("addtime").equals("")) {
            dateTime = items.get(position).get("addtime").toString();
        }
        // A missing addtime is passed to DateUtils as an empty string.
        String year = DateUtils.formatYear(dateTime);
        String month = DateUtils.formatDate(dateTime);
        String time = DateUtils.formatTime(dateTime);
        // Date and time go on two lines of the same TextView.
        holder.time.setText(month + "\n" + time);
        holder.year.setText(year);

        // 判断日期是否跟上一条数据一致
        String datet = "";
        // Only the directly preceding record is compared, so a header marks each change of year
        // between neighbours. Records of one year that are not adjacent get more than one header.
        if (position > 0) {
            if (items.get(position-1).get("addtime") != null
                    && !items.get(position-1).get("addtime").equals("")) {
                datet = items.get(position-1).get("addtime").toString();
            }
        }
        String year1 = DateUtils.formatYear(datet);
        // The first row always shows its header; later rows show it only when their year differs
        // from the one before.
        if (position == 0) {
            holder.yearLayout.setVisibility(View.VISIBLE);
        } else if (!TextUtils.equals(year, year1)) {
            holder.yearLayout.setVisibility(View.VISIBLE);
        } else {
            // 不展示年份信息
            holder.yearLayout.setVisibility(View.GONE);
        }

        String class_type = "";
        if (items.get(position).get("class_type") != null && !items.get(position).get("class_type").equals("")) {
            class_type = items.get(position).get("class_type").toString();
        }

        // A missing or unknown class_type, including an empty string, falls to the default icon;
        // only 4, 5, 7 and 1 have their own icons.
        switch (class_type) {
            case "4"://手机充值
                holder.image.setImageResource(R.drawable.wd_bmfw_sjcz);
                break;
            case "5"://流量充值
                holder.image.setImageResource(R.drawable.wd_bmfw_llcz);
                break;
            case "7":
                holder.image.setImageResource(R.drawable.wd_bmfw_qb);
                break;
            case "1":
                holder.image.setImageResource(R.drawable.wd_bmfw_sdf);
                break;
            default:
                holder.image.setImageResource(R.drawable.sygl_zhye2x);
                break;
        }

        String status = "";
        if (items.get(position).get("app_pay_state") != null && !items.get(position).get("app_pay_state").equals("")) {
            status = items.get(position).get("app_pay_state").toString();
        }

        // Only a positive sale_amount is kept; zero, negative or missing values display as 0, and
        // a non-numeric value makes Float.parseFloat throw.
        float sale_amount  = 0.00f;
        if (items.get(position).get("sale_amount") != null
                && !items.get(position).get("sale_amount").equals("")
                && Float.parseFloat(items.get(position).get("sale_amount").toString()) > 0.0f) {
            sale_amount = Float.parseFloat(items
                    .get(position).get("sale_amount").toString());
        }

        // Only app_pay_state 1 counts as paid and gets a leading minus. Every other state, empty
        // included, shows the recharge_failure text and an unsigned amount. The state view is set
        // in both branches because the row may be recycled.
        if (status.equals("1")) {//支付成功
            holder.state.setVisibility(View.GONE);
            holder.state.setText("");
            holder.amount.setText("-" + Constants.twoDecimalFormat.format(sale_amount));
        } else {
            holder.state.setVisibility(View.VISIBLE);
            holder.state.setText(context.getResources().getString(R.string.recharge_failure));
            holder.amount.setText("" + Constants.twoDecimalFormat.format(sale_amount));
        }
        
        String item_name = "";
        if (items.get(position).get("item_name") != null && !items.get(position).get("item_name").equals("")) {
            item_name = items.get(position).get("item_name").toString();
        }
        String recharge_account = "";
        if (items.get(position).get("recharge_account") != null && !items.get(position).get("recharge_account").equals("")) {
            recharge_account = items.get(position).get("recharge_account").toString();
        }

        // Missing parts become empty strings, so a record with neither value shows just the
        // separator.
        holder.content.setText(item_name + " - " +  recharge_account);

        return convertView;
    }

}

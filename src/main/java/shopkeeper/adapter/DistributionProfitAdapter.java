/*
 * Feeds a list with distribution profit rows, each a DataMap holding "time", "sum" and
 * "commission" entries. getView inflates the row layout only when no recycled view is given, and
 * caches its text views in a holder stored as the view's tag. Later calls reuse that holder and
 * only rebind the texts. A null items list gives a count of zero.
 */
package shopkeeper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.shop.Constants;
import app.data.DataMap;
import com.belrerel.store238.R;

import java.util.ArrayList;

public class DistributionProfitAdapter extends BaseAdapter {

    /**
     * Holder cached on each row view through setTag; getView fills only time, theSales and
     * thePercentage.
     */
    static public class DistributionProfitHolder {
        public ImageView icon;
        public TextView titleView;
        public TextView subtitleView;
        public TextView countView;
        public TextView noteView;
        public TextView time;
        public TextView theSales;
        public TextView thePercentage;
    }

    private Context context;
    private LayoutInflater inflater = null;
    private ArrayList<DataMap<String, Object>> items;


    public DistributionProfitAdapter(Context context,ArrayList<DataMap<String, Object>> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        DistributionProfitHolder holder;

        if (convertView == null) {
            holder = new DistributionProfitHolder();
            convertView = inflater.inflate(R.layout.distribution_profit_item_lay, null);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.theSales = (TextView) convertView.findViewById(R.id.the_sales);
            holder.thePercentage = (TextView) convertView.findViewById(R.id.the_percentage);
            convertView.setTag(holder);
        } else {
            holder = (DistributionProfitHolder) convertView.getTag();
        }
        // With no items, the inflated row is returned without binding any text.
        if(items == null || items.size() == 0){
            return convertView;
        }

        // The time text is cleared when the entry is absent, so a recycled row never keeps the
        // previous row's time.
        if (items.get(position).get("time") != null&&!items.get(position).get("time").equals("")) {
            holder.time.setText(items.get(position).get("time").toString());
        } else {
            holder.time.setText("");
        }
        // Sum and commission default to 0 when the entry is missing or empty; otherwise its text
        // must parse as a float. Example: a sum of "12.5" is parsed to 12.5 and shown as the
        // currency symbol followed by the two-decimal format of 12.5, while "0" keeps the default
        // 0.
        float sum = 0;
        if (items.get(position).get("sum") != null&&!items.get(position).get("sum").equals("")) {
            if(Float.parseFloat(items.get(position).get("sum").toString()) != 0.0F){
                sum = Float.parseFloat(items.get(position).get("sum").toString());
            }
        }
        holder.theSales.setText(context.getResources().getString(R.string.currency_symbol) + Constants.twoDecimalFormat.format(sum));
        float commission = 0;
        if (items.get(position).get("commission") != null&&!items.get(position).get("commission").equals("")) {
            if(Float.parseFloat(items.get(position).get("commission").toString()) != 0.0F){
                commission = Float.parseFloat(items.get(position).get("commission").toString());
            }
        }
        holder.thePercentage.setText(context.getResources().getString(R.string.currency_symbol) + Constants.twoDecimalFormat.format(commission));

        return (convertView);
    }


}

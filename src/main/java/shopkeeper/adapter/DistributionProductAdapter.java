/*
 * Binds product records, each a DataMap with keys such as gname, price, dprice, commission and
 * gimg, to list rows. getView inflates a row once and caches its child views in a holder stored as
 * the view's tag. On every call it refills the name, the displayed price, the commission and the
 * image from the record at that position. Each row's share button gets a new ShareClickListener
 * carrying the position, name and image path; the listener reads the rest of the record from this
 * adapter's items when clicked.
 */
package shopkeeper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.belrerel.store238.R;

import app.data.DataMap;
import app.shop.Constants;
import image.ImageLoader;

import java.util.ArrayList;

public class DistributionProductAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    /**
     * context and items are package-private because ShareClickListener reads both directly at
     * click time.
     */
    Context context;
    ArrayList<DataMap<String, Object>> items;

    public DistributionProductAdapter(
            Context context,
            ArrayList<DataMap<String, Object>> datas) {
        this.context = context;
        this.items = datas;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Caches a row's child views so a recycled row skips findViewById; it is stored with setTag
     * and read back with getTag.
     */
    class DistributionViewHolder {
        public ImageView goodsImage;

        public TextView goodsContent, price, percentagePrice, shareButton;

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        DistributionViewHolder holder = null;
        if (convertView == null) {
            holder = new DistributionViewHolder();
            convertView = inflater.inflate(R.layout.distribution_products_item_lay, null);
            holder.goodsImage = (ImageView) convertView
                    .findViewById(R.id.goods_image);
            holder.goodsContent = (TextView) convertView
                    .findViewById(R.id.goods_content);
            holder.shareButton = (TextView) convertView
                    .findViewById(R.id.share_btn);
            holder.price = (TextView) convertView
                    .findViewById(R.id.price);
            holder.percentagePrice = (TextView) convertView
                    .findViewById(R.id.the_percentage_price);

            convertView.setTag(holder);
        } else {
            holder = (DistributionViewHolder) convertView.getTag();
        }
        // With no records the row is returned as reused or freshly inflated, without being filled.
        if (items == null || items.size() == 0) {
            return convertView;
        }

        String goodsName = "";
        if (items.get(position).get("gname") != null
                && !items.get(position).get("gname").equals("")) {
            goodsName = items.get(position).get("gname").toString();
        }
        holder.goodsContent.setText(goodsName);

        float dPrice = 0.00f, _price = 0.00f, _sPrice = 0.00f;

        // A field counts as set only if it is non-null, not an empty string and parses to a
        // nonzero float; a non-numeric value makes Float.parseFloat throw NumberFormatException.
        if (items.get(position).get("dprice") != null
                && !items.get(position).get("dprice").equals("")
                && Float.parseFloat(items.get(position).get("dprice").toString()) != 0.0f) {
            dPrice = Float.parseFloat(items.get(position).get("dprice")
                    .toString());
        }
        if (items.get(position).get("price") != null
                && !items.get(position).get("price").equals("")
                && Float.parseFloat(items.get(position).get("price")
                .toString()) != 0.0f) {
            _price = Float.parseFloat(items.get(position).get("price")
                    .toString());
        }

        // dprice replaces price only when both are nonzero: dprice 8.5 with price 10 shows 8.5,
        // dprice 0 with price 10 shows 10, and dprice 5 with price 0 shows 0.
        if (dPrice == 0.0f || _price == 0.0f) { // 特价为0时显示原价、特价为0时显示原价
            _sPrice = _price;
        } else {
            _sPrice = dPrice;
        }
        holder.price.setText(context.getResources().getString(
                R.string.currency_symbol)
                + Constants.twoDecimalFormat.format(_sPrice));

        // Commission follows the same rule; a missing or zero value shows as 0 after the currency
        // symbol.
        float _commission = 0.00f;
        if (items.get(position).get("commission") != null
                && !items.get(position).get("commission").equals("")
                && Float.parseFloat(items.get(position).get("commission").toString()) != 0.0f) {
            _commission = Float.parseFloat(items.get(position).get("commission")
                    .toString());
        }

        holder.percentagePrice.setText(context.getResources()
                .getString(R.string.currency_symbol)
                + Constants.twoDecimalFormat.format(_commission));

        String imagePath = "";
        if (items.get(position).get("gimg") != null
                && !items.get(position).get("gimg").equals("")) {
            imagePath = items.get(position).get("gimg").toString();
        }
        // When gimg is missing, an empty path is passed straight to ImageLoader.
        ImageLoader.load(imagePath, holder.goodsImage,
                ScaleType.CENTER_CROP);

        // A fresh listener replaces the one set when this recycled row showed another position, so
        // a tap shares the record now shown.
        holder.shareButton.setOnClickListener(new ShareClickListener(this, position, goodsName, imagePath));

        return convertView;
    }
}

/*
 * Binds goods records into list rows; each record is a DataMap keyed by names such as "gname",
 * "price" and "gid". With layoutType 2 each row holds two tiles and getCount halves the item
 * count, rounding up; any other layoutType gives one tile per row. getView inflates the matching
 * layout once per recycled view, caches its children in a GoodsViewHolder, hides the optional
 * views, then calls bindGoods for each tile it shows. bindGoods fills the text, prices, image,
 * sales count and first promotion, and sets a GoodsItemClickListener2 that opens the item's
 * details.
 */
package shopkeeper.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store238.R;

import java.util.ArrayList;

import app.data.DataMap;
import app.navigation.ViewUtils;
import app.shop.Constants;
import image.ImageLoader;

@SuppressLint("InflateParams")
public class GoodsGridAdapter2 extends BaseAdapter {
    int imageWidth;
    int imageHeight;
    /**
     * Package-visible so GoodsItemClickListener2 can read the item's gid at click time.
     */
    ArrayList<DataMap<String, Object>> items;
    private LayoutInflater inflater = null;
    Context context;
    /**
     * Fixed for the adapter's lifetime, so a recycled view always has the layout this value chose.
     */
    private int layoutType;

    public GoodsGridAdapter2(Context context, ArrayList<DataMap<String, Object>> items, int layoutType){
        this.context = context;
        this.items = items;
        this.layoutType = layoutType;
        inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * index is an item index into items, not a row position; in two-tile mode getView computes it
     * from the row.
     */
    public void bindGoods(int index, RelativeLayout itemLayout, ImageView imageView,
                          TextView contentView, TextView priceView,
                          TextView decimalView, TextView oldPriceView,
                          TextView salesView, TextView promotionView
    ){
        if(items != null && items.size() != 0){

            // A missing or empty name clears the text so a recycled tile shows no stale name.
            if(items.get(index).get("gname") != null && !items.get(index).get("gname").equals("")){
                contentView.setText(items.get(index).get("gname").toString());
            } else {
                contentView.setText("");
            }

            float price = 0.0f;
            // dprice counts only when it parses to a non-zero number; text that is not a number
            // throws NumberFormatException from parseFloat.
            if(items.get(index).get("dprice") != null
                    && !items.get(index).get("dprice").equals("")
                    && Float.parseFloat(items.get(index).get("dprice").toString()) != 0.0f){
                price = Float.parseFloat(items.get(index).get("dprice").toString());
            }

            float original_price = 0.0f;
            if(items.get(index).get("price") != null
                    && !items.get(index).get("price").equals("")
                    && Float.parseFloat(items.get(index).get("price").toString()) != 0.0f){
                original_price = Float.parseFloat(items.get(index).get("price").toString());
            }

            // With both prices non-zero the tile shows dprice and a struck-through original price;
            // otherwise it shows price. For dprice "8.5" and price "10" the main text is 8, with
            // the old price 10 formatted by twoDecimalFormat. For dprice "" and price "10" it is
            // 10, and the old price stays hidden.
            if(price != 0.0f && original_price != 0.0f){
                oldPriceView.setVisibility(View.VISIBLE);
                oldPriceView.setText(context.getResources().getString(R.string.currency_symbol)
                        + Constants.twoDecimalFormat.format(original_price));
                // Strike-through is added to the paint's existing flags.
                oldPriceView.getPaint().setFlags(oldPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }else {
                price = original_price;
            }
            // The whole part goes to priceView and ViewUtils.toDiscountText(price, iIntegral)
            // builds the digits after the point.
            int iIntegral = (int) (Math.floor(price));
            priceView.setText(iIntegral+"");
            decimalView.setText("." + ViewUtils.toDiscountText(price, iIntegral));

            String imageUrl = "";
            if(items.get(index).get("gimg") != null && !items.get(index).get("gimg").equals("")){
                imageUrl = items.get(index).get("gimg").toString();
            }
            // ImageLoader.load runs even when gimg is missing, with an empty URL.
            ImageLoader.load(imageUrl, imageView, ImageView.ScaleType.CENTER_CROP);

            // Sales are parsed as a float and truncated, so "12.7" shows 12; missing, empty or
            // zero sales show 0 in the sales_volume format string.
            int salesVolume = 0;
            if(items.get(index).get("sales") != null && !items.get(index).get("sales").equals("")){
                if(Float.parseFloat(items.get(index).get("sales").toString()) != 0.0f){
                    salesVolume = (int) Float.parseFloat(items.get(index).get("sales").toString());
                }
            }
            salesView.setText(String.format(context.getResources().getString(R.string.sales_volume), salesVolume));

            if(items.get(index).get("cutmarketing") != null && !items.get(index).get("cutmarketing").equals("")){
                // The unchecked cast assumes cutmarketing holds a list of DataMaps; only the first
                // entry's marketing_name is shown.
                ArrayList<DataMap<String, Object>> marketingItems = (ArrayList<DataMap<String, Object>>) items.get(index).get("cutmarketing");
                if(marketingItems != null && marketingItems.size() != 0) {
                    if(marketingItems.get(0).get("marketing_name") != null && !marketingItems.get(0).get("marketing_name").equals("")) {
                        promotionView.setVisibility(View.VISIBLE);
                        promotionView.setText(marketingItems.get(0).get("marketing_name").toString());
                    }
                }
            }

            // The listener captures the item index so the click resolves the same item the tile
            // shows.
            itemLayout.setOnClickListener(new GoodsItemClickListener2(this, index));
        }
    }

    @Override
    public int getCount() {
        if(items != null){
            // Two-tile rows need ceiling(size / 2) rows: 5 items give 3 rows and 4 give 2. A null
            // list gives 0.
            if(layoutType == 2) {
                if(items.size() % 2 == 0) {
                    return items.size() / 2;
                } else {
                    return items.size() / 2 + 1;
                }
            }
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup list) {
        GoodsViewHolder holder;
        if(view == null){
            holder = new GoodsViewHolder();
            // Two-tile layout: both tile slots are looked up into the holder's plain and "2"
            // fields.
            if(layoutType == 2){
                view = inflater.inflate(R.layout.classify_goods_item_2, null);
                holder.itemLayout = (RelativeLayout) view.findViewById(R.id.goods_item_layout);
                holder.imageLayout = (RelativeLayout) view.findViewById(R.id.image_lay);
                holder.imageView = (ImageView) view.findViewById(R.id.goods_image);
                holder.contentView = (TextView) view.findViewById(R.id.goods_content);
                holder.priceView = (TextView) view.findViewById(R.id.price);
                holder.decimalView = (TextView) view.findViewById(R.id.price_decimal_part);
                holder.oldPriceView = (TextView) view.findViewById(R.id.old_price);
                holder.salesView = (TextView) view.findViewById(R.id.sales_volume);
                holder.promotionView = (TextView) view.findViewById(R.id.sales_promotion_textview);

                holder.itemLayout2 = (RelativeLayout) view.findViewById(R.id.goods_item_layout_2);
                holder.imageLayout2 = (RelativeLayout) view.findViewById(R.id.image_lay_2);
                holder.imageView2 = (ImageView) view.findViewById(R.id.goods_image_2);
                holder.contentView2 = (TextView) view.findViewById(R.id.goods_content_2);
                holder.priceView2 = (TextView) view.findViewById(R.id.price_2);
                holder.decimalView2 = (TextView) view.findViewById(R.id.price_decimal_part_2);
                holder.oldPriceView2 = (TextView) view.findViewById(R.id.old_price_2);
                holder.salesView2 = (TextView) view.findViewById(R.id.sales_volume_2);
                holder.promotionView2 = (TextView) view.findViewById(R.id.sales_promotion_textview_2);

                final RelativeLayout lay = holder.imageLayout;
                final RelativeLayout lay2 = holder.imageLayout2;
                // An ImageLayoutPreDrawListener is attached once per inflated two-tile view,
                // holding this adapter and both image layouts.
                lay.getViewTreeObserver().addOnPreDrawListener(new ImageLayoutPreDrawListener(this, lay, lay2));
            } else {
                view = inflater.inflate(R.layout.classify_goods_item, null);
                holder.itemLayout = (RelativeLayout) view.findViewById(R.id.goods_item_layout);
                holder.imageLayout = (RelativeLayout) view.findViewById(R.id.image_lay);
                holder.imageView = (ImageView) view.findViewById(R.id.goods_image);
                holder.contentView = (TextView) view.findViewById(R.id.goods_content);
                holder.priceView = (TextView) view.findViewById(R.id.price);
                holder.decimalView = (TextView) view.findViewById(R.id.price_decimal_part);
                holder.oldPriceView = (TextView) view.findViewById(R.id.old_price);
                holder.salesView = (TextView) view.findViewById(R.id.sales_volume);
                holder.promotionView = (TextView) view.findViewById(R.id.sales_promotion_textview);
            }
            view.setTag(holder);
        }else {
            holder = (GoodsViewHolder) view.getTag();
        }

        // Promotion and old-price views start GONE on every bind because bindGoods only ever makes
        // them VISIBLE; without this a recycled row would keep the previous item's labels.
        if(layoutType == 2){
            holder.promotionView.setVisibility(View.GONE);
            holder.promotionView2.setVisibility(View.GONE);
            holder.oldPriceView.setVisibility(View.GONE);
            holder.oldPriceView2.setVisibility(View.GONE);
            for(int i = 0; i < 2; i ++) {
                // Row position p covers items 2p and 2p+1, so row 2 shows items 4 and 5.
                int index = position*2 + i;

                if (i == 0) {
                    // Each slot is hidden first and shown again only if its item exists and is
                    // bound.
                    holder.itemLayout.setVisibility(View.INVISIBLE);
                } else {
                    holder.itemLayout2.setVisibility(View.INVISIBLE);
                }

                // Past the end of items the right slot stays hidden and the loop stops; with 5
                // items, row 2 binds item 4 and leaves the right slot empty.
                if (index > items.size() - 1) {
                    holder.itemLayout2.setVisibility(View.INVISIBLE);
                    break;
                }

                if (i == 0) {
                    holder.itemLayout.setVisibility(View.VISIBLE);
                    bindGoods(index, holder.itemLayout, holder.imageView, holder.contentView, holder.priceView, holder.decimalView, holder.oldPriceView, holder.salesView, holder.promotionView);
                } else {
                    holder.itemLayout2.setVisibility(View.VISIBLE);
                    bindGoods(index, holder.itemLayout2, holder.imageView2, holder.contentView2, holder.priceView2, holder.decimalView2, holder.oldPriceView2, holder.salesView2, holder.promotionView2);
                }
            }
        }else {
            // One tile per row: position is the item index itself.
            holder.promotionView.setVisibility(View.GONE);
            holder.oldPriceView.setVisibility(View.GONE);
            holder.itemLayout.setVisibility(View.VISIBLE);
            bindGoods(position, holder.itemLayout, holder.imageView, holder.contentView, holder.priceView, holder.decimalView, holder.oldPriceView, holder.salesView, holder.promotionView);
        }
        return view;
    }

    /**
     * The "2" fields are set only for the two-tile layout and stay null otherwise.
     */
    class GoodsViewHolder{
        public RelativeLayout itemLayout;
        public RelativeLayout imageLayout;
        public ImageView imageView;
        public TextView contentView;
        public TextView priceView;
        public TextView decimalView;
        public TextView oldPriceView;
        public TextView salesView;
        public TextView promotionView;

        public RelativeLayout itemLayout2;
        public RelativeLayout imageLayout2;
        public ImageView imageView2;
        public TextView contentView2;
        public TextView priceView2;
        public TextView decimalView2;
        public TextView oldPriceView2;
        public TextView salesView2;
        public TextView promotionView2;
    }

}

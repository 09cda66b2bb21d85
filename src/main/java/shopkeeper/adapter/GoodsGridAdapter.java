/*
 * Shows product records as list rows in one or two columns, chosen by the columns argument.
 * getCount turns the record count into a row count, and getView inflates the single or paired row
 * layout and caches its views in a holder. bindGoods fills one product slot with the name, the
 * price split into integer and decimal text, a struck-through original price when discounted, the
 * image, the first promotion name and the click listeners. In two-column mode row n shows records
 * 2n and 2n+1, and an unfilled right slot is left invisible. getView resets the promotion and
 * old-price views before binding, because bindGoods only ever makes them visible.
 */
package shopkeeper.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store238.R;

import app.data.DataMap;
import app.navigation.ViewUtils;
import app.shop.Constants;
import image.ImageLoader;

import java.util.ArrayList;

/** 商品列表 BaseAdapter **/
@SuppressLint("InflateParams")
public class GoodsGridAdapter extends BaseAdapter {
    /**
     * A columns value of 2 selects the paired layout; any other value is treated as one column.
     */
    public GoodsGridAdapter(Context context, View parentView, ArrayList<DataMap<String, Object>> items, int columns) {
        this.context = context;
        this.parentView = parentView;
        this.items = items;
        this.columns = columns;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private LayoutInflater inflater = null;
    private int columns;
    Context context;
    View parentView;
    int lastPosition, lastOffset;
    ArrayList<DataMap<String, Object>> items;

    /**
     * Fields ending in 2 belong to the right-hand slot and are only looked up when the paired
     * layout is inflated; in one-column mode they stay null.
     */
    class GoodsViewHolder {

        public RelativeLayout goodsItemLayout, imageLayout, goodsItemLayout2, imageLayout2;

        public ImageView goodsImage, addCarButton, goodsImage2, addCarButton2;

        public TextView goodsContent, price, priceDecimal, oldPrice, salesPromotion, goodsContent2, price2,
                priceDecimal2, oldPrice2, salesPromotion2;

    }

    /**
     * Fills one product slot from the record at itemPosition, which is an index into items, not a
     * row number. Callers must hide oldPrice and salesPromotion first, since this method can show
     * them but never hides them.
     */
    public void bindGoods(int itemPosition, RelativeLayout goodsItemLayout, ImageView goodsImage,
                          TextView goodsContent, TextView price, TextView priceDecimal, TextView oldPrice, ImageView addCarButton,
                          TextView salesPromotion) {
        if (items == null || items.size() == 0) {
            return;
        }

        if (items.get(itemPosition).get("gname") != null
                && !items.get(itemPosition).get("gname").equals("")) {
            goodsContent.setText(items.get(itemPosition).get("gname")
                    .toString());
        } else {
            goodsContent.setText("");
        }
        // price2 here is a float holding the record's regular price, unrelated to the holder's
        // price2 TextView.
        float dPrice = 0.00f, price2 = 0.00f, _price = 0.00f;
        // Each price counts only if it is non-null, not empty and nonzero; a non-numeric string
        // makes Float.parseFloat throw.
        if (items.get(itemPosition).get("dprice") != null
                && !items.get(itemPosition).get("dprice").equals("")
                && Float.parseFloat(items.get(itemPosition).get("dprice")
                .toString()) != 0.0f) {
            dPrice = Float.parseFloat(items.get(itemPosition).get("dprice")
                    .toString());
        }
        if (items.get(itemPosition).get("price") != null
                && !items.get(itemPosition).get("price").equals("")
                && Float.parseFloat(items.get(itemPosition).get("price")
                .toString()) != 0.0f) {
            price2 = Float.parseFloat(items.get(itemPosition).get("price")
                    .toString());
        }

        // The discounted price wins only when both values are nonzero, and then the regular price
        // also appears, struck through, in oldPrice. With dprice 8 and price 10, 8 is shown and 10
        // is struck out; with dprice 0, the regular price shows alone.
        if (dPrice == 0.0f || price2 == 0.0f) { // 特价为0时显示原价、特价为0时显示原价
            _price = price2;
        } else {
            _price = dPrice;
            oldPrice.setVisibility(View.VISIBLE);
            oldPrice.setText(context.getResources().getString(
                    R.string.currency_symbol)
                    + Constants.twoDecimalFormat.format(price2));
            // Strike-through is added to the paint's existing flags.
            oldPrice.getPaint().setFlags(oldPrice.getPaint().getFlags()
                    | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // The shown price is split in two: floor gives the integer text, so 12.5 gives 12, and
        // ViewUtils.toDiscountText builds the text after the decimal point from the full price and
        // that integer.
        int priceInt = (int) Math.floor(_price);
        price.setText(priceInt + "");
        priceDecimal.setText("."
                + ViewUtils.toDiscountText(_price, priceInt));

        String imagePath = "";
        if (items.get(itemPosition).get("gimg") != null
                && !items.get(itemPosition).get("gimg").equals("")) {
            imagePath = items.get(itemPosition).get("gimg").toString();
        }
        ImageLoader.load(imagePath, goodsImage,
                ScaleType.CENTER_CROP);

        // cutmarketing is cast to a list of DataMaps; only the first entry's marketing_name is
        // shown, and a value of any other type fails the cast.
        if (items.get(itemPosition).get("cutmarketing") != null
                && !items.get(itemPosition).get("cutmarketing").equals("")) {
            ArrayList<DataMap<String, Object>> af = (ArrayList<DataMap<String, Object>>) items.get(itemPosition)
                    .get("cutmarketing");
            if (af != null && af.size() != 0) {
                if (af.get(0).get("marketing_name") != null
                        && !af.get(0).get("marketing_name").equals("")) {
                    salesPromotion.setVisibility(View.VISIBLE);
                    salesPromotion.setText(af.get(0).get("marketing_name")
                            .toString());
                }
            }
        }
        // Both listeners receive the record index and the price actually shown. They replace those
        // set when this recycled slot held another record.
        addCarButton
                .setOnClickListener(new AddToCartListener(this, itemPosition, _price));
        goodsItemLayout.setOnClickListener(new GoodsClickListener(this, itemPosition));
    }


    @Override
    public int getCount() {
        // In two-column mode the row count is the item count halved and rounded up: 5 items give
        // 5/2+1 = 3 rows, and 4 items give 2.
        int totalRow = 0;
        if (items != null) {
            if (columns == 2) { //如果2列  row cut half
                if (items.size() % 2 == 0) {
                    totalRow = items.size() / 2;
                } else {
                    totalRow = items.size() / 2 + 1;
                }
            } else {   //1列
                totalRow = items.size();
            }
        }
        return totalRow;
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

        GoodsViewHolder holder = null;
        // A row is inflated once per recycled view, and the holder saved with setTag lets later
        // calls reuse its child views. The shown code sets columns only in the constructor, so a
        // recycled view always matches the layout chosen here.
        if (convertView == null) {
            holder = new GoodsViewHolder();
            if (columns == 2) {
                convertView = inflater.inflate(R.layout.common_goods_item_2,
                        null);
                holder.goodsItemLayout = (RelativeLayout) convertView
                        .findViewById(R.id.goods_item_layout);
                holder.imageLayout = (RelativeLayout) convertView
                        .findViewById(R.id.image_lay);
                holder.goodsImage = (ImageView) convertView
                        .findViewById(R.id.goods_image);
                holder.goodsContent = (TextView) convertView
                        .findViewById(R.id.goods_content);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.priceDecimal = (TextView) convertView
                        .findViewById(R.id.price_decimal_part);
                holder.oldPrice = (TextView) convertView
                        .findViewById(R.id.old_price);
                holder.addCarButton = (ImageView) convertView
                        .findViewById(R.id.add_car);
                holder.salesPromotion = (TextView) convertView
                        .findViewById(R.id.sales_promotion_textview);

                holder.goodsItemLayout2 = (RelativeLayout) convertView
                        .findViewById(R.id.goods_item_layout_2);
                holder.imageLayout2 = (RelativeLayout) convertView
                        .findViewById(R.id.image_lay_2);
                holder.goodsImage2 = (ImageView) convertView
                        .findViewById(R.id.goods_image_2);
                holder.goodsContent2 = (TextView) convertView
                        .findViewById(R.id.goods_content_2);
                holder.price2 = (TextView) convertView
                        .findViewById(R.id.price_2);
                holder.priceDecimal2 = (TextView) convertView
                        .findViewById(R.id.price_decimal_part_2);
                holder.oldPrice2 = (TextView) convertView
                        .findViewById(R.id.old_price_2);
                holder.addCarButton2 = (ImageView) convertView
                        .findViewById(R.id.add_car_2);
                holder.salesPromotion2 = (TextView) convertView
                        .findViewById(R.id.sales_promotion_textview_2);

                // Final copies let the anonymous listener reach both image containers.
                final RelativeLayout imageLay = holder.imageLayout;
                final RelativeLayout imageLay2 = holder.imageLayout2;
                ViewTreeObserver vto = imageLay.getViewTreeObserver();
                // Runs before the row is drawn, once the first image container has been measured.
                // It sets both containers' heights to that width, so both image areas come out
                // square.
                vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        //禁止执行此方法，防止重复回调
                        imageLay.getViewTreeObserver()
                                .removeOnPreDrawListener(this);
                        int width = imageLay.getMeasuredWidth();
                        // The cast requires each container to sit directly inside a LinearLayout
                        // in the paired layout.
                        LinearLayout.LayoutParams cp = (LinearLayout.LayoutParams) imageLay.getLayoutParams();
                        cp.height = width;

                        imageLay.setLayoutParams(cp);

                        LinearLayout.LayoutParams cp2 = (LinearLayout.LayoutParams) imageLay2.getLayoutParams();
                        cp2.height = width;

                        imageLay2.setLayoutParams(cp2);
                        // Returning true lets this draw pass go ahead; setLayoutParams has already
                        // requested a new layout for the changed heights.
                        return true;
                    }
                });

            } else {
                convertView = inflater.inflate(R.layout.common_goods_item,
                        null);
                holder.goodsItemLayout = (RelativeLayout) convertView
                        .findViewById(R.id.goods_item_layout);
                holder.imageLayout = (RelativeLayout) convertView
                        .findViewById(R.id.image_lay);
                holder.goodsImage = (ImageView) convertView
                        .findViewById(R.id.goods_image);
                holder.goodsContent = (TextView) convertView
                        .findViewById(R.id.goods_content);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.priceDecimal = (TextView) convertView
                        .findViewById(R.id.price_decimal_part);
                holder.oldPrice = (TextView) convertView
                        .findViewById(R.id.old_price);
                holder.addCarButton = (ImageView) convertView
                        .findViewById(R.id.add_car);
                holder.salesPromotion = (TextView) convertView
                        .findViewById(R.id.sales_promotion_textview);
            }
            convertView.setTag(holder);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }

        // Both slots' optional views are hidden first, so values from a record this recycled row
        // showed earlier do not linger.
        if (columns == 2) {
            holder.salesPromotion.setVisibility(View.GONE);
            holder.salesPromotion2.setVisibility(View.GONE);
            holder.oldPrice.setVisibility(View.GONE);
            holder.oldPrice2.setVisibility(View.GONE);
            // 双列商品列表

            for (int i = 0; i < 2; i++) {
                // Row position p covers records 2p and 2p+1, so row 1 shows records 2 and 3.
                int cur = position * 2 + i;

                // Each slot starts invisible and becomes visible only once a record exists for it;
                // INVISIBLE keeps the slot's space in the row.
                if (i == 0) {
                    holder.goodsItemLayout.setVisibility(View.INVISIBLE);
                } else {
                    holder.goodsItemLayout2.setVisibility(View.INVISIBLE);
                }

                // Past the last record: with 5 items, row 2 binds record 4 in the left slot, then
                // cur 5 exceeds 4, so the right slot stays hidden and the loop stops.
                if (cur > items.size() - 1) {
                    holder.goodsItemLayout2.setVisibility(View.INVISIBLE);
                    break;
                }
                if (i == 0) {
                    holder.goodsItemLayout.setVisibility(View.VISIBLE);
                    bindGoods(cur, holder.goodsItemLayout,
                            holder.goodsImage, holder.goodsContent,
                            holder.price, holder.priceDecimal,
                            holder.oldPrice, holder.addCarButton, holder.salesPromotion);
                } else {
                    holder.goodsItemLayout2.setVisibility(View.VISIBLE);
                    bindGoods(cur, holder.goodsItemLayout2,
                            holder.goodsImage2, holder.goodsContent2,
                            holder.price2, holder.priceDecimal2,
                            holder.oldPrice2, holder.addCarButton2, holder.salesPromotion2);
                }

            }
        } else {
            // One-column mode binds the record at position directly, after the same reset of the
            // optional views.
            holder.salesPromotion.setVisibility(View.GONE);
            holder.oldPrice.setVisibility(View.GONE);
            holder.goodsItemLayout.setVisibility(View.VISIBLE);
            bindGoods(position, holder.goodsItemLayout,
                    holder.goodsImage, holder.goodsContent,
                    holder.price, holder.priceDecimal, holder.oldPrice, holder.addCarButton, holder.salesPromotion);
        }

        return convertView;
    }
}

/*
 * Lets the user pick one SKU of a product by choosing one value per attribute group, with each
 * group shown as a TagFlowLayout row. The constructor parses the raw SKU maps into attribute
 * groups and SKU items, restores the selection for the given SKU code, then inflates the views and
 * renders the rows. applySku copies a matched item's image, price, stock and attribute text into
 * the header and sets hasSelection and productId. The listeners in this package read and write
 * these package-private fields: TagClickListener2 updates group selections, while the cancel,
 * confirm and outside-touch listeners check hasSelection before dismissing.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrerel.store.ui.view.flowlayout.lib.TagFlowLayout;
import com.belrerel.store238.R;

import java.util.ArrayList;
import java.util.List;

import app.data.DataMap;
import app.shop.Constants;
import app.tagflow.TagAdapter;
import app.tagflow.TagGroup;
import app.tagflow.TagItem;
import app.tagflow.TagUtils;
import image.ImageLoader;

/**
 * Product specification selection popup window using FlowLayout (TagFlowLayout)
 */
@SuppressLint({"ClickableViewAccessibility", "InflateParams"})
public class SkuSelectPopup extends PopupWindow {

    Button confirmButton;
    ImageView cancelButton;
    Handler handler;
    // In mode "2", cancel, outside touch and each completed tag selection post the SKU code to
    // handler; confirm posts in every mode.
    String buyMode = "";
    String productId;
    Context context;
    View contentView;
    // Holds one entry per usable raw map. getText returns the values joined with ";" (for example
    // "Red;XL") and getName returns the "aid" code.
    List<TagItem> skuItems = new ArrayList<>();
    // Built from the first raw map with a non-empty "attr". Each group's options hold the values
    // collected for it from skuItems.
    List<TagGroup> attributeGroups = new ArrayList<>();
    String currentSku;

    private ImageView skuImage;
    private TextView priceText;
    private TextView amountText;
    private TextView selectedAttrText;
    private LinearLayout attrLayout;
    private ArrayList<DataMap<String, Object>> rawSkuData;
    // This is a regex for String.split: the escaped pipe splits on a literal "|". A bare "|" would
    // be an empty alternation that matches between every character.
    public final String separator = "\\|";
    // Only applySku sets this to true, on a match. The cancel, confirm and outside-touch listeners
    // refuse to close while it is false.
    boolean hasSelection = false;

    // Requires skuList to yield at least one valid SKU item, because selectSku reads
    // skuItems.get(0); a null or empty list leaves skuItems empty and that call throws
    // IndexOutOfBoundsException. The data is parsed and the selection restored before inflation.
    // renderAttributes must follow the findViewById calls, since its applySku call writes to those
    // views.
    public SkuSelectPopup(Activity context, Handler handler, String buyMode, ArrayList<DataMap<String, Object>> skuList, String skuCode) {
        super(context);
        this.context = context;
        this.handler = handler;
        this.buyMode = buyMode;
        this.productId = skuCode;
        this.rawSkuData = skuList;

        loadSkuData(rawSkuData);
        selectSku(productId);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.alert_dialog, null);
        confirmButton = (Button) contentView.findViewById(R.id.btn_determine);
        cancelButton = (ImageView) contentView.findViewById(R.id.btn_cancel);
        skuImage = (ImageView) contentView.findViewById(R.id.commodity_images);
        priceText = (TextView) contentView.findViewById(R.id.price);
        amountText = (TextView) contentView.findViewById(R.id.detail_amount);
        selectedAttrText = (TextView) contentView.findViewById(R.id.stye_describe);
        attrLayout = (LinearLayout) contentView.findViewById(R.id.the_attribute_layout);

        // render all attribute groups with TagFlowLayout
        renderAttributes(inflater, attrLayout);

        cancelButton.setOnClickListener(new CancelClickListener2(this, context));
        confirmButton.setOnClickListener(new ConfirmClickListener2(this, context));

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimationWindow);
        ColorDrawable dw = new ColorDrawable(0x30000000);
        setBackgroundDrawable(dw);
        contentView.setOnTouchListener(new OutsideTouchListener2(this, context));

    }


    /**
     * Initialize attribute groups and render TagFlowLayout for each group
     */
    public void renderAttributes(LayoutInflater inflater, LinearLayout container) {
        // Fills the header from currentSku first. If currentSku matches no item, the header keeps
        // its layout defaults and hasSelection stays false.
        applySku(currentSku);
        container.removeAllViews();
        for (int i = 0; i < attributeGroups.size(); i++) {

            View item = inflater.inflate(R.layout.tagflow_popupwindow_layout_item, null);
            TextView titleTextView = (TextView) item.findViewById(R.id.title);
            TagFlowLayout itemLayout = (TagFlowLayout) item.findViewById(R.id.tf_layout);
            titleTextView.setText(attributeGroups.get(i).getValue());
            // Each row gets its own TagAdapter over the group's options. Its tag listener is bound
            // to index i, so clicks update that TagGroup.
            TagAdapter adapter = new TagAdapter(context, attributeGroups.get(i).options, "");
            itemLayout.setAdapter(adapter);

            // restore the group's selected index
            int defaultSelect = attributeGroups.get(i).getSelectedIndex();
            // An index of -1 is also passed to the adapter, but only a real index is copied back
            // as the group's selected value.
            adapter.setCheckedPositions(new int[]{defaultSelect});
            if (defaultSelect != -1) {
                String selectedItem = (String) attributeGroups.get(i).options.getValues().get(defaultSelect);
                attributeGroups.get(i).setSelectedValue(selectedItem);
            }

            // keep the adapter for later selection updates
            attributeGroups.get(i).setAdapter(adapter);

            // tag click listener, restore selection and refresh UI
            itemLayout.setOnTagClickListener(new TagClickListener2(this, i));
            container.addView(item);
        }

    }

    /**
     * Restore relevant selected attributes from SKU code
     */
    public void selectSku(String currentSku) {
        //set default sku
        this.currentSku = skuItems.get(0).getText();
        //find sku code of current product
        if (currentSku != null && !currentSku.equals("")) {
            // The argument shadows the field. It is compared with each item's "aid" code, and a
            // match switches currentSku to that item's value string. With a null, empty or
            // unmatched code, the first item's values remain the default. Example: code "A2" on
            // the item "Blue;XL" sets currentSku to "Blue;XL".
            for (int i = 0; i < skuItems.size(); i++) {
                if (skuItems.get(i).getName().equals(currentSku)) {
                    this.currentSku = skuItems.get(i).getText();
                    break;
                }
            }
        }

        TagUtils.restoreSelection(this.currentSku, attributeGroups, skuItems);
    }


    /**
     * Load SKU data
     */
    public void loadSkuData(ArrayList<DataMap<String, Object>> rawSkuData) {
        // Null or empty input leaves both lists empty.
        if (rawSkuData == null || rawSkuData.size() == 0) {
            return;
        }

        // Load attribute groups data
        for (int i = 0; i < rawSkuData.size(); i++) {
            // Only the first map with a non-empty "attr" defines the groups; the break below stops
            // after it. Example: "Color|Size" creates groups Color and Size, each with index -1
            // and no adapter.
            if (rawSkuData.get(i).get("attr") == null || rawSkuData.get(i).get("attr").equals("")) {
                continue;
            }

            String attributeTitle = rawSkuData.get(i).get("attr").toString();
            if (attributeTitle == null || attributeTitle.equals("")) {
                continue;
            }

            //title
            String[] result = attributeTitle.split(separator);
            for (int k = 0; k < result.length; k++) {
                //add all groups
                TagGroup attributeGroup = new TagGroup();
                attributeGroup.setValue(result[k]);
                attributeGroup.setSelectedIndex(-1);
                attributeGroup.setSelectedValue("");
                attributeGroup.setAdapter(null);
                attributeGroups.add(attributeGroup);
            }
            break;
        }

        // Load SKU entries
        for (int i = 0; i < rawSkuData.size(); i++) {
            if (rawSkuData.get(i).get("val") == null || rawSkuData.get(i).get("val").equals("")) {
                continue;
            }
            if (rawSkuData.get(i).get("aid") == null || rawSkuData.get(i).get("aid").equals("")) {
                continue;
            }

            String itemValues = rawSkuData.get(i).get("val").toString();
            String itemSku = rawSkuData.get(i).get("aid").toString();
            if (itemValues == null || itemValues.equals("") || itemSku == null || itemSku.equals("")) {
                continue;
            }

            String[] result = itemValues.split(separator);

            // An entry must carry exactly one value per group. "Red|XL" fits two groups, while
            // "Red" or "Red|XL|Cotton" is dropped.
            if (result.length != attributeGroups.size()) {
                continue;
            }

            //attribute value
            TagItem skuItem = new TagItem();
            // The joined values become the item's text and "aid" becomes its name. Further down,
            // "uid", "gid", "attr" and "aimg" go to value, code, label and description, each
            // defaulting to an empty string.
            skuItem.setText(itemValues.replace("|", ";"));

            // sku code
            skuItem.setName(itemSku);


            // uid
            if (rawSkuData.get(i).get("uid") == null || rawSkuData.get(i).get("uid").equals("")) {
                skuItem.setValue("");
            } else {
                skuItem.setValue(rawSkuData.get(i).get("uid").toString());
            }

            // gid
            if (rawSkuData.get(i).get("gid") == null || rawSkuData.get(i).get("gid").equals("")) {
                skuItem.setCode("");
            } else {
                skuItem.setCode(rawSkuData.get(i).get("gid").toString());
            }

            // attribute titles
            if (rawSkuData.get(i).get("attr") == null || rawSkuData.get(i).get("attr").equals("")) {
                skuItem.setLabel("");
            } else {
                skuItem.setLabel(rawSkuData.get(i).get("attr").toString());
            }

            // sku image
            if (rawSkuData.get(i).get("aimg") == null || rawSkuData.get(i).get("aimg").equals("")) {
                skuItem.setDescription("");
            } else {
                skuItem.setDescription(rawSkuData.get(i).get("aimg").toString());
            }

            // price
            if (rawSkuData.get(i).get("price") == null || rawSkuData.get(i).get("price").equals("") || Float.parseFloat(rawSkuData.get(i).get("price").toString()) == 0) {
                // Price is kept in the width field and discount price in the height field, both 0
                // when absent, empty or zero. A non-numeric string makes Float.parseFloat throw
                // NumberFormatException.
                skuItem.setWidth(0.00f);
            } else {
                skuItem.setWidth(Float.parseFloat(rawSkuData.get(i).get("price").toString()));
            }

            // discount price
            if (rawSkuData.get(i).get("dprice") == null || rawSkuData.get(i).get("dprice").equals("") || Float.parseFloat(rawSkuData.get(i).get("dprice").toString()) == 0) {
                skuItem.setHeight(0.00f);
            } else {
                skuItem.setHeight(Float.parseFloat(rawSkuData.get(i).get("dprice").toString()));
            }


            // inventory
            if (rawSkuData.get(i).get("inventory") == null || rawSkuData.get(i).get("inventory").equals("") || Float.parseFloat(rawSkuData.get(i).get("inventory").toString()) == 0) {
                skuItem.setPosition(0);
            } else {
                // Inventory is parsed as a float and then cast to int, so "12.7" is stored as 12
                // in the position field.
                skuItem.setPosition((int) Float.parseFloat(rawSkuData.get(i).get("inventory").toString()));
            }

            skuItems.add(skuItem);
        }

        //load all values of a specific group
        if (skuItems != null && skuItems.size() != 0) {
            // For each group index i, this collects the i-th part of every item's text, passes the
            // list through TagUtils.dedupeKeepOrder and appends it to the group's option values.
            // Example: "Red;XL", "Red;L" and "Blue;XL" feed Red, Red, Blue to the first group and
            // XL, L, XL to the second.
            for (int i = 0; i < attributeGroups.size(); i++) {
                List<String> distinctList = new ArrayList<>();
                for (int j = 0; j < skuItems.size(); j++) {
                    String skuValue = skuItems.get(j).getText();
                    if (skuValue != null && !skuValue.equals("")) {
                        String[] distinctSku = skuValue.split(";");
                        if (distinctSku.length == attributeGroups.size()) {
                            distinctList.add(distinctSku[i]);
                        }
                    }
                }

                TagUtils.dedupeKeepOrder(distinctList);
                attributeGroups.get(i).options.values.addAll(distinctList);
            }
        }

    }


    /**
     * Apply selected attributes
     */
    public void applySku(String skuDescription) {
        // This is a linear search by value string. With no match nothing changes, so the header,
        // productId and hasSelection keep their previous state.
        for (int i = 0; i < skuItems.size(); i++) {
            if (skuItems.get(i).getText().equals(skuDescription)) {
                hasSelection = true;
                confirmButton.setText(context.getResources().getString(R.string.determine));
                confirmButton.setBackgroundResource(R.color.main_tone);
                // productId becomes the matched item's "aid" code, which is the value the
                // listeners post under "pid".
                productId = skuItems.get(i).getName();

                //load and display product image
                ImageLoader.load(skuItems.get(i).getDescription(), skuImage, ImageView.ScaleType.FIT_CENTER);

                float price = skuItems.get(i).getWidth();
                float discountPrice = skuItems.get(i).getHeight();
                // A non-positive discount falls back to the base price: price 20 with discount 0
                // shows 20, and with discount 15 shows 15.
                if (!(discountPrice > 0)) {
                    discountPrice = price;
                }
                priceText.setText(context.getResources().getString(R.string.currency_symbol) + Constants.twoDecimalFormat.format(discountPrice));
                amountText.setText(skuItems.get(i).getPosition() + "");

                String distinctTitle = skuItems.get(i).getText();
                // Swaps ";" for a full-width comma, so "Red;XL" displays as "Red，XL" after the
                // label.
                selectedAttrText.setText(context.getResources().getString(R.string.the_selected_attributes) + "：" + distinctTitle.replace(";", "，"));

                break;
            }
        }
    }


}

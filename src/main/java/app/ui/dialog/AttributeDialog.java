/*
 * Builds a product-variant picker dialog from a list of SKU maps and reports the chosen variant
 * through a Handler. The Builder constructor parses the maps into attribute groups and SKU items,
 * then picks a default SKU. build() inflates the views and adds one tag row per group, each wired
 * to a TagClickListener that updates the shared Builder state as tags are tapped. The confirm and
 * cancel buttons get ConfirmClickListener and CancelClickListener, which read the selection,
 * product id and prices straight from the Builder.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data.DataMap;
import app.shop.Constants;
import app.tagflow.TagAdapter;
import app.tagflow.TagGroup;
import app.tagflow.TagItem;
import app.tagflow.TagUtils;
import image.ImageLoader;

import com.belrerel.store.ui.view.flowlayout.lib.TagFlowLayout;
import com.belrerel.store238.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class AttributeDialog extends Dialog {

	public AttributeDialog(Context context) {
		super(context);
	}

	public AttributeDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Holds all selection state; its package-private fields are read and written by the click
	 * listeners in this package, so they are shared between the dialog and those listeners.
	 */
	public static class Builder {
		Context context;

		Button confirmButton;

		private Button cancelButton;

		Handler handler;

		String type = "";

		private String name = "";

		List<TagItem> skus = new ArrayList<TagItem>();

		List<TagGroup> attributes = new ArrayList<TagGroup>();

		private ImageView image;

		private TextView nameView, priceView;

		private LinearLayout attributeLayout;

		/**
		 * A regex for a literal pipe, since String.split takes a pattern; "Red|XL" splits into Red
		 * and XL.
		 */
		public final String separator = "\\|";

		/**
		 * selectedValue is the ";"-joined text of the chosen SKU; productId starts as the
		 * requested id and is replaced by the matched SKU's name, taken from its "aid".
		 */
		String selectedValue, productId;

		/**
		 * Becomes true only when selectSku matches a SKU, and TagClickListener sets it back to
		 * false; ConfirmClickListener sends nothing while it is false.
		 */
		boolean selected = false;

		float price = 0f, discountPrice = 0f;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder(Context context, Handler handler, String type, String name, ArrayList<DataMap<String, Object>> skus, String productId) {
			this.context = context;
			this.handler = handler;
			this.type = type;
			this.name = name;
			this.productId = productId;
			// initData must run before selectDefault, which reads the SKUs and groups that
			// initData fills.
			initData(skus);
			selectDefault(productId);
		}

		public AttributeDialog build() {
			final AttributeDialog dialog = new AttributeDialog(context, R.style.Dialog);
			dialog.setCancelable(true);// 设置可按返回键取消

			final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.sugoo_attribute_dialog_layout, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			// These lookups must come before addAttributeViews, because selectSku, called from it,
			// writes to the confirm button, the image and the price view.
			confirmButton = (Button) layout.findViewById(R.id.btn_determine);
			cancelButton = (Button) layout.findViewById(R.id.btn_cancel);

			image = (ImageView) layout.findViewById(R.id.commodity_images);
			nameView = (TextView) layout.findViewById(R.id.name);
			priceView = (TextView) layout.findViewById(R.id.price);
			attributeLayout = (LinearLayout) layout.findViewById(R.id.the_attribute_layout);

			if (null != name) {
				nameView.setText(name);
			}

			addAttributeViews(inflater, attributeLayout);

			cancelButton.setOnClickListener(new CancelClickListener(this, dialog));

			confirmButton.setOnClickListener(new ConfirmClickListener(this, dialog));

			dialog.setContentView(layout);
			return dialog;

		}

		/**
		 * 添加属性的item的view
		 * 
		 */
		public void addAttributeViews(LayoutInflater inflater, LinearLayout attributeLayout) {
			// Shows the SKU chosen by selectDefault before any tap, so the image, price and button
			// already reflect it; nothing changes when no SKU text matches.
			selectSku(selectedValue);

			// Clearing first keeps a repeat call from stacking duplicate rows.
			attributeLayout.removeAllViews();

			for (int i = 0; i < attributes.size(); i++) {
				View loopView = inflater.inflate(R.layout.tagflow_popupwindow_layout_item, null);

				TextView title = (TextView) loopView.findViewById(R.id.title);

				TagFlowLayout mFlowLayout = (TagFlowLayout) loopView.findViewById(R.id.tf_layout);

				TagGroup group = attributes.get(i);

				title.setText(group.getValue());

				final TagAdapter tagAdapter = new TagAdapter(context, group.options, "");

				mFlowLayout.setAdapter(tagAdapter);

				// -1 marks a row with no choice; only a real index copies that option into the
				// group's selected value.
				int position = group.getSelectedIndex();
				tagAdapter.setCheckedPositions(new int[] { position });

				if (position != -1) {
					String selected = group.options.getValues().get(position);
					group.setSelectedValue(selected);
				}

				// Kept on the group so TagClickListener can change the checked tag later.
				group.setAdapter(tagAdapter);

				mFlowLayout.setOnTagClickListener(new TagClickListener(this, i));

				attributeLayout.addView(loopView);
			}
		}

		public void selectSku(String selectedItem) {
			for (int i = 0; i < skus.size(); i++) {
				// Matches by exact text such as "Red;XL"; the first match wins, and with no match
				// price, productId and selected keep their values.
				if (skus.get(i).getText().equals(selectedItem)) {
					selected = true;
					confirmButton.setText(context.getResources().getString(R.string.addto_cart));
					confirmButton.setBackgroundResource(R.drawable.ellipse_maintone_background_bg);
					productId = skus.get(i).getName();
					ImageLoader.load(skus.get(i).getDescription(), image, ImageView.ScaleType.FIT_CENTER);
					// A TagItem's width holds the SKU price and its height the discount price, as
					// initData fills them.
					price = skus.get(i).getWidth();
					discountPrice = skus.get(i).getHeight();
					float mPrice = price;

					// The discount price wins when above zero: price 12.5 with dprice 9.9 shows
					// the currency symbol followed by 9.9 in two-decimal format, while dprice 0
					// falls back to 12.5.
					if (discountPrice > 0f) {
						mPrice = discountPrice;
					}

					priceView.setText(new StringBuilder(context.getResources().getString(R.string.currency_symbol)).append(Constants.twoDecimalFormat.format(mPrice)).toString());
					break;
				}
			}
		}

		/**
		 * 初始化产品属性数据
		 * 
		 * @param skuList
		 *            商品属性列表
		 */
		public void initData(ArrayList<DataMap<String, Object>> skuList) {
			// A null or empty list leaves both lists empty, but selectDefault, which the
			// constructor calls next, needs at least one SKU.
			if (null == skuList || skuList.size() == 0) {
				return;
			}
			// Only the first entry with a non-empty "attr" defines the groups: "Color|Size" yields
			// two groups named Color and Size, each starting with no selection.
			for (int i = 0; i < skuList.size(); i++) {
				String attribute = "";
				if (null != skuList.get(i).get("attr") && !skuList.get(i).get("attr").equals("")) {
					attribute = skuList.get(i).get("attr").toString();
				}

				if (null != attribute && !attribute.equals("")) {
					String[] str = attribute.split(separator);
					for (int m = 0; m < str.length; m++) {
						TagGroup group = new TagGroup();
						group.setValue(str[m]);
						group.setSelectedIndex(-1);
						group.setSelectedValue("");
						group.setAdapter(null);

						attributes.add(group);
					}
					break;
				}
			}

			// An entry is kept only if it has a non-empty "val" and "aid" and its "val" splits
			// into exactly as many parts as there are groups; with two groups, "Red|XL" is kept
			// and "Red" is skipped.
			for (int i = 0; i < skuList.size(); i++) {
				String label = "";
				if (null != skuList.get(i).get("val") && !skuList.get(i).get("val").equals("")) {
					label = skuList.get(i).get("val").toString();
				}

				String name = "";

				if (null != skuList.get(i).get("aid") && !skuList.get(i).get("aid").equals("")) {
					name = skuList.get(i).get("aid").toString();
				}

				if (null != label && !label.equals("") && null != name && !name.equals("")) {

					String[] str = label.split(separator);

					if (str.length == attributes.size()) {
						TagItem item = new TagItem();
						// "|" is replaced by ";", so "Red|XL" is stored as "Red;XL"; this is the
						// form compared against selectedValue.
						item.setText(label.replace("|", ";"));
						item.setName(name);

						if (null != skuList.get(i).get("uid") && !skuList.get(i).get("uid").equals("")) {
							item.setValue(skuList.get(i).get("uid").toString());
						} else {
							item.setValue("");
						}

						if (null != skuList.get(i).get("gid") && !skuList.get(i).get("gid").equals("")) {
							item.setCode(skuList.get(i).get("gid").toString());
						} else {
							item.setCode("");
						}

						if (null != skuList.get(i).get("attr") && !skuList.get(i).get("attr").equals("")) {
							item.setLabel(skuList.get(i).get("attr").toString());
						} else {
							item.setLabel("");
						}

						if (null != skuList.get(i).get("aimg") && !skuList.get(i).get("aimg").equals("")) {
							item.setDescription(skuList.get(i).get("aimg").toString());
						} else {
							item.setDescription("");
						}

						float width = 0.0f;
						if (null != skuList.get(i).get("price") && !skuList.get(i).get("price").equals("")) {
							// Float.parseFloat throws NumberFormatException on text that is not a
							// number; a parsed zero leaves the default of 0.
							if (Float.parseFloat(skuList.get(i).get("price").toString()) != 0.0f) {
								width = Float.parseFloat(skuList.get(i).get("price").toString());
							}

						}
						item.setWidth(width);

						float height = 0.0f;
						if (null != skuList.get(i).get("dprice") && !skuList.get(i).get("dprice").equals("")) {
							if (Float.parseFloat(skuList.get(i).get("dprice").toString()) != 0.0f) {
								height = Float.parseFloat(skuList.get(i).get("dprice").toString());
							}
						}
						item.setHeight(height);

						int position = 0;
						if (null != skuList.get(i).get("inventory") && !skuList.get(i).get("inventory").equals("")) {
							if (Float.parseFloat(skuList.get(i).get("inventory").toString()) != 0.0f) {
								position = (int) Float.parseFloat(skuList.get(i).get("inventory").toString());
							}
						}
						item.setPosition(position);

						skus.add(item);
					}
				}

			}

			// Each group's options come from column j of every SKU text: SKUs "Red;XL", "Red;M"
			// and "Blue;M" give group 0 the candidates Red, Red, Blue and group 1 the candidates
			// XL, M, M, which go through TagUtils.dedupeKeepOrder before being appended.
			if (null != skus && skus.size() != 0) {
				for (int j = 0; j < attributes.size(); j++) {
					List<String> options = new ArrayList<String>();

					for (int n = 0; n < skus.size(); n++) {
						String text = skus.get(n).getText();

						if (null != text && !text.equals("")) {
							String[] str = text.split(";");
							if (str.length == attributes.size()) {
								options.add(str[j]);
							}
						}
					}

					TagUtils.dedupeKeepOrder(options);

					TagGroup group = attributes.get(j);
					group.options.values.addAll(options);
				}
			}
		}

		/**
		 * 获取默认选中的属性
		 * 
		 * @param item
		 *            默认的项
		 */
		public void selectDefault(String item) {

			// The first SKU is the fallback when item is empty or matches no SKU's name.
			selectedValue = skus.get(0).getText();

			if (null != item && !item.equals("")) {
				for (int i = 0; i < skus.size(); i++) {

					String productId = skus.get(i).getName();

					if (productId.equals(item)) {
						selectedValue = skus.get(i).getText();
						break;
					}

				}
			}

			TagUtils.restoreSelection(selectedValue, attributes, skus);
		}
	}

}

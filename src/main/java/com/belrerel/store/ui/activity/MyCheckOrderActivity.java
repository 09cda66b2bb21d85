/*
 * Shows the order-confirmation screen for a purchase and sends the order to the server when the
 * user confirms. onCreate reads item identifiers from the intent extras and builds goodsList from
 * one of three sources chosen by the "from" extra, then initViews wires the list with an address
 * header and a money footer. Each onStart copies a complete address from AppState.orderAddress
 * into the header and sends goodsList to the check-order endpoint through queryOrder, whose result
 * goes to CheckOrderLoadCallback. commitOrder sends the full order to the add-order endpoint, and
 * CheckOrderAdapter draws one row per item map with prices, quantity and image.
 */
package com.belrerel.store.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.dialog.cityselect.CityDataProvider;
import com.belrerel.store.ui.view.ListViewForScrollView;
import com.belrerel.store238.R;
import app.shop.AppState;
import api2.ApiUrls;
import api2.ApiClient;
import app.net.MapTask;
import app.navigation.ViewUtils;
import app.ui.dialog.NoTitleDialog.NoTitleDialogBuilder;
import app.data.DataMap;
import image.ImageLoader;
import callback.RequestCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * InflateParams covers the header, footer and row layouts inflated with a null parent, and
 * HandlerLeak covers the handler created in initViews.
 */
@SuppressLint({"InflateParams", "HandlerLeak"})
public class MyCheckOrderActivity extends BaseActivity implements
		View.OnClickListener {

	// Passed to MapTask as a ViewGroup in onStart, so the check_order_lay element must be a
	// ViewGroup or the cast there throws ClassCastException.
	View checkOrderLayout;
	ListViewForScrollView listView;
	private View headView, bottomView;
	private RelativeLayout leftReturnBtn, editBtn;
	private TextView titleName, submitOrderBtn;
	TextView nameText, phoneText, addressText, totalSumText;
	TextView goodsMoneyText, freightText, immediatelyMinusMoneyText;
	RelativeLayout immediatelyMinusLayout;
	// An empty fromType matches neither "2" nor "4" in onCreate, so the goods list is built from
	// the single item in the extras.
	String fromType = "";
	// Each of these keeps its default unless the matching intent extra is non-empty, so count is
	// "1" when no count is passed.
	private String goodsId = "", pieceId = "", categoryId = "", count = "1";
	private String marketId = "", supplierId = "", discountId = "";

	Handler refreshHandler;
	// Replaced in onStart whenever AppState.orderAddress is a non-empty map, even if uname, phone
	// or aid is missing, and sent as JSON by commitOrder.
	DataMap<String, Object> addressInfo;
	CheckOrderAdapter adapter;
	CityDataProvider cityPicker;

	// The "0.00" pattern always gives two decimals, so 12.5f prints as "12.50" and 3f as "3.00".
	DecimalFormat priceFormat = new DecimalFormat("0.00");
	List<HashMap<String, String>> goodsList;
	ArrayList<DataMap<String, Object>> orderItems = null;
	float goodsMoneyTotal = 0, freightTotal = 0, minusTotal = 0;
	String addressId = "";
	// Starts true and is set to false only when the edit button opens the address screen.
	boolean skipRefresh = true;

	// Needs setContentView to have run first, because every lookup here reads the inflated
	// my_order_check layout; onCreate calls it last, after goodsList is built.
	private void initViews() {
		checkOrderLayout = (View) findViewById(R.id.check_order_lay);
		leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
		titleName = (TextView) findViewById(R.id.title_name);
		titleName.setText(getResources().getString(R.string.check_the_order));
		listView = (ListViewForScrollView) findViewById(R.id.listview);
		submitOrderBtn = (TextView) findViewById(R.id.submit_order);
		totalSumText = (TextView) findViewById(R.id.total_sum_check);
		LayoutInflater inflater = getLayoutInflater();
		// Header and footer are inflated separately so their inner views (name, phone, address,
		// money fields) can be looked up before they are attached to the list.
		headView = (View) inflater.inflate(R.layout.my_order_check_head_column,
				null);
		bottomView = (View) inflater.inflate(
				R.layout.my_order_check_bottom_column, null);
		nameText = (TextView) headView.findViewById(R.id.name);
		phoneText = (TextView) headView.findViewById(R.id.phone);
		addressText = (TextView) headView.findViewById(R.id.address);
		editBtn = (RelativeLayout) headView.findViewById(R.id.edit_btn);

		goodsMoneyText = (TextView) bottomView.findViewById(R.id.goods_money);
		freightText = (TextView) bottomView.findViewById(R.id.the_freight);
		immediatelyMinusLayout = (RelativeLayout) bottomView
				.findViewById(R.id.immediately_minus_layout);
		immediatelyMinusMoneyText = (TextView) bottomView
				.findViewById(R.id.immediately_minus_money);
		// The instant-discount row starts hidden.
		immediatelyMinusLayout.setVisibility(View.GONE);
		listView.addHeaderView(headView);
		listView.addFooterView(bottomView);
		leftReturnBtn.setOnClickListener(this);
		submitOrderBtn.setOnClickListener(this);
		editBtn.setOnClickListener(this);
		// The handler gets a reference to this activity.
		refreshHandler = new CartCountHandler(this);
	}

	// 创建Dialog弹出框
	public void showOrderDialog() {
		// Each button listener receives this activity, so the dialog's actions run against this
		// screen.
		NoTitleDialogBuilder dialog = new NoTitleDialogBuilder(this);
		dialog.setMessage(getResources().getString(
				R.string.order_dialog_message));
		dialog.setPositiveButton(
				getResources().getString(R.string.order_dialog_btn),
				new CheckOrderDialogDismissListener(this));

		dialog.setNegativeButton(
				getResources().getString(R.string.order_dialog_btn2),
				new CheckOrderDialogExitListener(this));

		dialog.create().show();
	}

	// Both JSON fields come from SignUtil.toJson, and the goodsList parameter hides the field of
	// the same name, so the caller decides which list is sent. The result of the signed request is
	// handled by CheckOrderSubmitCallback, which also holds the task.
	public void commitOrder(final float sumTotal,
			final List<HashMap<String, String>> goodsList, final ViewGroup layout) {

		final HashMap<String, Object> commitOrderParams = new HashMap<String, Object>();
		commitOrderParams.put("token", AppState.user.get("token"));
		commitOrderParams.put("address", SignUtil.toJson(addressInfo));
		commitOrderParams.put("goods", SignUtil.toJson(goodsList));
		commitOrderParams.put("remarks", "");
		commitOrderParams.put("sum", sumTotal);
		commitOrderParams.put("lon", AppState.cityName);
		commitOrderParams.put("lat", AppState.cityCode);
		commitOrderParams.put("cid", categoryId);
		// The common parameters are merged after the order fields, so any common key with the same
		// name replaces the value put above it.
		commitOrderParams.putAll(ApiClient.buildCommonParams());
		// Put last so that the add-order path always wins over any "interface" key from the common
		// parameters.
		commitOrderParams.put("interface", ApiUrls.addOrderPath);
		// SignUtil.sign turns the whole parameter map into the signed request URL that MapTask
		// fetches.
		String signedUrl = SignUtil.sign(commitOrderParams);
		MapTask task = new MapTask("", this, layout, signedUrl);
		task.execute(new RequestCallback[] { new CheckOrderSubmitCallback(this, task) });
	}

	// Called from onStart, so the order is queried again each time the screen becomes visible, for
	// example after returning from the address screen.
	public void queryOrder(final List<HashMap<String, String>> goodsList,
			final ViewGroup layout) {
		final HashMap<String, String> orderParams = new HashMap<String, String>();
		orderParams.put("goods", SignUtil.toJson(goodsList));
		orderParams.put("token", AppState.user.get("token"));
		orderParams.putAll(ApiClient.buildCommonParams());
		// As in commitOrder, "interface" is set after the common parameters so the check-order
		// path is the one signed.
		orderParams.put("interface", ApiUrls.checkOrderPath);
		String signedUrl = SignUtil.sign(orderParams);
		MapTask task = new MapTask("", this, layout, signedUrl);
		task.execute(new RequestCallback[] { new CheckOrderLoadCallback(this, task) });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_return_btn:
			// Plays a scale animation on the pressed button, 0.85 for the small buttons and 0.95
			// for the submit bar.
			ViewUtils.bounceScale(leftReturnBtn, 0.85f);
			showOrderDialog();
			break;
		case R.id.submit_order:
			ViewUtils.bounceScale(submitOrderBtn, 0.95f);
			// Submitting requires an address id, which only onStart sets, from orderAddress.
			if (addressId != null && !addressId.equals("")) {
				NoTitleDialogBuilder dialog = new NoTitleDialogBuilder(this);
				dialog.setMessage(getResources().getString(
						R.string.sure_to_submit));
				dialog.setPositiveButton(
						getResources().getString(R.string.cancel),
						new CheckOrderDialogCancelListener(this));

				dialog.setNegativeButton(
						getResources().getString(R.string.determine),
						new CheckOrderDialogRefreshListener(this));

				dialog.create().show();
			} else {
				// A duration of 0 is Toast.LENGTH_SHORT.
				Toast.makeText(
						this,
						getResources().getString(
								R.string.address_cant_be_empty), 0).show();
			}
			break;
		case R.id.edit_btn:
			ViewUtils.bounceScale(editBtn, 0.85f);
			// Cleared before leaving, so the flag records that the address screen was opened from
			// here.
			skipRefresh = false;
			Intent intentAddress = new Intent(this, AddressActivity.class);
			// The address screen gets "0" as its origin and the current address id, which is ""
			// until onStart has set one.
			intentAddress.putExtra("from", "0");
			intentAddress.putExtra("aid", addressId);
			startActivity(intentAddress);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_check);
		StatusBarUtil.setStatusBarColor(this, AppState.colorWhite);
		// Cleared here so that onStart only picks up an address placed in orderAddress after this
		// screen was created.
		AppState.orderAddress = null;

		// Each extra is copied only when non-empty, so an extra sent as "" leaves the field at its
		// default, for example count stays "1".
		if (getIntent().getStringExtra("from") != null
				&& !getIntent().getStringExtra("from").equals("")) {
			fromType = getIntent().getStringExtra("from");
		}
		if (getIntent().getStringExtra("gid") != null
				&& !getIntent().getStringExtra("gid").equals("")) {
			goodsId = getIntent().getStringExtra("gid");
		}
		if (getIntent().getStringExtra("pid") != null
				&& !getIntent().getStringExtra("pid").equals("")) {
			pieceId = getIntent().getStringExtra("pid");
		}
		if (getIntent().getStringExtra("mid") != null
				&& !getIntent().getStringExtra("mid").equals("")) {
			marketId = getIntent().getStringExtra("mid");
		}
		if (getIntent().getStringExtra("suid") != null
				&& !getIntent().getStringExtra("suid").equals("")) {
			supplierId = getIntent().getStringExtra("suid");
		}
		if (getIntent().getStringExtra("kid") != null
				&& !getIntent().getStringExtra("kid").equals("")) {
			discountId = getIntent().getStringExtra("kid");
		}
		if (getIntent().getStringExtra("cid") != null
				&& !getIntent().getStringExtra("cid").equals("")) {
			categoryId = getIntent().getStringExtra("cid");
		}
		if (getIntent().getStringExtra("count") != null
				&& !getIntent().getStringExtra("count").equals("")) {
			count = getIntent().getStringExtra("count");
		}

		// Built once here and used in onStart to turn numeric area codes into names.
		cityPicker = new CityDataProvider(this, null);

		goodsList = new ArrayList<HashMap<String, String>>();
		// The goods list comes from the cart selection for "2", from quickCart for "4", and
		// otherwise from the single item given in the intent extras.
		if (fromType.equals("2")) {

			// When the cart is empty or no selection map exists, goodsList stays empty and the
			// later query is sent with no items.
			if (AppState.cartList != null
					&& AppState.cartList.size() != 0
					&& AppState.selectedMap != null) {
				for (int i = 0; i < AppState.cartList.size(); i++) {
					// A cart row is included only when selectedMap holds its index as a string value
					// among its values, so row 3 is sent only if some entry maps to "3".
					if (AppState.selectedMap
							.containsValue(String.valueOf(i))) {
						HashMap<String, String> map = new HashMap<String, String>();
						// Every cart field falls back to a default when missing or empty: "" for
						// gid, mid and suid, and "1" for count.
						if (AppState.cartList.get(i).get("gid") != null
								&& !AppState.cartList.get(i).get("gid")
										.equals("")) {
							map.put("gid", AppState.cartList.get(i)
									.get("gid").toString());
						} else {
							map.put("gid", "");
						}

						if (AppState.cartList.get(i).get("count") != null
								&& !AppState.cartList.get(i)
										.get("count").equals("")) {
							map.put("count", AppState.cartList.get(i)
									.get("count").toString());
						} else {
							map.put("count", "1");
						}
						// The row's "aid" value is sent under the key "pid".
						if (AppState.cartList.get(i).get("aid") != null
								&& !AppState.cartList.get(i).get("aid")
										.equals("")) {
							map.put("pid", AppState.cartList.get(i)
									.get("aid").toString());
						} else {
							map.put("pid", "");
						}
						if (AppState.cartList.get(i).get("mid") != null
								&& !AppState.cartList.get(i).get("mid")
										.equals("")) {
							map.put("mid", AppState.cartList.get(i)
									.get("mid").toString());
						} else {
							map.put("mid", "");
						}
						if (AppState.cartList.get(i).get("suid") != null
								&& !AppState.cartList.get(i)
										.get("suid").equals("")) {
							map.put("suid", AppState.cartList.get(i)
									.get("suid").toString());
						} else {
							map.put("suid", "");
						}
						// A ClassCastException from an unexpected cutmarketing type is caught
						// here, and the row is then added with no "kid" key at all, because that
						// key is only put at the end of the block.
						try {
							if (AppState.cartList.get(i).get(
									"cutmarketing") != null
									&& !AppState.cartList.get(i)
											.get("cutmarketing").equals("")) {
								ArrayList<DataMap<String, Object>> kidJson = (ArrayList<DataMap<String, Object>>) AppState.cartList
										.get(i).get("cutmarketing");
								if (kidJson != null && kidJson.size() != 0) {
									// Kids are joined with ";" between entries, so three entries
									// with kids A, B and C give "A;B;C". The separator depends
									// only on position, so if the last entry has no kid the string
									// ends in ";", as in "A;B;".
									StringBuilder multipleKids = new StringBuilder();
									for (int j = 0; j < kidJson.size(); j++) {
										String subLineStr = "";
										if (kidJson.size() > 1
												&& j < kidJson.size() - 1) {
											subLineStr = ";";
										}
										if (kidJson.get(j).get("kid") != null
												&& !kidJson.get(j).get("kid")
														.equals("")) {
											String oneKid = kidJson.get(j)
													.get("kid")
													.toString();
											multipleKids.append(oneKid
													+ subLineStr);
										}
									}
									map.put("kid", multipleKids.toString());
								}
							}
						} catch (Exception e) {
							// malformed discount data is skipped
						}

						goodsList.add(map);
					}
				}
			}
		} else if (fromType.equals("4")) {
			// Items are read by index through valueAt, and each map gets only gid, count and pid,
			// with no mid, suid or kid keys.
			if (AppState.quickCart != null
					&& AppState.quickCart.size() > 0) {
				for (int i = 0; i < AppState.quickCart.size(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					if (AppState.quickCart.valueAt(i).getGoods() != null
							&& !AppState.quickCart.valueAt(i).getGoods()
									.equals("")
							&& AppState.quickCart.valueAt(i).getGoods().getGid() != null
							&& !AppState.quickCart.valueAt(i).getGoods().getGid()
									.equals("")) {
						map.put("gid", AppState.quickCart.valueAt(i)
								.getGoods().getGid());
					} else {
						map.put("gid", "");
					}

					// A quantity of zero or less is sent as "1".
					if (AppState.quickCart.valueAt(i).getQuantity() > 0) {
						map.put("count", String.valueOf(AppState.quickCart
								.valueAt(i).getQuantity()));
					} else {
						map.put("count", "1");
					}
					if (AppState.quickCart.valueAt(i).getPid() != null
							&& !AppState.quickCart.valueAt(i).getPid()
									.equals("")) {
						map.put("pid", AppState.quickCart.valueAt(i)
								.getPid());
					} else {
						map.put("pid", "");
					}
					goodsList.add(map);
				}
			}
		} else {
			// A single item from the extras always carries all six keys, with "" for those not
			// passed and "1" for count.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("gid", goodsId);
			map.put("count", count);
			map.put("pid", pieceId);
			map.put("mid", marketId);
			map.put("suid", supplierId);
			map.put("kid", discountId);
			goodsList.add(map);
		}
		// Runs after goodsList is filled, and onStart runs after onCreate, so the views exist
		// before queryOrder's first request.
		initViews();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Only a non-empty address map is taken. The header fields and addressId change only when
		// uname, phone and aid are all non-empty; otherwise the header keeps its earlier text.
		if (AppState.orderAddress != null
				&& !AppState.orderAddress.equals("")
				&& AppState.orderAddress.size() != 0) {
			addressInfo = AppState.orderAddress;
			if (addressInfo.get("uname") != null
					&& !addressInfo.get("uname").equals("")
					&& addressInfo.get("phone") != null
					&& !addressInfo.get("phone").equals("")
					&& addressInfo.get("aid") != null
					&& !addressInfo.get("aid").equals("")) {
				nameText.setText(addressInfo.get("uname").toString());
				phoneText.setText(addressInfo.get("phone").toString());
				// The submit button checks this id before it shows the confirmation dialog.
				addressId = addressInfo.get("aid").toString();
				String restStr = "";
				if (addressInfo.get("address") != null
						&& !addressInfo.get("address").equals("")) {
					restStr = addressInfo.get("address").toString();
				}
				int provinceCode = 0, cityCode = 0, districtCode = 0;
				if (addressInfo.get("province") != null
						&& !addressInfo.get("province").equals("")) {
					// Codes go through Float and are then truncated, so "110000" and "110000.0"
					// both give 110000. Text that is not numeric throws NumberFormatException,
					// which is not caught here.
					provinceCode = (int) Float.parseFloat(addressInfo.get(
							"province").toString());
				}
				if (addressInfo.get("city") != null
						&& !addressInfo.get("city").equals("")) {
					cityCode = (int) Float.parseFloat(addressInfo.get("city")
							.toString());
				}
				if (addressInfo.get("district") != null
						&& !addressInfo.get("district").equals("")) {
					districtCode = (int) Float.parseFloat(addressInfo.get(
							"district").toString());
				}
				String provinceStr = "", cityStr = "", districtStr = "";
				// A code of 0 means the part is absent, and its name stays "".
				if (provinceCode != 0 && cityPicker != null) {
					provinceStr = cityPicker.getAreaName(provinceCode);
				}
				if (cityCode != 0 && cityPicker != null) {
					cityStr = cityPicker.getAreaName(cityCode);
				}
				if (districtCode != 0 && cityPicker != null) {
					districtStr = cityPicker.getAreaName(districtCode);
				}
				// Parts are joined with no separator, in the order province, city, district, then
				// the street text.
				addressText.setText(provinceStr + cityStr + districtStr
						+ restStr);
			}
		}
		// Runs on every start, whether or not an address was found.
		queryOrder(goodsList, (ViewGroup) checkOrderLayout);
	}

	// Binds the item maps to rows. The list given to the constructor is stored as is, so later
	// changes to that same list show on the next redraw.
	class CheckOrderAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;
		private Context context;
		ArrayList<DataMap<String, Object>> items;
		Handler handler;

		public CheckOrderAdapter(Context context,
				ArrayList<DataMap<String, Object>> listResults, Handler handler) {
			this.context = context;
			this.items = listResults;
			this.handler = handler;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * A null list gives zero rows instead of throwing.
		 */
		public int getCount() {
			if (items != null) {
				return items.size();
			} else {
				return 0;
			}
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Uses the holder pattern: a row layout is inflated and its views looked up only when no
		 * recycled view is given, and a recycled view's holder is read back from its tag.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			GoodsViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new GoodsViewHolder();
				convertView = inflater.inflate(
						R.layout.my_order_check_item_column, null);
				viewHolder.goodsImage = (ImageView) convertView
						.findViewById(R.id.goods_image);
				viewHolder.goodsContent = (TextView) convertView
						.findViewById(R.id.goods_content);
				viewHolder.attributesText = (TextView) convertView
						.findViewById(R.id.shop_attributes);
				viewHolder.priceText = (TextView) convertView
						.findViewById(R.id.price);
				viewHolder.dpriceText = (TextView) convertView
						.findViewById(R.id.dpirce);
				viewHolder.numText = (TextView) convertView
						.findViewById(R.id.num);
				viewHolder.addButton = (ImageView) convertView
						.findViewById(R.id.add_num);
				viewHolder.reduceButton = (ImageView) convertView
						.findViewById(R.id.reduce_num);
				viewHolder.numIntText = (TextView) convertView
						.findViewById(R.id.num_int);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (GoodsViewHolder) convertView.getTag();
			}

			// Set on every bind, so a recycled row always shows the price in red.
			viewHolder.priceText.setTextColor(AppState.colorRed);
			if (items == null || items.size() == 0) {
				return convertView;
			}

			if (items.get(position).get("gname") != null
					&& !items.get(position).get("gname").equals("")) {
				viewHolder.goodsContent.setText(items.get(position).get("gname")
						.toString());
			}

			if (items.get(position).get("val") != null
					&& !items.get(position).get("val").equals("")) {
				String valStr = items.get(position).get("val").toString();
				// Each "|" in the attribute string becomes a full-width comma, so "Red|XL"
				// displays as "Red，XL".
				viewHolder.attributesText.setText("" + valStr.replace("|", "，"));
			} else {
				viewHolder.attributesText.setText("");
			}

			// With price 99 and dprice 79, the main text shows the currency symbol and "79.00" and
			// the second text shows "99.00" struck through. With dprice missing or 0, only the
			// price shows. With price missing or 0, neither text is set. A non-numeric value
			// throws NumberFormatException.
			if (items.get(position).get("price") != null
					&& !items.get(position).get("price").equals("")
					&& Float.parseFloat(items.get(position).get("price")
							.toString()) != 0) {
				float priceVal = Float.parseFloat(items.get(position)
						.get("price").toString());
				if (items.get(position).get("dprice") != null
						&& !items.get(position).get("dprice").equals("")
						&& Float.parseFloat(items.get(position).get("dprice")
								.toString()) != 0) {
					float disPriceVal = Float.parseFloat(items.get(position)
							.get("dprice").toString());
					viewHolder.priceText.setText(context.getResources()
							.getString(R.string.currency_symbol)
							+ priceFormat.format(disPriceVal));
					viewHolder.dpriceText.setText(context.getResources()
							.getString(R.string.currency_symbol)
							+ priceFormat.format(priceVal));
					// The strike-through flag is added to the paint's existing flags.
					viewHolder.dpriceText.getPaint().setFlags(
							viewHolder.dpriceText.getPaintFlags()
									| Paint.STRIKE_THRU_TEXT_FLAG);
				} else {
					viewHolder.priceText.setText(context.getResources()
							.getString(R.string.currency_symbol)
							+ priceFormat.format(priceVal));
					viewHolder.dpriceText.setText("");
				}
			}

			// The count is parsed as a float and truncated, so "2.0" shows as "x2" and "2". A
			// missing or zero count shows as 1.
			if (items.get(position).get("count") != null
					&& !items.get(position).get("count").equals("")
					&& Float.parseFloat(items.get(position).get("count")
							.toString()) != 0) {
				int numVal = (int) Float.parseFloat(items.get(position)
						.get("count").toString());
				viewHolder.numText.setText("x" + numVal);
				viewHolder.numIntText.setText("" + numVal);
			} else {
				viewHolder.numText.setText("x1");
				viewHolder.numIntText.setText("1");
			}
			String displayImg = "";
			if (items.get(position).get("gimg") != null
					&& !items.get(position).get("gimg").equals("")) {
				displayImg = items.get(position).get("gimg").toString();
			}
			// An empty URL is passed when the row has no image.
			ImageLoader.load(displayImg, viewHolder.goodsImage,
					ImageView.ScaleType.FIT_CENTER);

			// New listeners are made on each bind, so a recycled row acts on its current position
			// and not on the one it was first built for.
			viewHolder.reduceButton
					.setOnClickListener(new GoodsDecrementClickListener(this,
							position));
			viewHolder.addButton
					.setOnClickListener(new GoodsIncrementClickListener(this,
							position));
			return convertView;
		}

		class GoodsViewHolder {
			public ImageView goodsImage, addButton, reduceButton;
			public TextView goodsContent, attributesText, priceText;
			public TextView dpriceText, numText, numIntText;
		}
	}
}

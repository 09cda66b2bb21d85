/*
 * A title bar that fills three slots (left, middle and right) with buttons, a search box or title
 * text once setupTitleBar is called. The constructors only keep the context and an inflater;
 * setupTitleBar inflates the bar layout into this view and finds the slot containers. It then
 * fills the slots either from the "left", "right" and "center" menu lists in pointData, or from a
 * fixed set chosen by shortcutStyle. Each button gets a TitleBarClickListener holding an action
 * code, which handleButtonClick turns into a bounce animation plus, for some codes, starting an
 * activity or finishing the host. searchMode is stored at the start of setupTitleBar because
 * addButtons reads it while choosing white or gray variants.
 */
package com.belrerel.store.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.ui.activity.BaiduMapsActivity;
import com.belrerel.store.ui.activity.BarCodeTestActivity;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.activity.SearchActivity;
import com.belrerel.store.ui.activity.SetUpActivity;
import com.belrerel.store238.R;

import app.data.DataMap;
import app.shop.AppState;
import app.navigation.ViewUtils;

import java.util.ArrayList;

/**
 * 自定义标题栏
 */
@SuppressLint({ "NewApi", "InflateParams" })
public class ColumnViewTitleBar extends LinearLayout {

	// Used for inflating, for starting activities and, in the back action, cast to Activity, so a
	// bar with a back button needs an Activity context or the click throws ClassCastException.
	private Context context;
	private LayoutInflater inflater;
	// Assigned only in setupTitleBar, so these are null until it has run.
	private LinearLayout leftContainer, rightContainer, middleContainer;
	// Shown or hidden by setupTitleBar; titleView gets the title text only in title mode.
	private TextView titleView, lineTitle;

	// 按钮代码:
	// 28 扫一扫 	29 定位 	30 设置
	// 31 消息提醒 	17 搜索框
	// 10000 返回按钮
	private boolean searchMode = false;

	// Builds nothing visible; the layout and child views appear only when setupTitleBar runs.
	public ColumnViewTitleBar(Context context) {
		super(context);
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public ColumnViewTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public ColumnViewTitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// 创建白色功能按钮
	private View createWhiteButton(int buttonStyle, DataMap<String, Object> pointData, int styleColor) {
		// Inflated without a parent, so the container's default layout params apply when it is
		// added.
		View itemView = inflater.inflate(R.layout.column_item_titlebar_lay1, null);
		RelativeLayout btnLayout = (RelativeLayout) itemView.findViewById(R.id.layout_btn);
		TextView btnText = (TextView) itemView.findViewById(R.id.btn_text);
		ImageView btnPic = (ImageView) itemView.findViewById(R.id.btn_pic);
		btnText.setTextColor(AppState.colorWhite);
		// Style 4 shows the icon alone, with its label hidden.
		if (styleColor == 4) {
			btnText.setVisibility(View.GONE);
		}
		// Maps the menu "mid" code to an icon and a listener action code: 29→3, 31→5, 28→2, 30→4,
		// 10000→6. Any other code returns the layout unchanged and with no click listener.
		switch (buttonStyle) {
		case 29:// 定位
			// The label comes from "mname" when present and non-empty, otherwise from a string
			// resource. For example, the default set passes null and shows the_location, while a
			// menu entry {"mid":29,"mname":"Nearby"} shows "Nearby".
			if (pointData == null || pointData.size() == 0 || pointData.get("mname") == null
					|| pointData.get("mname").equals("")) {
				btnText.setText(getResources().getString(R.string.the_location));
			} else {
				btnText.setText(pointData.get("mname").toString());
			}
			btnPic.setImageResource(R.drawable.sy_dw2x); 
			// 绑定事件监听
			btnLayout.setOnClickListener(new TitleBarClickListener(3, btnLayout));
			break;
		case 31:// 消息
			if (pointData == null || pointData.size() == 0 || pointData.get("mname") == null
					|| pointData.get("mname").equals("")) {
				btnText.setText(getResources().getString(R.string.the_news));
			} else {
				btnText.setText(pointData.get("mname").toString());
			}
			btnPic.setImageResource(R.drawable.wd_xxhz2x);
			// 绑定事件监听
			btnLayout.setOnClickListener(new TitleBarClickListener(5, btnLayout));
			break;
		case 28:// 扫码
			if (pointData == null || pointData.size() == 0 || pointData.get("mname") == null
					|| pointData.get("mname").equals("")) {
				btnText.setText(getResources().getString(R.string.scan_code));
			} else {
				btnText.setText(pointData.get("mname").toString());
			}
			btnPic.setImageResource(R.drawable.sy_sm2x);
			// 绑定事件监听
			btnLayout.setOnClickListener(new TitleBarClickListener(2, btnLayout));
			break;
		case 30:// 设置：
			if (pointData == null || pointData.size() == 0 || pointData.get("mname") == null
					|| pointData.get("mname").equals("")) {
				btnText.setText(getResources().getString(R.string.set_up));
			} else {
				btnText.setText(pointData.get("mname").toString());
			}
			btnPic.setImageResource(R.drawable.wd_sz2x); 
			// 绑定事件监听
			btnLayout.setOnClickListener(new TitleBarClickListener(4, btnLayout));
			break;
		// The back button has no label; its icon is centred with 8dp top and bottom margins.
		case 10000:// 返回
			btnText.setVisibility(View.GONE);
			btnPic.setScaleType(ImageView.ScaleType.CENTER);
			ViewUtils.setMargins2(btnPic, 0, ViewUtils.dpToPx(context, 8.0F), 0,
					ViewUtils.dpToPx(context, 8.0F));
			btnPic.setImageResource(R.drawable.smewm_fh);
			// 绑定事件监听
			btnLayout.setOnClickListener(new TitleBarClickListener(6, btnLayout));
			break;
		}
		return itemView;
	}

	// 创建标题文本样式
	private View createTitleText(String titleName, boolean isWhite) {
		// A null or empty title leaves whatever text the layout defines.
		View itemView = inflater.inflate(R.layout.column_item_titlebar_lay3, null);
		TextView title_name = (TextView) itemView.findViewById(R.id.title_name);
		if (titleName != null && !titleName.equals("")) {
			title_name.setText(titleName);
		}
		if (isWhite == true) {
			title_name.setTextColor(AppState.colorWhite);
		} else {
			title_name.setTextColor(AppState.colorGrayMid);
		}
		return itemView;
	}

	// 创建搜索框
	private View createSearchBar(boolean isWhite) {
		// isWhite picks white text on a translucent white background, or dark gray text on a gray
		// one, each with a matching icon; both variants use search action code 1.
		View itemView = inflater.inflate(R.layout.column_item_titlebar_lay2, null);
		RelativeLayout btnLayout = (RelativeLayout) itemView.findViewById(R.id.layout_btn);
		TextView btnText = (TextView) itemView.findViewById(R.id.btn_text);
		ImageView btnPic = (ImageView) itemView.findViewById(R.id.btn_pic);

		if (isWhite == true) {
			btnText.setTextColor(AppState.colorWhite);
			btnText.setBackgroundResource(R.drawable.ellipse_whitetransparent_background_bg);
			btnPic.setImageResource(R.drawable.sy_ss2x);
		} else {
			btnText.setTextColor(AppState.colorGrayDark);
			btnText.setBackgroundResource(R.drawable.ellipse_graytransparent_background_bg);
			btnPic.setImageResource(R.drawable.fl_ss2x);
		}
		// 绑定事件监听
		btnLayout.setOnClickListener(new TitleBarClickListener(1, btnLayout));
		return itemView;
	}

	// 按钮的点击事件
	class TitleBarClickListener implements OnClickListener {

		/**
		 * The constructor always overwrites this; 10000 matches no case in handleButtonClick.
		 */
		private int buttonCode = 10000;
		/**
		 * The view to animate; every caller passes the same layout the listener is attached to.
		 */
		private View view;

		public TitleBarClickListener(int buttonCode, View view) {
			this.buttonCode = buttonCode;
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			handleButtonClick(buttonCode, view);
		}
	}

	// Every known code first runs a bounce animation on the view, with a smaller scale for the
	// back button (0.85) than for the others (0.9, or 0.95 for search). Code 5 only animates, and
	// unknown codes do nothing.
	private void handleButtonClick(int buttonCode, View view) {
		switch (buttonCode) {
		case 1:// 搜索
			ViewUtils.bounceScale(view, 0.95f);
			Intent intent6 = new Intent(context, SearchActivity.class);
			context.startActivity(intent6);
			break;
		case 2:// 扫码
			ViewUtils.bounceScale(view, 0.9f);
			Intent intent2 = new Intent(context, BarCodeTestActivity.class);
			context.startActivity(intent2);
			break;
		case 3:// 定位
			ViewUtils.bounceScale(view, 0.9f);
			Intent intent3 = new Intent(context, BaiduMapsActivity.class);
			// The map page receives "from" = "1" as a string extra.
			intent3.putExtra("from", "1");
			context.startActivity(intent3);

			break;
		case 4:// 设置
			ViewUtils.bounceScale(view, 0.9f);
			// Settings is the only action here that goes through the login check in openPage.
			openPage(SetUpActivity.class);
			break;
		case 5:// 消息
			ViewUtils.bounceScale(view, 0.9f);
			break;
		// Closes the host activity, which requires the context to be an Activity.
		case 6:// 返回
			ViewUtils.bounceScale(view, 0.85f);
			((Activity) context).finish();
			break;
		default:
			break;
		}
	}

	// 按菜单数据向容器添加按钮, 17 为搜索框, 其余为功能按钮
	private void addButtons(LinearLayout addLayout, ArrayList<DataMap<String, Object>> menus, int shortcutStyle) {
		// Entries whose "mid" is missing or empty are skipped. The code is parsed as a float and
		// truncated, so "29" and "29.0" both give 29, while non-numeric text throws
		// NumberFormatException.
		for (int i = 0; i < menus.size(); i++) {
			if (menus.get(i).get("mid") == null || menus.get(i).get("mid").equals("")) {
			} else {
				int titleMode = (int) Float.parseFloat(menus.get(i).get("mid").toString());
				// Styles 1, 4 and 55 get white items, except style 1 with searchMode on, which
				// gets gray; every other style gets gray. For example, style 4 gives white, style
				// 1 with search on gives gray, and style 2 gives gray.
				if (shortcutStyle == 1 || shortcutStyle == 4 || shortcutStyle == 55) {
					if (searchMode && shortcutStyle == 1) {
						if (titleMode == 17) {
							addLayout.addView(createSearchBar(false));
						} else {
							addLayout.addView(createGrayButton(titleMode, menus.get(i), shortcutStyle));
						}
					} else {
						if (titleMode == 17) {
							addLayout.addView(createSearchBar(true));
						} else {
							addLayout.addView(createWhiteButton(titleMode, menus.get(i), shortcutStyle));
						}
					}
				} else {
					if (titleMode == 17) {
						addLayout.addView(createSearchBar(false));
					} else {
						addLayout.addView(createGrayButton(titleMode, menus.get(i), shortcutStyle));
					}
				}
			}
		}
	}

	// 创建灰色功能按钮
	private View createGrayButton(int buttonStyle, DataMap<String, Object> pointData, int styleColor) {
		// Same code-to-action mapping as createWhiteButton, but with dark gray text and gray icon
		// variants.
		View itemView = inflater.inflate(R.layout.column_item_titlebar_lay1, null);
		RelativeLayout btnLayout = (RelativeLayout) itemView.findViewById(R.id.layout_btn);
		TextView btnText = (TextView) itemView.findViewById(R.id.btn_text);
		ImageView btnPic = (ImageView) itemView.findViewById(R.id.btn_pic);
		btnText.setTextColor(AppState.colorGrayDark);
		if (styleColor == 4) {
			btnText.setVisibility(View.GONE);
		}
		switch (buttonStyle) {
		case 29:// 定位
			if (pointData == null || pointData.size() == 0 || pointData.get("mname") == null
					|| pointData.get("mname").equals("")) {
				btnText.setText(getResources().getString(R.string.the_location));
			} else {
				btnText.setText(pointData.get("mname").toString());
			}
			btnPic.setImageResource(R.drawable.fl_dw2x);
			// 绑定事件监听
			btnLayout.setOnClickListener(new TitleBarClickListener(3, btnLayout));

			break;
		case 31:// 消息

			if (pointData == null || pointData.size() == 0 || pointData.get("mname") == null
					|| pointData.get("mname").equals("")) {
				btnText.setText(getResources().getString(R.string.the_news));
			} else {
				btnText.setText(pointData.get("mname").toString());
			}
			btnPic.setImageResource(R.drawable.wd_xxhz_12x);
			// 绑定事件监听
			btnLayout.setOnClickListener(new TitleBarClickListener(5, btnLayout));
			break;
		case 28:// 扫码
			if (pointData == null || pointData.size() == 0 || pointData.get("mname") == null
					|| pointData.get("mname").equals("")) {
				btnText.setText(getResources().getString(R.string.scan_code));
			} else {
				btnText.setText(pointData.get("mname").toString());
			}
			btnPic.setImageResource(R.drawable.fl_sm_gray2x);
			// 绑定事件监听
			btnLayout.setOnClickListener(new TitleBarClickListener(2, btnLayout));

			break;
		case 30:// 设置：
			if (pointData == null || pointData.size() == 0 || pointData.get("mname") == null
					|| pointData.get("mname").equals("")) {
				btnText.setText(getResources().getString(R.string.set_up));
			} else {
				btnText.setText(pointData.get("mname").toString());
			}
			btnPic.setImageResource(R.drawable.fl_wd_sz2x);
			// 绑定事件监听
			btnLayout.setOnClickListener(new TitleBarClickListener(4, btnLayout));

			break;
		case 10000:// 返回
			btnText.setVisibility(View.GONE);
			btnPic.setScaleType(ImageView.ScaleType.CENTER);
			ViewUtils.setMargins2(btnPic, 0, ViewUtils.dpToPx(context, 8.0F), 0,
					ViewUtils.dpToPx(context, 8.0F));
			btnPic.setImageResource(R.drawable.gg_fh2x);

			// 绑定事件监听
			btnLayout.setOnClickListener(new TitleBarClickListener(6, btnLayout));
			break;
		}
		return itemView;

	}

	/**
	 * 初始化标题栏: titleMode 为 true 时显示返回按钮和标题文字, 否则按 pointData 的
	 * left/right/center 菜单或 shortcutStyle 的默认样式添加按钮
	 */
	public void setupTitleBar(DataMap<String, Object> pointData, String titleText, int shortcutStyle, boolean titleMode,
			boolean searchRect) {
		// Stored before anything else because addButtons reads it while building menu items.
		searchMode = searchRect;
		// The alternate layout column_item_titlebar2 is used only when titleMode is off and
		// shortcutStyle is 4. Each call inflates another copy of the layout into this view.
		if (titleMode == true) {
			LayoutInflater.from(context).inflate(R.layout.column_item_titlebar, this);
		} else {
			if (shortcutStyle == 4) {
				LayoutInflater.from(context).inflate(R.layout.column_item_titlebar2, this);
			} else {
				LayoutInflater.from(context).inflate(R.layout.column_item_titlebar, this);
			}
		}
		leftContainer = (LinearLayout) findViewById(R.id.left_btn);
		rightContainer = (LinearLayout) findViewById(R.id.right_btn);
		middleContainer = (LinearLayout) findViewById(R.id.middle_btn);
		titleView = (TextView) findViewById(R.id.title_name_layout);
		lineTitle = (TextView) findViewById(R.id.line_title);
		// Title mode always puts a gray back button on the left. Style 2 adds a gray search bar in
		// the middle and leaves titleView's text as it is; other styles set the title text in mid
		// gray.
		if (titleMode == true) {
			lineTitle.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.VISIBLE);
			if (shortcutStyle == 2) {
				leftContainer.addView(createGrayButton(10000, null, shortcutStyle));
				middleContainer.addView(createSearchBar(false));
			} else {
				leftContainer.addView(createGrayButton(10000, null, shortcutStyle));
				if (titleText != null && !titleText.equals("")) {
					titleView.setText(titleText);
				}
				titleView.setTextColor(AppState.colorGrayMid);
			}
		} else {
			titleView.setVisibility(View.GONE);
			// The line view is hidden for styles 4 and 55, and for style 1 without searchMode; it
			// is visible in all other cases.
			if (shortcutStyle == 1 || shortcutStyle == 4 || shortcutStyle == 55) {
				if (searchMode && shortcutStyle == 1) {
					lineTitle.setVisibility(View.VISIBLE);
				} else {
					lineTitle.setVisibility(View.GONE);
				}
			} else {
				lineTitle.setVisibility(View.VISIBLE);
			}
			// Each of "left", "right" and "center" that holds a non-empty list is rendered into
			// its slot, independently of the others. The values are cast unchecked to lists of
			// DataMap.
			if (pointData != null && !pointData.equals("") && pointData.size() != 0) {
				if (pointData.get("left") != null && !pointData.get("left").equals("")) {
					@SuppressWarnings("unchecked")
					ArrayList<DataMap<String, Object>> menuArray = (ArrayList<DataMap<String, Object>>) pointData.get("left");
					if (menuArray != null && !menuArray.equals("") && menuArray.size() != 0) {
						addButtons(leftContainer, menuArray, shortcutStyle);
					}
				}
				if (pointData.get("right") != null && !pointData.get("right").equals("")) {
					@SuppressWarnings("unchecked")
					ArrayList<DataMap<String, Object>> menuArray = (ArrayList<DataMap<String, Object>>) pointData.get("right");
					if (menuArray != null && !menuArray.equals("") && menuArray.size() != 0) {
						addButtons(rightContainer, menuArray, shortcutStyle);
					}
				}
				if (pointData.get("center") != null && !pointData.get("center").equals("")) {
					@SuppressWarnings("unchecked")
					ArrayList<DataMap<String, Object>> menuArray = (ArrayList<DataMap<String, Object>>) pointData.get("center");
					if (menuArray != null && !menuArray.equals("") && menuArray.size() != 0) {
						addButtons(middleContainer, menuArray, shortcutStyle);
					}
				}
			} else {
				// Without menu data, the default set depends on the style. Style 4 shows white
				// settings then message buttons on the right. Styles 1, 2 and 65 show scan on the
				// left, search in the middle and locate on the right, gray unless style 1 without
				// searchMode. Style 73 shows only a gray search bar, style 55 white title text,
				// and any other style gray title text.
				if (shortcutStyle == 4) {
					rightContainer.addView(createWhiteButton(30, null, shortcutStyle)); // 设置
					rightContainer.addView(createWhiteButton(31, null, shortcutStyle)); // 消息
				} else if (shortcutStyle == 1) {
					if (searchMode) {
						leftContainer.addView(createGrayButton(28, null, shortcutStyle)); // 扫一扫
						middleContainer.addView(createSearchBar(false)); // 搜索
						rightContainer.addView(createGrayButton(29, null, shortcutStyle)); // 定位
					} else {
						leftContainer.addView(createWhiteButton(28, null, shortcutStyle)); // 扫一扫
						middleContainer.addView(createSearchBar(true)); // 搜索
						rightContainer.addView(createWhiteButton(29, null, shortcutStyle)); // 定位
					}
				} else if (shortcutStyle == 2 || shortcutStyle == 65) {
					leftContainer.addView(createGrayButton(28, null, shortcutStyle)); // 扫一扫
					middleContainer.addView(createSearchBar(false)); // 搜索
					rightContainer.addView(createGrayButton(29, null, shortcutStyle)); // 定位
				} else if (shortcutStyle == 73) {
					middleContainer.addView(createSearchBar(false));
				} else if (shortcutStyle == 55) {
					middleContainer.addView(createTitleText(titleText, true));
				} else {
					middleContainer.addView(createTitleText(titleText, false));
				}
			}
		}
		this.invalidate();
	}

	// Within this class only the settings action routes through here.
	public void openPage(Class<?> classe) {
		// A missing user or an empty token counts as logged out. The login page opens, and
		// the requested page does not.
		if (AppState.user == null || AppState.user.equals("")
				|| AppState.user.get("token") == null || AppState.user.get("token").equals("")) {// token为空未登录
			 Intent intent = new Intent(context, LoginActivity.class);
			 context.startActivity(intent);
		} else {
			Intent intent = new Intent(context, classe);
			context.startActivity(intent);
		}
	}

}

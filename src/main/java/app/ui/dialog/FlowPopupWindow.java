/*
 * Shows keywords as tappable chips in a flow layout inside a popup window, with the chip at
 * clickItemselected in red and the rest in gray. Tapping a chip goes to OptionClickListener, which
 * reports the chip's index through handler and closes the popup. The category icon also closes it,
 * and PopupDismissListener closes it on a release above or below pop_layout. The title, divider
 * and scroll view stay hidden unless the list has entries.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.navigation.ViewUtils;
import app.shop.AppState;

import com.belrerel.store.ui.view.flowlayout.lib.FlowLayout;
import com.belrerel.store.ui.view.VScrollView;
import com.belrerel.store238.R;

import java.util.List;

@SuppressLint("InflateParams")
public class FlowPopupWindow extends PopupWindow implements View.OnClickListener {

	/**
	 * Package-private, like handler, because PopupDismissListener and OptionClickListener read
	 * them.
	 */
	View contentView;

	private LayoutInflater inflater;

	private RelativeLayout titleLayout;

	Handler handler;

	private View divider;

	private ImageView categoryIcon;

	private VScrollView scrollView;

	private FlowLayout flowLayout;

	private Context context;

	public FlowPopupWindow(Context context, Handler handler, List<String> keywordList, int clickItemselected) {
		super(context);
		this.context = context;
		this.handler = handler;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		contentView = inflater.inflate(R.layout.flowlayout_popupwindow, null);

		titleLayout = (RelativeLayout) contentView.findViewById(R.id.the_title_layout);
		categoryIcon = (ImageView) contentView.findViewById(R.id.icon_category);
		divider = contentView.findViewById(R.id.line);
		scrollView = (VScrollView) contentView.findViewById(R.id.scrollview);
		flowLayout = (FlowLayout) contentView.findViewById(R.id.platform_flowlayout);

		titleLayout.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
		scrollView.setVisibility(View.GONE);

		categoryIcon.setOnClickListener(this);

		showOptions(keywordList, clickItemselected);

		setContentView(contentView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimationPreview);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x33000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 判断触屏位置如果在选择框外面则销毁弹出框
		contentView.setOnTouchListener(new PopupDismissListener(this));

	}

	private void showOptions(List<String> keywordList, int clickItemselected) {
		if (null != keywordList && keywordList.size() != 0) {
			titleLayout.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.VISIBLE);

			keywordList.toArray(new String[keywordList.size()]);

			addOptionViews(keywordList, flowLayout, clickItemselected);
		}

	}

	/**
	 * 平台的item的view
	 * 
	 * @param flowLayout
	 */
	private void addOptionViews(List<String> list, FlowLayout flowLayout, int position) {
		for (int i = 0; i < list.size(); i++) {
			// Inflating against flowLayout with attachToRoot false gives the item its parent's
			// layout params without attaching it; addView attaches it below.
			View optionItem = inflater.inflate(R.layout.search_item_layout, flowLayout, false);
			TextView optionText = (TextView) optionItem.findViewById(R.id.select_text);
			// Right and bottom padding of 20dp and 15dp space the chips apart.
			optionItem.setPadding(0, 0,ViewUtils.dpToPx(context, 20.0f), ViewUtils.dpToPx(context, 15.0f));
			optionText.setBackgroundResource(R.drawable.shape_corner_white_background2);
			// Only an index equal to i turns red, so a position outside 0 to size-1, such as -1,
			// highlights no chip.
			if (position==i) {
				optionText.setTextColor(AppState.colorRed);
			} else {
				optionText.setTextColor(AppState.colorGrayMid);
			}
			optionText.setText(list.get(i));
			// Each listener captures its own index, which is the value the handler receives.
			optionText.setOnClickListener(new OptionClickListener(this, i));
			flowLayout.addView(optionItem);
		}
	}

	@Override
	public void onClick(View view) {
		// Only the category icon is registered with this listener, so any other id falls through.
		switch (view.getId()) {
		case R.id.icon_category:
			ViewUtils.bounceScale(categoryIcon, 0.85f);
			dismiss();
			break;

		default:
			break;
		}
	}

}

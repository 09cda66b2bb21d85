/*
 * A wallet column that builds a wallet panel with small-change, recharge, detail and my-wallet
 * entries. initView inflates the host layout, empties its container and inflates the panel once,
 * so the entry fields exist before any bind. bindData empties the container and adds a freshly
 * inflated panel only when pointData's "next" map has a non-empty "mid". It then attaches click
 * listeners to the four entries either way. Only the my-wallet entry navigates, through openPage's
 * login check; the other three only animate.
 */
package com.belrerel.store.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.activity.MyWalletActivity;
import com.belrerel.store238.R;

import app.data.DataMap;
import app.shop.AppState;
import app.navigation.ViewUtils;

/**
 * 钱包栏
 */
@SuppressLint({ "NewApi" })
public class ColumnViewWallet extends LinearLayout {

	private Context context;
	// Replaced on every inflateWalletView call, and the entry fields are re-pointed to the newest
	// copy.
	private View walletView;
	private LinearLayout container, headLayout;
	// 零钱
	private LinearLayout smallChangeLayout,rechargeLayout,detailedLayout,myWalletLayout;
	private ImageView rechargeIcon,detailedIcon,myWalletIcon;
	private TextView smallChangeTitle, smallChangeValue, rechargeText,detailedText, myWalletText;
	private DataMap<String, Object> nextData = null;

	public ColumnViewWallet(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	public ColumnViewWallet(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	public ColumnViewWallet(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView(context);
	}

	// 按钮的点击事件
	class WalletClickListener implements OnClickListener {

		/**
		 * The constructor always overwrites this; 10000 matches no case below.
		 */
		private int buttonCode = 10000;
		private View view;

		public WalletClickListener(int buttonCode, View view) {
			this.buttonCode = buttonCode;
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			handleButtonClick(buttonCode, view);
		}

	}

	// Codes 1 to 3 only play the bounce animation; code 4 also opens the wallet page through
	// openPage.
	private void handleButtonClick(int buttonCode, View view) {
		switch (buttonCode) {
		case 1:// 零钱
			ViewUtils.bounceScale(view, 0.9f);
			
			break;
		case 2:// 充值
			ViewUtils.bounceScale(view, 0.9f);
			
			break;
		case 3:// 明细
			ViewUtils.bounceScale(view, 0.9f);
			
			break;
		case 4:// 我的钱包
			ViewUtils.bounceScale(view, 0.9f);
			openPage(MyWalletActivity.class);
			break;
		default:
			break;
		}
	}
	
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.column_layout, this);
		container = (LinearLayout) findViewById(R.id.view_style_layout); // 视图容器
		container.setVisibility(View.VISIBLE);
		container.removeAllViews();
		inflateWalletView(context, 81); // shown once a bind with next.mid adds it
	}

	// 加载钱包子布局
	private void inflateWalletView(Context context, int styleCut) {
		walletView = LayoutInflater.from(context).inflate(R.layout.column_lay_wallet, null);
		headLayout = (LinearLayout) walletView.findViewById(R.id.mycenter_head);

		smallChangeLayout = (LinearLayout) walletView.findViewById(R.id.the_small_change_lay); // 零钱
		smallChangeTitle = (TextView) walletView.findViewById(R.id.the_small_change); // 零钱标题
		smallChangeValue = (TextView) walletView.findViewById(R.id.small_change); // 零钱余额

		rechargeLayout = (LinearLayout) walletView.findViewById(R.id.the_goto_recharge_lay); // 充值
		rechargeIcon = (ImageView) walletView.findViewById(R.id.the_goto_recharge);
		rechargeText = (TextView) walletView.findViewById(R.id.goto_recharge); // 充值文字

		detailedLayout = (LinearLayout) walletView.findViewById(R.id.the_detailed_lay); // 明细
		detailedIcon = (ImageView) walletView.findViewById(R.id.the_detailed);
		detailedText = (TextView) walletView.findViewById(R.id.detailed); // 明细文字

		myWalletLayout = (LinearLayout) walletView.findViewById(R.id.the_my_wallet_lay); // 我的钱包
		myWalletIcon = (ImageView) walletView.findViewById(R.id.the_my_wallet);
		myWalletText = (TextView) walletView.findViewById(R.id.my_wallet); // 我的钱包文字
	}

	/***
	 * 
	 * @param pointData
	 *            - 栏目数据, 从 next 字段提取
	 * @param index
	 *            - 序列号, 小于2时不留上边距
	 */
	public void bindData(DataMap<String, Object> pointData, int index) {
		// Cleared on every bind, so data without "mid" leaves the column empty.
		container.removeAllViews();
		nextData = null;
		if (pointData == null || pointData.size() == 0) {
		} else {
			if (pointData.get("next") == null || pointData.get("next").equals("")) {
			} else {
				nextData = (DataMap<String, Object>) pointData.get("next");
			}
			if (nextData == null || nextData.size() == 0) {
			} else {
				if (nextData.get("mid") == null || nextData.get("mid").equals("")) {
				} else {
					// "mid" is parsed as a float and truncated; non-numeric text throws
					// NumberFormatException.
					int mid = (int) Float.parseFloat(nextData.get("mid").toString());
					
					// A new panel is inflated each time, so the view added below has no parent.
					inflateWalletView(context, 81);
					headLayout.setBackgroundColor(AppState.colorWhite);

					// Indices 0 and 1 sit flush at the top; index 2 and higher get an 8dp top
					// margin.
					if (index < 2) {
						ViewUtils.setMargins2(container, 0, 0, 0, 0);
					} else {
						ViewUtils.setMargins2(container, 0, ViewUtils.dpToPx(context, 8.0F), 0, 0);
					}
					container.addView(walletView);
				}
			}
		}
		
		// 零钱
		smallChangeLayout.setOnClickListener(new WalletClickListener(1, smallChangeLayout));
		// 充值
		rechargeLayout.setOnClickListener(new WalletClickListener(2, rechargeLayout));
		// 明细
		detailedLayout.setOnClickListener(new WalletClickListener(3, detailedLayout));
		
		// 我的钱包
		myWalletLayout.setOnClickListener(new WalletClickListener(4, myWalletLayout));
		
		// The four listeners above are set even when no panel was added, on whichever panel was
		// inflated last.
		this.invalidate();
	}
	
	// Within this class only the my-wallet action calls this.
	public void openPage(Class<?> classe) {
		// A missing user or an empty token counts as logged out. The login page opens in
		// place of the requested one.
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

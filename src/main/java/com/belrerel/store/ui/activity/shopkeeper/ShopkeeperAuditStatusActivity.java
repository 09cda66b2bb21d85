/*
 * Shows the result of a shopkeeper review, chosen by the bindshenhe extra: "0" shows the
 * in-progress panel, and "1" shows the failure panel plus a top-right button that leads to
 * completing the shop information. initViews first hides every optional view, then reveals only
 * the ones that match the status.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.navigation.ViewUtils;
import app.shop.AppState;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store238.R;

/**
 * 审核显示结果页面（0: 审核中，1:审核失败）
 */
public class ShopkeeperAuditStatusActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout leftReturnBtn;
	private TextView titleName;
	private TextView rightTextBtn;
	private RelativeLayout inHandLayout;
	private RelativeLayout auditFailureLayout;

	private String auditStatus = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopkeeper_audit_progress_layout);
		StatusBarUtil.setStatusBarColor(this, AppState.colorWhite);

		if (getIntent().getStringExtra("bindshenhe") != null
				&& !getIntent().getStringExtra("bindshenhe").equals("")) {
			// A missing or empty extra leaves auditStatus empty, which matches neither branch
			// below.
			auditStatus = getIntent().getStringExtra("bindshenhe");
		}

		initViews();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
		titleName = (TextView) findViewById(R.id.title_name);
		rightTextBtn = (TextView) findViewById(R.id.right_text_btn);
		inHandLayout = (RelativeLayout) findViewById(R.id.audit_havein_hand);
		auditFailureLayout = (RelativeLayout) findViewById(R.id.audit_failure);

		// Everything starts hidden, so any status other than "0" or "1" shows only the layout's
		// default title and the back button.
		rightTextBtn.setVisibility(View.GONE);
		inHandLayout.setVisibility(View.GONE);
		auditFailureLayout.setVisibility(View.GONE);

		if (auditStatus != null && auditStatus.equals("0")) {
			titleName.setText(getResources().getString(R.string.in_package));
			inHandLayout.setVisibility(View.VISIBLE);

		} else if (auditStatus != null && auditStatus.equals("1")) {
			titleName.setText(getResources().getString(R.string.audit_failure));
			// The right button is visible, and so clickable, only in the failure case.
			rightTextBtn.setVisibility(View.VISIBLE);
			rightTextBtn.setText(getResources().getString(
					R.string.perfect_information));
			auditFailureLayout.setVisibility(View.VISIBLE);
		}

		leftReturnBtn.setOnClickListener(this);
		rightTextBtn.setOnClickListener(this);
	}

	/**
	 * 点击事件
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_return_btn:
			ViewUtils.bounceScale(leftReturnBtn, 0.75F);
			finish();
			break;
		case R.id.right_text_btn:
			ViewUtils.bounceScale(rightTextBtn, 0.9F);
			// 完善信息
			if (AppState.user != null
					&& !AppState.user.equals("")
					&& AppState.user.get("token") != null
					&& !AppState.user.get("token").equals("")) {
				Intent intent2 = new Intent(
						ShopkeeperAuditStatusActivity.this,
						ShopkeeperPerfectInformationActivity.class);
				startActivity(intent2);
				finish();
			} else {
				Intent intent = new Intent(ShopkeeperAuditStatusActivity.this,
						LoginActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

}

package com.belrerel.store.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import app.shop.AppState;

/** The app's screens that hold fragments: each one is the top activity while it is in front. */
public class BaseFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppState.topActivity = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppState.topActivity = this;
	}

}

package com.belrerel.store.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import app.shop.AppState;

/** The app's screens: each one is the top activity while it is in front. */
public class BaseActivity extends Activity {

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

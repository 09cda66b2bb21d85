package com.belrerel.store.common.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

import app.data.DataMap;

/**
 * The fallback after a failed home load: the page of the module with the given mid, made from the
 * last list that did load (its fragment carries that module as its "index" argument), is shown again
 * in the container and the container's other pages are hidden. Without a fragment manager or a list
 * there is nothing to show.
 */
public class FragmentLoader {

	public void load(FragmentManager manager, int containerId, ArrayList<DataMap<String, Object>> tabs, int mid) {
		if (manager == null || tabs == null) {
			return;
		}
		String index = null;
		for (DataMap<String, Object> tab : tabs) {
			if (tab.get("mid") != null && (int) Float.parseFloat(tab.get("mid").toString()) == mid) {
				index = SignUtil.toJson(tab);
				break;
			}
		}
		Fragment page = null;
		for (Fragment fragment : manager.getFragments()) {
			if (fragment.getId() == containerId && fragment.getArguments() != null
					&& fragment.getArguments().getString("index", "").equals(index)) {
				page = fragment;
			}
		}
		if (page == null) {
			return;
		}
		FragmentTransaction transaction = manager.beginTransaction();
		for (Fragment fragment : manager.getFragments()) {
			if (fragment.getId() == containerId && fragment != page) {
				transaction.hide(fragment);
			}
		}
		transaction.show(page).commitAllowingStateLoss();
	}

}

/*
 * Checks FragmentLoader.load against a real fragment manager. Given the container, the tab list
 * and an index, it shows the page of that tab and hides the others, and it changes nothing when
 * the manager or the list is null. Each fragment is given its tab's JSON under "index" in its
 * arguments.
 */
package com.belrerel.store.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.data.DataMap;

@RunWith(RobolectricTestRunner.class)
public class FragmentLoaderTest {

	/**
	 * Module ids are decimal texts such as "1.0", the form a JSON number takes once it is parsed
	 * as a double.
	 */
	private static DataMap<String, Object> tab(String mid, String name) {
		DataMap<String, Object> tab = new DataMap<String, Object>();
		tab.put("mid", mid);
		tab.put("mname", name);
		return tab;
	}

	private static Fragment page(DataMap<String, Object> tab) {
		Fragment fragment = new Fragment();
		Bundle args = new Bundle();
		args.putString("index", SignUtil.toJson(tab));
		fragment.setArguments(args);
		return fragment;
	}

	@Test
	public void thePageOfTheModuleFromTheLastListIsShownAgainAndTheOthersHidden() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FrameLayout container = new FrameLayout(activity);
		// The container needs an id so that fragments can be added to it by that id.
		container.setId(7);
		activity.setContentView(container);
		ArrayList<DataMap<String, Object>> tabs = new ArrayList<DataMap<String, Object>>();
		tabs.add(tab("55.0", "news"));
		tabs.add(tab("1.0", "home"));
		Fragment news = page(tabs.get(0));
		Fragment home = page(tabs.get(1));
		FragmentManager manager = activity.getSupportFragmentManager();
		// Both pages start attached with home hidden, committed at once so that load sees them.
		manager.beginTransaction().add(7, home).add(7, news).hide(home).commitNow();

		// A null manager and a null tab list must both leave everything as it was.
		new FragmentLoader().load(null, 7, tabs, 1);
		new FragmentLoader().load(manager, 7, null, 1);
		// Runs any transaction that load committed, so the checks see its result.
		manager.executePendingTransactions();
		assertTrue(home.isHidden());

		new FragmentLoader().load(manager, 7, tabs, 1);
		manager.executePendingTransactions();
		assertFalse(home.isHidden());
		assertTrue(news.isHidden());
	}

}

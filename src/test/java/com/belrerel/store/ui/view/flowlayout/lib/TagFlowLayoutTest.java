/*
 * Checks that TagFlowLayout builds one tag per adapter value and marks as selected only the
 * positions the adapter reports as checked. It also checks that a tap goes to the click listener
 * with the tag, its position and the layout. The layout is built on a context whose strings all
 * read "left", and the adapter is set up fresh before each test.
 */
package com.belrerel.store.ui.view.flowlayout.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.tagflow.TagOptions;

@RunWith(RobolectricTestRunner.class)
public class TagFlowLayoutTest {

	private TagFlowLayout layout;
	private BaseTagAdapter<String> adapter;

	/** The app's gravity strings are not in the test resources: every string reads "left". */
	private static Context context() {
		final Context base = RuntimeEnvironment.getApplication();
		final Resources res = base.getResources();
		// Only getString is replaced; other lookups still go to the real assets, metrics and
		// configuration.
		final Resources stub = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
			@Override
			public String getString(int id) {
				return "left";
			}
		};
		// The wrapper hands this stub to anything that asks the context for resources, the layout
		// included.
		return new ContextWrapper(base) {
			@Override
			public Resources getResources() {
				return stub;
			}
		};
	}

	@Before
	public void setUp() {
		TagOptions options = new TagOptions();
		options.values.addAll(Arrays.asList("Red", "Blue", "Green"));
		// Each tag is a TextView that shows the value at its position.
		adapter = new BaseTagAdapter<String>(options) {
			@Override
			public View getView(FlowLayout parent, int position, TagOptions datas) {
				TextView view = new TextView(parent.getContext());
				view.setText(datas.values.get(position));
				return view;
			}
		};
		layout = new TagFlowLayout(context());
		layout.setAdapter(adapter);
	}

	@Test
	public void oneTagPerValueAndOnlyTheCheckedOneIsSelected() {
		// The tags exist right after setAdapter, with no measure or layout pass.
		assertEquals(3, layout.getChildCount());
		assertEquals("Blue", ((TextView) layout.getChildAt(1)).getText().toString());

		adapter.setCheckedPositions(new int[]{1});
		// Changing the checked positions redraws the selection but keeps exactly three children.
		assertEquals(3, layout.getChildCount());
		assertFalse(layout.getChildAt(0).isSelected());
		assertTrue(layout.getChildAt(1).isSelected());

		// a new choice replaces the old one; -1 means nothing chosen
		adapter.setCheckedPositions(new int[]{2});
		assertFalse(layout.getChildAt(1).isSelected());
		assertTrue(layout.getChildAt(2).isSelected());
		adapter.setCheckedPositions(new int[]{-1});
		// A checked position of -1 leaves the checked set empty rather than holding -1.
		assertTrue(adapter.getCheckedPositions().isEmpty());
		for (int i = 0; i < 3; i++) {
			assertFalse(layout.getChildAt(i).isSelected());
		}
	}

	@Test
	public void aTapReportsTheTagPositionAndLeavesTheChoiceToTheListener() {
		final Object[] got = new Object[3];
		layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
				got[0] = view;
				got[1] = position;
				got[2] = parent;
				return true;
			}
		});
		View tag = layout.getChildAt(2);
		tag.performClick();
		assertSame(tag, got[0]);
		assertEquals(2, got[1]);
		assertSame(layout, got[2]);
		// Even though the listener returned true, the tapped tag is still not selected, so the tap
		// alone does not choose it.
		assertFalse(layout.getChildAt(2).isSelected());
	}
}

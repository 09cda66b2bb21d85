/*
 * Drives the list of goods waiting for a comment and the comment editor it opens, with a logged-in
 * user against the served shop data. The list is started with a from extra, either 1 or orderlist
 * together with an oid. Each row shows a first-comment button, an add-to-comment button, or no
 * button. The editor is built from the exact Intent the list's button started, so the extras the
 * list sends are the ones the editor uses. write fills in the text, submits, and waits for the
 * toast that reports the reply.
 */
package com.belrerel.store.ui.activity.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.GoodsScreens.intent;
import static support.GoodsScreens.shot;
import static support.GoodsScreens.text;
import static support.GoodsScreens.waitFor;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import api2.ApiUrls;
import app.shop.AppState;
import com.belrerel.store238.R;
import support.GoodsScreens;
import support.ServedTest;

/** The goods waiting for a comment, and writing a comment or adding to one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentScreensTest extends ServedTest {

	@Before
	public void logIn() {
		// The base URL and a cleared user are set first, so that logIn runs against this server
		// from a logged-out state.
		ApiUrls.baseUrl = server.url();
		AppState.user = null;
		GoodsScreens.logIn("13800000001", "123456");
	}

	private static CommentWaitListActivity waitList(Intent i) {
		CommentWaitListActivity a = Robolectric.buildActivity(CommentWaitListActivity.class, i).setup().get();
		// Either outcome ends the wait: an adapter when goods come back, or the visible no-data
		// layout when the reply is empty.
		waitFor("the list", () -> a.goodsAdapter != null || a.noDataLayout.getVisibility() == View.VISIBLE);
		return a;
	}

	private static TextView button(CommentWaitListActivity a, View row) {
		return row.findViewById(R.id.quick_comment_btn);
	}

	/** Opens the editor with the Intent the list's button sends, writes text and submits. */
	private static CommentEditActivity write(Intent sent, String comment) {
		CommentEditActivity e = Robolectric.buildActivity(CommentEditActivity.class, sent).setup().get();
		// Submitting needs the ossClient that the editor creates after loading its settings, so
		// write waits for it before typing.
		waitFor("the OSS settings", () -> e.ossClient != null);
		((EditText) e.findViewById(R.id.edit_comment_edittext)).setText(comment);
		// Clearing the toasts first means that only the toast from this submit can end the wait
		// below.
		ShadowToast.reset();
		e.findViewById(R.id.right_text_btn).performClick();
		waitFor("the reply", () -> ShadowToast.getTextOfLatestToast() != null);
		return e;
	}

	@Test
	public void writingTheFirstCommentTurnsTheRowIntoAddToIt() {
		CommentWaitListActivity a = waitList(intent(CommentWaitListActivity.class).putExtra("from", "1"));
		assertEquals(3, a.goodsList.size());
		View row = a.goodsAdapter.getView(0, null, a.listView);
		assertEquals(text(R.string.comment_now), button(a, row).getText().toString());
		assertEquals(text(R.string.comment_again_hint), button(a, a.goodsAdapter.getView(1, null, a.listView)).getText().toString());
		// The third row shows no button, so together the three rows cover all three button states.
		assertEquals(View.GONE, button(a, a.goodsAdapter.getView(2, null, a.listView)).getVisibility());
		shot(a, "comment-wait-list");

		button(a, row).performClick();
		Intent sent = shadowOf(a).getNextStartedActivity();
		assertEquals(CommentEditActivity.class.getName(), sent.getComponent().getClassName());

		// A two-character comment is refused with comment_no_content, and the editor stays open.
		CommentEditActivity e = write(sent, "ok");
		assertEquals(text(R.string.comment_no_content), ShadowToast.getTextOfLatestToast());
		assertTrue(!e.isFinishing());
		shot(e, "comment-edit");

		((EditText) e.findViewById(R.id.edit_comment_edittext)).setText("Great phone, fast delivery");
		ShadowToast.reset();
		// A longer text is accepted with comment_add_success, and the editor finishes.
		e.findViewById(R.id.right_text_btn).performClick();
		waitFor("the reply", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(text(R.string.comment_add_success), ShadowToast.getTextOfLatestToast());
		assertTrue(e.isFinishing());

		// A fresh list now offers the add-on label on the first row, which shows that the server
		// recorded the comment.
		CommentWaitListActivity again = waitList(intent(CommentWaitListActivity.class).putExtra("from", "1"));
		assertEquals(text(R.string.comment_again_hint), button(again, again.goodsAdapter.getView(0, null, again.listView)).getText().toString());
	}

	@Test
	public void addingToACommentShowsTheEarlierOneAndOnlyOnce() {
		// When opened from order 9001, the list holds only that order's two goods.
		CommentWaitListActivity a = waitList(intent(CommentWaitListActivity.class).putExtra("from", "orderlist").putExtra("oid", "9001"));
		assertEquals(2, a.goodsList.size());
		button(a, a.goodsAdapter.getView(1, null, a.listView)).performClick();
		Intent sent = shadowOf(a).getNextStartedActivity();
		// The second row's button sends comment_type 1. With that extra the editor shows the
		// earlier comment and hides bottom_lay.
		assertEquals("1", sent.getStringExtra("comment_type"));

		CommentEditActivity e = Robolectric.buildActivity(CommentEditActivity.class, sent).setup().get();
		TextView earlier = e.findViewById(R.id.comment_content_tv);
		waitFor("the earlier comment", () -> earlier.getText().length() > 0);
		assertEquals("Fits well, nice colour", earlier.getText().toString());
		assertEquals(View.GONE, e.findViewById(R.id.bottom_lay).getVisibility());
		shot(e, "comment-add");

		// Both writes reuse the same Intent, so they add to the same comment.
		CommentEditActivity first = write(sent, "Washed twice, still fine");
		assertEquals(text(R.string.comment_add_success), ShadowToast.getTextOfLatestToast());
		assertTrue(first.isFinishing());
		// A second addition is refused with comment_add_error and the editor stays open, so an
		// addition is accepted only once.
		CommentEditActivity second = write(sent, "And once more");
		assertEquals(text(R.string.comment_add_error), ShadowToast.getTextOfLatestToast());
		assertTrue(!second.isFinishing());
	}
}

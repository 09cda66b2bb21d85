/*
 * Opens PLVideoTextureActivity with the extras used to enter a live room and runs it against the
 * server and the RongIM chat room. enter() waits until the chat room is joined and the bean
 * balance has arrived; the tests read giftPopupHeight as that balance. A gift is chosen from the
 * popup's paged grids and confirmed in an alert dialog, and its message returns through the chat
 * room into the banner. The shopping popup is driven page by page through spec and count buttons
 * until it starts an order. The After step leaves the room and disconnects, so the next test
 * starts unjoined.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static support.AppSession.until;
import static support.GoodsScreens.text;
import static support.GoodsScreens.withText;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import api2.ApiUrls;
import app.shop.AppState;
import com.belrerel.store.ui.activity.MyCheckOrderActivity;
import com.belrerel.store238.R;
import io.rong.imlib.RongIMClient;
import support.AppSession;
import support.LiveShots;
import support.ServedTest;

/** The viewer's room as the room list opens it: the stream, the chat room, gifts and the goods of the live. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PLVideoTextureActivityTest extends ServedTest {

	@Before
	public void reset() {
		// The base URL and the user are static and are reset for each test.
		ApiUrls.baseUrl = server.url();
		AppState.user = null;
	}

	@After
	public void leaveChat() {
		// The room is left before disconnecting, so no joined room remains for the next test's
		// wait on getChatRoomId.
		chat.ApiClient.quitRoom();
		RongIMClient.getInstance().disconnect();
	}

	/** The room with the extras PlaybackCallback sends for a live room, once the chat and the beans are in. */
	static PLVideoTextureActivity enter(String cid, String tid, String user) {
		Intent i = support.GoodsScreens.intent(PLVideoTextureActivity.class);
		// liveurl becomes the VideoView's source; tid names both the stream path and the chat room
		// to join, which the wait below checks.
		i.putExtra("liveurl", "rtmp://127.0.0.1/live/" + tid);
		i.putExtra("cid", cid);
		i.putExtra("tid", tid);
		i.putExtra("user", user);
		i.putExtra("logo", "");
		i.putExtra("type", "1");
		PLVideoTextureActivity a = Robolectric.buildActivity(PLVideoTextureActivity.class, i).setup().get();
		// A giftPopupHeight above zero means the balance has loaded; an account holding zero beans
		// would never pass this wait.
		until(() -> tid.equals(RongIMClient.getInstance().getChatRoomId()) && a.giftPopupHeight > 0);
		return a;
	}

	private static PopupWindow popup() {
		// Robolectric records every popup that is shown; the latest one is the shopping popup that
		// has just opened.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The page of a pager that holds v. */
	private static View page(View v) {
		// Walks up the parents until the next one is the ViewPager; v must lie inside a pager.
		while (!(v.getParent() instanceof ViewPager)) {
			v = (View) v.getParent();
		}
		return v;
	}

	private static void chooseGift(PLVideoTextureActivity a, int pageNo, int cell) {
		a.findViewById(R.id.btn_gift).performClick();
		ViewPager pager = a.giftPopup.getContentView().findViewById(R.id.view_pager);
		// The pager gets its adapter asynchronously, so the helper waits for it before paging.
		until(() -> pager.getAdapter() != null);
		LiveShots.shot(a.giftPopup.getContentView(), "gifts");
		pager.setCurrentItem(pageNo);
		// the 10 gifts: 8 on the first page, 2 on the second
		for (int i = 0; i < pager.getChildCount(); i++) {
			GridView grid = (GridView) pager.getChildAt(i);
			if (grid.getAdapter().getCount() == (pageNo == 0 ? 8 : 2)) {
				grid.performItemClick(null, cell, 0);
			}
		}
	}

	@Test
	public void theStreamPlaysInTheChatRoomAndAGiftIsPaidWithBeansAndShownInTheBanner() {
		AppSession.login("13800000001", "123456");
		PLVideoTextureActivity a = enter("31", "t1", "Tea Talk");
		ShadowVideoView video = shadowOf((VideoView) a.findViewById(R.id.VideoView));
		assertEquals("rtmp://127.0.0.1/live/t1", video.getVideoURIString());
		// START shows that playback was started on the VideoView after the URI was set.
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		assertEquals("Test Buyer", chat.ApiClient.getCurrentUser().getName());
		// The buyer starts with 120 beans.
		assertEquals(120, a.giftPopupHeight);

		chooseGift(a, 0, 3); // Cake, 20 beans
		// The balance text and two indicator dots (10 gifts at 8 per page) are checked while the
		// popup is still open.
		assertEquals("Balance: 120 beans", ((TextView) a.giftPopup.getContentView().findViewById(R.id.remaining_sum)).getText().toString());
		assertEquals(2, ((ViewGroup) a.giftPopup.getContentView().findViewById(R.id.indicator)).getChildCount());
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Send the gift: Cake", shadowOf(confirm).getMessage().toString());
		// Confirming sends the gift. The balance falls by Cake's 20 beans to 100, the wait uses
		// that as the sign the send is done, and the popup closes.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(() -> a.giftPopupHeight == 100);
		assertFalse(a.giftPopup.isShowing());
		// the gift message came back through the chat room into the banner
		View banner = a.findViewById(R.id.gift_layout1);
		assertEquals("Test Buyer", ((TextView) banner.findViewById(R.id.gift_usernickname_tv)).getText().toString());
		assertEquals("Cake", ((TextView) banner.findViewById(R.id.gift_usersign_tv)).getText().toString());
		LiveShots.shot(a.getWindow().getDecorView(), "room");
		// the balance as the server keeps it
		a.giftPopupHeight = 0;
		a.loadBalance();
		until(() -> a.giftPopupHeight == 100);

		// After the reset, the next assertion sees only the toast caused by the Castle choice.
		ShadowToast.reset();
		chooseGift(a, 1, 1); // Castle, 1314 beans
		// 1314 beans is more than the 100 left, so the choice is refused with qm_bean_nohave.
		assertEquals(text(R.string.qm_bean_nohave), ShadowToast.getTextOfLatestToast());

		// The recharge link opens the bean list for this room's cid; the bill link opens the gift
		// bills with type "2", the sent list.
		a.giftPopup.getContentView().findViewById(R.id.goto_recharge).performClick();
		Intent recharge = shadowOf(a).getNextStartedActivity();
		assertEquals(BeanRechargeListActivity.class.getName(), recharge.getComponent().getClassName());
		assertEquals("31", recharge.getStringExtra("cid"));
		a.giftPopup.getContentView().findViewById(R.id.my_bill).performClick();
		assertEquals("2", shadowOf(a).getNextStartedActivity().getStringExtra("type"));

		// a stream that can't be played
		video.getOnErrorListener().onError(null, 1, 0);
		// The error handler shows the_have_rest and hides the loading view.
		assertEquals(text(R.string.the_have_rest), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, a.findViewById(R.id.LoadingView).getVisibility());
	}

	@Test
	public void anAnchorCannotSendGiftsToItsOwnLive() {
		// The second account owns room t2 and starts with 30 beans.
		AppSession.login("13800000002", "888888");
		PLVideoTextureActivity a = enter("32", "t2", "Shopkeeper live");
		assertEquals(30, a.giftPopupHeight);
		chooseGift(a, 0, 0); // Rose, 1 bean
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The send is refused with no_send_own, and the balance stays at 30.
		until(() -> text(R.string.no_send_own).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(30, a.giftPopupHeight);
	}

	@Test
	public void theGoodsOfTheLiveAreBoughtWithTheirSpecAndCount() {
		AppSession.login("13800000001", "123456");
		PLVideoTextureActivity a = enter("31", "t1", "Tea Talk");
		// The shopping button shows a popup whose pager holds one page per good of the live, four
		// in this case.
		a.findViewById(R.id.the_shopping).performClick();
		PopupWindow shop = popup();
		until(() -> ((ViewPager) shop.getContentView().findViewById(R.id.live_shopping_view)).getAdapter() != null);
		ViewPager pager = shop.getContentView().findViewById(R.id.live_shopping_view);
		assertEquals(4, pager.getAdapter().getCount());
		LiveShots.shot(shop.getContentView(), "shopping");

		// Each good is found by its name and then its page, so the test does not depend on page
		// order.
		View phone = page(withText(pager, "Phone X1"));
		assertEquals("$1799.00", ((TextView) phone.findViewById(R.id.price)).getText().toString());
		withText(phone, "128GB").performClick();
		assertEquals("$2299.00", ((TextView) phone.findViewById(R.id.price)).getText().toString());
		withText(phone, "White").performClick(); // only White 64GB, none in stock
		// Confirming a combination with no stock shows the inventory toast and starts nothing.
		phone.findViewById(R.id.btn_determine).performClick();
		assertEquals(text(R.string.inventory), ShadowToast.getTextOfLatestToast());
		withText(phone, "Black").performClick();
		withText(phone, "128GB").performClick();
		assertEquals("$2299.00", ((TextView) phone.findViewById(R.id.price)).getText().toString());
		// btn_plus raises the count from 1 to 2, the count carried by the order.
		phone.findViewById(R.id.btn_plus).performClick();
		phone.findViewById(R.id.btn_determine).performClick();
		// The order intent carries from "3", the good, the room, the count and the chosen variant:
		// pid 102 and the spec keys joined by ';'.
		Intent order = shadowOf(a).getNextStartedActivity();
		assertEquals(MyCheckOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("3", order.getStringExtra("from"));
		assertEquals("1", order.getStringExtra("gid"));
		assertEquals("31", order.getStringExtra("cid"));
		assertEquals("2", order.getStringExtra("count"));
		assertEquals("102", order.getStringExtra("pid"));
		assertEquals("k1;k2", order.getStringExtra("kid"));

		View tea = page(withText(pager, "Green tea 250g"));
		// Reducing the count to zero and confirming is refused with the_number_zero.
		tea.findViewById(R.id.btn_reduce).performClick();
		tea.findViewById(R.id.btn_determine).performClick();
		assertEquals(text(R.string.the_number_zero), ShadowToast.getTextOfLatestToast());
		// Confirming the free sample is refused with not_provide.
		page(withText(pager, "Free tea sample")).findViewById(R.id.btn_determine).performClick();
		assertEquals(text(R.string.not_provide), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// After a toast reset, the sold-out mug is refused too, and none of the three refusals
		// started an activity.
		page(withText(pager, "Tea mug (sold out)")).findViewById(R.id.btn_determine).performClick();
		assertEquals(text(R.string.inventory), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}
}

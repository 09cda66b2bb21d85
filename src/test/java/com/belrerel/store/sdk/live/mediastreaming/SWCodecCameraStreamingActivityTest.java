/*
 * Opens the anchor's camera screen with the extras the go-live button passes and walks through it.
 * It checks the publish profile and ready state, joining the live's chat room as the logged-in
 * user, and a gift message reaching the on-screen banner. It then covers a stream that cannot
 * start and can be tried again, the torch, the paged audience popup and the gift bill list. The
 * chat client is static, so every test ends by leaving the room and disconnecting.
 */
package com.belrerel.store.sdk.live.mediastreaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppSession.until;
import static support.GoodsScreens.text;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import api2.ApiUrls;
import app.shop.AppState;
import com.belrerel.store.sdk.live.mediastreaming.playback.MyGiftBillListActivity;
import com.belrerel.store.sdk.live.rongimlibchatroom.ui.message.GiftMessage;
import com.belrerel.store238.R;
import com.qiniu.pili.droid.streaming.StreamingState;
import io.rong.imlib.RongIMClient;
import support.AppSession;
import support.LiveShots;
import support.ServedTest;

/** The anchor's camera screen as the go-live button opens it, on the streaming and chat stand-ins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SWCodecCameraStreamingActivityTest extends ServedTest {

	@Before
	public void reset() {
		// The API points at this test's server, and no user is logged in until the test logs one
		// in.
		ApiUrls.baseUrl = server.url();
		AppState.user = null;
	}

	@After
	public void leaveChat() {
		chat.ApiClient.quitRoom();
		RongIMClient.getInstance().disconnect();
	}

	@Test
	public void theAnchorPreviewsStreamsAndSeesTheAudienceAndTheGiftsOfTheRoom() {
		AppSession.login("13800000001", "123456");
		// the extras StartStreamingRunnable puts for the buyer's own room
		Intent i = support.GoodsScreens.intent(SWCodecCameraStreamingActivity.class);
		i.putExtra("pub_url", "URL:rtmp://127.0.0.1/live/t5");
		i.putExtra("tid", "t5");
		i.putExtra("cid", "35");
		i.putExtra("user", "Buyer's corner");
		i.putExtra("logo", "http://images.example/headpic.png");
		SWCodecCameraStreamingActivity a = Robolectric.buildActivity(SWCodecCameraStreamingActivity.class, i).setup().get();
		TextView status = a.findViewById(R.id.streamingStatus);
		TextView toggle = a.findViewById(R.id.toggleRecording_button);
		// The profile gets the publish URL without the "URL:" prefix carried in the extra.
		assertEquals("rtmp://127.0.0.1/live/t5", a.profile.getPublishUrl());
		// Right after setup the streaming manager is ready but not yet streaming, and the status
		// text says so.
		assertEquals(StreamingState.READY, a.streamingManager.getState());
		assertEquals(text(R.string.string_state_ready), status.getText().toString());
		assertEquals("Buyer's corner", ((TextView) a.findViewById(R.id.head_title)).getText().toString());
		// the anchor joins the chat room of the live
		until(() -> "t5".equals(RongIMClient.getInstance().getChatRoomId()));
		// The chat user carries the logged-in account's name, not the room title.
		assertEquals("Test Buyer", chat.ApiClient.getCurrentUser().getName());

		// a viewer's gift reaches the anchor's banner
		chat.ApiClient.sendMessage(new GiftMessage("Rose", "{base}/static/gift-rose-64x64.png"));
		// The banner shows the gift's name as soon as sendMessage returns, without any wait.
		assertEquals("Rose", ((TextView) a.findViewById(R.id.gift_layout1).findViewById(R.id.gift_usersign_tv)).getText().toString());
		LiveShots.shot(a.getWindow().getDecorView(), "anchor");

		// no streaming server can be reached: the stream fails and may be started again
		toggle.performClick();
		// The failure is reported at once and the toggle reads start again, so a second tap would
		// try anew.
		assertEquals(text(R.string.push_flow_failure), status.getText().toString());
		assertEquals(text(R.string.the_start), toggle.getText().toString());
		// no torch on the stand-in's camera: the icon stays "off"
		a.findViewById(R.id.torch_btn).performClick();
		assertTrue(!a.flashOn);

		// the audience, 20 a page
		a.findViewById(R.id.head_title_layout).performClick();
		PopupWindow audience = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = audience.getContentView().findViewById(R.id.goods_list);
		// Twenty audience rows plus the load-more footer make 21.
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 21); // and the footer
		LiveShots.shot(audience.getContentView(), "audience");
		assertEquals("Ann", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.name_anchor)).getText().toString());
		// The list's own scroll listener is fetched by reflection so that scrolling to the end
		// triggers the next page.
		LiveShots.scrollToEnd(list, ReflectionHelpers.getField(list, "mOnScrollListener"));
		// The second page adds two rows, giving 22 plus the footer.
		until(() -> list.getAdapter().getCount() == 23);
		// The first row of the second page shows a masked phone number as its name.
		assertEquals("139****0199", ((TextView) list.getAdapter().getView(21, null, list).findViewById(R.id.name_anchor)).getText().toString());

		// the gifts received
		a.findViewById(R.id.the_details).performClick();
		Intent bills = shadowOf(a).getNextStartedActivity();
		assertEquals(MyGiftBillListActivity.class.getName(), bills.getComponent().getClassName());
		// The bill list opens at once with type "1".
		assertEquals("1", bills.getStringExtra("type"));
	}
}

package app.category;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.belrerel.store.ui.activity.HomeActivity;
import com.belrerel.store.ui.activity.videoplayer.VideoDetailActivity;
import shopserver.ShopServer;
import support.ServedEachTest;

/** The video tab (HomeCategoryFragment): the videos two to a row; a video opens its screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoTabTest extends ServedEachTest {

	@Before
	public void start() {
		Tabs.quietAds(server);
	}

	@Test
	public void theVideosShowTwoToARowAndOneOpensItsScreen() {
		HomeActivity home = Tabs.home();
		HomeCategoryFragment videos = Tabs.tab(home, "Video", HomeCategoryFragment.class);
		ListView list = videos.listView;
		Tabs.layout(home.getWindow().getDecorView());
		// five videos: rows of two, the third row with one tile, and the footer
		assertEquals(4, list.getCount());
		assertEquals(View.GONE, videos.noGoodsText.getVisibility());
		Tabs.shot(home.getWindow().getDecorView(), "video");

		View tile = (View) Tabs.withText(list, "Snack week").getParent();
		tile.performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(server.url().replace(ShopServer.BASE_PATH, "") + "/static/video-3.mp4", VideoDetailActivity.videoUrl);
		assertEquals("Snack week", VideoDetailActivity.videoTitle);
		// (VideoDetailActivity itself, with its layout, is tested in VideoDetailActivityTest)

		// scrolled to the end, the footer says there is no more
		Tabs.drag(list, list.getHeight() - 10, 10);
		Tabs.drag(list, list.getHeight() - 10, 10);
		Tabs.layout(home.getWindow().getDecorView());
		assertEquals(3, list.getLastVisiblePosition());
		assertEquals(View.VISIBLE, videos.noGoodsText.getVisibility());
		assertEquals("No more goods", videos.noGoodsText.getText().toString());
		Tabs.shot(home.getWindow().getDecorView(), "video-end");
	}
}

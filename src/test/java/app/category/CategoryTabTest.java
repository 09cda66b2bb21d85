/*
 * Drives the category tab of HomeActivity against the stub backend from ServedEachTest. The tests
 * check the category strip, which tab is marked red, the rows on each category page, and that a
 * tile starts the goods list with its category id. The page helper finds a category page by the
 * "android:switcher" tag of the goods pager's fragments, so it only finds pages the pager has
 * already created.
 */
package app.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.shop.AppState;
import com.belrerel.store.ui.activity.ClassifyGoodsListActivity;
import com.belrerel.store.ui.activity.HomeActivity;
import com.belrerel.store238.R;
import support.ServedEachTest;

/** The category tab (HomeCategoryFragment2): a strip of categories and a page of tiles for each. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CategoryTabTest extends ServedEachTest {

	@Before
	public void start() {
		// JUnit runs the superclass @Before first, so the server from ServedEachTest already
		// exists here.
		Tabs.quietAds(server);
	}

	/** The list of the category page at position, laid out. */
	static ListView page(HomeActivity home, int position) {
		// The layout pass comes first so the page lookup and the list rows match the pager's
		// current position.
		Tabs.layout(home.getWindow().getDecorView());
		CategoryListFragment page = (CategoryListFragment) home.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof HomeCategoryFragment2).findFirst().get().getChildFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.goods_pager + ":" + position);
		assertNotNull("page " + position, page);
		return (ListView) page.getView().findViewById(R.id.pro_type_listview);
	}

	@Test
	public void aCategoryShowsItsTilesAndATileOpensItsGoods() {
		HomeActivity home = Tabs.home();
		HomeCategoryFragment2 sorts = Tabs.tab(home, "Sorts", HomeCategoryFragment2.class);
		ViewGroup strip = home.findViewById(R.id.tools);
		// The served data has four categories, each with one child in the strip; Food is the
		// third.
		assertEquals(4, strip.getChildCount());
		TextView food = strip.getChildAt(2).findViewById(R.id.text);
		assertEquals("Food", food.getText().toString());
		// the first category is marked and shows its sections: a header row, then Phones and Accessories
		assertEquals(AppState.colorRed, ((TextView) strip.getChildAt(0).findViewById(R.id.text)).getCurrentTextColor());
		assertEquals(3, page(home, 0).getCount());
		assertNotNull(Tabs.withText(page(home, 0), "Smart phones"));
		Tabs.shot(home.getWindow().getDecorView(), "category-phones");

		// Tapping Food at index 2 must move the pager to page 2 and move the red mark from the
		// first tab to Food; 0xFF333333 is the unmarked text colour.
		strip.getChildAt(2).performClick();
		Tabs.idle();
		assertEquals(2, ((ViewPager) home.findViewById(R.id.goods_pager)).getCurrentItem());
		assertEquals(AppState.colorRed, food.getCurrentTextColor());
		assertEquals(0xFF333333, ((TextView) strip.getChildAt(0).findViewById(R.id.text)).getCurrentTextColor());
		ListView foodPage = page(home, 2);
		assertNotNull(Tabs.withText(foodPage, "Tea and snacks"));
		Tabs.shot(home.getWindow().getDecorView(), "category-food");

		// The text's parent is the tile view that takes the click.
		View snacks = (View) Tabs.withText(foodPage, "Snacks").getParent();
		snacks.performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(ClassifyGoodsListActivity.class.getName(), next.getComponent().getClassName());
		// The tile passes its category id as a string extra along with from "1". Building the
		// started activity then checks that it sets up with these extras.
		assertEquals("3", next.getStringExtra("cid"));
		assertEquals("1", next.getStringExtra("from"));
		Robolectric.buildActivity(ClassifyGoodsListActivity.class, next).setup();
	}

	@Test
	public void swipingMarksTheTabAndEmptyCategoriesShowNoTiles() {
		HomeActivity home = Tabs.home();
		Tabs.tab(home, "Sorts", HomeCategoryFragment2.class);
		ViewGroup strip = home.findViewById(R.id.tools);
		ViewPager pager = home.findViewById(R.id.goods_pager);
		// Setting the pager directly, without tapping the strip, checks that a page change alone
		// moves the mark.
		pager.setCurrentItem(1);
		Tabs.idle();
		assertEquals(AppState.colorRed, ((TextView) strip.getChildAt(1).findViewById(R.id.text)).getCurrentTextColor());
		assertEquals(0xFF333333, ((TextView) strip.getChildAt(0).findViewById(R.id.text)).getCurrentTextColor());
		// Clothes: "Tops" with two tiles, "Shoes" without any (its grids hidden)
		ListView clothes = page(home, 1);
		assertEquals(3, clothes.getCount());
		View shoes = (View) Tabs.withText(clothes, "Shoes").getParent();
		// Both grids of a section without tiles must be GONE, not just empty.
		assertEquals(View.GONE, shoes.findViewById(R.id.gridview).getVisibility());
		assertEquals(View.GONE, shoes.findViewById(R.id.linegridview).getVisibility());

		// Books has no sections: only the (empty) picture header
		strip.getChildAt(3).performClick();
		Tabs.idle();
		assertEquals(1, page(home, 3).getCount());
		Tabs.shot(home.getWindow().getDecorView(), "category-books");
	}
}

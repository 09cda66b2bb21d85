/*
 * Checks CityDataProvider against the area data it reads through the application context. It
 * covers name lookups by numeric code at the province, city and district levels, and the three
 * load methods, which hand their lists to a Handler on the main looper. The handler stores each
 * posted list in posted, and each step idles the main looper after a load so the message has been
 * delivered before posted is read. TownListLoader returns its towns directly instead of through a
 * handler.
 */
package com.belrerel.store.ui.dialog.cityselect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CityDataProviderTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private ArrayList<CityItem> posted;

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Any message's obj is taken as the list, whatever its what code.
			posted = (ArrayList<CityItem>) msg.obj;
		}
	};

	private String names(ArrayList<CityItem> items) {
		StringBuilder text = new StringBuilder();
		for (CityItem item : items) {
			text.append(item.getId()).append(' ').append(item.getName()).append(';');
		}
		return text.toString();
	}

	@Test
	public void areaNamesOfEveryLevelAndEmptyForAnUnknownCode() {
		CityDataProvider provider = new CityDataProvider(context, null);

		assertEquals("广东省", provider.getAreaName(440000));
		assertEquals("深圳市", provider.getAreaName(440300));
		assertEquals("南山区", provider.getAreaName(440305));
		// An unknown code gives the empty string, not null.
		assertEquals("", provider.getAreaName(999999));
	}

	@Test
	public void eachLevelIsPostedInFileOrderUnderItsParentsCode() {
		CityDataProvider provider = new CityDataProvider(context, handler);

		provider.loadProvinces();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("110000 北京市;310000 上海市;330000 浙江省;440000 广东省;", names(posted));

		// loadCities takes the child code of the fourth province listed, and its cities come back
		// in file order.
		provider.loadCities(posted.get(3).getChildCode());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("440100 广州市;440300 深圳市;", names(posted));

		provider.loadDistricts(posted.get(1).getChildCode());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("440303 罗湖区;440304 福田区;440305 南山区;", names(posted));

		// An unknown parent still posts a list, an empty one. If nothing were posted, posted would
		// keep the district list and names would not be empty.
		provider.loadDistricts("999999");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", names(posted));
	}

	@Test
	public void townsAreListedUnderTheirDistrict() {
		assertEquals("110101001 东华门街道;110101002 景山街道;110101003 交道口街道;",
				names(new TownListLoader(context).load("110101")));
	}

}

/*
 * Checks DateUtils on one server instant given as seconds, milliseconds, decimal seconds or date
 * text. Unreadable input comes back unchanged, and null comes back as empty text.
 */
package com.belrerel.store.common.util;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class DateUtilsTest {

	private static TimeZone zone;

	/**
	 * Formatting uses the default zone, so it is pinned to UTC for this class and restored
	 * afterwards so later test classes see the usual zone.
	 */
	@BeforeClass
	public static void utc() {
		zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
	}

	@AfterClass
	public static void restore() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void aServerTimeInSecondsMillisecondsOrTextGivesItsParts() {
		// 2024-03-05 14:07:09 UTC
		for (String time : new String[] {"1709647629", "1709647629000", "1709647629.0", "2024-03-05 14:07:09"}) {
			assertEquals("2024-03-05 14:07", DateUtils.format(time));
			assertEquals("03-05", DateUtils.formatDate(time));
			assertEquals("14:07", DateUtils.formatTime(time));
			assertEquals("2024", DateUtils.formatYear(time));
		}
	}

	@Test
	public void anUnreadableTimeIsShownAsItCame() {
		assertEquals("yesterday", DateUtils.format("yesterday"));
		assertEquals("", DateUtils.formatTime(null));
	}

	@Test
	public void daysBetweenCountsWholeDays() {
		// Three and a half days apart count as 3, because the partial day is dropped; an
		// unreadable date gives 0.
		assertEquals(3, DateUtils.daysBetween("2024-03-01", "2024-03-04 12:00:00"));
		assertEquals(0, DateUtils.daysBetween("soon", "2024-03-04"));
	}

}

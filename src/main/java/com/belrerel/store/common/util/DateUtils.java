package com.belrerel.store.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Server times ("addtime", "passtime", "an_time") shown as text. A server time is a Unix time in
 * seconds (or milliseconds), or a "yyyy-MM-dd HH:mm:ss" text; anything else is shown as it came.
 */
public class DateUtils {

	public static String format(String time) {
		return format(time, "yyyy-MM-dd HH:mm");
	}

	public static String formatDate(String time) {
		return format(time, "MM-dd");
	}

	public static String formatTime(String time) {
		return format(time, "HH:mm");
	}

	public static String formatYear(String time) {
		return format(time, "yyyy");
	}

	/** whole days from the first time to the second */
	public static int daysBetween(String from, String to) {
		Date start = parse(from);
		Date end = parse(to);
		if (start == null || end == null) {
			return 0;
		}
		return (int) TimeUnit.MILLISECONDS.toDays(end.getTime() - start.getTime());
	}

	private static String format(String time, String pattern) {
		Date date = parse(time);
		return date == null ? (time == null ? "" : time) : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	private static Date parse(String time) {
		if (time == null) {
			return null;
		}
		String text = time.trim();
		if (text.matches("\\d+(\\.0+)?")) {
			long value = (long) Double.parseDouble(text);
			return new Date(value < 100000000000L ? value * 1000 : value);
		}
		try {
			return new SimpleDateFormat(text.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd", Locale.getDefault()).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

}

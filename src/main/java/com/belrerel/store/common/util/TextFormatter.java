package com.belrerel.store.common.util;

/** Text from the server made ready for a TextView: the blanks and line breaks around it are dropped. */
public class TextFormatter {

	public static String format(String text) {
		return text.trim();
	}

}

package com.belrerel.store.common.util;

/** The red, green and blue parts of a colour written as text, "#rrggbb" or "#aarrggbb". */
public class ColorUtil {

	private static int parse(String color) {
		String hex = color.startsWith("#") ? color.substring(1) : color;
		return (int) Long.parseLong(hex, 16);
	}

	public static int getRed(String color) {
		return (parse(color) >> 16) & 0xff;
	}

	public static int getGreen(String color) {
		return (parse(color) >> 8) & 0xff;
	}

	public static int getBlue(String color) {
		return parse(color) & 0xff;
	}

}

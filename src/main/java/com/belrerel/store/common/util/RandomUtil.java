/*
 * Random numbers and letter-digit strings, drawn from one shared SecureRandom.
 */
package com.belrerel.store.common.util;

import java.security.SecureRandom;

public class RandomUtil {

	private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private static final SecureRandom RANDOM = new SecureRandom();

	/** A number from min to max, both included. */
	public static int randomInt(int min, int max) {
		// Example: 3 to 5 gives 3 + nextInt(3), so 3, 4 or 5; max below min makes the bound
		// non-positive and nextInt throws.
		return min + RANDOM.nextInt(max - min + 1);
	}

	public static String randomString(int length) {
		StringBuilder text = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			text.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
		}
		return text.toString();
	}

}

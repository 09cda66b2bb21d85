/*
 * Checks that ColorUtil reads the same red, green and blue from a colour text with a hash, with an
 * alpha byte in front, or with neither and in upper case.
 */
package com.belrerel.store.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ColorUtilTest {

	@Test
	public void theRedGreenAndBlueOfAColourTextWithOrWithoutAlphaOrHash() {
		for (String color : new String[] {"#e4393c", "#80e4393c", "E4393C"}) {
			assertEquals(0xe4, ColorUtil.getRed(color));
			assertEquals(0x39, ColorUtil.getGreen(color));
			assertEquals(0x3c, ColorUtil.getBlue(color));
		}
	}

}

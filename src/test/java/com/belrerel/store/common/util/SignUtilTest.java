/*
 * Checks SignUtil's JSON handling: objects become DataMaps, arrays become ArrayLists, numbers
 * become Doubles and null stays null. A code reads the same whether it is a number, text or a
 * decimal, and sign yields a body that parses back to the same map.
 */
package com.belrerel.store.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;

import app.data.DataMap;
import app.json.BaseAsyncTask;

public class SignUtilTest {

	/**
	 * An empty subclass whose generic supertype names the target type handed to fromJson.
	 */
	static class MapType extends BaseAsyncTask<HashMap<String, Object>> {
	}

	private static HashMap<String, Object> parse(String json) {
		return SignUtil.fromJson(json, new MapType());
	}

	@Test
	public void objectsAreDataMapsAndArraysArrayLists() {
		HashMap<String, Object> map = parse("{\"result\":{\"list\":[{\"gid\":\"7\"},2],\"none\":null}}");

		DataMap<?, ?> result = (DataMap<?, ?>) map.get("result");
		ArrayList<?> list = (ArrayList<?>) result.get("list");
		assertTrue(map instanceof DataMap);
		assertEquals("7", ((DataMap<?, ?>) list.get(0)).get("gid"));
		assertEquals(2.0, list.get(1));
		assertNull(result.get("none"));
	}

	@Test
	public void aCodeReadsTheSameAsNumberTextOrDecimal() {
		for (String code : new String[] {"1000", "\"1000\"", "1000.0"}) {
			Object value = parse("{\"code\":" + code + "}").get("code");
			// Going through the text and a double turns 1000, "1000" and 1000.0 all into 1000.
			assertEquals(1000, Double.valueOf(value.toString()).intValue());
		}
	}

	@Test
	public void aRequestBodyIsTheJsonOfTheWholeMap() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("interface", "User/login");
		params.put("phone", "13800000001");

		HashMap<String, Object> back = parse(SignUtil.sign(params));

		// Map equality compares entries only, so the parsed DataMap equals the original HashMap.
		assertEquals(params, back);
	}

}

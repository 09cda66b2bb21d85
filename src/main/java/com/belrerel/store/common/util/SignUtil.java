package com.belrerel.store.common.util;

import java.util.ArrayList;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import app.data.DataMap;
import app.json.BaseAsyncTask;

/**
 * The JSON of requests and replies. A request body is the JSON object of the whole request map
 * (common params and "interface" included); a reply is read back into DataMap for each object,
 * ArrayList for each array, Double for each number, String, Boolean and null.
 */
public class SignUtil {

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	public static String sign(Map<String, ?> params) {
		return toJson(params);
	}

	public static String toJson(Object value) {
		return GSON.toJson(value);
	}

	@SuppressWarnings("unchecked")
	public static <T> T fromJson(String json, BaseAsyncTask<T> type) {
		if (json == null) {
			return null;
		}
		return (T) toValue(JsonParser.parseString(json));
	}

	private static Object toValue(JsonElement element) {
		if (element == null || element.isJsonNull()) {
			return null;
		}
		if (element.isJsonObject()) {
			DataMap<String, Object> map = new DataMap<String, Object>();
			for (Map.Entry<String, JsonElement> entry : ((JsonObject) element).entrySet()) {
				map.put(entry.getKey(), toValue(entry.getValue()));
			}
			return map;
		}
		if (element.isJsonArray()) {
			ArrayList<Object> list = new ArrayList<Object>();
			for (JsonElement item : (JsonArray) element) {
				list.add(toValue(item));
			}
			return list;
		}
		JsonPrimitive primitive = (JsonPrimitive) element;
		if (primitive.isNumber()) {
			return primitive.getAsDouble();
		}
		if (primitive.isBoolean()) {
			return primitive.getAsBoolean();
		}
		return primitive.getAsString();
	}

}

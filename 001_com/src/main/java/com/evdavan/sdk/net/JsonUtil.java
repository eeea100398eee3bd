/*
 * Converts objects to and from JSON through one shared Gson that only handles fields marked with
 * @Expose. The TypeToken overload keeps generic type arguments, such as list element types, that a
 * plain Class cannot carry.
 */
package com.evdavan.sdk.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;

public class JsonUtil {

	private static final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

	public static String toJson(Object object) {
		return gson.toJson(object);
	}

	public static <T> T fromJson(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}

	public static <T> T fromJson(String json, TypeToken<T> typeToken) throws JSONException {
		return gson.fromJson(json, typeToken.getType());
	}
}

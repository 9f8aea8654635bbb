package com.solderel.libs.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;

/**
 * JSON of the web API and of stored models. Dates are written as "yyyy-MM-dd'T'HH:mm:ss", and
 * other ISO 8601 forms are read as well.
 */
public class JsonUtil {
	private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

	public static Gson BuildGson() {
		return new GsonBuilder().setDateFormat(DATE_FORMAT).create();
	}

	public static String ToJson(Object entity) {
		return BuildGson().toJson(entity);
	}

	/**
	 * Null or empty text gives null.
	 */
	public static <T> T ToEntity(String json, Class<T> entityClass) {
		return BuildGson().fromJson(json, entityClass);
	}

	public static String map2json(Map<?, ?> map) {
		return BuildGson().toJson(map);
	}
}

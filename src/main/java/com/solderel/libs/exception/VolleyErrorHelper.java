/*
 * Turns a Volley request error into a failed API result. GetResult creates the requested
 * BaseAPIResult subtype, marks it unsuccessful, and fills code and message from getCode and
 * getMessage. Both of those sort the error into timeout, connection or network failure, server or
 * auth failure, or anything else. Only server and auth failures read the HTTP response: the code
 * becomes its status number and the message comes from its body.
 */
package com.solderel.libs.exception;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.solderel.app.models.ResultModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;
import java.util.Map;

public class VolleyErrorHelper {

	/**
	 * c needs an accessible no-argument constructor; if instantiation fails the exception is
	 * printed and null is returned. error must be a VolleyError or the cast throws
	 * ClassCastException.
	 */
	public static <T extends ResultModel.BaseAPIResult> T GetResult(Class<T> c, Object error, Context context) {
		T result = null;

		VolleyError err = (VolleyError) error;
		try {
			result = c.newInstance();
			result.success = false;
			result.code = getCode(error, context);
			result.message = getMessage(error, context);

		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return result;
	}

	public static String getMessage(Object error, Context context) {
		// NoConnectionError is tested before NetworkError because in Volley it is a subclass of
		// NetworkError and would otherwise get the generic network message.
		if (error instanceof TimeoutError) {
			return "请求超时";
		} else if (error instanceof NoConnectionError) {
			return "网络未连接";
		} else if (error instanceof NetworkError) {
			return "网络异常";
		} else if (isServerProblem(error)) {
			return handleServerErrorMessage(error, context);
		} else {
			return "请求错误";
		}
	}

	private static boolean isNetworkProblem(Object error) {
		return (error instanceof NetworkError) || (error instanceof NoConnectionError);
	}

	private static boolean isServerProblem(Object error) {
		return (error instanceof ServerError) || (error instanceof AuthFailureError);
	}

	private static String handleServerErrorMessage(Object err, Context context) {
		VolleyError error = (VolleyError) err;
		String result = null;

		NetworkResponse response = error.networkResponse;
		if (response != null) {
			switch (response.statusCode) {
			case 404:
				result = "访问的资源不存在";
				break;
			default:
				try {
					// Statuses other than 404 read the body as a flat JSON object of strings and
					// prefer its "message" field, then "Message". They fall back to the Volley
					// error's own message when neither is present or parsing throws.
					Gson gson = new Gson();
					String bodyString = new String(response.data);
					Type type = new TypeToken<Map<String, String>>() {
					}.getType();

					Map<String, String> dict = NBSGsonInstrumentation.fromJson(gson, bodyString, type);
					if (dict != null && dict.containsKey("message")) {
						result = dict.get("message");
					} else if (dict != null && dict.containsKey("Message")) {
						result = dict.get("Message");// 网页提示错误
					} else {
						result = error.getMessage();
					}
				} catch (Exception e) {
					e.printStackTrace();
					result = error.getMessage();
				}

				break;
			}
		} else {
			// With no response there is nothing to inspect, so a fixed unknown-error text is
			// returned.
			result = "未知错误";
		}

		return result;
	}

	private static String handleServerErrorCode(Object err, Context context) {
		VolleyError error = (VolleyError) err;
		String result = "-1";

		NetworkResponse response = error.networkResponse;
		if (response != null) {
			// A 500 response gives the code "500"; with no response the code stays "-1".
			result = "" + response.statusCode;
		}

		return result;
	}

	private static String getCode(Object error, Context context) {
		if (error instanceof TimeoutError) {
			return "Timeout";
		} else if (error instanceof NetworkError) {
			return "NetworkProblem:NetworkError";
		} else if (error instanceof NoConnectionError) {
			return "NetworkProblem:NoConnectionError";
		} else if (isServerProblem(error)) {
			return handleServerErrorCode(error, context);
		} else {
			return "Unknow";
		}
	}

}

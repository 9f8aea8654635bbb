/*
 * Lets a subclass issue a GET through the shared WebApiClient and receive the parsed T or the
 * Volley error in its two abstract hooks, which the listener fields forward to.
 */
package com.solderel.app;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solderel.app.models.ServerResponse;
import com.solderel.libs.webapi.WebApiClient;

public abstract class BaseAppRequest<T extends ServerResponse> {
	private T data;

	protected abstract void onResponseSuccess(T response);

	protected abstract void onResponseError(VolleyError error);



	private Response.Listener<T> mListener = new Response.Listener<T>() {

		@Override
		public void onResponse(T response) {
			onResponseSuccess(response);
		}
	};
	private Response.ErrorListener mErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			onResponseError(error);
		}
	};

	public void sendGetRequest(Class<T> cls, String url, Object... os) {
		// The url is a format pattern filled from os, then a fixed base address is put in front;
		// e.g. "/item/%d" with 7 becomes "/item/7" after that base.
		url = String.format(url, os);

		url = "http://api.app.example/ys2" + url;
		WebApiClient.getSingleton().httpGet(url, cls, mListener,
				mErrorListener);
	}

}

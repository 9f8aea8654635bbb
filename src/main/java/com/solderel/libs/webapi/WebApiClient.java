package com.solderel.libs.webapi;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.solderel.libs.ObjectIOCFactory;
import com.solderel.libs.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Calls the web API with Volley and decodes each answer into the result class with GsonRequest.
 * The http and httpGet calls that return a Response block the calling thread until the answer
 * (or the error) is there; the one with listeners is queued and answers on the main thread.
 * Every request carries the headers of getHeadersWithToken.
 */
public class WebApiClient {
	private final Network network = new BasicNetwork(new HurlStack());
	private RequestQueue requestQueue;

	/**
	 * The client of the type registered for WebApiClient in ObjectIOCFactory, else a plain one.
	 */
	public static WebApiClient getSingleton() {
		return ObjectIOCFactory.getSingleton(WebApiClient.class);
	}

	/**
	 * Headers sent with every request; none here, subclasses add the device and token headers.
	 */
	public Map<String, String> getHeadersWithToken() {
		return new HashMap<String, String>();
	}

	public <T> Response<T> httpGet(String url, Class<T> resultClass) {
		return performRequest(new ClientRequest<T>(Request.Method.GET, url, null, resultClass, null, null));
	}

	public <T> void httpGet(String url, Class<T> resultClass, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		getRequestQueue().add(new ClientRequest<T>(Request.Method.GET, url, null, resultClass, listener, errorListener));
	}

	/**
	 * The entity (a model or a map of parameters) goes as the JSON body; null sends no body.
	 */
	public <T> Response<T> http(int method, String url, Object entity, Class<T> resultClass) {
		return performRequest(new ClientRequest<T>(method, url, toBody(entity), resultClass, null, null));
	}

	public <T> Response<T> http(int method, String url, Object entity, Class<T> resultClass, int timeout, int retries) {
		return performRequest(new ClientRequest<T>(method, url, toBody(entity), resultClass, timeout, retries));
	}

	/**
	 * Sends the request on this thread and decodes the answer. A failed call (no connection,
	 * timeout, an HTTP error status, a body that is no JSON of the class) comes back as an error
	 * response holding the VolleyError.
	 */
	public <T> Response<T> performRequest(GsonRequest<T> request) {
		try {
			NetworkResponse networkResponse = network.performRequest(request);
			return request.parseNetworkResponse(networkResponse);
		} catch (VolleyError error) {
			return Response.error(error);
		}
	}

	private synchronized RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = new RequestQueue(new NoCache(), network);
			requestQueue.start();
		}
		return requestQueue;
	}

	private static String toBody(Object entity) {
		return entity == null ? null : JsonUtil.ToJson(entity);
	}

	private class ClientRequest<T> extends GsonRequest<T> {
		ClientRequest(int method, String url, String body, Class<T> resultClass, Response.Listener<T> listener,
				Response.ErrorListener errorListener) {
			super(method, url, body, resultClass, listener, errorListener);
		}

		ClientRequest(int method, String url, String body, Class<T> resultClass, int timeout, int retries) {
			super(method, url, body, resultClass, null, null, timeout, retries);
		}

		@Override
		public Map<String, String> getHeaders() {
			return getHeadersWithToken();
		}
	}
}

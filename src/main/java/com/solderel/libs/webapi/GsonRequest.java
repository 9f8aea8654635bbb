/*
 * Volley request that decodes the response body as JSON into a caller-supplied Type, using a Gson
 * instance from JsonUtil. The raw text is logged first. The decoded object then goes to the
 * success listener through deliverResponse. The constructors only differ in the retry policy they
 * set. Encoding and JSON syntax failures become ParseError responses, which Volley hands to the
 * error listener instead.
 */
package com.solderel.libs.webapi;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.solderel.libs.LogManager;
import com.solderel.libs.utils.JsonUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

public class GsonRequest<T> extends JsonRequest<T> {
	 private final Response.Listener<T> mListener;
	 private Gson gson;
	 private Type entityType;
	 Response.ErrorListener errorListener;

	/**
	 * A GET with no request body, so through the six-argument constructor it gets a 12000 ms
	 * timeout with one retry.
	 */
	public GsonRequest(String url, Type type, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
        this(Request.Method.GET, url, null, type, listener, errorListener);
    }


	
	/**
	 * Lets the caller set the timeout and retry count directly; the backoff multiplier stays at
	 * Volley's default.
	 */
	public GsonRequest(int method, String url, String requestBody, Type clazz, Response.Listener<T> listener,
			Response.ErrorListener errorListener, int initialTimeoutMs, int maxNumRetries)
	{
		super(method, url, requestBody,listener,errorListener);
		this.setRetryPolicy(new DefaultRetryPolicy(initialTimeoutMs, maxNumRetries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		this.entityType = clazz;
        this.mListener = listener;
		this.errorListener = errorListener;
		this.gson = JsonUtil.BuildGson();
	}

    public GsonRequest(int method, String url, String requestBody, Type clazz, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
    	super(method, url, requestBody,listener,errorListener);
		this.setRetryPolicy(new DefaultRetryPolicy(12000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		this.entityType = clazz;
		this.mListener = listener;
		this.errorListener = errorListener;
		this.gson = JsonUtil.BuildGson();
		// Any method other than GET replaces the 12000 ms policy above with 60000 ms and one
		// retry; a POST, for example, waits up to 60 s per attempt.
		if (method != Method.GET)
			this.setRetryPolicy(new DefaultRetryPolicy(60000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
	}

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> entity;
        try {
            // The charset comes from the Content-Type header through HttpHeaderParser, so a
            // mismatched header can garble the decoded text.
            String json = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            LogManager.getLogger("Solderel:WebApi").v(">>>>>>> %s", json);
            // Cache metadata is parsed from the same headers, letting Volley cache the decoded
            // entity.
            entity = Response.success(NBSGsonInstrumentation.<T>fromJson(gson, json, entityType), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Only these two exception types are turned into error responses; other exceptions are
            // not caught here.
            entity = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            entity = Response.error(new ParseError(e));
        }
        return entity;
    }

    @Override
    protected void deliverResponse(T object) {
        mListener.onResponse(object);
    }

}

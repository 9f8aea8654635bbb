/*
 * Fetches the app configuration from the server at most once per day and applies it to a
 * Configuration, falling back to the copy cached in PhyLinkDB. get(Configuration, PhyLinkDB)
 * checks the stored timestamp, then either reads the cache or calls get(Configuration), which
 * posts form fields through requestPost and reads the body from the shared response field. config
 * then copies each known key from the JSON onto the Configuration. Only a body that parses as JSON
 * is written back to the database with a new timestamp. getConfigFromServerAndSet runs the whole
 * sequence on a new thread.
 */
package com.cyleza.util.http;

import android.content.Context;
import android.util.Log;

import com.cyleza.phylink.Configuration;
import com.cyleza.phylink.PhyLinkDB;
import com.cyleza.phylink.PhyLinkService;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.RedirectHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpGetConfig{

	static final String TAG = "HttpGetConfig";
	/**
	 * 24 * 3600 * 1000 = 86,400,000 ms, one day; the product fits in int range before it is
	 * widened to long.
	 */
	static final long PERIOD_GET_CONFIG = 24 * 3600 * 1000; //get config from server once per period

	Context context;
	boolean stop = false;
	/**
	 * Holds the response of the last executed request; get(Configuration) clears it first and
	 * reads its entity only after requestPost returns true.
	 */
	protected HttpResponse response;

	public HttpGetConfig(Context context) {
		this.context = context;
	}

	/**
	 * The initial capacity of 3 is only a sizing hint; the list grows to hold all four pairs.
	 */
	protected List<NameValuePair> getParameters() {		
		final List<NameValuePair> o = new ArrayList<NameValuePair>(3);
		o.add(new BasicNameValuePair("m", "updateConfig"));
		o.add(new BasicNameValuePair("sdk_ver", "1"));
		o.add(new BasicNameValuePair("type", "mobile"));
		o.add(new BasicNameValuePair("subtype", "android"));
		return o;
	}

	/**
	 * skip get config when not need
	 */
	public void get(Configuration config, PhyLinkDB db){
		// Example: a timestamp written 10 hours ago gives 36,000,000 ms elapsed, under the one-day
		// period, so the cached config is read and no request is made.
		long t = db.getTimestampOfGetConfig();
		if(System.currentTimeMillis() - t < PERIOD_GET_CONFIG){//is setting period or not 
			PhyLinkService.d(TAG,  "need not get config from server...");
			db.readConfig(config);		
		}else{
			// A null body (no URL, a failed request or an unreadable entity) and a body that is
			// not valid JSON both end in the cache read below.
			String c = get(config);
			boolean ok = false;
			if(c != null)
				ok = config(c, config);
			if(ok){
				db.writeConfig(c);
				// The raw server string is stored and the one-day period restarts only after the
				// JSON was applied, so a failed fetch is tried again on the next call.
				db.setTimestampOfGetConfig(System.currentTimeMillis());
			}else{
				db.readConfig(config);
			}

		}
	}
	/**
	 * @return true: ok; false : error
	 */
	protected boolean requestGet(String url){
		boolean outcome = false;
		DefaultHttpClient httpClient = null;
		try{
			// A new client is built on every call with a 60 s connect timeout and a 30 s read
			// timeout, and its connection manager is shut down in finally.
			HttpGet httpget = new HttpGet(url);

			BasicHttpParams httpParameters = new BasicHttpParams();
			int timeoutConnection = 60000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = 30000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			httpClient = new DefaultHttpClient(httpParameters);

			//used as a simple means to indicate that a redirect should not be followed (as all responses are exposed to our response handler)
			httpClient.setRedirectHandler(new RedirectHandler() {  
				@Override
				public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
					return false;// no redirect
				}

				@Override
				public URI getLocationURI(HttpResponse response,HttpContext context) { return null; }//don't care about the LocationURI 
			});

			response = httpClient.execute(httpget);

			int code = response.getStatusLine().getStatusCode();
			if(200 <= code && code < 300){
				// Buffers the entity in memory because the connection manager is shut down in
				// finally before the caller reads the body.
				response.setEntity(new BufferedHttpEntity(response.getEntity()));
				outcome = true;
			}
			else if(300 <= code && code < 400){
				Log.d(TAG, url + " ," + "code:"  + code);

				// The redirect handler above refuses automatic redirects, so 3xx answers arrive
				// here and are followed by hand with another GET to the Location header,
				// recursively. If that header is absent, the array index throws, the generic catch
				// logs it and false is returned. Codes below 200 or from 500 up fall through with
				// false and no log.
				outcome = requestGet(response.getHeaders("Location")[0].getValue());
			}
			else if(400 <= code && code < 500){
				Log.d(TAG,  url + " ," + "code:"  + code);
			}
		}
		catch (SocketTimeoutException e) {
			// Connection or reading timed out
			e.printStackTrace();
		} catch (ConnectTimeoutException e) {
			// Connection timed out
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(httpClient != null)
				httpClient.getConnectionManager().shutdown();
		}

		return outcome;

	}
	/**
	 * @return true: ok; false : error
	 */
	protected boolean requestPost(String url, String phylinkClient){
		List<NameValuePair> postParameters = getParameters();

		boolean outcome = false;
		DefaultHttpClient httpClient = null;
		try
		{
			HttpPost httppost = new HttpPost(url);
			if(postParameters != null){
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postParameters, "UTF-8");
				httppost.setEntity(entity);
			}
			httppost.addHeader("PhyLinkClient", phylinkClient);						

			BasicHttpParams httpParameters = new BasicHttpParams();
			int timeoutConnection = 60000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = 30000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			httpClient = new DefaultHttpClient(httpParameters);

			//used as a simple means to indicate that a redirect should not be followed (as all responses are exposed to our response handler)
			httpClient.setRedirectHandler(new RedirectHandler() {  
				@Override
				public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
					return false;// no redirect
				}

				@Override
				public URI getLocationURI(HttpResponse response,HttpContext context) { return null; }//don't care about the LocationURI 
			});

			response = httpClient.execute(httppost);

			int code = response.getStatusLine().getStatusCode();
			if(200 <= code && code < 300){
				response.setEntity(new BufferedHttpEntity(response.getEntity()));
				outcome = true;
			}
			else if(300 <= code && code < 400){				
				Log.d(TAG,  url + " ," + "code:"  + code);

				// A 3xx answer to the POST is followed with a GET to the Location, so the form
				// fields are not sent again.
				outcome = requestGet(response.getHeaders("Location")[0].getValue());
			}
			else if(400 <= code && code < 500){
				Log.d(TAG,  url + " ," + "code:"  + code);
			}
		}
		catch (SocketTimeoutException e) {
			// Connection or reading timed out
			e.printStackTrace();
		} catch (ConnectTimeoutException e) {
			// Connection timed out
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(httpClient != null)
				httpClient.getConnectionManager().shutdown();
		}

		return outcome;
	}

	public String get(Configuration config) {
		String outcome = null;
		// Cleared so that a response from an earlier call can't be read; it is only read when
		// requestPost reports success, and that path sets it.
		response = null;
		String url = config.getServerURL();
		if(url != null){
			if(requestPost(url, "PhyLinkService")){
				try {
					// Decodes the buffered body as UTF-8; a parse or I/O error leaves the result
					// null.
					outcome = EntityUtils.toString(response.getEntity(), "UTF-8");

					PhyLinkService.d(TAG, "outcome:" + outcome);
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}else
			Log.e(TAG, "url == null when get config");

		return outcome;
	}

	/**
	 * set config use the one string of config
	 * @param config
	 * @return true if config ok
	 */
	private boolean config(String outcome, Configuration config){
		boolean ok = false;
		try{

			// Keys in Configuration.KEYS that are missing or null in the JSON keep their current
			// values, and JSON keys not in KEYS are ignored, so an empty object "{}" succeeds
			// without changing anything. Only a JSONException makes the result false.
			JSONObject jo = new JSONObject(outcome);
			int level = 2;
			Object obj;
			for(String k: Configuration.KEYS){
				if(!jo.isNull(k)){
					obj = jo.get(k);
					config.setValue(k, obj, level);//cover with data from server
				}
			}

			ok = true;
			PhyLinkService.d(TAG, "config from server ok-----");
		}catch(JSONException e){
			e.printStackTrace();
		}
		return ok;
	}

	/**
	 * get config from server to update local config and db
	 * DB operation done in new Thread.
	 */
	public void getConfigFromServerAndSet(final PhyLinkDB db) {
		// Starts a new thread on every call, with no reuse or joining; the result shows only in
		// the Configuration singleton and the database.
		new Thread(new Runnable(){

			@Override
			public void run() {
				HttpGetConfig.this.get(Configuration.getInstance(), db);
			}

		}).start();
	}
	public void cancel() {  
		stop = true;  
	}  
}

/*
 * Base for POST requests that fold their outcome into a Result. Subclasses supply the body:
 * request builds a URL-encoded form from getParameters, and request2 builds a multipart body
 * filled by addBodyParameters. Both send a PhyLinkClient header and follow 3xx answers by
 * requesting the Location header's value again. Both retry after a one-second pause, sharing this
 * instance's requestTime counter, until that counter reaches RETRY_TIME.
 */
package com.cyleza.util.http;

import android.util.Log;

import com.cyleza.phylink.PhyLinkManager;
import com.cyleza.phylink.PhyLinkService;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.RedirectHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HttpContext;

public abstract class HttpBase {
	/**
	 * Timeouts in milliseconds: 60 s to connect and 30 s waiting for data.
	 */
	public static final int CONNECT_TIME_OUT = 60 * 1000;
	public static final int SOCKET_TIME_OUT = 30 * 1000;

	/**
	 * Keys and status values of the JSON replies that subclasses parse; success is the status "0".
	 */
	public static final String KEY_STATUS = "status";
	public static final String KEY_MSG = "msg";
	public static final String KEY_DATA = "data";
	public static final String STATUS_OK = "0";
	public static final String STATUS_FAIL = "1";
	
	private String name;
	
	protected HttpBase(String name){
		this.name = name;
	}

	protected Result request2(String url){
		// Defaults to the PhyLinkService header value with no retry.
		return request2(url , "PhyLinkService", false);
	}
	
	protected Result request2(String url, String phylinkClient, boolean needRetry){
	    Result outcome = new Result();
    	BasicHttpParams httpParameters = new BasicHttpParams();
        // Set the timeout in milliseconds until a connection is established.
        HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECT_TIME_OUT);
        // Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
        HttpConnectionParams.setSoTimeout(httpParameters, SOCKET_TIME_OUT);

        HttpClient httpClient = new DefaultHttpClient(httpParameters);
        HttpPost httpPost = new HttpPost(url);
        
        MultipartEntity multipart = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        // The subclass fills the body before sending; this runs again on every redirect or retry,
        // because each one builds a new request.
        addBodyParameters(multipart);
        httpPost.setEntity(multipart);
        
        httpPost.addHeader("PhyLinkClient", phylinkClient);

        try {
            HttpResponse response = httpClient.execute(httpPost);
            
            int code = response.getStatusLine().getStatusCode();
			if (200 <= code && code < 300){
            	outcome.response = response;
            	outcome.ok = true;
            }else if (300 <= code && code < 400){//重定向，按 Location 重新请求
            	Log.d(name, url+ " ,code:" + code);
				// The follow-up goes through the one-argument overload, so it sends the default
				// header and does not retry.
				url = response.getHeaders("Location")[0].getValue();
            	outcome = request2(url);
            }else if (code < 400 || code >= 500){
            	//4xx（没权限）时不返回 response
				if (requestTime < RETRY_TIME){
					if (needRetry){
						outcome = retry2(url, "code:" + code);
					}else{
						outcome.response = response;
					}
				}else{
					outcome.response = response;
				}
            }
        } catch (ClientProtocolException e) {
        	// Exceptions are stored in the Result rather than thrown, and request2 does not retry
        	// on them.
        	outcome.e = e;
            e.printStackTrace();
        } catch (IOException e) {
        	outcome.e = e;
            e.printStackTrace();
        }catch (Exception e) {
            outcome.e = e;
            e.printStackTrace();
        }
		return outcome;
	}
	
	/**
	 * Defaults to the PhyLinkService header value.
	 */
	protected Result request(String url){
		return request(url , "PhyLinkService");
	}
	
	protected Result request(String url, String phylinkClient) {
	    Result outcome = new Result();
		List<NameValuePair> postParameters = getParameters();
		try {
			HttpPost httppost = new HttpPost(url);

			// add parameters
			if (postParameters != null){
				// A null parameter list sends the POST without a body.
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postParameters , "UTF-8");
				httppost.setEntity(entity);
			}
			
			httppost.addHeader("PhyLinkClient", phylinkClient);

			BasicHttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is established.
			HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECT_TIME_OUT);
			// Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
			HttpConnectionParams.setSoTimeout(httpParameters, SOCKET_TIME_OUT);
			
	         
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
			// Automatic redirects are turned off so 3xx codes reach the status checks below and
			// are followed by hand.
			httpClient.setRedirectHandler(new RedirectHandler(){

				@Override
				public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
					return false;
				}

				@Override
				public URI getLocationURI(HttpResponse response, HttpContext context) {
					return null;
				}
				
			});
			
			HttpResponse response = httpClient.execute(httppost);
            
            int code = response.getStatusLine().getStatusCode();
            
            if (200 <= code && code < 300){
            	outcome.response = response;
            	outcome.ok = true;
            }else if (300 <= code && code < 400){//重定向，按 Location 重新请求
            	Log.d(name, url+ " ,code:" + code);
				url = response.getHeaders("Location")[0].getValue();
            	outcome = request(url);
            }else if (400 <= code && code < 500){
            	//没权限。。                                                                             
            	Log.d(name, url+ " ,code:" + code);
            	// A 4xx returns the response for the caller to inspect, without retrying.
            	outcome.response = response;
            	outcome.ok = false;
            }else 
				if (requestTime < RETRY_TIME){
            		// Reached for 5xx and codes below 200; this client's connections are shut down
            		// before the retry builds a new client.
            		httpClient.getConnectionManager().shutdown();
            		outcome = retry(url, "code:" + code);
            	}else{
            		outcome.response = response;
            	}
		} catch (SocketTimeoutException e) {
            e.printStackTrace();
            // Only the two timeout exceptions are retried; any other exception, including other IO
            // errors, is logged and stored in the Result.
            if (requestTime < RETRY_TIME){
            	outcome = retry(url, "SocketTimeoutException");
        	}else{
        		outcome.e = e;
        	}
		} catch (ConnectTimeoutException e) {
            e.printStackTrace();
            if (requestTime < RETRY_TIME){
            	outcome = retry(url, "ConnectTimeoutException");
            }else{
            	outcome.e = e;
            }
        } catch (Exception e) {
            e.printStackTrace();
            PhyLinkManager.writeLog(PhyLinkManager.HX_KLogLevel.HX_KLogSDK, name+":"+e.getClass().getName()+","+e.getMessage());
            outcome.e = e;
        }
		return outcome;
	}

	/**
	 * ok is true only for a 2xx answer. response may still be set when ok is false, and e holds
	 * the exception when the call did not complete.
	 */
	public static class Result{
		public HttpResponse response = null;
		public Exception e = null;
		public boolean ok = false;
		
	}
	
	protected abstract List<NameValuePair> getParameters();
	protected abstract void addBodyParameters(MultipartEntity multipart);

	/**
	 * Retries made by this instance, counted over all its requests; once it equals RETRY_TIME (3),
	 * failures are returned instead of retried.
	 */
	private int requestTime = 0;
	public static final int RETRY_TIME = 3;
	/**
	 * Pause in milliseconds before each retry.
	 */
	public static final int RETRY_INTEVAL = 1000;
	
	private Result retry(String url, String reason) {
		try {
			Thread.sleep(RETRY_INTEVAL);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		requestTime++;
		PhyLinkManager.writeLog(PhyLinkManager.HX_KLogLevel.HX_KLogSDK, name+"retry :"+reason+",cnt:"+requestTime+",[thread:" + Thread.currentThread().getId() + "]");
		// Retries through the one-argument request, so the default header is sent.
		return request(url);
	}
	
	private Result retry2(String url, String reason) {
		try {
			Thread.sleep(RETRY_INTEVAL);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		requestTime++;
		PhyLinkService.d(name, "retry :"+reason+", cnt:"+requestTime);
		// Goes through the one-argument request2, so a further failure of the retried request is
		// returned without another retry.
		return request2(url);
	}
}

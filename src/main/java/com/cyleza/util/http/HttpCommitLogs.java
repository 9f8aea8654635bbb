/*
 * Uploads a zipped log archive held in memory to the configured server and reports whether the
 * server accepted it. upload sends a multipart POST through request2 without retries.
 * addBodyParameters, called while that request is built, attaches the archive bytes and
 * identifying form fields. The status field of the JSON reply decides the result.
 */
package com.cyleza.util.http;

import android.content.Context;

import com.cyleza.phylink.Configuration;
import com.cyleza.phylink.PhyLinkService;
import com.cyleza.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpCommitLogs extends HttpBase {

	static final String TAG = "HttpCommitLogs";
	private Context context;
	/**
	 * Read only when the body is built, so bytes written to it afterwards are not sent with that
	 * request.
	 */
	private ByteArrayOutputStream bos;
	
	public HttpCommitLogs(Context context, ByteArrayOutputStream out) {
		super("HttpCommitLogs");
		this.bos = out;
		this.context = context;
	}
	
	@Override
	protected List<NameValuePair> getParameters() {
		// Only the form-encoded request path uses this; upload goes through the multipart path.
		return null;
	}

	public boolean upload(){
		boolean ok = false;

		String url = Configuration.getInstance().getServerURL();
		Result result = request2(url);
		
		PhyLinkService.d(TAG, url + ", ok:" + result.ok + ",e:" + result.e);
		
		// A 2xx reply alone is not success: the body must be JSON whose status is "0", and any
		// other status logs the server's msg.
		if (result.ok){
			String outcome;
			try {
				outcome = EntityUtils.toString(result.response.getEntity(), "UTF-8");
				
				PhyLinkService.d(TAG, "outcome:" +outcome);
	    		JSONObject jo = new JSONObject(outcome);
				String status = jo.getString(HttpBase.KEY_STATUS);
				
				if (status.equals(STATUS_OK)){
					ok = true;
				}else{
					PhyLinkService.d(TAG, jo.getString(KEY_MSG));
				}
                    
			} catch (ParseException e) {
				// Any parse, read or JSON failure leaves ok false.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		if (!ok){
			PhyLinkService.d(TAG, "upload false--------");
		}
		
		return ok;
	}

	@Override
	protected void addBodyParameters(MultipartEntity multipart) {
		// The part's file name is log_ followed by the current time in milliseconds and .zip.
		ByteArrayBody bin = new ByteArrayBody(bos.toByteArray(), "application/zip", "log_" + System.currentTimeMillis()+".zip");
		multipart.addPart("logfile", bin);
		
		try {
			// StringBody can throw UnsupportedEncodingException. If it does, the fields after the
			// failing one are skipped, while the archive part is still sent.
			multipart.addPart("m", new StringBody("commitLogs"));
			multipart.addPart("deviceid", new StringBody(Utils.getMACAddress(context)));
			multipart.addPart("udid", new StringBody(""));
			String uid = Configuration.getInstance().getUid();
			// The uid field is sent only when a uid is configured.
			if (null != uid)
				multipart.addPart("uid", new StringBody(uid));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	}

}

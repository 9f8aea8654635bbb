/*
 * Uploads a beacons-info string for this device. update stores it in updateInfo, which
 * getParameters sends as beaconsinfo along with the method name and the deviceid from
 * Utils.getMACAddress, then posts to the configured server URL and checks the status in the JSON
 * reply.
 */
package com.cyleza.util.http;

import android.content.Context;

import com.cyleza.phylink.Configuration;
import com.cyleza.phylink.PhyLinkService;
import com.cyleza.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * For upload beacons info
 */
public class HttpUpdateBeaconsInfo extends HttpBase{

	private static final String TAG = "HttpUpdateBeaconsInfo";
	
    private Context context;
    
    /**
     * Holds the info last passed to update; getParameters reads it, so update assigns it before
     * request(url).
     */
    protected String updateInfo;

    public HttpUpdateBeaconsInfo(Context context) {
    	super("HttpUpdateBeaconsInfo");
        this.context = context;
    }

    @Override
    protected void addBodyParameters(MultipartEntity m) {
    }

    @Override
    protected List<NameValuePair> getParameters() {
        final List<NameValuePair> o = new ArrayList<NameValuePair>(3);
        o.add(new BasicNameValuePair("m", "updateBeaconsInfo"));
        o.add(new BasicNameValuePair("deviceid", Utils.getMACAddress(context)));
        o.add(new BasicNameValuePair("beaconsinfo", updateInfo));
        return o;
    }
    
    
    /**
     * 
     * @return false only when the server answers with a non-zero status
     */
    public boolean update(String info){
		updateInfo = info;
		Configuration config = Configuration.getInstance();
		
		String url = config.getServerURL();
	    	// A null URL, a failed request (r.ok false), or a body that can't be read or parsed
	    	// all fall through to return true. False needs a parsed reply that has a msg key and a
	    	// status other than "0"; a reply missing msg throws before status is checked and also
	    	// ends in true.
	    	if(url != null){
	    	    Result r = request(url);
				PhyLinkService.d(TAG, "ok:" + r.ok + ",e:" + r.e);
	            if (r.ok)
					try {
						String outcome = EntityUtils.toString(r.response.getEntity(), "UTF-8");
						PhyLinkService.d(TAG, "outcome:" + outcome);

						JSONObject jo = new JSONObject(outcome);
						PhyLinkService.d(TAG, " msg:" + jo.getString("msg"));
						if(jo.getString("status").equals("0")){
						}else
							return false;
					} catch (ParseException e) {
						e.printStackTrace();
						
					} catch (IOException e) {
						e.printStackTrace();
						
					} catch (JSONException e) {
						e.printStackTrace();
						
					}
	    	}
	    return true;
    }
}

/*
 * Asks the server for a uid for this device. getParameters sends the method name getUid and the
 * value of Utils.getMACAddress as deviceid; getUid posts them to the configured server URL through
 * the inherited request and takes data.uid from a JSON reply whose status is "0".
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

public class HttpGetUid extends HttpBase{

	static final String TAG = "HttpGetUid";
	
    private Context context;

    public HttpGetUid(Context context) {
    	super("HttpGetUid");
        this.context = context;
    }

    @Override
    protected void addBodyParameters(MultipartEntity m) {
    }

    @Override
    protected List<NameValuePair> getParameters() {
        final List<NameValuePair> o = new ArrayList<NameValuePair>(3);
        o.add(new BasicNameValuePair("m", "getUid"));
        o.add(new BasicNameValuePair("deviceid", Utils.getMACAddress(context)));
        return o;
    }
    
    /**
     * @return null when get uid failed
     */
    public String getUid(){
		String uid = null;
		Configuration config = Configuration.getInstance();
		
		String url = config.getServerURL();
	    	// A null server URL returns null with no request and no log.
	    	if(url != null){
	    	    Result r = request(url);
				PhyLinkService.d(TAG, "ok:" + r.ok + ",e:" + r.e);
	            if (r.ok)
					try {
						String outcome = EntityUtils.toString(r.response.getEntity(), "UTF-8");
						PhyLinkService.d(TAG, "outcome:" + outcome);

						JSONObject jo = new JSONObject(outcome);
						// msg is read before status, so a reply without msg throws JSONException
						// and gives null even when status is "0"; a status other than "0" or a
						// missing data.uid also gives null.
						PhyLinkService.d(TAG, " msg:" + jo.getString("msg"));
						if(jo.getString("status").equals("0")){
							jo = jo.getJSONObject("data");
							uid = jo.getString("uid");

						}
					} catch (ParseException e) {
						e.printStackTrace();
						
					} catch (IOException e) {
						e.printStackTrace();
						
					} catch (JSONException e) {
						e.printStackTrace();
						
					}
	    	}

    	return uid;
    }
}

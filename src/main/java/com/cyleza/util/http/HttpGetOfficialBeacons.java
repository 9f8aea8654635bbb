/*
 * Downloads the list of official beacons from the server and turns it into PBeacon objects.
 * getOfficialBeacons stores the caller's time in lastUpdateTime, which getParameters sends as
 * uptime, posts through the inherited request, and reads a JSON reply whose data holds a beacons
 * array and a new uptime kept in currUpdateTime. When that array is empty on a first fetch,
 * downloadZip pulls a zip from the reply's oss URL, following redirects, and zipToPBeacons parses
 * each entry as newline-separated JSON objects. Both paths end in toPBeacons(JSONArray), which
 * builds the beacons.
 */
package com.cyleza.util.http;

import android.content.Context;
import android.util.Log;

import com.cyleza.phylink.Configuration;
import com.cyleza.phylink.PhyLinkService;
import com.cyleza.phylink.beacon.PBeacon;
import com.cyleza.util.Utils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpGetOfficialBeacons extends HttpBase{

    public static final String PARAM_DEVICEID = "deviceid";
    public static final String PARAM_UDID = "udid";
    public static final String PARAM_SDK_VER = "sdk_ver";
    public static final String PARAM_UPTIME = "uptime";
    
	static final String TAG = "HttpGetOfficialBeacons";
    
    private Context context;
    
    /**
     * Set by getOfficialBeacons before the request so that getParameters includes it; null until
     * the first call.
     */
    private String lastUpdateTime;
    /**
     * Assigned only when the reply has status "0" and a data.uptime; otherwise the earlier value
     * stays. A caller can pass it back as time on the next call.
     */
    public String currUpdateTime;//return after response

    /**
     * Chunk size for reading zip entries: each read copies up to 1024 bytes.
     */
    private int bufferSize = 1024;

    public HttpGetOfficialBeacons(Context context) {
    	super("HttpGetOfficialBeacons");
        this.context = context;
    }

    @Override
    protected void addBodyParameters(MultipartEntity m) {
    }

    @Override
    protected List<NameValuePair> getParameters() {
        final List<NameValuePair> list = new ArrayList<NameValuePair>(5);
        list.add(new BasicNameValuePair("m", "getOfficialBeacons"));
        list.add(new BasicNameValuePair(PARAM_DEVICEID, Utils.getMACAddress(context)));
        list.add(new BasicNameValuePair(PARAM_UDID, ""));
		list.add(new BasicNameValuePair(PARAM_SDK_VER, "1"));
		list.add(new BasicNameValuePair(PARAM_UPTIME, lastUpdateTime));
		
        return list;
    }
    
    /**
     * @param time to difference the updated version 
     * @return null on error
     */
    public Collection<PBeacon> getOfficialBeacons(String time){
    	Collection<PBeacon> beacons = null;

		Configuration config = Configuration.getInstance();
		Log.d(TAG, "getOfficialBeacons : time:" + time);
		lastUpdateTime = time;
		
		String url = config.getServerURL();
	    	if(url != null){
	    	    Result r = request(url);
				PhyLinkService.d(TAG, "ok:" + r.ok + ",e:" + r.e);
	            if (r.ok)
					try {
						String outcome = EntityUtils.toString(r.response.getEntity(), "UTF-8");
						PhyLinkService.d(TAG, "outcome:" + outcome);

						JSONObject jo = new JSONObject(outcome);
						PhyLinkService.d(TAG, " msg:" + jo.getString("msg"));
						// Any status other than "0" returns null; a missing msg or status key
						// throws JSONException first, which also ends in null.
						if(!jo.getString("status").equals("0"))
							return beacons;
						jo = jo.getJSONObject("data");
							
						JSONArray ja = jo.getJSONArray("beacons");
						// currUpdateTime is set before the zip download, so it changes even if the
						// download then returns null.
						currUpdateTime = jo.getString("uptime");
						// Example: time "" with beacons [] selects the zip; a non-empty time with
						// [] returns an empty collection instead. getJSONArray throws when beacons
						// is missing, so that case ends in null.
						if((ja == null || ja.length() == 0) && (time == null || time.length() == 0)){//no beacons in response and first get: get office beacons data from oss
							String zipUrl = jo.getString("oss");
							return downloadZip(config, zipUrl);
						}
						return toPBeacons(ja);
					} catch (ParseException e) {
						e.printStackTrace();
						
					} catch (IOException e) {
						e.printStackTrace();
						
					} catch (JSONException e) {
						e.printStackTrace();
						
					}
	    	}else
	    		Log.e(TAG, "url == null when get offical beacons");
	    	PhyLinkService.d(TAG, "get null official beacons");

    	return beacons;
    }
    
	/**
	 * convert zipOutcome to beacon
	 */
	protected Collection<PBeacon> toPBeacons(String outcome){
    	PhyLinkService.d(TAG, "tobeacons :" + outcome);
		// Each line must hold one JSON object; lines that fail to parse, blank ones included, are
		// skipped, so two valid object lines around one bad line yield two objects.
		String[] bs = outcome.split("\n");
		JSONArray ja = new JSONArray();
		for(String b: bs){
			try {
				ja.put(new JSONObject(b));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return toPBeacons(ja);
	}
	protected Collection<PBeacon> toPBeacons(JSONArray ja){
		Collection<PBeacon> pbeacons = new ArrayList<PBeacon>();
	   	PBeacon b;
		for(int i = 0; i < ja.length(); ++i){
			try {
				JSONObject jo = ja.getJSONObject(i);
				b = PBeacon.fromJsonObject(jo);
				// Beacons without an authority field default to 1; an element that fails with a
				// JSONException is skipped, so the result can be shorter than the array.
				if(!jo.has("authority"))
					b.authority = 1;
				pbeacons.add(b);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return pbeacons;
	}

    
    /**
     * Downloads the zip of official beacons, following redirects.
     * @return null if download error
     */
    protected Collection<PBeacon> downloadZip(Configuration config, String location){
    	Collection<PBeacon> beacons = null;
		// A null location, such as a redirect without a Location header, is logged and returns
		// null.
		if(location == null)
			Log.e(TAG, "url == null when get offical beacons");
		else{
				
        	try{
	            URL url = new URL(location);
	            HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
	            httpConnection.setDoOutput(false);
	            httpConnection.setDoInput(true);
	            httpConnection.setUseCaches(false);
	            httpConnection.setRequestMethod("GET");
	            // Same 60 s connect and 30 s read timeouts as the form requests.
	            httpConnection.setConnectTimeout(60 * 1000);
	            httpConnection.setReadTimeout(30 * 1000);
	            httpConnection.connect();
	
	            int code = httpConnection.getResponseCode();
	            PhyLinkService.d(TAG, "code:" + code);
	            
	            if(200 <= code && code < 300){
		            InputStream in = httpConnection.getInputStream();
		            // The stream is closed and the connection disconnected even if parsing throws;
		            // that IOException then reaches the catch below and null is returned.
		            try {
		            	beacons = zipToPBeacons(in);
		            } finally {
		            	try {
		            		in.close();
		            	} finally {
		            		httpConnection.disconnect();
		            	}
		            }
	            }
	            else if(300 <= code && code < 400){
	            	String loc = httpConnection.getHeaderField("Location");
	            	// Recurses on the redirect target; codes outside 2xx and 3xx leave the result
	            	// null.
	            	beacons = downloadZip(config, loc);
	            }
	           
        	}
        	catch(MalformedURLException e2){e2.printStackTrace();}
        	catch(IOException e3){e3.printStackTrace();}
		}
		
		return beacons;
	}
    
    /**
	 * Reads every entry of the zip stream as newline separated beacon json.
	 * 	Decompresses into memory.
	 */
	protected Collection<PBeacon> zipToPBeacons(InputStream in) throws IOException, UnsupportedEncodingException{
		ZipInputStream zin = new ZipInputStream(in);
		Collection<PBeacon> beacons = new ArrayList<PBeacon>();
			
		    ZipEntry ze = null;
		    // All entries are merged into one collection in stream order; each entry is held fully
		    // in memory, first as bytes and then as a String, before parsing.
		    while ((ze = zin.getNextEntry()) != null) {
		        {
		            byte[] buf = new byte[bufferSize];
					PhyLinkService.d(TAG, "get a entry in zip : " + ze.getName());
		            ByteArrayOutputStream bout = new ByteArrayOutputStream();
		            long c;
		            // read returns -1 at the end of the current entry, which ends this loop;
		            // closeEntry then moves to the next one.
		            while ((c = zin.read(buf)) > 0) {
				    	PhyLinkService.d(TAG, "c:" + c);

		            	bout.write(buf, 0, (int)c);
		            }
	
		            zin.closeEntry();
					String outcome = new String(bout.toByteArray(), "UTF-8");
					Collection<PBeacon> oneEntry = toPBeacons(outcome);
					if(oneEntry != null){
						beacons.addAll(oneEntry);
					}
		        }

		    }
		    // Closing the ZipInputStream also closes the stream that was passed in.
		    zin.close();
			return beacons;
	}
    /**
     * Writes a test zip into memory and reads it back.
     */
	public static void testZip(Context context){
		HttpGetOfficialBeacons g = new HttpGetOfficialBeacons(context);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        
        ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(os));
		 try
		 {	 
	     // Builds ten entries named b0 to b9, each holding the text of a JSON array of ten
	     // strings, then reads them back through zipToPBeacons.
	     for(int en = 0; en < 10; ++en){
	    	//write
	    		JSONArray ja = new JSONArray();
	    		for(int i = 0; i < 10; ++i){
	    			ja.put(en + ", " + i + ",This just for test zip ,1234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890 ");
	    		}
	    		String filename = "b" + en;
				// Each entry is a single line starting with "[", which new JSONObject rejects, so
				// the read-back yields no beacons; the logs let the source sizes be compared with
				// the read chunks.
				byte[] bytes = ja.toString().getBytes();
				PhyLinkService.d(TAG, "src" + bytes.length);
				ZipEntry entry = new ZipEntry(filename);
				entry.setSize(bytes.length);
				
				zos.putNextEntry(entry);
				zos.write(bytes);
				zos.closeEntry();
	     }
		 } catch (IOException ioe) {
		   ioe.printStackTrace();
		 } finally {
	    	
		   try {
		     // Closing finishes the archive and flushes the buffered stream, so os.toByteArray
		     // below holds the full zip.
		     zos.close();
		   } catch (IOException e) {
			   e.printStackTrace();
		   }
		 }
		 
		 //read
		 
    	 ByteArrayInputStream i = new ByteArrayInputStream(os.toByteArray());
    	 PhyLinkService.d(TAG, "zip :" + os.size() + ", i:" + i.available());

		try {
			g.zipToPBeacons(i);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
}

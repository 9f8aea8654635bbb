/*
 * Keeps one shared Baidu LocationClient that resolves a one-shot fix with an address and caches
 * it. The set of beacons seen at the last request decides whether the cached fix still applies.
 * getLocInfo returns the cache when any current beacon was in that set; otherwise it records the
 * new beacons and asks for a fix. The answer arrives later in the listener, which updates the
 * cache, informs every registered AddressCallback and stops the client. Callbacks are told null
 * once when the network drops, and get the cached value again once it returns.
 */
package com.cyleza.phylink;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cyleza.phylink.beacon.PBeacon;
import com.cyleza.util.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Address {
	
	interface AddressCallback{
		void locationChanged(final LocInfo info);
	}
	
	private static Address instance;
	static final String TAG = "Address";
	static final int MSG_START = 1;
	static final int MSG_STOP = 2;
	static final int MSG_REQUEST = 3;
	private BDLocationListener listener;
	private LocationClient bdClient;
	private LocationClientOption bdClientOption;
	private Context context;
	private Address(Context context) {
		this.context = context;
		// Runs for each fix. Loc types 61, 65, 66 and 161 replace the cache; anything else clears
		// both the cache and the beacon set, so the next getLocInfo requests again. Type 68,
		// accepted by BDLocationManager, counts as a failure here.
		this.listener = new BDLocationListener() {
			
			@Override
			public void onReceiveLocation(BDLocation bd) {
				int error = bd.getLocType();
				PhyLinkService.d(TAG, "on receive baidu location error code:" + error);
				if(error == 61/*GPS定位结果*/ || error == 65 || error == 66 || error == 161){
					locInfo = new LocInfo();
					locInfo.address = bd.getAddrStr();
					locInfo.longitude = bd.getLongitude();
					locInfo.latitude = bd.getLatitude();
					PhyLinkService.d(TAG, "addr: " + locInfo.address+",la:"+locInfo.latitude+", lo:"+locInfo.longitude);
				}else{
					locInfo = null;
					beacons.clear();
				}

				for(AddressCallback c : callbacks){
					c.locationChanged(locInfo);
				}
				
				// Stopping after every answer makes each request one-shot; start() registers the
				// listener again on the next request.
				stop();
			}
		};
		
		bdClient = new LocationClient(context);
		bdClientOption = new LocationClientOption();
		bdClientOption.setCoorType(COORDINATE_TYPE);  
		bdClientOption.setIsNeedAddress(true);//需要返回位置描述  
		bdClientOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);  //低功耗
		bdClient.setLocOption(bdClientOption);
	}
	
	private Collection<PBeacon> beacons = new ArrayList<PBeacon>(100); //用于对比beacon的差异
	private List<AddressCallback> callbacks = new ArrayList<Address.AddressCallback>(10);
	/**
	 * The context of the first call is kept and later contexts are ignored.
	 */
	public static Address getInstance(Context context){
		if(instance == null){
			instance = new Address(context);
		}
		return instance;
	}
	public void addCallback(AddressCallback callback){
		if(!callbacks.contains(callback)){
			callbacks.add(callback);
		}
	}
	private void start(){
		if(!bdClient.isStarted()){
			bdClient.registerLocationListener(listener);
			bdClient.start();
		}
	}
	
	private void stop(){
		bdClient.unRegisterLocationListener(listener);
		bdClient.stop();
	}
	
	public void cancel(){
		stop();
	}
	
	private LocInfo locInfo;

	/** The last fix received, or null while none is held. */
	public LocInfo getLastLocInfo() {
		return locInfo;
	}
	
	public LocInfo getLocInfo(Collection<PBeacon> currBeacons) {
		LocInfo outcome = null;
		
		// An empty APN type means no network. Callbacks get null only on the first such call, and
		// nullBecauseNetWorkDisconnect records that they did.
		if(Utils.getAPNType(context).length() == 0){
			if(!nullBecauseNetWorkDisconnect){
				for(AddressCallback c : callbacks){
					c.locationChanged(null);
				}
				nullBecauseNetWorkDisconnect = true;
			}
			PhyLinkService.d(TAG, "network break");
		}else{
			boolean need = true;
			// Example: stored {B, C} and current {A, B} share B, so with a cached fix no request
			// is made and the cache is returned. With no cached fix a request is made even when
			// beacons overlap.
			for(PBeacon c : currBeacons){
				if(beacons.contains(c)){
					need = false;
					PhyLinkService.d(TAG, "need not because:" + c);
					break;
				}
			}
			if(!need && locInfo != null){
				PhyLinkService.d(TAG, "need not request");
				if(nullBecauseNetWorkDisconnect){
					for(AddressCallback c : callbacks){
						c.locationChanged(locInfo);
					}
					nullBecauseNetWorkDisconnect = false;
				}
				outcome = locInfo;
			}else{
				// This path returns null; the fix is delivered to callbacks asynchronously.
				PhyLinkService.d(TAG, "beacons size:"+beacons.size());
				beacons.clear();
				beacons.addAll(currBeacons);
				start();
				int request = bdClient.requestLocation();
				PhyLinkService.d(TAG, "request:"+request);
			}

			PhyLinkService.d(TAG, "info:" + (outcome == null ? "null" : outcome.address+","+outcome.longitude+", "+outcome.latitude));
		}
		return outcome;
	}
	
	private boolean nullBecauseNetWorkDisconnect = false;
	
	public void clear(){
		beacons.clear();
	}
	
	public static class LocInfo{
		public double latitude;
		public double longitude;
		public String address;
		@Override
		public String toString() {
			return "LocInfo [latitude=" + latitude + ", longitude=" + longitude
					+ ", address=" + address + "]";
		}
		
	}
	private static final String COORDINATE_TYPE = "bd09ll"; 
}

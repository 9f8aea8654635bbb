/*
 * Wraps the Baidu location SDK behind LocationManagerI with three LocationClient instances that
 * share the bd09ll coordinate type, address lookup and battery-saving mode: one for periodic
 * fixes, one for distance notifications around set points, and one for POI results. The
 * constructor builds the clients and registers their listeners. Start and stop act on all three
 * together, and the request methods attach caller listeners or notify events to the matching
 * client. Inner listener classes turn each BDLocation into a LocationInfo before handing it to the
 * caller.
 */
package com.cyleza.location;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.BDNotifyListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

public class BDLocationManager implements LocationManagerI{

	static String TAG = "BDLocationManager";

	/**
	 * The constructor never calls setLocOption for the period client, so optPeriod reaches it only
	 * in requestPeriodLocation.
	 */
	private LocationClient locationClientPeriod;
	private LocationClientOption optPeriod;
	private PeriodLocationListener lsnPeriod;
	
	private LocationClient locationClientTip;
	private LocationClientOption optTip;
	private PeriodLocationListener stubListener;
	/**
	 * Notify listeners currently registered on locationClientTip. Null until the first
	 * requestLocationNotify, then kept so the next call can remove them.
	 */
	private List<NotifyListener> lsnsTip;
	
	private LocationClient locationClientPoi;
	private LocationClientOption optPoi;
	private PoiLocationListenner lsnPoi;
	
	private static final String COORDINATE_TYPE = "bd09ll"; 

	
	public BDLocationManager(Context context){
		
		locationClientPeriod = new LocationClient(context);
		optPeriod = new LocationClientOption();
		optPeriod.setCoorType(COORDINATE_TYPE);  
		optPeriod.setIsNeedAddress(true);//需要返回位置描述  
		optPeriod.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);  //低功耗
		lsnPeriod = new PeriodLocationListener(null);
		locationClientPeriod.registerLocationListener(lsnPeriod);
		
		locationClientTip = new LocationClient(context);
		optTip = new LocationClientOption();
		optTip.setCoorType(COORDINATE_TYPE);  
		optTip.setIsNeedAddress(true);//需要返回位置描述  
		optTip.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);  //低功耗
		locationClientTip.setLocOption(optTip);
		stubListener = new PeriodLocationListener(null); 
		locationClientTip.registerLocationListener(stubListener);//起stub作用
		
		locationClientPoi = new LocationClient(context);
		lsnPoi = new PoiLocationListenner(null);
		locationClientPoi.registerLocationListener(lsnPoi);
	}

	@Override
	public void startLocationService(){
		Log.d(TAG, "----start  location  service------");
		locationClientPeriod.start();
		locationClientTip.start();
		locationClientPoi.start();
	}
	
	@Override
	public void stopLocationService() {
		Log.d(TAG, " ---stop location service--------");
		locationClientPeriod.stop();
		locationClientTip.stop();
		locationClientPoi.stop();
	}
	
	@Override
	public void requestPeriodLocation(int frequency,ReceiveLocationListener ls) {
	  // The new span reaches the client only through setLocOption. Reassigning ls means only the
	  // most recent caller receives periodic results.
	  optPeriod.setScanSpan(frequency);;  
      locationClientPeriod.setLocOption(optPeriod);
      lsnPeriod.ls = ls;
	}

	@Override
	public void requestLocationNotify(List<LocationInfo> location, float distance/*米*/,LocationNotifyListener ls) {
		// Every earlier notify event is removed before the new points are registered, so each call
		// replaces the whole set; an empty list leaves no notifications active.
		if(lsnsTip != null){ //可以考虑使用标志来避免清理。
			for(NotifyListener nl : lsnsTip){
				locationClientTip.removeNotifyEvent(nl);
			}
			lsnsTip.clear();
		}else{
			lsnsTip = new ArrayList<BDLocationManager.NotifyListener>();
		}
		
		for(LocationInfo info : location){
			// One listener per point lets onNotify hand back the configured point together with
			// the current fix and its distance.
			NotifyListener nl = new NotifyListener(ls,info);
			nl.SetNotifyLocation(info.getLatitude(), info.getLongitude(), distance, COORDINATE_TYPE);
			locationClientTip.registerNotify(nl);
			lsnsTip.add(nl);
		}
	}

	@Override
	public void requestLocationPoi(int count,float neighbourRadius, ReceiveLocationListener ls) {
		Log.d(TAG, "--- requestLocationPoi ----------------");
	}
	
	public class NotifyListener extends BDNotifyListener{
		LocationNotifyListener ls;
		LocationInfo info;
		NotifyListener(LocationNotifyListener ls,LocationInfo info){
			this.ls = ls;
			this.info = info;
		}
		@Override
        public void onNotify(BDLocation mlocation, float distance) {
        	Log.d(TAG, "----onNotify location----dis:"+distance);
        	if(ls != null){
        		ls.onNotify(new LocationInfo(mlocation),info,distance);
        	}
        }
    }
	
	public class PeriodLocationListener implements BDLocationListener{
		ReceiveLocationListener ls;
		PeriodLocationListener(ReceiveLocationListener ls){
			this.ls = ls;
		}
		@Override
		public void onReceiveLocation(BDLocation loc) {
			// Loc types 61, 65, 66, 161 and 68 count as a fix and are converted to LocationInfo;
			// any other type goes to onError as "error:" followed by the code. Nothing is reported
			// while ls is null, which is the case for the stub listener.
			int error = loc.getLocType();
			Log.d(TAG, "on receive baidu location error code:" + error);
			if(ls != null){
				if(error == 61 /*GPS定位结果*/|| error == 65 || error == 66 || error == 161 || error == 68){
					ls.onReceiveLocation(new LocationInfo(loc));
				}else{
					ls.onError("error:"+error);
				}		
			}
		}
		
	}
	
	public class PoiLocationListenner implements BDLocationListener{
		ReceiveLocationListener ls;
		PoiLocationListenner(ReceiveLocationListener ls){
			this.ls = ls;
		}
		@Override
		public void onReceiveLocation(BDLocation loc) {
			int error = loc.getLocType();
			Log.d(TAG, "on re poi ... info --- error code:" + error);
		}
		
	}
	
}

package com.melnodor.zc.base;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Asks the location service for one fix with its address as soon as it is made; the first fix
 * goes to onLocateOver and the request stops.
 */
public abstract class BmapLocation implements BDLocationListener {
	private final LocationClient client;

	public BmapLocation(Context context) {
		client = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		client.setLocOption(option);
		client.registerLocationListener(this);
		client.start();
		client.requestLocation();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		client.unRegisterLocationListener(this);
		client.stop();
		onLocateOver(location);
	}

	public abstract void onLocateOver(BDLocation location);
}

package com.cyleza.location;

import java.util.List;

/**
 * Contract for the location service: start or stop it, then ask for periodic fixes, distance
 * notifications or nearby points. Distances are in metres and periods in milliseconds.
 */
public interface LocationManagerI{
	void startLocationService();
	void stopLocationService();
	interface ReceiveLocationListener{ //推送方式
		void onError(String err);
		void onReceiveLocation(LocationInfo location);
	}
	interface LocationNotifyListener{ //提示方式
		void onNotify(LocationInfo loc /*当前位置*/,LocationInfo locSet /*设置的提醒点的经纬度*/,float distance /*当前位置与提醒点的距离     米*/);
	}
	 /***
	  * 
	  * @param frequency 检查周期，时间单位毫秒
	  * @param ls receive monitor
	  */
	void requestPeriodLocation(int frequency,ReceiveLocationListener ls);
	
	 /***
	  * 
	  * @param location 地点经纬度信息
	  * @param distance 当前位置与设置的位置相差的距离半径    米
	  * @param ls receive monitor
	  */
	void requestLocationNotify(List<LocationInfo> location,float distance,LocationNotifyListener ls);

	 /***
	  * 
	  * @param count 邻近地点的个数
	  * @param neighbourRadius 邻近地点的距离半径    米
	  * @param ls receive monitor
	  */
	void requestLocationPoi(int count,float neighbourRadius,ReceiveLocationListener ls);
}

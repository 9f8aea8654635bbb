package com.cyleza.location;

import com.baidu.location.BDLocation;

/**
 * A position in degrees (bd09ll coordinates), as handed to the LocationManagerI listeners.
 */
public class LocationInfo {
	private double latitude;
	private double longitude;

	public LocationInfo(BDLocation location) {
		this.latitude = location.getLatitude();
		this.longitude = location.getLongitude();
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}

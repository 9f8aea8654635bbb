/*
 * Represents a Bluetooth iBeacon identified by UUID, major and minor, with a double accuracy. It
 * can be built from a library IBeacon or from parsed values, and serialises the same fields to a
 * JSONObject, a Map, or a cached JSON string.
 */
package com.cyleza.phylink.beacon;

import com.radiusnetworks.ibeacon.IBeacon;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PIBeacon extends PBeacon {

	private int major;
	private int minor;
	/**
	 * Kept as a double, but getAccuracy narrows it to float.
	 */
	private double accuracy;
	private String uuid;

	public PIBeacon(IBeacon i) {
		super(TYPE_IBEACON);
		major = i.getMajor();
		minor = i.getMinor();
		accuracy = i.getAccuracy();
		uuid = i.getProximityUuid();
	}

	/**
	 * Hashing on minor alone is consistent with equals, because equal beacons always share the
	 * same minor.
	 */
	@Override
	public int hashCode() {
		return minor;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PIBeacon other = (PIBeacon) obj;
		if (major != other.major)
			return false;
		if (minor != other.minor)
			return false;
		if (uuid == null) {
			if (other.uuid != null)
				return false;
		} else if (!uuid.equals(other.uuid))
			return false;
		return true;
	}

	public PIBeacon(String uuid, int major, int minor, double accuracy) {
		super(TYPE_IBEACON);
		this.uuid = uuid;
		this.major = major;
		this.minor = minor;
		this.accuracy = accuracy;
	}

	public PIBeacon(String uuid, int major, int minor) {
		// Accuracy defaults to 0 when the JSON omits it.
		this(uuid, major, minor, 0);
	}

	public String getUuid() {
		return uuid;
	}

	public int getMajor() {
		return major;
	}

	public int getMinor() {
		return minor;
	}

	@Override
	public void setAccuracy(float acc) {
		accuracy = acc;
	}
	
	@Override
	public float getAccuracy() {
		return (float) accuracy;
	}
	
	@Override
	public JSONObject toJsonObject() throws JSONException {
		JSONObject jo = new JSONObject();
		jo.put(KEY_TYPE, type);
		jo.put(KEY_UUID, getUuid());
		jo.put(KEY_MAJOR, getMajor());
		jo.put(KEY_MINOR, getMinor());
		// Truncation goes toward zero: 1.239 becomes 123.9, then 123, then 1.23, and -1.239
		// becomes -1.23.
		double a = getAccuracy();
		// truncate to two decimals
		a = (int)(a*100)/(double)100;
		jo.put(KEY_ACCURACY, a);
		return jo;
	}
	
	@Override
	public Map<String, Object> toMap() {
		Map<String, Object> jo = new HashMap<String, Object>();
		jo.put(KEY_TYPE, type);
		jo.put(KEY_UUID, getUuid());
		jo.put(KEY_MAJOR, getMajor());
		jo.put(KEY_MINOR, getMinor());
		double a = getAccuracy();
		a = (int)(a*100)/(double)100;
		jo.put(KEY_ACCURACY, a);
		return jo;
	}
	
	@Override
	public String toString() {
		return "PIBeacon [major=" + major + ", minor=" + minor + ", acc="
				+ accuracy + ", uuid=" + uuid + "]";
	}

	
	private StringBuilder sb;
	private int sbLength;
	/**
	 * Unlike toJsonObject, the accuracy here is the float value without truncation, for example
	 * {"type":1,"uuid":"…","major":1,"minor":2,"accuracy":1.239}.
	 */
	@Override
	public String toJsonString() {
		// the fixed prefix is built once; only the accuracy part is rebuilt
		if(sb == null){
			sb = new StringBuilder(100);
			sb.append("{");
			sb.append("\"").append(KEY_TYPE).append("\":").append(TYPE_IBEACON);
			sb.append(",\"").append(KEY_UUID).append("\":\"").append(getUuid()).append('\"');
			sb.append(",\"").append(KEY_MAJOR).append("\":").append(getMajor());
			sb.append(",\"").append(KEY_MINOR).append("\":").append(getMinor());
			sbLength = sb.length();
		} else {
			sb.delete(sbLength, sb.length());
		}
		sb.append(",\"").append(KEY_ACCURACY).append("\":").append(getAccuracy());
		sb.append("}");
		return sb.toString();
	}

}

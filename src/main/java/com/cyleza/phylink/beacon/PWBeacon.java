/*
 * Represents a Wi-Fi access point identified by BSSID, with an optional SSID and an integer signal
 * level used as its accuracy. It serialises to a JSONObject, a Map, or a cached JSON string, and
 * includes the SSID only when it is set.
 */
package com.cyleza.phylink.beacon;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PWBeacon extends PBeacon {

	private String bssid;
	public String ssid;
	/**
	 * An int, so setAccuracy truncates fractional values.
	 */
	private int level = 0;
	
	public PWBeacon(String bssid, int level) {
		super(TYPE_WIFI);
		this.bssid = bssid;
		this.level = level;
	}
	
	/**
	 * Package-private; fromJsonObject uses it when the accuracy key is absent.
	 */
	PWBeacon(String bssid) {
		this(bssid, 0);
	}

	@Override
	public float getAccuracy() {
		return level;
	}

	public String getBssid() {
		return bssid;
	}

	@Override
	public JSONObject toJsonObject() throws JSONException {
		JSONObject jo = new JSONObject();
		jo.put(KEY_TYPE, type);
		jo.put(KEY_BSSID, bssid);
		jo.put(KEY_ACCURACY, level);
		if(ssid != null){
			jo.put(KEY_SSID, ssid);
		}
		return jo;
	}
	
	@Override
	public Map<String, Object> toMap() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(KEY_TYPE, type);
		map.put(KEY_BSSID, bssid);
		map.put(KEY_ACCURACY, level);
		if (ssid != null) {
			map.put(KEY_SSID, ssid);
		}
		return map;
	}

	/**
	 * Identity is the BSSID only; the SSID and level do not affect hashCode or equals.
	 */
	@Override
	public int hashCode() {
		return bssid.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PWBeacon other = (PWBeacon) obj;
		if (bssid == null) {
			if (other.bssid != null)
				return false;
		} else if (!bssid.equals(other.bssid))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "PWBeacon [bssid=" + bssid + ", ssid=" + ssid + ", acc="
				+ level + "]";
	}

	@Override
	public void setAccuracy(float acc) {
		this.level = (int) acc;
	}

	private StringBuilder sb ;
	private int sbLength;
	/**
	 * If an SSID is present when the string is first built, JSONObject.quote escapes it; sbLength
	 * marks where the accuracy part starts.
	 */
	@Override
	public String toJsonString() {
		// the fixed prefix is built once; only the accuracy part is rebuilt
		if(sb == null){
			sb = new StringBuilder(100);
			sb.append("{");
			sb.append("\"").append(KEY_TYPE).append("\":").append(TYPE_WIFI);
			sb.append(",\"").append(KEY_BSSID).append("\":\"").append(bssid).append('\"');
			if (ssid != null) {
				sb.append(",\"").append(KEY_SSID).append("\":");
				// Adds the surrounding quotes and escapes quotes and control characters inside the
				// SSID.
				sb.append(JSONObject.quote(ssid));
			}
			sbLength = sb.length();
		} else {
			sb.delete(sbLength, sb.length());
		}
		sb.append(",\"").append(KEY_ACCURACY).append("\":").append(level);
		sb.append('}');
		return sb.toString();
	}
}

/*
 * Defines the common base for Wi-Fi, iBeacon and base-station beacons: shared fields, JSON key
 * names and type codes, and the abstract serialisation and identity methods each subclass
 * supplies. The static factories parse JSON back into the right subclass by its type field,
 * filling the shared optional fields when present. Invalid input gives null, or an empty list,
 * rather than an exception.
 */
package com.cyleza.phylink.beacon;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PBeacon {
	public static final String KEY_UUID = "uuid";
	public static final String KEY_MAJOR = "major";
	public static final String KEY_MINOR = "minor";
	public static final String KEY_TYPE = "type";
	public static final String KEY_BSSID = "bssid";
	public static final String KEY_ACCURACY = "accuracy";
	public static final String KEY_SSID = "ssid";
	public static final String KEY_THRESHOLD = "threshold";
	public static final String KEY_BID = "bid";
	public static final String KEY_AUTHORITY = "authority";
	public static final String KEY_CELL_ID = "CID";
	public static final String KEY_LAC = "LAC";
	public static final String KEY_DESCRIPTION = "desc";
	public static final String KEY_LAT = "latitude";
	public static final String KEY_LNG = "longitude";

	public static final int TYPE_WIFI = 0;
	public static final int TYPE_IBEACON = 1;
	public static final int TYPE_BASE_STATION = 2;

	public static final int FLAG_CYLEZA = 1;
	public static final int FLAG_COMMON = 0;

	public int authority = 0;
	public int threshold = 0;
	public int bid = 0;
	/**
	 * Stays -1 until it is assigned.
	 */
	public long localDbId = -1;
	/**
	 * Creation time in milliseconds, set by the constructor.
	 */
	public long time;
	protected int type;
	public double latitude;
	public double longitude;
	public String description;
	/**
	 * Set only when both latitude and longitude were read from JSON.
	 */
	public boolean hasLatLng = false;
	
	protected PBeacon(int type) {
		this.type = type;
		time = System.currentTimeMillis();
	}
	
	public int getType() {
		return type;
	}
	
	public abstract JSONObject toJsonObject() throws JSONException;
	public abstract Map<String, Object> toMap();
	/**
	 * Declared abstract so that every subclass must define its own identity.
	 */
	public abstract int hashCode();
	public abstract boolean equals(Object obj);

	public abstract void setAccuracy(float acc);
	
	public abstract float getAccuracy();
	
	public abstract String toJsonString();
	
	/**
	 * Returns null when the text is not valid JSON, or when fromJsonObject returns null.
	 */
	public static PBeacon fromJsonString(String json) {
		PBeacon outcome = null;
		try {
			JSONObject jo = new JSONObject(json);
			outcome = fromJsonObject(jo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return outcome;
	}
	
	/**
	 * A type other than 0, 1 or 2 gives null. A required key that is missing, such as bssid for
	 * Wi-Fi, throws inside the try, and the beacon built so far is returned, or null if none was
	 * built yet.
	 */
	public static PBeacon fromJsonObject(JSONObject jo) {
		PBeacon outcome = null;
		try {
			int type = jo.getInt(KEY_TYPE);
			if (type == TYPE_WIFI) {
				// The accuracy key is optional for every type; without it the subclass default of
				// 0 is used.
				if(!jo.isNull(KEY_ACCURACY)){
					outcome = new PWBeacon(jo.getString(KEY_BSSID), jo.getInt(KEY_ACCURACY));
				} else {
					outcome = new PWBeacon(jo.getString(KEY_BSSID));
				}
				if (!jo.isNull(KEY_SSID)) {
					((PWBeacon) outcome).ssid = jo.getString(KEY_SSID);
				}
			} else if (type == TYPE_IBEACON) {
				if(!jo.isNull(KEY_ACCURACY)){
					outcome = new PIBeacon(jo.getString(KEY_UUID),
							jo.getInt(KEY_MAJOR), jo.getInt(KEY_MINOR),
							jo.getDouble(KEY_ACCURACY));
				} else {
					outcome = new PIBeacon(jo.getString(KEY_UUID),
							jo.getInt(KEY_MAJOR), jo.getInt(KEY_MINOR));
				}
			} else if (type == TYPE_BASE_STATION) {
				if(!jo.isNull(KEY_ACCURACY)){
					outcome = new PBSBeacon(jo.getInt(KEY_CELL_ID), jo.getInt(KEY_ACCURACY));
				} else {
					outcome = new PBSBeacon(jo.getInt(KEY_CELL_ID));
				}
				if(!jo.isNull(KEY_LAC)){
					((PBSBeacon)outcome).lac = jo.getInt(KEY_LAC);
				}
			}
			// Optional shared fields, each read only when present and not JSON null.
			if (outcome != null && !jo.isNull(KEY_THRESHOLD)) {
				outcome.threshold = jo.getInt(KEY_THRESHOLD);
			}
			if (outcome != null && !jo.isNull(KEY_AUTHORITY)) {
				outcome.authority = jo.getInt(KEY_AUTHORITY);
			}
			if (outcome != null && !jo.isNull(KEY_BID)) {
				outcome.bid = jo.getInt(KEY_BID);
			}
			if (outcome != null && !jo.isNull(KEY_DESCRIPTION)) {
				outcome.description = jo.getString(KEY_DESCRIPTION);
			}
			// Both coordinates must be present, otherwise neither is set.
			if (outcome != null && !jo.isNull(KEY_LAT)
					&& !jo.isNull(KEY_LNG)) {
				outcome.latitude = jo.getDouble(KEY_LAT);
				outcome.longitude = jo.getDouble(KEY_LNG);
				outcome.hasLatLng = true;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("PBeacon", jo.toString());
		}
		return outcome;
	}
	
	/**
	 * Skips entries that parse to null. A malformed array, or an element that is not an object,
	 * stops parsing and keeps the entries already collected.
	 */
	public static List<PBeacon> fromJsonArrayString(String jsonArray) {
		List<PBeacon> outcome = new ArrayList<PBeacon>();
		try {
			JSONArray ja = new JSONArray(jsonArray);
			for (int i = 0; i < ja.length(); i++) {
				PBeacon pb = PBeacon.fromJsonObject(ja.getJSONObject(i));
				if (pb != null) {
					outcome.add(pb);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return outcome;
	}
}

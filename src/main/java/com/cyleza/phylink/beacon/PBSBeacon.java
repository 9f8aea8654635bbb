/*
 * Represents a cell base-station beacon keyed by cell id, with an optional LAC and an integer
 * signal level used as its accuracy. It serialises to a JSONObject, a Map, or a cached JSON
 * string, each with the same four keys.
 */
package com.cyleza.phylink.beacon;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PBSBeacon extends PBeacon {

	private int cellId;
	public int lac;
	/**
	 * Stored as an int, so setAccuracy drops any fraction; for example, 3.9 becomes 3.
	 */
	private int level = 0;
	
	public PBSBeacon(int cellId, int level) {
		super(TYPE_BASE_STATION);
		this.cellId = cellId;
		this.level = level;
	}
	
	/**
	 * Package-private; fromJsonObject uses it when the accuracy key is absent, so the level stays
	 * 0.
	 */
	PBSBeacon(int cellId) {
		this(cellId, 0);
	}
	
	@Override
	public JSONObject toJsonObject() throws JSONException {
		JSONObject jo = new JSONObject();
		jo.put(KEY_TYPE, type);
		jo.put(KEY_CELL_ID, cellId);
		jo.put(KEY_ACCURACY, level);
		jo.put(KEY_LAC, lac);
		return jo;
	}
	
	@Override
	public Map<String, Object> toMap() {
		Map<String, Object> jo = new HashMap<String, Object>();
		jo.put(KEY_TYPE, type);
		jo.put(KEY_CELL_ID, cellId);
		jo.put(KEY_ACCURACY, level);
		jo.put(KEY_LAC, lac);
		return jo;
	}

	public int getCellId() {
		return cellId;
	}
	
	@Override
	public float getAccuracy() {
		return level;
	}

	/**
	 * Identity is the cell id alone: LAC and level are ignored by both hashCode and equals.
	 */
	@Override
	public int hashCode() {
		return cellId;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PBSBeacon other = (PBSBeacon) obj;
		if (cellId != other.cellId)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "PBSBeacon [acc=" + level + ", bs=" + cellId
				+ "]";
	}

	@Override
	public void setAccuracy(float acc) {
		level = (int) acc;
	}

	private StringBuilder sb;
	private int sbLength;
	/**
	 * Produces, for example, {"type":2,"CID":5,"LAC":7,"accuracy":-80}; sbLength marks where the
	 * accuracy part begins, and later calls cut the string back to it.
	 */
	@Override
	public String toJsonString() {
		// the fixed prefix is built once; only the accuracy part is rebuilt
		if(sb == null){
			sb = new StringBuilder(80);
			sb.append("{");
			sb.append("\"").append(KEY_TYPE).append("\":").append(TYPE_BASE_STATION);
			
			sb.append(",\"").append(KEY_CELL_ID).append("\":").append(cellId);
			
			sb.append(",\"").append(KEY_LAC).append("\":").append(lac);
			sbLength = sb.length();
		} else {
			sb.delete(sbLength, sb.length());
		}
		sb.append(",\"").append(KEY_ACCURACY).append("\":").append(level);
		sb.append('}');
		return sb.toString();
	}

}

/*
 * Holds process-wide SDK settings in one lazily created instance. Most settings are ConfigFeild
 * values tagged with a source level, and a write takes effect only if its level is at least the
 * stored one, so higher-ranked sources win. cfgMap ties the KEYS strings to fields so setValue and
 * getValue can work by name, while typed getters and setters reach the same fields directly.
 * request_location and phone_move_period are not in the map and are reachable only through their
 * typed methods. The class also keeps log settings, the collection-mode flag, the uid and the
 * iBeacon regions that BeaconNotification ranges.
 */
package com.cyleza.phylink;

import com.cyleza.util.Utils;
import com.radiusnetworks.ibeacon.Region;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Configuration {
	static final String TAG = "Configuration";
	
	public final static String KEY_SCAN_BT = "scan_bt";
	public final static String KEY_SCAN_WIFI = "scan_wifi";
	public final static String KEY_BROADCAST_MAX = "broadcast_max";
	public final static String KEY_BSSID_THRESHOLD = "bssid_threshold";
	public final static String KEY_IBEACON_THRESHOLD = "ibeacon_threshold";
	public final static String KEY_WRITE_DB_PERIOD = "write_db_period";
	public final static String KEY_SLEEP_START_HOUR = "sleep_start_hour";
	public final static String KEY_SLEEP_END_HOUR = "sleep_end_hour";
	public final static String KEY_SERVER_URL = "server_url";
	public final static String KEY_BEACON_RADIUS = "beacon_radius";
	public final static String KEY_WAKE_CPU_PERIOD = "wake_cpu_period";
	/**
	 * The same eleven keys that the constructor puts in cfgMap.
	 */
	public final static String[] KEYS = {KEY_SCAN_WIFI,KEY_SCAN_BT,KEY_BROADCAST_MAX,KEY_IBEACON_THRESHOLD,KEY_BSSID_THRESHOLD,KEY_SERVER_URL,KEY_WRITE_DB_PERIOD,KEY_SLEEP_START_HOUR,KEY_SLEEP_END_HOUR,KEY_BEACON_RADIUS,KEY_WAKE_CPU_PERIOD};
	
	/**
	 * Source ranks. A value set at CONFIG_FROM_APP (3) ignores a later CONFIG_LOCAL_DB (1) write,
	 * but accepts another write at 3.
	 */
	public static final int CONFIG_DEFAULT = 0;
	public static final int CONFIG_LOCAL_DB = 1;
	public static final int CONFIG_FROM_SREVICE = 2;
	public static final int CONFIG_FROM_APP = 3;
	
	/**
	 * The level starts at 0, so the first write at any level of 0 or more applies. Only set is
	 * synchronized; get reads without the lock.
	 */
	class ConfigFeild<T> {
		int level = 0;
		private T f;
		String name;
		ConfigFeild(String name, T f){
			this.f = f;
			this.name = name;
		}
		synchronized void set(T newValue, int newLevel){
			// An equal level overwrites, so repeated writes from one source keep taking effect.
			if(newLevel >= level){
				PhyLinkService.d(TAG, "level " + level + "->" + newLevel + ", " + name +" " + f + " -> " + newValue);
				level = newLevel;
				f =newValue;
			}
		}	
		T get(){
			return f;
		}
	}
	
	/**
	 * Every numeric setting starts at -1 at level 0, and the getters unbox that value.
	 */
	private ConfigFeild<Integer> scan_bt = new ConfigFeild<Integer>("scan bt",-1);
	private ConfigFeild<Integer> scan_wifi = new ConfigFeild<Integer>("scan wifi",-1);
	private ConfigFeild<Integer> broadcast_max = new ConfigFeild<Integer>("broadcast max",-1);
	private ConfigFeild<Integer> bssid_threshold = new ConfigFeild<Integer>("bssid threshold",-1);
	private ConfigFeild<Integer> ibeacon_threshold = new ConfigFeild<Integer>("ibeacon threshold",-1);
	private ConfigFeild<Integer> write_db_period = new ConfigFeild<Integer>("write db peroid",-1);
	private ConfigFeild<Integer> sleep_start_hour = new ConfigFeild<Integer>("sleep start hour",-1);
	private ConfigFeild<Integer> sleep_end_hour = new ConfigFeild<Integer>("sleep end hour",-1);
	private ConfigFeild<Integer> beaconRadius = new ConfigFeild<Integer>("beacon radius",-1);
	private ConfigFeild<Integer> request_location = new ConfigFeild<Integer>("rquest location", -1);
	private ConfigFeild<Integer>phone_move_period = new ConfigFeild<Integer>("phone move period", -1);
	private ConfigFeild<Integer> wakeCpuPeriod =new ConfigFeild<Integer>("wake cpu period",-1);
	
	/**
	 * Starts as null, so getServerURL returns null until something sets it.
	 */
	private ConfigFeild<String> serverurl = new ConfigFeild<String>("server url",null);
	
	public boolean openLog = false;
	public String logPath = Utils.getSDPath("/cyleza/log/");
	public PhyLinkManager.HX_KLogLevel logLevel = PhyLinkManager.HX_KLogLevel.HX_KLogApp;
	public int logSize = 100;
	
	private double angle = 0.0523598802906103;
	
	/**
	 * Package-private, so BeaconNotification reads and changes it directly. It is filled on demand
	 * with a default region.
	 */
	Set<Region> ibeaconRegions = new HashSet<Region>();
	private static Configuration instance = null;
	

	private boolean collectionMode = false;
	
	private String uid = null;
	
	private Map<String, ConfigFeild<? extends Object>> cfgMap = new HashMap<String, Configuration.ConfigFeild<? extends Object>>(20);

	private Configuration() {
		super();
		cfgMap.put(KEY_SCAN_WIFI, scan_wifi);
		cfgMap.put(KEY_SCAN_BT, scan_bt);
		cfgMap.put(KEY_BROADCAST_MAX, broadcast_max);
		cfgMap.put(KEY_IBEACON_THRESHOLD, ibeacon_threshold);
		cfgMap.put(KEY_BSSID_THRESHOLD, bssid_threshold);
		cfgMap.put(KEY_SERVER_URL, serverurl);
		cfgMap.put(KEY_WRITE_DB_PERIOD, write_db_period);
		cfgMap.put(KEY_SLEEP_START_HOUR, sleep_start_hour);
		cfgMap.put(KEY_SLEEP_END_HOUR, sleep_end_hour);
		cfgMap.put(KEY_BEACON_RADIUS, beaconRadius);
		cfgMap.put(KEY_WAKE_CPU_PERIOD, wakeCpuPeriod);
	}

	/**
	 * BeaconNotification reads this flag when constructed to decide whether to start ranging
	 * immediately.
	 */
	public void openCollectionMode(){
		collectionMode = true;
	}
	
	public void closeCollectionMode(){
		collectionMode = false;
	}
	
	public boolean isCollectionMode(){
		return collectionMode;
	}
	
	public void setServerURL(String url, int level){
		this.serverurl.set(url,level);
	}
	
	public String getServerURL(){
		return this.serverurl.get();
	}
	
	public void setRequestLocation(int ms, int level){
		this.request_location.set(ms,level);
	}
	
	public int getRequestLocation(){
		return this.request_location.get();
	}
	
	public double getAngle() {
		return angle;
	}

	public void setAngle(double angle) {
		this.angle = angle;
	}

	public int getSleepStartHour() {
		return sleep_start_hour.get();
	}

	public void setSleepStartHour(int sleep_start_hour,int level) {
		this.sleep_start_hour.set(sleep_start_hour,level);
	}

	public int getSleepEndHour() {
		return sleep_end_hour.get();
	}

	public int getPhoneMovePeriod() {
		return phone_move_period.get();
	}

	public void setPhoneMovePeriod(int phone_move_period, int level) {
		this.phone_move_period.set(phone_move_period,level);
	}

	public void setSleepEndHour(int sleep_end_hour, int level) {
		this.sleep_end_hour.set(sleep_end_hour,level);
	}

	public int getScanBt() {
		return scan_bt.get();
	}

	public void setScanBt(int scan_bt, int level) {
		this.scan_bt.set(scan_bt,level);
	}

	public int getScanWifi() {
		return scan_wifi.get();
	}

	public void setScanWifi(int scan_wifi,int level) {
		this.scan_wifi.set(scan_wifi,level);
	}

	public int getBroadcastMax() {
		return broadcast_max.get();
	}

	public void setBroadcastMax(int broadcast_max,int level) {
		this.broadcast_max.set(broadcast_max,level);
	}

	public int getBssidThreshold() {
		return this.bssid_threshold.get();
	}

	public void setBssidThreshold(int bssid_threshold,int level) {
		this.bssid_threshold.set(bssid_threshold,level);
	}

	public int getIbeaconThreshold() {
		return ibeacon_threshold.get();
	}

	public void setIbeaconThreshold(int ibeacon_threshold,int level) {
		this.ibeacon_threshold.set(ibeacon_threshold,level);
	}
	
	
	public void setWriteDbPeriod(int write_db_peroid, int level){
		this.write_db_period.set(write_db_peroid,level);
	}
	
	public int getWriteDbPeriod(){
		return this.write_db_period.get();
	}
	
	public int getBeaconRadius() {
		return beaconRadius.get();
	}

	public void setBeaconRadius(int radius,int level) {
		this.beaconRadius.set(radius,level);
	}
	
	public int getWakeCPUPeriod(){
		return this.wakeCpuPeriod.get();
	}
	
	public void setWakeCPUPeriod(int wakeCpu,int level){
		this.wakeCpuPeriod.set(wakeCpu,level);
	}
	
	/**
	 * Null values and unknown keys are ignored. The cast is chosen by the type of the field's
	 * current value. server_url starts as null, so setValue cannot set it until setServerURL has
	 * stored a string. Passing a String for an integer key, such as "5" for scan_wifi, throws
	 * ClassCastException.
	 */
	public void setValue(String key, Object value, int level){
		if(value == null){
			return;
		}
		ConfigFeild<? extends Object> f = cfgMap.get(key);
		if(f != null){
			Object obj = f.get();
			if(obj instanceof String){
				((ConfigFeild<String>)f).set((String)value, level);
			}else if(obj instanceof Integer){
				((ConfigFeild<Integer>)f).set((Integer)value, level);
			}
		}
	}
	
	/**
	 * Returns null both for an unknown key and for a key whose value is still null, such as
	 * server_url before it is set.
	 */
	public Object getValue(String key){
		ConfigFeild<? extends Object> f = cfgMap.get(key);
		if(f != null){
			return f.get();
		}else{
			return null;
		}
	}
	
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * Created on the first call; every caller then shares this object and its mutable fields.
	 */
	public static Configuration getInstance(){
		if(instance == null){
			instance = new Configuration();
		}
		return instance;
	}
}

/*
 * Extends the native binding with service start and stop, a cached device list, and string views
 * of that list. init passes the fixed name "MobileServer" to initService and prints the returned
 * code, and destroy ends the service. The first call to getDevicesAllArguments fetches the native
 * device list into devices. getDevicesID and enumDevices both read through that cache, so they see
 * the same list until devices is set back to null. getModelList hands brand lookups to the
 * MobileMatch held in mm.
 */
package com.cyleza.dd;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

public class DeviceDetect extends DDInterface
{
    public static final String Pandora_cfg_global_mobilebrand = "global.mobilebrand";
	public static final String Pandora_cfg_global_mobilemodelandpic = "global.mobilemodelandpic";
	public static final String Pandora_cfg_global_mobiletriggerevents = "global.mobiletriggerevents";
	public static final String Pandora_cfg_global_mobilereplyevents = "global.mobilereplyevents";
	public static final String Pandora_cfg_global_version = "global.version";
	public static final String Pandora_cfg_global_apkversion = "global.apkversion";
	public static final String Pandora_cfg_global_getboxdeviceids = "global.getboxdeviceids";
	
	/**
	 * Key templates that contain a literal <deviceid> placeholder; nothing in this class
	 * substitutes it.
	 */
	public static final String Pandora_cfg_local_mobileserver_DisplayName = "Local.<deviceid>.MobileServer.DisplayName";
	public static final String Pandora_cfg_local_mobileserver_brand = "Local.<deviceid>.MobileServer.brand";
	public static final String Pandora_cfg_local_mobileserver_model = "Local.<deviceid>.MobileServer.model";
	public static final String Pandora_cfg_local_mobileserver_sport = "Local.<deviceid>.MobileServer.sport";
	public static final String Pandora_cfg_local_mobileserver_vport = "Local.<deviceid>.MobileServer.vport";
	public static final String Pandora_cfg_local_mobileserver_DSAction = "Local.<deviceid>.MobileServer.DSAction";
	public static final String Pandora_cfg_local_mobileserver_DSSupport = "Local.<deviceid>.MobileServer.DSSupport";
	public static final String Pandora_cfg_local_mobileserver_externalIP = "Local.<deviceid>.MobileServer.externalip";
	public static final String Pandora_cfg_local_mobileserver_boxdeviceid = "Local.<deviceid>.MobileServer.boxdeviceid";
	
	/**
	 * Log types numbered consecutively from 0, so system is 0, bussness 1, system event 2,
	 * hardware event 3 and config notify 4.
	 */
	public static final int Pandora_log_type_system = 0;
	public static final int Pandora_log_type_bussness = Pandora_log_type_system + 1;
	public static final int Pandora_log_type_system_event_notify = Pandora_log_type_bussness + 1;
	public static final int Pandora_log_type_hardware_event_notify = Pandora_log_type_system_event_notify + 1;
	public static final int Pandora_log_type_config_notify = Pandora_log_type_hardware_event_notify + 1;

	/**
	 * Log levels run from 0 for none up to 6 for all, in steps of one.
	 */
	public static final int LOG_NONE = 0x0;
	public static final int LOG_ERROR = 0x1;
	public static final int LOG_WARN = 0x2;
	public static final int LOG_INF = 0x3;
	public static final int LOG_DBG = 0x4;
	public static final int LOG_TRACE = 0x5;
	public static final int LOG_ALL = 0x6;

	/**
	 * Stays null until the first getDevicesAllArguments call; if the native call returns null it
	 * stays null, and the next call fetches again.
	 */
	protected Vector<Hashtable<String, String>> devices = null;

	private MobileMatch mm = null;
	public void init()
	{
		int ret = initService("MobileServer");
		System.out.println("initservice ret = " + ret);
	}
	public void destroy()
    {
		destroyService();
		System.out.println("destroyService.");
	}
	
	public String[] getModelList(String brand)
	{
		return mm.getMobileModel(brand);
	}
	
	public Vector<Hashtable<String, String>> getDevicesAllArguments()
	{
		// Caches the first non-null result; for example, a first call returning three entries
		// makes every later call return that same three-entry Vector without a native call.
		if(devices == null)
			devices = getLocalDevices();
		return devices;
	}
	
	public String[] getDevicesID()
	{
		Vector<Hashtable<String, String>> v = getDevicesAllArguments();
		// Returns null, not an empty array, when there is no device list or it has no entries.
		String[] ss = null;
		if( null != v)
		{
			int len = v.size();
			if(len > 0)
			{
				String type, id;
				ArrayList<String> list = new ArrayList<String>();
					
				for(Hashtable<String, String> t : v) {
					type = t.get("DeviceType");
					id = t.get("DeviceID");
					// Joins type and id with a dash, so DeviceType "tv" and DeviceID "42" give
					// "tv-42"; a missing key appears as "null" through string concatenation.
					type = type + "-" + id;
					list.add(type);
				}
				// Sized to v.size(), which equals the list size because each entry adds one
				// string, so toArray fills this array in place.
				ss = new String[len];
				list.toArray(ss);
			}
		}
		return ss;
	}
	
	public ArrayList<String> enumDevices()
	{
		ArrayList<String> list = null;
		Vector<Hashtable<String, String>> v = getDevicesAllArguments();
		// Returns null rather than an empty list when there are no devices.
		if(v == null || v.size() <= 0)
		{
			return list;
		}
		list = new ArrayList<String>();
		for(int add = 0; add < v.size() ; add++)
		{
			String strret = null;
			Hashtable<String, String> t = v.get(add);
			// Hashtable key order is unspecified, so the pairs within each string come in no fixed
			// order.
			Enumeration<String> e = t.keys();
			if(null != e && e.hasMoreElements())
				try {
					Object key;
					// Runs until nextElement() signals the end of the keys
					while (true) {
						key = e.nextElement();
						// strret starts as null, so the first pair turns it into "" before
						// appending; a table {a=1,b=2} yields "key=a, value=1****key=b,
						// value=2****" in some order.
						strret = (strret == null ? "" : strret) + "key=" + key + ", value=" + t.get(key) + "****";
						System.out.println("key=" + key + ", value=" + t.get(key));
					}
				} catch (NoSuchElementException e2) {
				}
			// An entry with no keys adds null to the list, keeping one element per device.
			list.add(strret);
		}
		return list;
		

	}

}

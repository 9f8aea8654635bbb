package com.data.carrier;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

/**
 * Collector of various cell network, WiFi and GPS information of the device carrier.
 */
public final class CarrierInfoCollector {
	/**
	 * Created at most once. It stays null while the permission or provider check fails, so a later
	 * getInstance call tries again.
	 */
	private static CarrierInfoCollector instance = null;

	Context context = null;
	TelephonyManager telephony = null;
	LocationManager locationManager = null;
	WifiManager wifiManager = null;
	Timer wifiTimer = null;

	private String deviceModel = "";
	private String deviceId = "";
	private String subscriberId = "";
	boolean isCdma = false;
	boolean simReady = false;
	String gpgsaSentence = "";
	private String macAddress = "";
	private int mcc = 0;
	private int mnc = 0;
	private int networkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
	private String packageName = "";

	long gpsTime = -1L;
	String gpsFix = "";
	boolean needsUpdate = true;
	long cellTime = 0L;
	CellLocation cellLocation = null;
	int cellSignal = 0;
	long wifiScanTime = 0L;
	List wifiResults = new ArrayList();

	static CollectorCallback cb = null;
	CellStateListener cellListener = null;
	GpsListener gpsListener = null;
	Thread scanThread = null;
	private Thread listenerThread = null;
	WifiScanReceiver wifiReceiver = null;

	/**
	 * Every field keeps its default when context is null or the telephony or WiFi service is
	 * missing.
	 */
	private CarrierInfoCollector(final Context context) {
		super();
		if (context != null) {
			this.context = context;

			deviceModel = Build.MODEL;

			telephony = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			if (telephony != null && wifiManager != null) {
				deviceId = telephony.getDeviceId();
				subscriberId = telephony.getSubscriberId();
				if (wifiManager.getConnectionInfo() != null) {
					macAddress = wifiManager.getConnectionInfo()
							.getMacAddress();
					// The MAC is stored without colons, e.g. "aa:bb:cc:dd:ee:ff" becomes
					// "aabbccddeeff".
					if (macAddress != null && macAddress.length() > 0)
						macAddress = macAddress.replace(":", "");
				}
				// The operator string is the MCC (3 digits) followed by the MNC. Only two MNC
				// digits are read: "46000" gives mcc 460 and mnc 0, while "310260" gives mnc 26.
				// Strings shorter than 3 or 5 characters leave 0, and non-digit characters make
				// parseInt throw.
				if (telephony.getNetworkOperator() != null) {
					mcc = telephony.getNetworkOperator().length() < 3 ? 0
							: Integer.parseInt(telephony.getNetworkOperator()
									.substring(0, 3));
					mnc = telephony.getNetworkOperator().length() < 5 ? 0
							: Integer.parseInt(telephony.getNetworkOperator()
									.substring(3, 5));
				}
				networkType = telephony.getNetworkType();
				packageName = context.getPackageName();
				isCdma = (telephony.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) ? true
						: false;
			}
		}
	}

	/**
	 * Initialize the singleton instance of this collector. The returned
	 * instance may be null if any of the required permissions are missing from
	 * the application manifest, or if neither a GPS nor a passive location
	 * provider exists.
	 * 
	 * @param context
	 *            the application context; must not be null
	 * @return the singleton instance, or null
	 */
	public static CarrierInfoCollector getInstance(final Context context) {
		// Once an instance exists it is returned without checking permissions again.
		if (CarrierInfoCollector.instance == null
				&& CarrierInfoCollector.hasRequiredPermissions(context)) {
			final LocationManager manager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			boolean gpsSupport = false;
			if (manager != null) {
				// Either a passive provider or a GPS provider is enough.
				for (String provider : manager.getAllProviders())
					if (provider.equals(LocationManager.PASSIVE_PROVIDER)
							|| provider.equals(LocationManager.GPS_PROVIDER)) {
						gpsSupport = true;
						break;
					}
			}
			if (gpsSupport) {
				CarrierInfoCollector.instance = new CarrierInfoCollector(
						context);
			}
		}
		return CarrierInfoCollector.instance;
	}

	private static boolean hasRequiredPermissions(final Context context) {
		final PackageManager manager = context.getPackageManager();
		PackageInfo info;
		try {
			info = manager.getPackageInfo(context.getPackageName(),
					PackageManager.GET_PERMISSIONS);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}

		// Every entry of REQUIRED_PERMISSIONS must be requested in the manifest; one absent entry
		// fails the whole check.
		for (int i = 0; i < PermissionUtil.REQUIRED_PERMISSIONS.length; ++i) {
			if (!PermissionUtil.containsPermission(info.requestedPermissions,
					PermissionUtil.REQUIRED_PERMISSIONS[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Each field is nulled after its listener is removed, so a repeated call does nothing and
	 * start() can register everything afresh.
	 */
	public final void stop() {
		if (cellListener != null) {
			CellStateListener listener = cellListener;

			if (listener != null && telephony != null) {
				telephony.listen(listener, PhoneStateListener.LISTEN_NONE);
			}

			cellListener = null;
		}

		if (scanThread != null) {
			// needsUpdate is cleared here; ListenerThread sets it back to true when it creates a
			// new scan thread.
			needsUpdate = false;
			scanThread.interrupt();
			scanThread = null;
		}

		if (gpsListener != null) {
			GpsListener listener = gpsListener;
			GpsListener gsaListener = gpsListener;
			GpsListener satListener = gpsListener;

			if (locationManager != null && listener != null
					&& gsaListener != null && satListener != null) {
				// One GpsListener object serves both GPS status and NMEA callbacks, so both
				// registrations are removed.
				try {
					locationManager.removeGpsStatusListener(listener);
				} catch (UnsupportedOperationException e) {
					// never added: GpsStatus is blocked for apps that target Android 12 and later
				}
				locationManager.removeNmeaListener(gsaListener);
			}

			gpsListener = null;
		}

		if (wifiReceiver != null) {
			WifiScanReceiver receiver = wifiReceiver;

			if (receiver != null && context != null) {
				context.unregisterReceiver(receiver);
			}

			wifiReceiver = null;
		}

		if (wifiTimer != null) {
			wifiTimer.cancel();
			wifiTimer = null;
		}

		if (listenerThread != null) {
			listenerThread.interrupt();
			listenerThread = null;
		}
	}

	/**
	 * Everything is stopped first, so repeated calls do not stack listeners. Registration happens
	 * later on the new thread, so getters may still return defaults right after this returns.
	 */
	public final void start(CollectorCallback callback) {
		CarrierInfoCollector.cb = null;

		this.stop();

		if (listenerThread != null) {
			listenerThread.interrupt();
			listenerThread = null;
		}

		listenerThread = new ListenerThread(CarrierInfoCollector.this);
		listenerThread.start();
	}

	/**
	 * Check whether a SIM is present and queryable.
	 * 
	 * @return true if a SIM is available, false otherwise
	 */
	public final boolean isSimReady() {
		// SIM_STATE_READY alone is not enough; the simReady flag must also be set.
		return telephony != null
				&& telephony.getSimState() == TelephonyManager.SIM_STATE_READY
				&& simReady;
	}

	/**
	 * @return true if wifi is enabled
	 */
	public final boolean isWifiEnabled() {
		return wifiManager != null && wifiManager.isWifiEnabled();
	}

	/**
	 * Check whether GPS is enabled on the phone
	 * 
	 * @return true if GPS is enabled, false otherwise
	 */
	public final boolean isGpsEnabled() {
		return (locationManager != null && locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER));
	}

	/**
	 * Get the device model.
	 * 
	 * @return the device model, or the empty string
	 */
	public final String getDeviceModel() {
		if (deviceModel == null) {
			deviceModel = Build.MODEL;
		}
		return deviceModel != null ? deviceModel : "";
	}

	/**
	 * Get the device ID, typically the IMEI.
	 * 
	 * @return the device ID, or the empty string
	 */

	public final String getDeviceId() {
		if (deviceId == null && context != null) {
			telephony = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephony != null) {
				deviceId = telephony.getDeviceId();
			}
		}
		return deviceId != null ? deviceId : "";
	}

	/**
	 * Get the subscriber ID, typically the IMSI.
	 * 
	 * @return the subscriber ID, or the empty string
	 */
	public final String getSubscriberId() {
		if (subscriberId == null && context != null) {
			telephony = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephony != null) {
				subscriberId = telephony.getSubscriberId();
			}
		}
		return subscriberId != null ? subscriberId : "";
	}

	/**
	 * @return true if the phone is CDMA, false otherwise
	 */
	public final boolean isCdma() {
		return isCdma;
	}

	/**
	 * Return the local cellular network information.
	 * 
	 * @return list: [timestamp, cell location] where: <br>
	 *         timestamp is the time when this information was last modified.
	 *         <br>
	 *         cell location is an object representing the cellular network
	 *         location. The cell location object can be null if the SIM is not
	 *         available, GSM or CDMA network is not present, or the location
	 *         information is unavailable.
	 */
	public final List getCellInfo() {

		// The list holds [cellTime, cellLocation] only while the SIM is ready and is empty
		// otherwise, so check its size before calling get(1).
		List info = null;
		if (isSimReady()) {
			info = new ArrayList();

			info.add(cellTime);
			info.add(cellLocation);
		} else {
			info = new ArrayList();
		}

		return info;
	}

	/**
	 * Return the information collected from the most recent WiFi scan.
	 * 
	 * @return list: [timestamp, array of scan results] where: <br>
	 *         timestamp is the time when the most recent scan has been
	 *         performed. <br>
	 *         array of scan results is a list of WiFi scan results, or null.
	 */
	public final List getWifiInfo() {
		List info = null;

		if (isWifiEnabled()) {
			info = new ArrayList();

			info.add(wifiScanTime);
			info.add(wifiResults);
		} else {
			info = new ArrayList();
		}

		return info;
	}

	/**
	 * Return the local cellular network signal strength
	 * 
	 * @return the cellular network signal strength, or -128
	 */
	public final byte getCellSignal() {
		// -128 marks "no SIM". Any other value is cellSignal narrowed to a byte.
		return isSimReady() ? (byte) cellSignal : (byte) -128;
	}

	/**
	 * Get the information for cells adjacent to the currently registered cell.
	 * 
	 * @return an array of neighboring cell information objects, whose length is
	 *         zero in case of failure
	 */
	public final List getNeighboringCells() {

		final List ret = new ArrayList();

		final TelephonyManager manager = telephony;
		if (manager != null && isSimReady()) {
			int i = 0;
			for (final NeighboringCellInfo cell : manager
					.getNeighboringCellInfo()) {
				// The break happens once i reaches 16, so at most 16 cells are returned.
				if (i > 15) {
					break;
				}

				ret.add(cell);
				++i;
			}
		}

		return ret;
	}

	/**
	 * Get the latest GPS fix - most recent location and satellite information.
	 * 
	 * @return list[timestamp,location] where: <br>
	 *         timestamp is the time of the GPS fix (or the current time which
	 *         is used a fallback).<br>
	 *         location is a comma separated string, representing the GPS
	 *         location.
	 */
	public final List getGpsInfo() {
		List fix = new ArrayList();
		long time = -1L;
		String location = "";

		if (isGpsEnabled()) {
			time = gpsTime;
			location = gpsFix;
		}

		// The fallback time is in seconds, e.g. 1700000000123 ms becomes 1700000000.
		if (time <= 0L) {
			time = System.currentTimeMillis() / 1000L;
		}

		fix.add(time);
		fix.add(location);

		return fix;
	}

	/**
	 * Get the MAC address
	 * 
	 * @return the MAC address
	 */
	public final String getMacAddress2() {
		// The address is fetched again only when the stored value is null; an empty string is
		// returned as it is.
		if (macAddress == null && context != null) {
			wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			if (wifiManager != null && wifiManager.getConnectionInfo() != null) {
				macAddress = wifiManager.getConnectionInfo().getMacAddress();
				if (macAddress != null && macAddress.length() > 0)
					macAddress = macAddress.replace(":", "");
			}
		}
		return macAddress != null ? macAddress : "";
	}

	/**
	 * Return the Mobile Country Code
	 * 
	 * @return the mobile network country code, or 0
	 */
	public final int getMcc() {
		return mcc;
	}

	/**
	 * Return the Mobile Network Code
	 * 
	 * @return the mobile network code, or 0
	 */
	public final int getMnc() {
		return mnc;
	}

	/**
	 * @return the type of network that the phone is connected.
	 */
	public final int getNetworkType() {
		return networkType;
	}

	/**
	 * @return the package name
	 */
	public final String getPackageName() {
		if (packageName == null && context != null) {
			packageName = context.getPackageName();
		}
		return packageName != null ? packageName : "";
	}

	/**
	 * Return the current number of GPS satellites that are seen.
	 * 
	 * @return the number of satellites seen from the phone, or 0
	 */
	public final byte getGpsSatelliteCount() {
		int numSats = 0;
		if (isGpsEnabled() && locationManager != null) {
			final GpsStatus status = locationManager.getGpsStatus(null);
			if (status != null) {
				int maxSats = status.getMaxSatellites();
				Iterator<GpsSatellite> it = status.getSatellites().iterator();
				// The count stops at maxSats + 1 and is then narrowed to a byte.
				while (it.hasNext() && numSats <= maxSats) {
					it.next();
					numSats++;
				}
			}
		}
		return (byte) numSats;
	}

	/**
	 * Sum up the SNR of the currently visible satellites, each truncated to an
	 * integer value.
	 * 
	 * @return the integer value of the sum of SNR or 0 if none of the SNRs of
	 *         the visible GPS satellites are greater than 0
	 */
	public final int getGpsSnrSum() {
		int snrSum = 0;
		if (isGpsEnabled() && locationManager != null) {
			final GpsStatus status = locationManager.getGpsStatus(null);
			if (status != null) {
				int maxSats = status.getMaxSatellites();
				Iterator<GpsSatellite> it = status.getSatellites().iterator();
				while (it.hasNext() && maxSats >= 0) {
					final GpsSatellite sat = it.next();
					final float snr = sat.getSnr();
					// Satellites with non-positive SNR are skipped. Each SNR is truncated, e.g.
					// 23.7 adds 23.
					if (snr > 0.0f) {
						snrSum += (int) snr;
					}
				}
			}
		}
		return snrSum;
	}

	/**
	 * Reads from the most recently received $GPGSA sentence the value of HDOP
	 * multiplied by 100.
	 * 
	 * @return the reported HDOP value multiplied by 100, or -1
	 */
	public final short getGpsHdop() {
		short hdop = -1;
		if (isGpsEnabled()) {
			final String line = gpgsaSentence;
			// HDOP is comma field 16 of $GPGSA, e.g. "1.25" gives 125. A malformed field makes
			// parseFloat throw.
			if (line != null && line.startsWith("$GPGSA")) {
				final String[] tokens = line.split(",");
				if (tokens.length >= 17 && tokens[16] != null
						&& tokens[16].length() > 0) {
					hdop = (short) (100.0f * Float.parseFloat(tokens[16]));
				}
			}
		}
		return hdop;
	}

	/**
	 * @return an array of lists of the satellites currently reported by the
	 *         location provider, each list is of the format <elevation in
	 *         degrees (byte), azimuth in degrees (short)>
	 */
	public final List getGpsSatellites() {
		List gs = new ArrayList();

		if (isGpsEnabled() && locationManager != null) {
			final GpsStatus status = locationManager.getGpsStatus(null);
			if (status != null) {
				int maxSats = status.getMaxSatellites();
				Iterator<GpsSatellite> it = status.getSatellites().iterator();
				while (it.hasNext() && maxSats >= 0) {
					final GpsSatellite sat = it.next();
					if (sat != null) {
						List info = new ArrayList();
						// Elevation is narrowed to a byte and azimuth to a short, dropping
						// fractions, e.g. 271.9 becomes 271.
						info.add((byte) sat.getElevation());
						info.add((short) sat.getAzimuth());
						gs.add(info);
					}
				}
			}
		}

		return gs;
	}

	/**
	 * Get the GSM location-area code (LAC) and cell-ID (CID)
	 * 
	 * @return list[lac,cid] or an empty list
	 */
	public final List getGsmCellInfo() {
		List info = new ArrayList();
		if (isSimReady()) {
			// Element 1 of getCellInfo() is the stored cellLocation.
			final CellLocation cell = (CellLocation) getCellInfo().get(1);
			if (cell != null && cell instanceof GsmCellLocation) {
				info.add(((GsmCellLocation) cell).getLac());
				info.add(((GsmCellLocation) cell).getCid());
			}
		}
		return info;
	}

	/**
	 * Get the CDMA system-ID (SID), network-ID (NID), base-station-ID (BID),
	 * base-station longitude (BLON) and base-station latitude (BLAT)
	 * 
	 * @return list[sid,nid,bid,blon,blat] or an empty list
	 */
	public final List getCdmaCellInfo() {
		List info = new ArrayList();
		if (isSimReady()) {
			final CellLocation cell = (CellLocation) getCellInfo().get(1);
			if (cell != null && cell instanceof CdmaCellLocation) {
				CdmaCellLocation cdmaLoc = (CdmaCellLocation) cell;
				info.add(cdmaLoc.getSystemId());
				info.add(cdmaLoc.getNetworkId());
				info.add(cdmaLoc.getBaseStationId());
				info.add(cdmaLoc.getBaseStationLongitude());
				info.add(cdmaLoc.getBaseStationLatitude());
			}
		}
		return info;
	}

	/**
	 * @return a list of up to 40 WiFi hotspots ranked by signal strength,
	 *         formatted as an array of lists: <BSSID,dbm,SSID>, or an empty
	 *         list
	 */
	public final List getWifiScanList() {
		List wifis = new ArrayList();
		if (isWifiEnabled()) {
			// Element 1 of getWifiInfo() is wifiResults, which WifiScanReceiver keeps sorted by
			// level from strongest down, so the first 40 are the strongest.
			final List hots = ((List) getWifiInfo().get(1));
			if (hots != null && hots.size() > 0) {
				for (int i = 0; i < hots.size(); ++i) {
					final ScanResult hot = (ScanResult) hots.get(i);
					if (wifis.size() >= 40) {
						break;
					}
					if (hot != null) {
						List wifiinfo = new ArrayList();
						// BSSIDs are stored without colons, the same as the MAC address.
						wifiinfo.add(hot.BSSID.replace(":", ""));
						wifiinfo.add(hot.level);
						wifiinfo.add(hot.SSID);

						wifis.add(wifiinfo);
					}
				}
			}
		}
		return wifis;
	}
}

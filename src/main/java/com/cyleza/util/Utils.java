package com.cyleza.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;

import com.cyleza.phylink.Address;
import com.cyleza.phylink.beacon.PBeacon;
import com.cyleza.phylink.beacon.PWBeacon;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Helpers of the PhyLink library: storage paths, network type, Wi-Fi scan beacons, distances and
 * the sample statistics of the steady detection.
 */
public class Utils {

	/** Mean radius of the earth in metres, for getDistance. */
	private static final double EARTH_RADIUS = 6371000;

	private Utils() {
	}

	/**
	 * The directory dir (for example "/cyleza/log/") under the external storage root, or null
	 * when the external storage is not mounted.
	 */
	public static String getSDPath(String dir) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		return Environment.getExternalStorageDirectory().getAbsolutePath() + dir;
	}

	/**
	 * Free megabytes on the file system where the library keeps its files: the external storage
	 * when it is mounted, otherwise the data directory (measured at its nearest existing
	 * directory).
	 */
	public static long getSDFreeSize() {
		File root;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			root = Environment.getExternalStorageDirectory();
		} else {
			root = Environment.getDataDirectory();
		}
		root = root.getAbsoluteFile();
		while (root != null && !root.exists()) {
			root = root.getParentFile();
		}
		return root == null ? 0 : root.getUsableSpace() / (1024 * 1024);
	}

	/** Copies src to dst; false when either cannot be read or written. */
	public static boolean copyFile(File src, File dst) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dst);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** Local time as "yyyy-MM-dd HH:mm:ss". */
	public static String getFormattedTime(long millis) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		return sdf.format(new Date(millis));
	}

	public static String getFormattedCurrentTime() {
		return getFormattedTime(System.currentTimeMillis());
	}

	/**
	 * Type of the active network: "WIFI" on Wi-Fi, the APN name (or the type name) on a mobile
	 * network, and "" when no network is connected. Never null.
	 */
	public static String getAPNType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		String apn = info.getExtraInfo();
		if (apn != null && apn.length() > 0) {
			return apn.toLowerCase(Locale.US);
		}
		return info.getTypeName() == null ? "MOBILE" : info.getTypeName();
	}

	/** MAC address of the Wi-Fi interface, or "" when it is not known. */
	public static String getMACAddress(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		if (wm == null) {
			return "";
		}
		WifiInfo info = wm.getConnectionInfo();
		String mac = info == null ? null : info.getMacAddress();
		return mac == null ? "" : mac;
	}

	/**
	 * The access points of the last Wi-Fi scan as beacons: BSSID, signal level and SSID, seen
	 * now, at the last location fix the library holds (none while it holds none).
	 */
	public static Collection<PBeacon> getBssidBeacons(Context context) {
		List<PBeacon> outcome = new ArrayList<PBeacon>();
		WifiManager wm = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		List<ScanResult> results = wm == null ? null : wm.getScanResults();
		Address.LocInfo fix = Address.getInstance(context).getLastLocInfo();
		if (results != null) {
			for (ScanResult r : results) {
				if (r.BSSID == null) {
					continue;
				}
				PWBeacon b = new PWBeacon(r.BSSID, r.level);
				b.ssid = r.SSID;
				if (fix != null) {
					b.latitude = fix.latitude;
					b.longitude = fix.longitude;
					b.hasLatLng = true;
				}
				outcome.add(b);
			}
		}
		return outcome;
	}

	/** Great-circle distance in metres between two points given in degrees. */
	public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** Mean of the samples. */
	public static float avg(float[] values) {
		float sum = 0;
		for (float v : values) {
			sum += v;
		}
		return values.length == 0 ? 0 : sum / values.length;
	}

	/**
	 * True when every sample lies within threshold of the samples' mean, so the device has not
	 * moved along this axis.
	 */
	public static boolean computeSteady(float[] values, float threshold) {
		float mean = avg(values);
		for (float v : values) {
			if (Math.abs(v - mean) > threshold) {
				return false;
			}
		}
		return true;
	}
}

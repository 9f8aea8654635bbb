package com.data.carrier;

import android.Manifest;

/**
 * The permissions the collector needs in the manifest: phone identity and cell state, cell and
 * GPS location, and the Wi-Fi state and scans.
 */
final class PermissionUtil {
	static final String[] REQUIRED_PERMISSIONS = {
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_WIFI_STATE,
			Manifest.permission.CHANGE_WIFI_STATE };

	private PermissionUtil() {
	}

	/** True when requested (the manifest's list, which may be null) holds permission. */
	static boolean containsPermission(String[] requested, String permission) {
		if (requested == null) {
			return false;
		}
		for (String p : requested) {
			if (permission.equals(p)) {
				return true;
			}
		}
		return false;
	}
}

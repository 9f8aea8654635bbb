/*
 * Tracks daily Wi-Fi and mobile byte usage against configurable limits. It stores them, with a few
 * upload settings, in a 22-byte file named data_carrier_status. load starts from defaults, then
 * overlays the file, keeping stored usage only if its day start is under a day old. applyConfig
 * overlays a JSON config and rewrites the whole file. Days are 86400000 ms buckets of the clock
 * shifted by 28800000 ms, and each usage getter, setter and isNetworkAllowed calls resetIfNewDay
 * first, so a rollover zeroes both counters before they are used.
 */
package com.data.carrier;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.json.JSONObject;

public final class DataCarrierStatus {

	/**
	 * Limits are held in bytes but persisted as units of 10 KiB, so 1270 << 10 is stored as 127
	 * and 310 << 10 as 31.
	 */
	private int wifiLimit;
	private int mobileLimit;
	private int wifiUsage;
	private int mobileUsage;

	private int sampleLevel;
	private int uploadInterval;
	private int priority;
	private long dayStartTime;

	private boolean enabled;
	private Context context;
	private UsageListener listener;

	private DataCarrierStatus(Context context) {
		this.enabled = true;
		this.context = null;
		this.wifiLimit = 1270 << 10;
		this.mobileLimit = 310 << 10;
		this.sampleLevel = 4;
		this.uploadInterval = 200;
		this.priority = 1;
		this.wifiUsage = 0;
		this.mobileUsage = 0;
		this.dayStartTime = 0L;
		this.listener = null;
		this.context = context;
	}

	// Little-endian 4-byte integer
	private static int readInt(byte[] data, int offset) {
		int value = 0;
		for (int i = 0; i < 4; ++i) {
			int shift = i * 8;
			value += (data[i + offset] & 255) << shift;
		}
		return value;
	}

	public static DataCarrierStatus load(Context context) {
		DataCarrierStatus dcs = new DataCarrierStatus(context);
		dcs.wifiUsage = 0;
		dcs.mobileUsage = 0;
		// Floors the shifted time to a whole day, so usage from an older stored day is discarded
		// below.
		dcs.dayStartTime = (System.currentTimeMillis() + 28800000L) / 86400000L * 86400000L;
		FileInputStream fis = null;

		try {
			File file = new File(getStoragePath(context) + File.separator + "data_carrier_status");
			fis = new FileInputStream(file);
			ByteArrayOutputStream bbuf = new ByteArrayOutputStream();
			byte[] data = new byte[32];

			int len;
			while (true) {
				len = fis.read(data);
				if (len != -1) {
					bbuf.write(data, 0, len);
				} else {
					bbuf.flush();
					data = bbuf.toByteArray();
					// The layout is: byte 0 enabled; 1 and 2 the Wi-Fi and mobile limits in 10 KiB
					// units; 3 sample level; 4 interval in tens; 5 priority; 6–9 and 10–13 the
					// usages, little-endian; 14–21 the day start. Shorter files leave the
					// defaults.
					if (data != null && data.length >= 22) {
						dcs.enabled = data[0] != 0;
						// Parsed as (data[1] * 10) << 10, so a stored 127 gives 1300480, the
						// default.
						dcs.wifiLimit = data[1] * 10 << 10;
						dcs.mobileLimit = data[2] * 10 << 10;
						dcs.sampleLevel = data[3];
						dcs.uploadInterval = data[4] * 10;
						dcs.priority = data[5];
						long time = readLong(data, 14);
						// A saved day start equal to today's gives a difference of 0 and restores
						// usage; a day or more older keeps zero usage and today's start.
						if (dcs.dayStartTime - time < 86400000L) {
							dcs.dayStartTime = time;
							dcs.wifiUsage = readInt(data, 6);
							dcs.mobileUsage = readInt(data, 10);
						}
					}
					bbuf.close();
					break;
				}
			}
		} catch (Exception ignored) {
			;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception ignored) {
					;
				}
			}

		}

		return dcs;
	}

	// Little-endian 8-byte long
	private static byte[] longToBytes(long i) {
		byte[] bb = new byte[8];

		for (int i1 = 0; i1 < 8; ++i1) {
			int shift = i1 * 8;
			bb[i1] = (byte) ((int) (255L & i >> shift));
		}

		return bb;
	}

	private static long readLong(byte[] data, int offset) {
		long value = 0;

		for (int i = 0; i < 8; ++i) {
			int shift = i * 8;
			// Assembles eight bytes least significant first, the order longToBytes writes them.
			value += (long) (data[i + 14] & 255) << shift;
		}
		return value;
	}

	private static String getStoragePath(Context context) {
		File appFiles = null;
		// pid holds the uid; when it is 1000 no external directory is looked up, so the internal
		// files directory is used.
		int pid = android.os.Process.myUid();
		if (pid != 1000) {
			appFiles = StorageUtil.getExternalDir(context);
		}

		// Falls back to the internal files directory when external storage is unmounted and
		// isMountRequired() is true, or no external directory was found.
		return !"mounted".equals(Environment.getExternalStorageState()) && StorageUtil.isMountRequired()
				|| appFiles == null ? context.getFilesDir().getPath() : appFiles.getPath();
	}

	// Little-endian 4-byte integer
	private static byte[] intToBytes(int i) {
		byte[] bb = new byte[4];

		for (int i1 = 0; i1 < 4; ++i1) {
			int shift = i1 * 8;
			bb[i1] = (byte) (i >> shift);
		}

		return bb;
	}

	private void resetIfNewDay() {
		long currentMillis = (System.currentTimeMillis() + 28800000L);
		// Compares the unfloored time, so a reset happens once more than a day has passed since
		// the bucket start, then realigns to the current bucket.
		if (currentMillis - this.dayStartTime > 86400000L) {
			this.dayStartTime = currentMillis / 86400000L * 86400000L;
			this.wifiUsage = 0;
			this.mobileUsage = 0;
		}
	}

	public final void setWifiUsage(int wifiUsage) {
		this.resetIfNewDay();
		// Negatives clamp to 0; in this class only applyConfig writes the file, so this value
		// persists on the next applyConfig.
		this.wifiUsage = wifiUsage < 0 ? 0 : wifiUsage;
	}

	public final void setListener(UsageListener listener) {
		this.listener = listener;
	}

	public final boolean isNetworkAllowed() {
		this.resetIfNewDay();

		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();

		// With no connected network only enabled decides; Wi-Fi is checked against wifiLimit and
		// every other type against mobileLimit.
		return info != null && info.isConnected() ? (info.getType() == ConnectivityManager.TYPE_WIFI ?
				enabled && wifiUsage < wifiLimit : enabled && mobileUsage < mobileLimit) : enabled;
	}

	public final boolean applyConfig(String str) {
		boolean upnet = false;

		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(str);
			if (json.has("e")) {
				this.enabled = json.getInt("e") != 0;
			}

			if (json.has("d")) {
				int packed = json.getInt("d");
				// d packs bits 0–6 Wi-Fi units, 7–11 mobile units, 12–18 sample level, 19–25
				// interval tens and 26–30 priority; d = 127 + (31 << 7) yields 1300480 and 317440.
				this.wifiLimit = ((packed & 127) * 10) << 10;
				this.mobileLimit = (((packed & 3968) >> 7) * 10) << 10;
				this.sampleLevel = (packed & 520192) >> 12;
				this.uploadInterval = ((packed & 66584576) >> 19) * 10;
				this.priority = (packed & 2080374784) >> 26;
				// The listener fires only when d is present, after all five fields are set.
				if (this.listener != null) {
					this.listener.onConfigChanged();
				}
			}

			if (json.has("u")) {
				upnet = json.getInt("u") != 0;
			}
		} catch (Exception ignored) {
			;
		}

		FileOutputStream fos = null;

		try {
			// Resetting first keeps a stale day's usage out of the file, which is written even
			// when JSON parsing failed.
			this.resetIfNewDay();
			String path = getStoragePath(context) + File.separator + "data_carrier_status";
			File file = new File(path);
			fos = new FileOutputStream(file);
			byte[] wifiUsage = intToBytes(this.wifiUsage);
			byte[] mobileUsage = intToBytes(this.mobileUsage);
			byte[] dayStartTime = longToBytes(this.dayStartTime);
			// Division reverses the load scaling, so limits are truncated to whole 10 KiB units.
			fos.write(new byte[]{(byte) (this.enabled ? 1 : 0), (byte) (this.wifiLimit / 10 / 1024),
					(byte) (this.mobileLimit / 10 / 1024), (byte) this.sampleLevel,
					(byte) (this.uploadInterval / 10), (byte) this.priority, wifiUsage[0], wifiUsage[1],
					wifiUsage[2], wifiUsage[3], mobileUsage[0], mobileUsage[1], mobileUsage[2],
					mobileUsage[3], dayStartTime[0], dayStartTime[1], dayStartTime[2], dayStartTime[3],
					dayStartTime[4], dayStartTime[5], dayStartTime[6], dayStartTime[7]});
		} catch (Exception ignored) {
			;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception ignored) {
					;
				}
			}

		}

		return upnet;
	}

	public final int getSampleLevel() {
		return this.sampleLevel;
	}

	public final void setMobileUsage(int mobileUsage) {
		this.resetIfNewDay();
		this.mobileUsage = mobileUsage < 0 ? 0 : mobileUsage;
	}

	public final int getUploadInterval() {
		return this.uploadInterval;
	}

	public final int getPriority() {
		return this.priority;
	}

	public final int getWifiUsage() {
		this.resetIfNewDay();
		return this.wifiUsage;
	}

	public final int getMobileUsage() {
		this.resetIfNewDay();
		return this.mobileUsage;
	}
}

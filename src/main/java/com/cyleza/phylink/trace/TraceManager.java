package com.cyleza.phylink.trace;

import android.content.Context;

import com.cyleza.phylink.Address;
import com.cyleza.phylink.Configuration;
import com.cyleza.phylink.PhyLinkDB;
import com.cyleza.phylink.PhyLinkManager;
import com.cyleza.phylink.PhyLinkService;
import com.cyleza.phylink.beacon.PBeacon;
import com.cyleza.util.Utils;
import com.cyleza.util.http.HttpCommitLogs;
import com.cyleza.util.http.HttpGetUid;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Trace of the beacons the phone is near. Each change of the proximate set adds one line
 * {"time":ms,"in":[beacons],"out":[beacons]}, also written to the in/out log file, and asks
 * Address for the location of the new set, at most once per request-location period (Address
 * reuses its fix while a beacon of its last request is still near, and tells PowerManager of a
 * new one). Over Wi-Fi the kept lines are zipped and committed to the server (commitLogs) once
 * UPLOAD_MIN_LINES have gathered or UPLOAD_PERIOD has passed since the last try; a uid is asked
 * for first when none is known. Committed lines are dropped, the others wait for the next try.
 */
public class TraceManager {
	static final String TAG = "TraceManager";
	static final int UPLOAD_MIN_LINES = 100;
	static final long UPLOAD_PERIOD = 60 * 60 * 1000;

	private Context context;
	private Set<PBeacon> last = new HashSet<PBeacon>();
	private List<String> lines = new ArrayList<String>();
	private long lastLocationRequest = 0;
	private long lastUpload = System.currentTimeMillis();
	private boolean uploading = false;
	private boolean cancelled = false;

	public TraceManager(Context context) {
		this.context = context;
	}

	public synchronized void beaconsMaybeChanged(Collection<PBeacon> beacons) {
		if (cancelled) {
			return;
		}
		Set<PBeacon> curr = new HashSet<PBeacon>(beacons);
		Set<PBeacon> in = new HashSet<PBeacon>(curr);
		in.removeAll(last);
		Set<PBeacon> out = new HashSet<PBeacon>(last);
		out.removeAll(curr);
		if (in.isEmpty() && out.isEmpty()) {
			return;
		}
		last = curr;
		long now = System.currentTimeMillis();
		String line = toLine(now, in, out);
		lines.add(line);
		PhyLinkManager.writeToSDCard(PhyLinkManager.HX_KLogLevel.HX_KLogSDK,
				PhyLinkManager.FILE_LOG_IN_OUT, line);
		PhyLinkService.d(TAG, "trace:" + line);

		if (now - lastLocationRequest >= Configuration.getInstance().getRequestLocation()) {
			lastLocationRequest = now;
			Address.getInstance(context).getLocInfo(curr);
		}
		uploadIfDue(now);
	}

	public synchronized void cancel() {
		cancelled = true;
	}

	private static String toLine(long time, Collection<PBeacon> in, Collection<PBeacon> out) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("time", time);
			JSONArray ja = new JSONArray();
			for (PBeacon b : in) {
				ja.put(b.toJsonObject());
			}
			jo.put("in", ja);
			ja = new JSONArray();
			for (PBeacon b : out) {
				ja.put(b.toJsonObject());
			}
			jo.put("out", ja);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo.toString();
	}

	private void uploadIfDue(long now) {
		if (uploading || lines.isEmpty()) {
			return;
		}
		if (lines.size() < UPLOAD_MIN_LINES && now - lastUpload < UPLOAD_PERIOD) {
			return;
		}
		if (!"WIFI".equals(Utils.getAPNType(context))) {
			return;
		}
		uploading = true;
		final List<String> batch = new ArrayList<String>(lines);
		new Thread(new Runnable() {
			@Override
			public void run() {
				upload(batch);
			}
		}).start();
	}

	private void upload(List<String> batch) {
		boolean ok = false;
		Configuration config = Configuration.getInstance();
		if (config.getUid() == null) {
			String uid = new HttpGetUid(context).getUid();
			if (uid != null) {
				new PhyLinkDB(context).writeUid(uid);
				config.setUid(uid);
			}
		}
		try {
			ok = new HttpCommitLogs(context, zip(batch)).upload();
		} catch (IOException e) {
			e.printStackTrace();
		}
		PhyLinkService.d(TAG, "commit " + batch.size() + " lines, ok:" + ok);
		synchronized (this) {
			uploading = false;
			lastUpload = System.currentTimeMillis();
			if (ok) {
				// lines only grows at its end meanwhile, so the batch is its head
				lines.subList(0, batch.size()).clear();
			}
		}
	}

	private static ByteArrayOutputStream zip(List<String> batch) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ZipOutputStream zos = new ZipOutputStream(bos);
		zos.putNextEntry(new ZipEntry("trace.txt"));
		for (String line : batch) {
			zos.write((line + "\n").getBytes("UTF-8"));
		}
		zos.closeEntry();
		zos.close();
		return bos;
	}
}

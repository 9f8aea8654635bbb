/*
 * Holds the in-memory set of known beacons, loaded from PhyLinkDB at construction, and keeps it in
 * step with scans, the database and a server. updateBeacons merges scanned beacons, writes new
 * ones to the database and queues the ids it reports as changed. When WiFi is up and enough time
 * has passed, a worker thread uploads those ids in batches. getProximateBeacon returns recently
 * seen beacons and trims stale ones. A background thread fetches official beacons and copies their
 * threshold, authority and bid onto matching cached ones. allBeacons guards the set,
 * changedCommonBeacons guards the queue, and uploadLock serialises upload workers.
 */
package com.cyleza.phylink;

import android.content.Context;

import com.cyleza.phylink.beacon.PBeacon;
import com.cyleza.phylink.beacon.PWBeacon;
import com.cyleza.util.Utils;
import com.cyleza.util.http.HttpGetOfficialBeacons;
import com.cyleza.util.http.HttpUpdateBeaconsInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeaconBuffer {
	
	/**
	 * An upload needs more than 24 hours (86,400,000 ms) since the last one, plus either more than
	 * 80 queued ids or at least one once two days have passed. Each batch holds at most 40 ids.
	 */
	private static final int UPLOAD_MIN_COUNT = 80;
	private static final int ONCE_UPLOAD_BEACON_MAX = 40;
	private static final long UPLOAD_PERIOD_OF_COMMON_BEACONS = 24 * 60 * 60 * 1000;
	
	private static final String TAG = "BeaconBuffer";
	

	private Context context;
	private PhyLinkDB db;
	
	private Set<PBeacon> allBeacons = new HashSet<PBeacon>();
	/**
	 * Starts at construction time, so the first periodic database write waits one full write
	 * period.
	 */
	private long writeTime = System.currentTimeMillis();
	private int beaconBufferMaxSize = 200;
	private Set<Long> changedCommonBeacons = new HashSet<Long>();
	private final Object uploadLock = new Object();
	long uploadCommonBeaconsTime;
	
	public BeaconBuffer(Context context, PhyLinkDB db){
		this.context = context;
		this.db = db;
		if(db != null){
			db.initBeacons(allBeacons);
			uploadCommonBeaconsTime = db.getTimestampOfUploadCommonBeacons();
		}
		PhyLinkService.d(TAG, "all cnt:"+allBeacons.size());
		
		getOfficialBeacon();
	}
	
	private void getOfficialBeacon() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				PhyLinkService.d(TAG, "get official beacons ...");
				HttpGetOfficialBeacons g = new HttpGetOfficialBeacons(context);
				String last = null;
				if(db != null){
					last = db.getTimestampOfOfficalBeacons();
				}
				
				// Without a stored timestamp the fetch waits for WiFi, polling every 30 seconds;
				// an interrupt is printed and polling continues. The server's update time is then
				// stored by addOfficialBeacons.
				if(last == null || last.length() == 0){ //如果第一次获取，则需要wifi网络
					while(!"WIFI".equals(Utils.getAPNType(context))){
						try {
							Thread.sleep(30 * 1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				
				Collection<PBeacon> bs = g.getOfficialBeacons(last);
				PhyLinkService.d(TAG, "get official beacons size:"+(bs == null ? "null" : bs.size()));
				
				if(bs != null){
					PowerManager.getInstance(context).findSomeOfficialBeacons(bs);
					addOfficialBeacons(bs,g.currUpdateTime);
				}
			}
		}).start();
	}


	public void updateBeacons(Collection<PBeacon> curr){
		Collection<PBeacon> needWriteToDb = new ArrayList<PBeacon>();
		synchronized (allBeacons) {
			PhyLinkService.d(TAG, "start update:all:"+allBeacons.size()+", curr:"+curr.size());
			// Matching uses equals with a linear scan. A known beacon only has its time and
			// accuracy refreshed; an unknown one is collected for both the set and the database.
			for(PBeacon b : curr){
				boolean contains = false;
				for(Iterator<PBeacon>itA = allBeacons.iterator();itA.hasNext();){
					PBeacon beacon = itA.next();
					if(b.equals(beacon)){
						contains = true;
						beacon.time = b.time;
						beacon.setAccuracy(b.getAccuracy());
						break;
					}
				}
				if(!contains){
					needWriteToDb.add(b);
				}
			}
			if(needWriteToDb.size() > 0){
				allBeacons.addAll(needWriteToDb);
				List<Long> changed = this.db.update(needWriteToDb);
				PhyLinkService.d(TAG, "need write to db "+needWriteToDb.size()+", changed:"+(changed == null?"null":changed.size()));
				if(changed != null){
					// Queueing and the upload check happen while allBeacons is held, so the lock
					// order is allBeacons, then changedCommonBeacons.
					synchronized (changedCommonBeacons) {
						this.changedCommonBeacons.addAll(changed);
						uploadCommonBeacons();
					}
				}
			}
			PhyLinkService.d(TAG, "end update:all:"+allBeacons.size());
		}
	}
	
	private void uploadCommonBeacons(){
		if(Utils.getAPNType(context).equalsIgnoreCase("WIFI")){
			long p = System.currentTimeMillis() - uploadCommonBeaconsTime;
			PhyLinkService.d(TAG, "last upload time:"+Utils.getFormattedTime(uploadCommonBeaconsTime) +
					", common size:" + changedCommonBeacons.size());
			// Example: 30 hours since the last upload with 50 queued gives no upload; 50 hours
			// with 1 queued starts one.
			if(p > UPLOAD_PERIOD_OF_COMMON_BEACONS){ //大于24小时
				if(changedCommonBeacons.size() > UPLOAD_MIN_COUNT || 
						(changedCommonBeacons.size() > 0 && p > UPLOAD_PERIOD_OF_COMMON_BEACONS*2)){ //大于2天，则一条也要上传
					PhyLinkService.d(TAG, "upload start..."+changedCommonBeacons.size());
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Workers run one at a time; the queued ids are copied so the queue
							// lock is not held during the upload.
							synchronized (uploadLock) {
								List<Long> pending;
								synchronized (changedCommonBeacons) {
									// a worker queued behind one that has just uploaded has nothing left to do
									if(System.currentTimeMillis() - uploadCommonBeaconsTime <= UPLOAD_PERIOD_OF_COMMON_BEACONS){
										return;
									}
									pending = new ArrayList<Long>(changedCommonBeacons);
								}
								Iterator<Long> it = pending.iterator();
								List<Long> once = new ArrayList<Long>(ONCE_UPLOAD_BEACON_MAX);
								List<Long> finish = new ArrayList<Long>();
								HttpUpdateBeaconsInfo upload = new HttpUpdateBeaconsInfo(context);
								PhyLinkDB db = new PhyLinkDB(context);
								while(true){
									once.clear();
									while(once.size() < ONCE_UPLOAD_BEACON_MAX && it.hasNext()){
										once.add(it.next());
									}
									if(once.size() == 0){
										break;
									}else{
										PhyLinkService.d(TAG, "once size before remove no latlog:"+once.size());
										Collection<PBeacon> bs = db.getCommonBeacons(once);
										// Beacons without coordinates leave both lists, so their
										// ids are never marked finished and stay queued. The Long
										// cast makes remove drop that value rather than an index.
										for(Iterator<PBeacon>itB = bs.iterator();itB.hasNext();){
											 PBeacon b = itB.next();
											if(!b.hasLatLng){
												once.remove((Long)b.localDbId);
												itB.remove();
											}
										}
										PhyLinkService.d(TAG, "once size:"+once.size()+", beacon size:"+bs.size());
										if(bs != null && bs.size() > 0){
											String info = toUploadString(bs);
											boolean ok = upload.update(info);
											PhyLinkService.d(TAG, "upload once :"+ok);
											// Only ids from a batch the server accepted count as
											// finished; ids from failed batches stay queued for a
											// later run.
											if(ok){
												finish.addAll(once);
											}
										}
									}
								}
								PhyLinkService.d(TAG, "upload over...finished: "+finish.size());
								synchronized (changedCommonBeacons) {
									changedCommonBeacons.removeAll(finish);
									if(finish.size() > 0){
										// The timestamp advances only when something was uploaded,
										// so after a run with no success the next check may start
										// another run.
										uploadCommonBeaconsTime = System.currentTimeMillis();
									}
								}
								
								if(finish.size() > 0){
									db.setTimestampOfUploadCommonBeacons(uploadCommonBeaconsTime);
								}
							}
						}
					}).start();
				}
			}
		}
	}
	
	public static String toUploadString(Collection<PBeacon>bs){
		JSONArray ja = new JSONArray();
		try {
			for(PBeacon b : bs){
				// Only WiFi beacons with coordinates are written, as objects with bssid, ssid,
				// latitude and longitude. Iteration ends at the first beacon that is not WiFi, so
				// any entries after it are left out.
				if(b.getType() == PBeacon.TYPE_WIFI){
					if(b.hasLatLng){
						PWBeacon w = (PWBeacon)b;
						JSONObject jo = new JSONObject();
						jo.put("bssid", w.getBssid());
						jo.put("ssid", w.ssid);
						jo.put("latitude", w.latitude);
						jo.put("longitude", w.longitude);
						ja.put(jo);
					}
				}else{
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ja.toString();
	}

	
	public void getProximateBeacon(Collection<PBeacon> outcome) {
		Configuration config = Configuration.getInstance();
		synchronized (allBeacons) {
			Iterator<PBeacon> it = allBeacons.iterator();
			boolean cut = allBeacons.size()>beaconBufferMaxSize;
			PhyLinkService.d(TAG, "all size :"+allBeacons.size());
			while(it.hasNext()){
				PBeacon b = it.next();
				// A per-beacon threshold above zero overrides the configured one for its type.
				// Example: with a threshold of 60,000 ms, a beacon seen 45 s ago is returned and
				// one seen 90 s ago is not; the stale one is removed only while the set holds more
				// than 200 beacons. Beacons of other types are neither returned nor removed.
				long c = System.currentTimeMillis() - b.time;
				if(b.getType() == PBeacon.TYPE_WIFI){
					int th;
					if(b.threshold > 0){
						th = b.threshold;
					}else{
						th = config.getBssidThreshold();
					}
					if(c < th){
						outcome.add(b);
					}else{
						if(cut){
							it.remove();
						}
					}
				} else if(b.getType() == PBeacon.TYPE_IBEACON){
					int th ;
					if(b.threshold > 0){
						th = b.threshold;
					}else{
						th = config.getIbeaconThreshold();
					}
					if(c < th){
						outcome.add(b);
					}else{
						if(cut){
							it.remove();
						}
					}
				}
			}
			
			// Writes only the returned beacons, and at most once per write period.
			if(System.currentTimeMillis() - writeTime > config.getWriteDbPeriod()){
				if(db != null){
					PhyLinkService.d(TAG, "write to db");
					writeTime = System.currentTimeMillis();
					db.writeBeacon(outcome);
				}
			}
		}
	}
	
	private void addOfficialBeacons(Collection<PBeacon> bs,String uptime) {
		if(db != null){
			// The database and its timestamp are updated before memory. Official beacons not
			// already cached are not added to allBeacons.
			db.addOfficalBeacons(bs);
			db.setTimestampOfOfficalBeacons(uptime);
		}
		
		synchronized (allBeacons) {
			for(PBeacon b : allBeacons){
				for(PBeacon offical : bs){
					if(b.equals(offical)){
						b.threshold = offical.threshold;
						b.authority = offical.authority;
						b.bid = offical.bid;
						break;
					}
				}
			}
		}
	}
	
	public void cancel(){
		
	}
}

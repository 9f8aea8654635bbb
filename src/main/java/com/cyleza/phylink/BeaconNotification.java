/*
 * Tracks three kinds of nearby radio markers: Wi-Fi access points from scan results, the serving
 * cell tower, and iBeacons from ranging. New markers go to Callback.findBeacons with a category (0
 * for Wi-Fi, 1 for iBeacon, 2 for cell). The proximate set goes to proximateBeacons. Wi-Fi results
 * reach dealBssid through the Handler, and ranging results reach dealIBeacon through the
 * RangeNotifier set on service connect. Both paths feed the shared BeaconBuffer, from which the
 * proximate set is read. PowerManager callbacks switch listening on and off, and the isStarted and
 * isIBeaconStarted flags make repeated start and stop calls harmless.
 */
package com.cyleza.phylink;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import com.cyleza.phylink.beacon.PBSBeacon;
import com.cyleza.phylink.beacon.PBeacon;
import com.cyleza.phylink.beacon.PIBeacon;
import com.cyleza.util.Utils;
import com.radiusnetworks.ibeacon.IBeacon;
import com.radiusnetworks.ibeacon.IBeaconConsumer;
import com.radiusnetworks.ibeacon.IBeaconManager;
import com.radiusnetworks.ibeacon.RangeNotifier;
import com.radiusnetworks.ibeacon.Region;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BeaconNotification implements IBeaconConsumer,PowerManager.PowerManagerClient {
	final static String TAG = "BeaconNotification";

	/**
	 * Counts ranging callbacks across all regions, so dealIBeacon can broadcast once per full
	 * round of regions.
	 */
	private int ibeaconCallbackCnt = 0;

	static final int MSG_DEALBSSID = 1;
	public static final String phylinkBeacon = "E2C56DB5-DFFB-48D2-B060-D0F5A71096E0";
	
	private Context context;
	private Callback callback;

	/**
	 * Markers from the previous Wi-Fi scan, used to find newcomers; every access locks on this
	 * set.
	 */
	private Set<PBeacon> lastBssids = new HashSet<PBeacon>();
	/**
	 * Last ranging result per region; a region with no entry yet has never been ranged.
	 */
	private Map<Region, Collection<IBeacon>> lastIBeacons = new HashMap<Region, Collection<IBeacon>>();
	
	private long lastWifiTime;

	private BeaconBuffer beaconBuffer;
	private TelephonyManager telephonyManager;
	private SigListener sigListener;
	
	private int cellId = -1;
	private int strengthCdma = -1;
	private int strengthEvdo = -1;
	/**
	 * Android reports 99 for an unknown GSM strength, so the first real reading differs from this
	 * start value and gets recorded.
	 */
	private int strengthGsm = 99;
	private PBSBeacon pbsBeacon = null;
	private int sigStrength;
	
	private int lac = -1;
	
	private IBeaconManager iBeaconManager;
	
	private boolean isStarted = false;
	private boolean isIBeaconStarted = false;
	
	
	/**
	 * Created without a Looper argument, so it binds to the constructing thread's Looper, and
	 * dealBssid runs there rather than inside the receiver.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case MSG_DEALBSSID:
				dealBssid();
				break;
			}
			super.handleMessage(msg);
		}
		
	};

	public BeaconNotification(Context contex, Callback callback, PhyLinkDB db) {		
		this.callback = callback;
		this.context = contex;
		
		beaconBuffer = new BeaconBuffer(context,db);
		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		sigListener = new SigListener();
		// Wi-Fi and cell listening start at once; iBeacon ranging starts here only in collection
		// mode, otherwise when closeToHxIBeacons is called.
		start();
		
		PowerManager power = PowerManager.getInstance(context);
		power.addClient(this);
		
		if(Configuration.getInstance().isCollectionMode()){
			startIBeacon();
		}		
	}
	
	public long lastWifiListTime(){
		return lastWifiTime;
	}
	
	public interface Callback {
		abstract public void findBeacons(Collection<PBeacon> bes, int category);
		abstract public void proximateBeacons(Collection<PBeacon> bes);
	}
	
	private BroadcastReceiver netReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
				lastWifiTime = System.currentTimeMillis();
				handler.sendEmptyMessage(MSG_DEALBSSID);
			}
		}
	};
	
	class SigListener extends PhoneStateListener {

		@Override
		public void onCellLocationChanged(CellLocation location) {
			// getCellId also refreshes lac for GSM cells, so the lac copied below belongs to this
			// location.
			int c = getCellId(location);
			if (c != cellId) {
				cellId = c;
				Collection<PBeacon> newBeacons = new ArrayList<PBeacon>(1);
				// A new cell marker is built only when the id changes, using whatever strength
				// onSignalStrengthsChanged last stored.
				pbsBeacon = new PBSBeacon(cellId,sigStrength);
				pbsBeacon.lac = lac;
				newBeacons.add(pbsBeacon);
				// the outer callback: PhoneStateListener has a field of the same name
				BeaconNotification.this.callback.findBeacons(newBeacons, 2);
				BeaconNotification.this.callback.proximateBeacons(getProximateBeacon());
			}
		}

		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			int gsm=signalStrength.getGsmSignalStrength();
			int evdo=signalStrength.getEvdoDbm();
			int cdma=signalStrength.getCdmaDbm();
			// One reading is taken per event, checked in the order GSM, EVDO, CDMA. If GSM and
			// CDMA both change, only GSM is stored. CDMA is picked up on a later event where GSM
			// is unchanged, because strengthCdma was not updated.
			if (gsm!=strengthGsm) {
				strengthGsm=gsm;
				sigStrength = gsm;
			}else if (evdo!=strengthEvdo) {
				strengthEvdo=evdo;
				sigStrength = evdo;
			}else if (cdma!=strengthCdma) {
				strengthCdma=cdma;
				sigStrength = cdma;
			}
		}

	}
	
	private void start() {
		if (!isStarted) {
			isStarted = true;
			PhyLinkService.d(TAG, "start...");

			IntentFilter netFilter = new IntentFilter();
			netFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
			context.registerReceiver(netReceiver, netFilter);
			// One listen call covers both events; stop replaces it with LISTEN_NONE.
			telephonyManager.listen(sigListener,
					PhoneStateListener.LISTEN_CELL_LOCATION
							| PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		}
	}

	private void startIBeacon(){
		if(!isIBeaconStarted){
			PhyLinkService.d(TAG, "start ibeacon service");
			// Without BLE the flag is still set, so later calls skip, and iBeaconManager stays
			// null.
			if(supportBLE()){
				iBeaconManager = IBeaconManager.getInstanceForApplication(this.context);
				iBeaconManager.bind(this);
			}
			isIBeaconStarted = true;
		}
	}
	
	private void stopIBeaocn(){
		if(isIBeaconStarted){
			isIBeaconStarted = false;
			PhyLinkService.d(TAG, "stop ibeacon service");
			if(supportBLE()){
				Configuration config = Configuration.getInstance();
				// Ranging is stopped for every configured region before unbinding.
				for(Region r : config.ibeaconRegions){
					try {
						iBeaconManager.stopRangingBeaconsInRegion(r);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				iBeaconManager.unBind(this);
			}
		}
	}
	
	private void stop() {
		if (isStarted) {
			isStarted = false;
			PhyLinkService.d(TAG, "stop...");
			context.unregisterReceiver(netReceiver);
			telephonyManager.listen(sigListener, PhoneStateListener.LISTEN_NONE);
		}
	}

	/**
	 * Unlike sleep, this also cancels the buffer, so it is meant as final shutdown.
	 */
	public void cancel() {
		stop();
		stopIBeaocn();
		beaconBuffer.cancel();
	}

	/**
	 * Returns -1 for null or for any location that is neither GSM nor CDMA. For CDMA, lac keeps
	 * its earlier value.
	 */
	private int getCellId(CellLocation cellLocation) {
		int c = -1;
			
		if (cellLocation instanceof GsmCellLocation) {
			GsmCellLocation location = (GsmCellLocation) cellLocation;
			c = location.getCid();
			lac = location.getLac();
		} else if (cellLocation instanceof CdmaCellLocation) {
			CdmaCellLocation cdmaLocation = (CdmaCellLocation) cellLocation;
			c = cdmaLocation.getBaseStationId();
		}
		
		return c;
	}

	/**
	 * Newcomers are the current scan minus the previous one, which relies on PBeacon equality.
	 * With last {A,B} and current {B,C}, findBeacons gets {C} with category 0 and lastBssids
	 * becomes {B,C}. The proximate set is broadcast even when nothing is new.
	 */
	private void dealBssid() {
		
		Collection<PBeacon> curr = Utils.getBssidBeacons(context);
		Collection<PBeacon> cop = new HashSet<PBeacon>(curr);
		
		synchronized (lastBssids){
			cop.removeAll(lastBssids);
		}
		
		if(cop.size()>0){
			callback.findBeacons(cop, 0);
		}
		PhyLinkService.d(TAG, "bssid  last:" + lastBssids.size() + ", curr:"
				+ curr.size() + " , new :" + cop.size());
		
		synchronized (lastBssids) {
			lastBssids.clear();
			lastBssids.addAll(curr);
		}
		
		beaconBuffer.updateBeacons(curr);
		
		PhyLinkService.d(TAG, "broadcast near because bssid");
		Collection<PBeacon> br = getProximateBeacon();
		callback.proximateBeacons(br);
	}

	/**
	 * Builds a fresh list from the buffer's proximate markers plus the latest cell marker, if one
	 * exists.
	 */
	Collection<PBeacon> getProximateBeacon() {
		Collection<PBeacon> outcome = new ArrayList<PBeacon>();
		beaconBuffer.getProximateBeacon(outcome);
		if(pbsBeacon!=null){
			outcome.add(pbsBeacon);
		}
		PhyLinkService.d(TAG, "bs:" + outcome.size() + ", start("
				+ isStarted + ", "+ isIBeaconStarted + ")");
		return outcome;
	}

	private void dealIBeacon(Collection<IBeacon> iBeacons, Region region){
		synchronized(lastIBeacons){
			Collection<IBeacon> last = lastIBeacons.get(region);
			// The first result for a region reports every beacon; later results report only those
			// absent from the previous result for that same region.
			if(last == null){
				PhyLinkService.d(TAG, "last == null, curr:" + iBeacons.size());
				lastIBeacons.put(region, iBeacons);
				if(iBeacons.size() > 0){
					Set<PBeacon> bs = new HashSet<PBeacon>(iBeacons.size());
					for(IBeacon i : iBeacons){
						bs.add(new PIBeacon(i));
					}
					callback.findBeacons(bs, 1);	
				}
				
			}else{
				PhyLinkService.d(TAG, " i last:" + last.size() + ", curr:" + iBeacons.size());
				Set<IBeacon> cop = new HashSet<IBeacon>(iBeacons);
				cop.removeAll(last);
				PhyLinkService.d(TAG, "cop:" + cop.size());
				if(cop.size() > 0){
					Set<PBeacon> bs = new HashSet<PBeacon>(iBeacons.size());
					for(IBeacon i : cop){
						bs.add(new PIBeacon(i));
					}
					callback.findBeacons(bs, 1);
				}
				lastIBeacons.remove(region);
				lastIBeacons.put(region, iBeacons);
			}
		}
		// The buffer gets every ranged beacon, not only the new ones.
		Set<PBeacon> curr = new HashSet<PBeacon>(iBeacons.size());
		for(IBeacon i : iBeacons){
			curr.add(new PIBeacon(i));
		}
		beaconBuffer.updateBeacons(curr);
		ibeaconCallbackCnt++;
		
		int total = iBeaconManager.getRangedRegions().size();
		if(total == 0){
			return;
		}
		// With 2 ranged regions, callbacks 1 through 4 broadcast at 2 and 4. At that point a
		// changed scan period in Configuration is also pushed to the manager.
		if(ibeaconCallbackCnt % total == 0){ // broadcast after all regions are ranged
			PhyLinkService.d(TAG, "broadcast near because ibeacon");
			Collection<PBeacon> br = getProximateBeacon();
			callback.proximateBeacons(br);
			if(Configuration.getInstance().getScanBt() != iBeaconManager.getForegroundBetweenScanPeriod()){
				iBeaconManager.setForegroundBetweenScanPeriod(Configuration.getInstance().getScanBt());
				try {
					iBeaconManager.updateScanPeriods();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Returns a new set that merges the last Wi-Fi scan and every region's last ranging result,
	 * each read under its own lock.
	 */
	public Collection<PBeacon> getCurrBeacons(){
		Set<PBeacon> outcome = new HashSet<PBeacon>();
		synchronized(lastBssids){
			outcome.addAll(lastBssids);
		}
		synchronized(lastIBeacons){
			for(Collection<IBeacon> cols : lastIBeacons.values()){
				for(IBeacon i : cols){
					outcome.add(new PIBeacon(i));
				}
			}
		}
		return outcome;
	}

	@Override
	public void onIBeaconServiceConnect() {
		// The notifier is installed before ranging starts, so no result arrives without a handler.
		iBeaconManager.setRangeNotifier(new RangeNotifier() {
			@Override
			public void didRangeBeaconsInRegion(Collection<IBeacon> iBeacons,
					Region region) {
				dealIBeacon(iBeacons, region);
			}
		});
		Log.w(TAG, "onIBeaconServiceConnect()");
		Configuration config = Configuration.getInstance();
		iBeaconManager.setForegroundBetweenScanPeriod(config.getScanBt());
		
		if(config.ibeaconRegions == null){
			config.ibeaconRegions = new HashSet<Region>();
		}

		// With no configured regions, a default region on the phylinkBeacon UUID is added and
		// stored in Configuration, so it persists for later connects.
		if(config.ibeaconRegions.size() == 0){
			config.ibeaconRegions.add(new Region("phylinkdefaultbeacon", phylinkBeacon, null, null));
		}
		try {
			for(Region r:config.ibeaconRegions){
				iBeaconManager.startRangingBeaconsInRegion(r);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Context getApplicationContext() {
		return context.getApplicationContext();
	}

	@Override
	public void unbindService(ServiceConnection connection) {
		context.unbindService(connection);
	}

	@Override
	public boolean bindService(Intent intent, ServiceConnection connection,
			int mode) {
		return context.bindService(intent, connection, mode);
	}
	
	public boolean supportBLE(){
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	}
	
	/**
	 * The region is always saved to Configuration. Ranging starts now only if the manager is
	 * bound; otherwise onIBeaconServiceConnect starts it on connect.
	 */
	public void addIBeaconRegion(Region r){
		Configuration config = Configuration.getInstance();
		config.ibeaconRegions.add(r);
		if(supportBLE() && iBeaconManager != null && iBeaconManager.isBound(this)){
			try {
				iBeaconManager.startRangingBeaconsInRegion(r);
				PhyLinkService.d(TAG, "start region :" + r);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void removeIBeaconRegion(Region r){
		Configuration config = Configuration.getInstance();
		config.ibeaconRegions.remove(r);
		// Stop ranging is attempted whenever BLE is present and a manager exists, whether or not
		// it is bound.
		if(supportBLE() && iBeaconManager != null){
			if(iBeaconManager.isBound(this)){
				
			}
			try {
				iBeaconManager.stopRangingBeaconsInRegion(r);
				PhyLinkService.d(TAG, "stop region:" + r);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Listeners stop but the buffer is kept, so a later start resumes with its contents.
	 */
	@Override
	public void sleep() {
		PhyLinkService.d(TAG, "sleep...");
		stop();
		stopIBeaocn();
	}

	@Override
	public void closeToHx() {
		PhyLinkService.d(TAG, "close to hx");
		start();
	}

	/**
	 * Leaving Hx restarts Wi-Fi and cell listening, the same as approaching it.
	 */
	@Override
	public void farFromHx() {
		PhyLinkService.d(TAG, "far from to hx");
		start();
	}

	@Override
	public void closeToHxIBeacons() {
		PhyLinkService.d(TAG, "close to ibeacon");
		start();
		startIBeacon();
	}

	/**
	 * Only ranging stops here; Wi-Fi and cell listening continue.
	 */
	@Override
	public void farFromHxIBeacons() {
		PhyLinkService.d(TAG, "far from to ibeacon");
		stopIBeaocn();
	}
}

/*
 * Runs as a bound Android service that takes settings commands from clients through a Messenger,
 * stores them in the shared Configuration, and announces nearby beacons as JSON in broadcast
 * intents. onCreate sets the defaults and opens PhyLinkDB. It then builds BeaconNotification,
 * which calls back findBeacons and proximateBeacons, starts a 2-second BroadTask timer and
 * registers with PowerManager. PowerManager's callbacks move status between BUSY, SLOW and SLEEP,
 * which decides how often BroadTask forces a broadcast and whether it starts Wi-Fi scans. Only
 * BUSY holds a repeating RTC wakeup alarm, and onDestroy cancels every helper.
 */
package com.cyleza.phylink;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.cyleza.phylink.beacon.PBeacon;
import com.cyleza.phylink.trace.TraceManager;
import com.cyleza.util.Utils;
import com.cyleza.util.http.HttpGetConfig;
import com.radiusnetworks.ibeacon.Region;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * BeaconNotification reports beacons through findBeacons and proximateBeacons; PowerManager drives
 * the state through sleep and the closeTo/farFrom methods.
 */
public class PhyLinkService extends Service implements BeaconNotification.Callback, PowerManager.PowerManagerClient {

	/** status of service, effect the logic of broadcasting*/
	final static int BUSY = 1;
	final static int SLOW = 2;
	final static int SLEEP = 3;
	/** count to send intent when sleep*/
	final static int SLEEP_BROADCAST_COUNT_MAX = 10;
	/**
	 * Written by the power callbacks and read on the Timer thread, hence volatile; busyWork and
	 * slowWork reset it together with sleepBroadcastCount under the lock on this service.
	 */
	private volatile int status = BUSY;
	/**
	 * Counts forced broadcasts made while SLEEP. Only SLEEP increments it, and busyWork and
	 * slowWork reset it to 0, so SLOW never hits the cap. In SLEEP, a count of 9 still allows one
	 * broadcast, which raises it to 10, and then forced broadcasts stop until the state changes.
	 */
	private volatile int sleepBroadcastCount = 0;
	/**
	 * Both counters only feed debug log text.
	 */
	private int scanWifiCount = 0;
	private int alarmCount = 0;

	/** timer task for broadcasting*/
	private Timer timer;
	private TimerTask task;

	final static String TAG = "PhyLinkService";

	public static final String VERSION = "1";
	static boolean remoteDebug = false;
	
	private BeaconNotification bnf;
	/** the interface to manage DB */
	private PhyLinkDB phylinkDB;
	/** service notify actions */
	public static final String ACTION_NEW_BEACON = "com.cyleza.phylink.action.NEW_BEACON";
	public static final String ACTION_NEAR_BEACON = "com.cyleza.phylink.action.NEAR_BEACON";

	/** keys of message data and intent extras */
	public static final String KEY_BEACONS = "beacons";
	public static final String KEY_BETWEEN_SCAN_PERIOD = "betweenScanPeriod";
	public static final String KEY_DOMAIN = "domain";
	public static final String KEY_END = "end";
	public static final String KEY_IP = "ip";
	public static final String KEY_MAJOR = "major";
	public static final String KEY_MINOR = "minor";
	public static final String KEY_MODE = "mode";
	public static final String KEY_PERIOD = "period";
	public static final String KEY_PORT = "port";
	public static final String KEY_RADIUS = "radius";
	public static final String KEY_SCAN_PERIOD = "scanPeriod";
	public static final String KEY_START = "start";
	public static final String KEY_UNIQUE_ID = "uniqueId";
	public static final String KEY_UUID = "uuid";

    /** Command to the service to reset the server domain */
    public static final int MSG_SET_DOMAIN = 1;
	/**
	 * Command to the service to add ibeacons for scan.
	 */
	public static final int MSG_ADD_IBEACON_REGION = 2;
	/** Command to the service to set the scan period of ibeacons */
	public static final int MSG_SET_IBEACON_PERIOD = 3;
	/** Command to the service to remove ibeacon object for scan. */
	public static final int MSG_REMOVE_IBEACON_REGION = 4;
	/** Command to the service to scan the wifi list */
	public static final int MSG_WIFI_SCAN_PERIOD = 5;
	/** Command to the service to set the invalid time of a bssid */
	public static final int MSG_PERIOD_BSSID_INVALID = 6;
	/** Command to the service to set the invalid time of an ibeacon */
	public static final int MSG_PERIOD_IBEACON_INVALID = 7;
	/** Command to the service to set the period to force broadcast near pbeacon. */
	public static final int MSG_BROADCAST_PERIOD = 8;
	/** register the messenger to recive message */
	public static final int MSG_REGISTER_CLIENT = 9;
	/** unregister the messenger to recive message */	
	public static final int MSG_UNREGISTER_CLIENT = 10;
	/** Command the Service, return proximate beacons */
	public static final int MSG_GET_BEACONS = 11;
	/**
	 * Command to the service to set period to ask phone's location
	 */
	public static final int MSG_REQUEST_LOCATION_PERIOD = 12;
	/** set IP port */
	public static final int MSG_SET_IP_PORT = 13;
	/** Command to the service to set server URL */
	public static final int MSG_SET_SERVER_URL = 14;
	/** Command to the service to open debug logging */
	public static final int MSG_OPEN_SERVICE_LOGCAT = 15;
	/** Command to the service to set period to write db */
	public static final int MSG_WRITE_DB_PERIOD = 16;
	/** Command to the service to set sleep hours */
	public static final int MSG_SET_SLEEP_HOURS = 17;	
	/** Command to set beacon radius */
	public static final int MSG_SET_BEACON_RADIUS = 18;	
	/** Command to set collection mode */
	public static final int MSG_SET_COLLECTION_MODE = 19;
	
    /**
     * Created in a field initializer while the service is constructed, so messages are handled on
     * the main thread while BroadTask runs on the Timer thread. Settings from clients pass 3 as
     * the second setter argument, while the defaults in onCreate pass 0.
     */
    class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
			case MSG_ADD_IBEACON_REGION :
				d(TAG, "add region...");
				addRegion(msg);
				break;
			case MSG_SET_IBEACON_PERIOD :
				d(TAG, "set ibeacon period");
				// Passed on without a range check, so a missing key reaches setScanBt as 0,
				// because Bundle.getInt returns 0 for an absent key.
				int p = msg.getData().getInt("betweenScanPeriod");
				config.setScanBt(p, 3);
				break;
			case MSG_REMOVE_IBEACON_REGION :
				d(TAG, "remove region");
				removeRegion(msg);
				break;
			case MSG_WIFI_SCAN_PERIOD :
				d(TAG, "set wifi scan period");
				// An absent "period" key reads as 0, which the positive check ignores, so the
				// Configuration keeps its current value.
				int ps = msg.getData().getInt("period");
				if(ps > 0)
					config.setScanWifi(ps, 3);
				break;
			case MSG_PERIOD_BSSID_INVALID :
				d(TAG, "set bssid invalid period");
				int pbi = msg.getData().getInt("period");		
				if(pbi > 0)
					config.setBssidThreshold(pbi, 3);
				break;
			case MSG_PERIOD_IBEACON_INVALID :
				d(TAG, "set ibeacon invalid period");
				int pii = msg.getData().getInt("period");
				if(pii > 0)
					config.setIbeaconThreshold(pii, 3);
				break;
			case MSG_BROADCAST_PERIOD :
				int pb = msg.getData().getInt("period");
				if(pb > 0){
					d(TAG, "set broadcast max :" + pb);
					// Milliseconds; BroadTask compares the time since lastBroadcast against this
					// value.
					config.setBroadcastMax(pb, 3);
				}
				break;
			case MSG_REGISTER_CLIENT :
				// The ArrayList accepts the same Messenger twice, and remove below deletes only
				// the first match.
				clients.add(msg.replyTo);
				d(TAG, "msg register client");
				break;
			case MSG_UNREGISTER_CLIENT:
				d(TAG, "msg unregister client");
				clients.remove(msg.replyTo);
				break;
			case MSG_GET_BEACONS :	
				d(TAG, "rev msg from manager : get beacons...");
				// The answer goes only to the asking client's replyTo. A RemoteException, as when
				// that client's process has died, is printed and the reply is dropped.
				String r = PhyLinkService.toJSONString(bnf.getProximateBeacon());
				Message gbmsg = Message.obtain(null, MSG_GET_BEACONS);
				gbmsg.getData().putString("beacons", r);
				try {					
					msg.replyTo.send(gbmsg);
				} catch (RemoteException e) {
					e.printStackTrace();
				}							
				break;
			case MSG_SET_SERVER_URL :
				// Read from the "domain" key and passed on as null if the key is absent.
				String url = msg.getData().getString("domain");
				config.setServerURL(url, 3);
				d(TAG, "set server url:" + url);
				break;
			case MSG_OPEN_SERVICE_LOGCAT :
				// No message sets it back to false, so d() and writeToSDCard stay on for the life
				// of the process.
				PhyLinkService.remoteDebug = true;
				break;
			case MSG_WRITE_DB_PERIOD :
				d(TAG, "set write db period");
				int pw = msg.getData().getInt("period");
				if(pw > 0)
					config.setWriteDbPeriod(pw, 3);
				break;
			case MSG_SET_SLEEP_HOURS:
				// set sleep hours
				d(TAG, "set sleep hours");
				int st1 = msg.getData().getInt("start");
				int end1 = msg.getData().getInt("end");
				// Both keys read 0 when absent, which passes the >= 0 check, so such a message
				// sets the sleep hours to start 0 and end 0.
				if(st1 >= 0 && end1 >= 0){
					config.setSleepStartHour(st1, 3);
					config.setSleepEndHour(end1, 3);
				}
				break;
			case MSG_SET_BEACON_RADIUS:
				// set beacon radius
				d(TAG, "set beacon radius");
				int radius = msg.getData().getInt("radius");
				if(radius > 0)
				config.setBeaconRadius(radius, 3);
				break;
			case MSG_SET_COLLECTION_MODE:
				d(TAG, "set collection mod");
				// An absent "mode" reads as false and closes collection mode.
				boolean m = msg.getData().getBoolean("mode");
				if(m){
					config.openCollectionMode();
				}else{
					config.closeCollectionMode();
				}
				// let the power manager apply the new mode
				powerManager.setCollectionMode();
				break;
			default:
				super.handleMessage(msg);
			}
		}
	}

	/** array to save the clients that register the messenger */
	ArrayList<Messenger> clients = new ArrayList<Messenger>();

	/** target we publish for clients to send messages to IncomingHandler. */
	final Messenger messenger = new Messenger(new IncomingHandler());

	/** shared config information */
	Configuration config = Configuration.getInstance();

	/** setting of power manager */
	private PowerManager powerManager;

	private DDService ddService;
	
	/** to use intent to alarm utc */
	static final String ALARM_ACTION = "com.cyleza.PhyLinkService.alarm";
	static final String LogFileName = "phylinkservice.txt";
	
	private HttpGetConfig getConfig;
	private TraceManager traceManager;

	private long lastBroadcast = System.currentTimeMillis();


	/**
	 * Order matters: defaults go in before anything reads config, and the DB opens before the uid
	 * and BeaconNotification need it. lastBroadcast starts at construction, so the timer's first
	 * forced broadcast waits at least the broadcast max (10 s by default).
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "onCreate");
		// init config defaults
		config.setScanBt(5 * 1000, 0);// 5s
		config.setScanWifi(60 * 1000, 0); // 1min
		config.setBroadcastMax(10 * 1000, 0); // 10s
		config.setBssidThreshold(90 * 1000, 0); // 90s
		config.setIbeaconThreshold(90 * 1000, 0); // 90s
		config.setRequestLocation(30 * 1000, 0);// 30s
		config.setWriteDbPeriod(60 * 1000, 0);// 1min
		config.setSleepStartHour(23, 0); // 23:00
		config.setSleepEndHour(7, 0); // 07:00
		config.setBeaconRadius(500, 0);
		config.setPhoneMovePeriod(3 * 60 * 1000, 0);// 3min
		config.setWakeCPUPeriod(60 * 1000, 0);// 1min
		config.setServerURL("http://203.0.113.10:8000/webroot/api/index.php", 0);
		
		// open database and get uid
		phylinkDB = new PhyLinkDB(this);
		config.setUid(phylinkDB.getUid());

		bnf = new BeaconNotification(this, this, phylinkDB);

		// start broadcast timer
		timer = new Timer();
		task = new BroadTask();
		// The first run comes after 1 ms and then every 2000 ms on the Timer's own background
		// thread.
		timer.schedule(task, 1, 2000);
		
		traceManager = new TraceManager(this);
		
		getConfig = new HttpGetConfig(this);
		// Runs after the defaults above are set and takes the open DB.
		getConfig.getConfigFromServerAndSet(phylinkDB);
		
		// The path is only logged.
		String wolkpath = this.getApplication().getFilesDir().getAbsolutePath();
		Log.d(TAG, "wzp:" + wolkpath);
		
		powerManager = PowerManager.getInstance(this);
		// From here on PowerManager may call sleep, closeToHx and the other state callbacks.
		powerManager.addClient(this);

		ddService = new DDService(this);

	}

	@Override
	public void onDestroy() {
		// unregisterUTCAlarm only acts if the alarm is registered, so destroying the service from
		// SLOW or SLEEP does not unregister a receiver twice.
		super.onDestroy();
		d(TAG, "onDestroy");
		bnf.cancel();
		task.cancel();
		timer.cancel();
		traceManager.cancel();
		getConfig.cancel();
		powerManager.cancel();
		ddService.cancel();
		unregisterUTCAlarm();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}

	@Override
	public void findBeacons(Collection<PBeacon> newBeacons, int type) {
		JSONArray ja = new JSONArray();
		for (PBeacon b : newBeacons) {
			try {
				ja.put(b.toJsonObject());
			} catch (JSONException e) {				
				e.printStackTrace();
			}
		}		
		if (ja.length() > 0) {
			Intent intent = new Intent();
			intent.setAction(PhyLinkService.ACTION_NEW_BEACON);
			intent.putExtra("beacons", ja.toString());
			sendBroadcast(intent);
		}

	}

	@Override
	public void proximateBeacons(Collection<PBeacon> beacons) {
		// Going through broadcastProximity also moves lastBroadcast forward, which delays the
		// timer's next forced broadcast.
		broadcastAndLogTrace(beacons);
	}


	
	/**
	 * Shared by the BeaconNotification callback and the forced path in BroadTask, so both announce
	 * beacons and update the trace in the same way.
	 */
	private void broadcastAndLogTrace(Collection<PBeacon> beacons){
		String r = toJSONString(beacons);
		broadcastProximity(r);
		traceManager.beaconsMaybeChanged(beacons);
	}
	
	private void broadcastProximity(String json) {
		Intent intent = new Intent();
		intent.setAction(PhyLinkService.ACTION_NEAR_BEACON);
		intent.putExtra("beacons", json);
		sendBroadcast(intent);
		lastBroadcast = System.currentTimeMillis();
		
		d(TAG, "broadcast near:" + json.length());
	}

	/**
	 * Adds a comma after each element and then removes the last one. For beacons A and B it gives
	 * "[A,B]"; for an empty collection the length stays 1, the '[' is kept, and the result is
	 * "[]".
	 */
	public static String toJSONString(Collection<PBeacon> beacons) {
		StringBuilder sb = new StringBuilder();
		sb.append('[');
		for (PBeacon p : beacons) {
			sb.append(p.toJsonString());
			sb.append(',');
		}
		if (sb.length() > 1)
			sb.deleteCharAt(sb.length() - 1);
		sb.append(']');
		return sb.toString();
	}

	/**
	 * add regions to the scan list
	 * 
	 * @param msg
	 */
	private void addRegion(Message msg) {
		// containsKey keeps an absent major or minor as null rather than the 0 that getInt would
		// return.
		String id = msg.getData().getString("uniqueId");
		String uuid = msg.getData().getString("uuid");
		Integer major = null;
		if (msg.getData().containsKey("major"))
			major = msg.getData().getInt("major");
		Integer minor = null;
		if (msg.getData().containsKey("minor"))
			minor = msg.getData().getInt("minor");

		Region r = new Region(id, uuid, major, minor);
		bnf.addIBeaconRegion(r);	
	}

	/**
	 * remove regions from the scan list
	 * 
	 * @param msg
	 */
	private void removeRegion(Message msg) {
		// Reads the same keys in the same way as addRegion.
		String id = msg.getData().getString("uniqueId");
		String uuid = msg.getData().getString("uuid");
		Integer major = null;
		if (msg.getData().containsKey("major"))
			major = msg.getData().getInt("major");
		Integer minor = null;
		if (msg.getData().containsKey("minor"))
			minor = msg.getData().getInt("minor");
		Region r = new Region(id, uuid, major, minor);
		bnf.removeIBeaconRegion(r);
	}

	/**
	 * Logs at warn level, and only after MSG_OPEN_SERVICE_LOGCAT, so it is silent by default.
	 */
	public static void d(String tag, String msg) {
		if(remoteDebug){
			Log.w(tag, msg);
		}
	}
	
	class BroadTask extends TimerTask{
		@Override
		public void run() {
              d(TAG, "status:" + status);
				          
              // Broadcasts when BUSY, or when fewer than 10 forced broadcasts have been made in
              // SLEEP (SLOW always qualifies), and the last broadcast is older than the broadcast
              // max. Example: SLOW, last broadcast 12 s ago, max 10 s, so it broadcasts.
              if( (status == BUSY || sleepBroadcastCount < SLEEP_BROADCAST_COUNT_MAX) && System.currentTimeMillis() - lastBroadcast > config.getBroadcastMax()){
            	  d(TAG, "force broadcast");
            	    Collection<PBeacon> beacons = bnf.getProximateBeacon();
                  	broadcastAndLogTrace(beacons);
                  	
                	  // Checks status again under the lock, because a power callback may have
                	  // changed it since the test above, and the lock keeps the increment from
                	  // mixing with a reset in busyWork or slowWork.
                	  synchronized (PhyLinkService.this) {
                	  if(status == SLEEP) {
                  		sleepBroadcastCount++;
                  	}
                	  }
              }
              
              // Wi-Fi scans are requested only in BUSY, once the last Wi-Fi list is older than the
              // scan period (60 s by default); startScan returns at once and results come later.
              if(status == BUSY && System.currentTimeMillis() - bnf.lastWifiListTime() > config.getScanWifi()){
                  // if scan wifi period up, we re-scan wifi to refresh bssids
                  WifiManager wm = (WifiManager)getSystemService(Service.WIFI_SERVICE);
                  if(wm != null){
                  	boolean ok = wm.startScan();	
                  	scanWifiCount++;	
                  	d(TAG, "scan wifi ..." + ok + ", scancount:" + scanWifiCount + ", alarmcount:" + alarmCount);
                  }
              }  
		}
	}
	
	@Override
	public void sleep() {
		// Does not reset sleepBroadcastCount, which the last busyWork or slowWork has left at 0.
		status = SLEEP;
		d(TAG, "sleep...");
		unregisterUTCAlarm();
	}
	
	/**
	 * The status and count change together under the lock, and the alarm is registered outside it.
	 */
	private void busyWork(){
		d(TAG, "busy...");
		synchronized (this) {
			status = BUSY;
			sleepBroadcastCount = 0;
		}
		registerUTCAlarm();
	}
	
	private void slowWork(){
		d(TAG, "slow...");
		synchronized (this) {
			status = SLOW;
			sleepBroadcastCount = 0;
		}
		unregisterUTCAlarm();
	}

	@Override
	public void closeToHx() {
		busyWork();
	}

	@Override
	public void farFromHx() {
		slowWork();
	}

	@Override
	public void closeToHxIBeacons() {
		busyWork();
	}

	/**
	 * Leaves the status as it is.
	 */
	@Override
	public void farFromHxIBeacons() {
	}
	
	/**
	 * Non-null exactly while the alarm and its receiver are registered; register and unregister
	 * use it as the flag that stops either from running twice.
	 */
	private PendingIntent alarmPendingIntent = null;
	class AlarmReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// Only counts and logs the alarm; scanning and broadcasting stay driven by the Timer.
			alarmCount++;
			writeToSDCard(LogFileName, "reveive a utc alarm, scan wifi count:" + scanWifiCount);
			
	        d(TAG, "on receive alarm :" + alarmCount);
		}		
	}	
	
	/**
	 * A single instance, so unregisterReceiver gets the same object that registerReceiver was
	 * given.
	 */
	AlarmReceiver alarmReceiver = new AlarmReceiver();
	
	/** 
	 * 在忙碌状态下注册周期性的 RTC 唤醒闹钟，并注册对应的广播接收者。
	 */
	private void registerUTCAlarm(){	
		
		// 如果已经注册，则返回
		if(alarmPendingIntent != null)
			return;
		
        // FLAG_CANCEL_CURRENT cancels any existing PendingIntent for this action and creates a new
        // one.
        Intent in = new Intent(ALARM_ACTION);        
        alarmPendingIntent = PendingIntent.getBroadcast(this, 0, in, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager) getSystemService(Service.ALARM_SERVICE);
        
        // repeat period comes from config
        int wakeCpuPeriod = Configuration.getInstance().getWakeCPUPeriod();
        // The first trigger is now, then it repeats every wake-CPU period (60000 ms by default),
        // and each one wakes the device.
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), wakeCpuPeriod, alarmPendingIntent);      

        // 注册广播接收者
        registerReceiver(alarmReceiver, new IntentFilter(ALARM_ACTION));   
        
        writeToSDCard(LogFileName, "register utc alarm");
        
        d(TAG, "register utc alarm:" + wakeCpuPeriod + ", pin:" + alarmPendingIntent);
	}
	
	private void unregisterUTCAlarm(){
		if(alarmPendingIntent != null){
	        AlarmManager am = (AlarmManager) getSystemService(Service.ALARM_SERVICE);
			am.cancel(alarmPendingIntent);
			// alarmPendingIntent is cleared only after the receiver is unregistered, so the next
			// registerUTCAlarm registers both again.
			unregisterReceiver(alarmReceiver);					
			alarmPendingIntent = null;
			
	        writeToSDCard(LogFileName, "unregister utc alarm");
	        
			d(TAG, "unregister utc alarm");		
		}
	}
	
	private void writeToSDCard(String fileName, String msg){
		// File logging is also switched on only by MSG_OPEN_SERVICE_LOGCAT.
		if(!remoteDebug)
			return;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss ", Locale.getDefault());
	     String tag = sdf.format(new Date());

			// Locks on the service, the same lock as the status changes, so log lines from several
			// threads do not interleave.
			synchronized (this) {
				 File dir;
				try {
					dir = new File(Utils.getSDPath("/cyleza/log/"));
					
					if(dir == null)
						return;
					
					if(dir.exists() == false && dir.mkdirs() == false)
						return;
					
					File file = new File(dir, fileName);

					// start a new log file once it exceeds 100KB
				    if(file.length() > 100 * 1024){
				    	file.delete();
				    	file.createNewFile();
				    }
					
					// Opens in append mode, and the finally block closes the stream even if the
					// write fails.
					FileOutputStream fos = new FileOutputStream(file, true);
					try {
						fos.write((tag + msg + "\n").getBytes("UTF-8"));
					} finally {
						fos.close();
					}

				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				} catch (IOException e2) {
					e2.printStackTrace();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
	}
}

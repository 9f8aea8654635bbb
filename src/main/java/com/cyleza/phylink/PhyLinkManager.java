/*
 * Singleton client that binds to PhyLinkService through Messengers and keeps its settings in the
 * shared Configuration. start() spawns a looper thread that receives beacon replies and then
 * binds; stop() unbinds and quits that looper. On connection the client registers itself and the
 * stored service settings are sent. Later setter calls update Configuration and are pushed at once
 * while connected. getBeacons() blocks up to one second for the reply. The static log helpers
 * write through LogFactory or append to files under the SD path, filtered by Configuration's log
 * flags.
 */
package com.cyleza.phylink;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.cyleza.phylink.match.MatchManager;
import com.cyleza.phylink.match.MatchPoint;
import com.cyleza.util.LogFactory;
import com.cyleza.util.Utils;
import com.radiusnetworks.ibeacon.Region;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PhyLinkManager {
    public enum HX_KLogLevel {
        HX_KLogApp, HX_KLogSDK
    }
	public enum HX_HardwareType {
		HX_MIC, HX_BLE, HX_WIFI, HX_ACCELEROMETER
	}

    public static final String FILE_LOG_IN_OUT="shop.txt";
    public static final String FILE_LOG_FREQUENCE="frequence.txt";
	static final String TAG = "PhyLinkManager";
	/**
	 * The static log helpers read config through this reference and do nothing while it is null.
	 */
	protected static PhyLinkManager instance = null;
    private Context context;

    private MatchManager matchManager;
	private String beaconJsonString;

	/**
	 * 远程服务是否需要log
	 */
	private boolean openRemoteLogCat = false;

	protected PhyLinkManager(Context context) {
		this.context = context;
        matchManager = new MatchManager(context);
	}

	/**
	 * The first call with a non-null context creates the instance from the application context;
	 * contexts passed later are ignored. A null context before creation returns null.
	 */
	public static PhyLinkManager getInstance(Context context) {
		if (instance == null && context!=null) {
			Log.d(TAG, "creation");
			instance = new PhyLinkManager(context.getApplicationContext());
		}
		return instance;
	}

	boolean isBound = false;
	Messenger remoteService = null;
	/**
	 * IncomingHandler is built with the looper of the thread constructing the manager, so replies
	 * sent to myMessenger are handled on that thread.
	 */
	final Messenger myMessenger = new Messenger(new IncomingHandler());
	/**
	 * getBeacons waits on this monitor and IncomingHandler notifies on it when the beacon reply
	 * arrives.
	 */
	private Object getBeaconsLock = new Object();

	private ServiceConnection svConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// The client registers first, so the service knows its replyTo before any settings
			// arrive.
			remoteService = new Messenger(service);
			Log.d(TAG, "on service connected");
			try {
				// register this client with the remote service
				Message msg = Message.obtain(null, PhyLinkService.MSG_REGISTER_CLIENT);
				msg.replyTo = myMessenger;
				remoteService.send(msg);
				if(openRemoteLogCat){
				    // turn on the remote service's logcat output
				    msg = Message.obtain(null, PhyLinkService.MSG_OPEN_SERVICE_LOGCAT);
                    remoteService.send(msg);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}

			// Several of these senders skip a value that is negative, and the URL sender skips a
			// null URL, so unset values are never sent.
			setServerUrl();
			setRegions();
			setSleepHours();
			setRegionPeriod();
			setBroadcastPeriod();
			setWifiPeriod();
			setBssidThreshold();
			setIBeaconThreshold();
			setRequestLocationPeroid();
            setWriteDbPeroid();
            setBeaconRadius();
            setCollectionMode();
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			remoteService = null;
			Log.d(TAG, "on service disconnected to remote");
		}
	};

    private void sendGetMsg(){
        // Cleared before each request, so if no reply arrives within the wait, getBeacons returns
        // null rather than an earlier result.
        beaconJsonString=null;
        // threadMessenger is null until the loop thread publishes it, and again after stop(). In
        // that case nothing is sent, and getBeacons waits the full second and then returns null.
        if (threadMessenger != null) {
            try {
                // ask the remote service for beacons; the reply goes to the looper thread
                Message msg = Message.obtain(null, PhyLinkService.MSG_GET_BEACONS);
                msg.replyTo = threadMessenger;
                remoteService.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * Configuration defined in this class should pass to remote PhyLink
	 * service, use doBindService to make it
	 */
	void doBindService() {
		Intent s = new Intent(
				"com.cyleza.phylink.PhyLinkService"
				);
		// a service intent must name its package (Android 5 and later)
		s.setPackage(context.getPackageName());
		// The connection completes asynchronously through svConnection; BIND_AUTO_CREATE creates
		// the service if it is not running.
		boolean b = context.bindService(s, svConnection,
				Context.BIND_AUTO_CREATE);
		Log.d(TAG, "bind service phylinkservice:" + b);
		isBound = true;
	}

	void doUnbindService() {
		if (isBound) {
			// The unregister message goes out before unbinding, so the service can drop this
			// client's replyTo while the link still exists.
			if (remoteService != null) {
				try {
					// unregister this client from the remote service
					Message msg = Message.obtain(null, PhyLinkService.MSG_UNREGISTER_CLIENT);
					msg.replyTo = myMessenger;
					remoteService.send(msg);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			context.unbindService(svConnection);
			// Clearing this stops the setters and getBeacons from sending until the next
			// connection.
			remoteService = null;
			isBound = false;
			Log.d(TAG, "Unbinding");
		}
	}

	private void setServerUrl() {
		if (config.getServerURL() != null) {
			Message msg = Message.obtain(null, PhyLinkService.MSG_SET_SERVER_URL);
			Bundle bd = msg.getData();
			bd.putString("domain", config.getServerURL());
			try {
				remoteService.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	private void setIBeaconThreshold() {
		if (remoteService != null && config.getIbeaconThreshold() >= 0) {
			Message msg = Message
					.obtain(null, PhyLinkService.MSG_PERIOD_IBEACON_INVALID);
			Bundle bd = msg.getData();
			bd.putInt("period", config.getIbeaconThreshold());
			try {
				remoteService.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	private void setSleepHours() {
		// Both hours must be non-negative, or neither is sent.
		if (remoteService != null && config.getSleepEndHour() >= 0 && config.getSleepStartHour() >= 0) {
			Message msg = Message
					.obtain(null, PhyLinkService.MSG_SET_SLEEP_HOURS);
			Bundle bd = msg.getData();
			bd.putInt("start", config.getSleepStartHour());
			bd.putInt("end", config.getSleepEndHour());
			try {
				remoteService.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

    private void setCollectionMode(){
        // Unlike the other settings, the collection mode is always sent while connected.
        if (remoteService != null ) {
            Message msg= Message.obtain(null, PhyLinkService.MSG_SET_COLLECTION_MODE);
            Bundle bd=msg.getData();
            bd.putBoolean("mode",config.isCollectionMode());
            try {
                remoteService.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

	private void setBssidThreshold() {
		if (remoteService != null && config.getBssidThreshold() >= 0) {
			Message msg = Message
					.obtain(null, PhyLinkService.MSG_PERIOD_BSSID_INVALID);
			Bundle bd = msg.getData();
			bd.putInt("period", config.getBssidThreshold());
			try {
				remoteService.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	private void setRequestLocationPeroid() {
		if (remoteService != null && config.getRequestLocation() >= 0) {
			Message msg = Message.obtain(null, PhyLinkService.MSG_REQUEST_LOCATION_PERIOD);
			Bundle bd = msg.getData();
			bd.putInt("period", config.getRequestLocation());
			try {
				remoteService.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

    private void setWriteDbPeroid() {
        if (remoteService != null && config.getWriteDbPeriod() >= 0) {
            Message msg = Message.obtain(null, PhyLinkService.MSG_WRITE_DB_PERIOD);
            Bundle bd = msg.getData();
            bd.putInt("period", config.getWriteDbPeriod());
            try {
                remoteService.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

	private void setWifiPeriod() {
		if (remoteService != null && config.getScanWifi() >= 0) {
			Message msg = Message.obtain(null, PhyLinkService.MSG_WIFI_SCAN_PERIOD);
			Bundle bd = msg.getData();
			bd.putInt("period", config.getScanWifi());
			try {
				remoteService.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	private void setBroadcastPeriod() {
		if (remoteService != null && config.getBroadcastMax() >= 0) {
			Message msg = Message.obtain(null, PhyLinkService.MSG_BROADCAST_PERIOD);
			Bundle bd = msg.getData();
			bd.putInt("period", config.getBroadcastMax());
			try {
				remoteService.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	private void setRegionPeriod(){
		// The Bluetooth scan interval goes under the key betweenScanPeriod.
		if (remoteService != null && config.getScanBt() >= 0) {
			Message msg = Message.obtain(null, PhyLinkService.MSG_SET_IBEACON_PERIOD);
			Bundle bd = msg.getData();
			bd.putInt("betweenScanPeriod", config.getScanBt());
			try {
				remoteService.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	private void setBeaconRadius(){
        if (remoteService != null && config.getBeaconRadius() >= 0) {
            Message msg = Message.obtain(null, PhyLinkService.MSG_SET_BEACON_RADIUS);
            Bundle bd = msg.getData();
            bd.putInt("radius", config.getBeaconRadius());
            try {
                remoteService.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
	}

	private void setRegions() {
		// Each region is sent as its own message. A null or empty set sends nothing.
		if (config.ibeaconRegions != null && config.ibeaconRegions.size() > 0) {
			for (Region r : config.ibeaconRegions) {
				// start scanning this region
				Message m = Message.obtain(null, PhyLinkService.MSG_ADD_IBEACON_REGION);
				setRegionToMsg(r, m);
				try {
					remoteService.send(m);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

		}
	}

	private void setRegionToMsg(Region r, Message m) {
		Bundle b = m.getData();
		// When the region has no unique id, its proximity UUID is used as the id.
		if (r.getUniqueId() == null) {
			b.putString("uniqueId", r.getProximityUuid());
		} else {
			b.putString("uniqueId", r.getUniqueId());
		}
		if (r.getProximityUuid() != null) {
			b.putString("uuid", r.getProximityUuid());
		}
		// Major and minor are put only when set, so the service sees those keys as absent
		// otherwise.
		if (r.getMajor() != null) {
			b.putInt("major", r.getMajor());
		}
		if (r.getMinor() != null) {
			b.putInt("minor", r.getMinor());
		}
	}

	/**
	 * Mirrors setRegions, sending a remove message for each configured region.
	 */
	private void removeRegions() {
		if (config.ibeaconRegions != null && config.ibeaconRegions.size() > 0) {
			for (Region r : config.ibeaconRegions) {
				// stop scanning this region
				Message m = Message.obtain(null, PhyLinkService.MSG_REMOVE_IBEACON_REGION);
				setRegionToMsg(r, m);
				try {
					remoteService.send(m);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

		}
	}

    boolean isStart =false;
    public void start(){
        Log.d(TAG,"start");
        // Repeated start calls do nothing. loopThread is assigned under loopLock, so the new
        // thread's identity check sees it.
        if (!isStart) {
            isStart = true;
            synchronized (loopLock) {
                loopThread = new Thread(new CreateThreadMessenger());
                loopThread.start();
            }

            // Binding may finish before the loop thread publishes threadMessenger; sendGetMsg
            // sends nothing until it does.
            doBindService();
        }
    }

    public void stop(){
        Log.d(TAG,"stop");
        if(isStart) {
            isStart = false;
            doUnbindService();
            // Clearing under loopLock means a loop thread that has not yet reached its check sees
            // loopThread null and returns without publishing a messenger.
            synchronized (loopLock) {
                threadMessenger = null;
                if (myLooper != null) {
                    myLooper.quit();
                    myLooper = null;
                }
                loopThread = null;
            }
        }
    }

    /**
     * Example: while connected, a reply within the second sets beaconJsonString and wakes the
     * wait, and that string is returned. With no reply, null is returned after 1000 ms. With no
     * service, null is returned at once.
     */
    public String getBeacons(){
        Log.d(TAG,"manager getbeacons start.....");
        String beacons=null;
        if(remoteService!=null){
            synchronized(getBeaconsLock){
                sendGetMsg();
                try {
                    // wait releases getBeaconsLock, which lets the handler enter its synchronized
                    // block and notify.
                    getBeaconsLock.wait(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                beacons = beaconJsonString;
            }
        }
        Log.d(TAG,"manager get beacons over...");
        return beacons;
    }

	public synchronized void setServerUrl(String url) {
		// Only stored; the URL reaches the service on the next connection, since it is sent only
		// from onServiceConnected.
		config.setServerURL(url, 3);
	}

	public void setScanBt(int ms) {
		config.setScanBt(ms, 3);
		// Each setter of this kind stores the value, then pushes it if connected. Otherwise the
		// value goes out at the next connection.
		setRegionPeriod();
	}

    public void setBeaconRadius(int m) {
        config.setBeaconRadius(m, 3);
        setBeaconRadius();
    }

    /**
     * Stored locally only; the region reaches the service at the next connection. The set does not
     * add a region equal to one already held.
     */
    public void addIbeaconRegion(Region region) {
        if (config.ibeaconRegions == null) {
            config.ibeaconRegions = new HashSet<Region>();
        }
        config.ibeaconRegions.add(region);
    }

	public void setBroadcastMax(int ms) {
		config.setBroadcastMax(ms, 3);
		setBroadcastPeriod();
	}

	public void setScanWifi(int ms) {
		config.setScanWifi(ms, 3);
		setWifiPeriod();
	}

	public void setBssidThreshold(int ms) {
		config.setBssidThreshold(ms, 3);
		setBssidThreshold();
	}

    public void setWriteDbPeriod(int ms) {
        config.setWriteDbPeriod(ms, 3);
        setWriteDbPeroid();
    }

	public void setIBeaconThreshold(int ms) {
		config.setIbeaconThreshold(ms, 3);
		setIBeaconThreshold();
	}

	public void setSleepHours(int startHour, int endHour) {
		config.setSleepStartHour(startHour, 3);
		config.setSleepEndHour(endHour, 3);
		setSleepHours();
	}

    public void setLog(boolean open) {
        // openLog gates both writeLog and writeToSDCard.
        config.openLog = open;
    }

    public void openCollectionMode(){
        config.openCollectionMode();
        setCollectionMode();
    }

    public void closeCollectionMode(){
        config.closeCollectionMode();
        setCollectionMode();
    }

    public void setLogDest(String path) {
        // A null or empty path is ignored and the previous path kept.
        if (path != null && !"".equals(path)) {
            config.logPath = path;
        }
    }

    public void setLogLevel(HX_KLogLevel level) {
        config.logLevel = level;
    }

    /**
     * Path and size are passed to LogFactory only while it reports it is not yet initialised.
     */
    public void setLogSize(int size) {
        config.logSize = size;
    }

	public void setAngle(float angle) {
		// Degrees are stored as radians: 90 becomes 90 / 180 × π ≈ 1.5708, and getAngle converts
		// back to 90.
		config.setAngle(angle / 180 * Math.PI);
	}

	public double getAngle() {
		return config.getAngle() * 180 / Math.PI;
	}

	/**
	 * Handles only MSG_GET_BEACONS. The string is stored before notifying, so the woken getBeacons
	 * reads the new value.
	 */
	class IncomingHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PhyLinkService.MSG_GET_BEACONS:
                Log.d(TAG, "manager rev msg get beacons from remote");
                beaconJsonString = msg.getData().getString("beacons");
                synchronized(getBeaconsLock){
                    getBeaconsLock.notify();
                }

				break;
			default:
				break;
			}

		}
	}

	private Thread loopThread;
	private Messenger threadMessenger;
	private Looper myLooper;
	private final Object loopLock = new Object();

	class CreateThreadMessenger implements Runnable {

		@Override
		public void run() {
			Looper.prepare();
			synchronized (loopLock) {
				// A thread from an earlier start() that was since stopped or replaced returns here
				// without publishing its messenger.
				if (loopThread != Thread.currentThread()) {
					return;
				}
				threadMessenger = new Messenger(new IncomingHandler());
				// Saved so stop() can quit this looper and end the thread.
				myLooper = Looper.myLooper();
			}
			Looper.loop();
		}

	}

	Configuration config = Configuration.getInstance();

    public void openPhyLinkServiceLogCat(){
        openRemoteLogCat = true;
    }

    /**
     * Synchronized on this, so concurrent matches run one at a time. cancelMatch is not
     * synchronized, so another thread can call it while matchPoint holds the lock.
     */
    public synchronized List<MatchPoint> matchPoint(int timeout, List<MatchPoint> mps){
        return matchManager.matchPoint(timeout,mps);
    }

    public void cancelMatch(){
        matchManager.cancel();
    }

    public String getMatchErrorMessage(){
        return matchManager.getErrorMessage();
    }

    public static void writeLog(HX_KLogLevel level,String msg){
        if(instance!=null) {
            Configuration c = instance.config;
            // A null level always passes. With logLevel HX_KLogApp, SDK-level messages are
            // dropped. With logLevel HX_KLogSDK, both levels pass.
            if (c.openLog && (level == null || (!(c.logLevel == HX_KLogLevel.HX_KLogApp && level == HX_KLogLevel.HX_KLogSDK)))) {
                if (!LogFactory.isInit()) {
                    LogFactory.init(c.logPath, c.logSize);
                }
                Logger phLog = LogFactory.getLog(PhyLinkManager.class);
                if (phLog != null) {
                    phLog.log(Level.INFO, msg + "\n");
                    Log.d(TAG, msg);
                } else {
                    Log.e(TAG, "phLog == null");
                }
            }
        }
    }

    public static void writeToSDCard(HX_KLogLevel level,String fileName,String msg){
        if(instance!=null) {
            Configuration c = instance.config;
            if (c.openLog && (level == null || (!(c.logLevel == HX_KLogLevel.HX_KLogApp && level == HX_KLogLevel.HX_KLogSDK)))) {
                // Each line is prefixed with the local date and time followed by a space.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss ", Locale.getDefault());
                String tag = sdf.format(new Date());
                // Locks the same monitor as the synchronized instance methods, so file appends
                // from different threads never interleave.
                synchronized (instance) {
                    try {
                        File dir = new File(Utils.getSDPath("/cyleza/log/"));
                        // The directory is created if it is missing. If creation fails, nothing is
                        // written.
                        if (dir != null && (dir.exists() || (!dir.exists() && dir.mkdirs()))) {
                            File file = new File(dir, fileName);
                            // start the file over once it passes 100 KB
                            if (file.length() > 102400) {
                                file.delete();
                                file.createNewFile();
                            }
                            // Opened in append mode, so each call adds one line.
                            FileOutputStream fos = new FileOutputStream(file, true);
                            try {
                                fos.write((tag + msg + "\n").getBytes("UTF-8"));
                            } finally {
                                fos.close();
                            }
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException ioE) {
                        ioE.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}

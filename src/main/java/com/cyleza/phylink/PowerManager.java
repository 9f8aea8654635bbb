/*
 * Tracks two things for a singleton and notifies registered clients of changes: whether the device
 * is in a work or sleep period, and whether its location is near known beacons. A Timer checks the
 * current hour every 10 seconds against the configured sleep hours, and setMode tells clients to
 * sleep or reports them far from HX. Location updates arrive through locationChanged from Address.
 * It loads the beacons near the new location from PhyLinkDB, measures their distance, and passes
 * the result to update, which notifies clients only when the close or far state changes.
 * Collection mode and sleep mode stop both kinds of change.
 */
package com.cyleza.phylink;

import android.content.Context;

import com.cyleza.phylink.beacon.PBeacon;
import com.cyleza.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class PowerManager implements Address.AddressCallback {
	/**
	 * Receives mode and proximity events. setMode calls it from the Timer's background thread, and
	 * the location callback and public methods call it from their own threads.
	 */
	public interface PowerManagerClient {

		void sleep();

		void closeToHx();
		

		void farFromHx();

		void closeToHxIBeacons();

		void farFromHxIBeacons();
	}

	public static final int WORK_MODE = 1;
	public static final int SLEEP_MODE = 2;
	/**
	 * Distance, in the units Utils.getDistance returns, that a new location must be from the last
	 * database fetch before the beacons are fetched again.
	 */
	public static final double RETRIEVE_TH = 50;
	
	static final String TAG = "PowerManager";
	private static PowerManager instance;
	private Context context;
	private TimerTask task;
	private Timer timer;
	private int mode;
	/**
	 * A copy-on-write list, so each notification loop iterates a snapshot and is not disturbed if
	 * a client is added or removed meanwhile.
	 */
	private List<PowerManagerClient> clients = new CopyOnWriteArrayList<PowerManagerClient>();
	/**
	 * Last reported proximity states; update compares against them so that repeated results send
	 * no duplicate callbacks.
	 */
	private boolean closeToHxBeacon = false;
	private boolean closeToHxIBeacon = false;
	private SimpleDateFormat sdf = new SimpleDateFormat("HH",
			Locale.getDefault());
	private Address.LocInfo locInfo;
	/**
	 * Beacons in the box around locInfo, from the last database fetch plus any added by
	 * findSomeOfficialBeacons; null until the first fetch.
	 */
	private Collection<PBeacon> nearBeacons;
	private Address address;

	private PowerManager(Context c) {
		context = c;
		timer = new Timer();
		mode = WORK_MODE;

		task = new TimerTask() {
			@Override
			public void run() {
				PhyLinkService.d(TAG, "... is time to set mode");
				setMode(getMode(new Date()));
			}
		};
		// The first check runs after 1 s and then every 10 s; because mode starts as WORK_MODE, a
		// first check during sleep hours sends sleep at once.
		timer.schedule(task, 1000, 10000);

		PhyLinkService.d(TAG, "register myReceiver");
		address = Address.getInstance(c);
		address.addCallback(this);
	}

	/**
	 * Not synchronized, and the context is used only on the call that creates the instance.
	 */
	public static PowerManager getInstance(Context context) {
		if (instance == null) {
			instance = new PowerManager(context);
		}
		return instance;
	}

	public void addClient(PowerManagerClient client) {
		if (!clients.contains(client)) {
			clients.add(client);
		}
	}

	public void removeClient(PowerManagerClient client) {
		clients.remove(client);
	}

	/**
	 * Sleep is the half-open hour range [start, end); for example, with start 22 and end 6, hour
	 * 23 and hour 5 give SLEEP_MODE and hour 12 gives WORK_MODE.
	 */
	private int getMode(Date date) {
		int outcome = WORK_MODE;
		Configuration config = Configuration.getInstance();
		int startH = config.getSleepStartHour();
		int endH = config.getSleepEndHour();
		String h = sdf.format(date);
		int hour = Integer.valueOf(h);
		// When start equals end, neither branch matches and the result is always WORK_MODE.
		if (startH < endH) {
			if (hour >= startH && hour < endH) {
				outcome = SLEEP_MODE;
			}
		} else if (startH > endH) {
			// sleep period wraps past midnight
			if (hour >= startH || hour < endH) {
				outcome = SLEEP_MODE;
			}
		}
		return outcome;
	}

	int getMode() {
		return mode;
	}

	private void setMode(int m) {
		PhyLinkService.d(TAG, "set mode :" + m + ", clossetoHX:" + closeToHxBeacon+", close IBeacon:" + closeToHxIBeacon);
		// Acts only on a real change; in collection mode even the mode field stays as it is.
		if (!Configuration.getInstance().isCollectionMode() && m != mode) {
			if (m == WORK_MODE) {
				// Waking reports far from HX to every client. The close flags are cleared to
				// match.
				hxClients(false);
				closeToHxBeacon = false;
				closeToHxIBeacon = false;
			} else if (m == SLEEP_MODE) {
				sleepClients();
				Address ad = Address.getInstance(context);
				// Clears the Address state on entering sleep.
				ad.clear();
			}
			mode = m;
		}
	}

	private void sleepClients() {
		for (PowerManagerClient c : clients) {
			c.sleep();
		}
	}

	private void hxClients(boolean close) {
		if (close) {
			PhyLinkService.d(TAG, "close to HX ....");
			for (PowerManagerClient c : clients) {
				c.closeToHx();
			}
		} else {
			PhyLinkService.d(TAG, "far from HX ....");
			for (PowerManagerClient c : clients) {
				c.farFromHx();
			}
		}
	}

	private void hxIBeaconClients(boolean close) {
		if (close) {
			PhyLinkService.d(TAG, "close to HX iBeacon ....");
			for (PowerManagerClient c : clients) {
				c.closeToHxIBeacons();
			}
		} else {
			PhyLinkService.d(TAG, "far from HX iBeacon ....");
			for (PowerManagerClient c : clients) {
				c.farFromHxIBeacons();
			}
		}
	}

	/**
	 * Stops the timer and resets the singleton, so the next getInstance builds a fresh manager
	 * with a new timer.
	 */
	public void cancel() {
		clients.clear();
		task.cancel();
		timer.cancel();
		instance = null;
	}

	/**
	 * Half-width of the square search box, in the same units as latitude and longitude; a radius
	 * of 1500 gives 0.03, and a radius of 1000 or less gives 0.015.
	 */
	private double getEdge(double radius) {
		double edge = 0.015;
		if (radius > 2000) {
			edge = 0.04;
		} else if (radius > 1000) {
			edge = 0.03;
		}
		return edge;
	}

	public void findSomeOfficialBeacons(Collection<PBeacon> officialBeacons) {
		// Needs a known location and is skipped in collection mode or sleep mode, and also once
		// both proximity states are already close.
		if (locInfo != null && !Configuration.getInstance().isCollectionMode() && mode != SLEEP_MODE) {
			if (!closeToHxBeacon || !closeToHxIBeacon) {
				Configuration config = Configuration.getInstance();
				double radius = config.getBeaconRadius();
				double edge = getEdge(radius);
				ArrayList<PBeacon> near = new ArrayList<PBeacon>();
				for(PBeacon beacon: officialBeacons){
					// A cheap box pre-filter; the exact distance check against the radius follows
					// below.
					if(beacon.latitude > locInfo.latitude - edge
							&& beacon.latitude < locInfo.latitude + edge
							&& beacon.longitude > locInfo.longitude - edge
							&& beacon.longitude < locInfo.longitude + edge){
						near.add(beacon);
					}
				}
				
				if(near.size() != 0){
					// Seeding from the current states means this path can only raise proximity and
					// never reports far.
					boolean close = closeToHxBeacon, closeIBeacon = closeToHxIBeacon;
					synchronized (this) {
						// Once some beacon is within radius, only iBeacons are still checked; the
						// first iBeacon within radius ends the loop with both flags true.
						for (PBeacon beacon : near) {
							if (close && beacon.getType() != PBeacon.TYPE_IBEACON) {
								continue;
							}
							double distance = Utils.getDistance(beacon.latitude,
									beacon.longitude, locInfo.latitude, locInfo.longitude);
							if (distance <= radius) {
								close = true;
								if(beacon.getType() == PBeacon.TYPE_IBEACON){
									closeIBeacon = true;
									break;
								}
							}
						}
						update(close, closeIBeacon);
						nearBeacons.addAll(near);
					}
				}
				
			}
		}
	}
	
	@Override
	public void locationChanged(Address.LocInfo newLoc) {
		PhyLinkService.d(TAG, "find new loc:" + newLoc);
		if (!Configuration.getInstance().isCollectionMode() && mode != SLEEP_MODE) {
			// Losing the location reports far for both kinds, but only when plain proximity was
			// set.
			if(newLoc == null){ //no location info now
				if(closeToHxBeacon){
					hxClients(false);
					closeToHxBeacon = false;
					hxIBeaconClients(false);
					closeToHxIBeacon = false;
				}
			} else {
				synchronized (this) {
					Configuration config = Configuration.getInstance();
					double radius = config.getBeaconRadius();
					boolean retrieve = true;
					if (locInfo != null) {
						double distance = Utils.getDistance(locInfo.latitude,
								locInfo.longitude, newLoc.latitude, newLoc.longitude);
						// locInfo changes only on a fetch, so the distance is measured from the
						// last fetch point and many small moves add up until they pass
						// RETRIEVE_TH.
						if (distance < RETRIEVE_TH && nearBeacons != null) {
							retrieve = false;
						}
					}

					if (retrieve) {
						PhyLinkDB db = new PhyLinkDB(context);
						double edge = getEdge(radius);
						nearBeacons = db.getBeacons(newLoc, edge);
						locInfo = newLoc;
					}
					boolean close = false, closeIBeacon = false;
					if (nearBeacons != null) {
						PhyLinkService.d(TAG, "near size:" + nearBeacons.size());
						// close becomes true if any beacon is within radius, and closeIBeacon
						// becomes true if any iBeacon is.
						for (PBeacon beacon : nearBeacons) {
							if (close && beacon.getType() != PBeacon.TYPE_IBEACON) {
								continue;
							}
							double distance = Utils.getDistance(beacon
									.latitude, beacon.longitude,
									newLoc.latitude, newLoc.longitude);
							if (distance <= radius) {
								close = true;
								if(beacon.getType() == PBeacon.TYPE_IBEACON){
									closeIBeacon = true;
									break;
								}
							}
						}
					}
					update(close, closeIBeacon);
					PhyLinkService.d(TAG, "close :" + close + ", close to ibeacon:" + closeIBeacon);
				}
			}
		}
	}

	/**
	 * Maps the new states to callbacks by comparing them with the stored flags, then stores them.
	 */
	private void update(boolean close, boolean closeIBeacon) {
		if (closeIBeacon) {
			if (!closeToHxIBeacon) {
				hxIBeaconClients(true);
			}
		} else if (close) {
			// Moving from iBeacon-close to only plain-close sends farFromHxIBeacons, not
			// closeToHx.
			if (closeToHxIBeacon) {
				hxIBeaconClients(false);
			} else if (!closeToHxBeacon) {
				hxClients(true);
			}
		} else {
			if (closeToHxBeacon) {
				hxClients(false);
			}
			if (closeToHxIBeacon) {
				hxIBeaconClients(false);
			}
		}
		closeToHxBeacon = close;
		closeToHxIBeacon = closeIBeacon;
	}

	/**
	 * In collection mode, sends both close notifications every time it is called and leaves the
	 * stored flags unchanged.
	 */
	public void setCollectionMode() {
		Configuration config = Configuration.getInstance();
		PhyLinkService.d(TAG, "set collection mode..." + config.isCollectionMode());
		if (config.isCollectionMode()) {
			hxClients(true);
			hxIBeaconClients(true);
		}
	}
}

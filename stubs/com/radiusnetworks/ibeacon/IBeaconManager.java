/*
 * Stand-in for the iBeacon library's manager (not served by Maven Central; no Bluetooth scanning
 * here). Binding connects at once; ranging is accepted and remembered, but no beacon is seen
 * unless a test reports one with seeBeaconsForTest, which reaches the range notifier for a region
 * that is being ranged.
 */
package com.radiusnetworks.ibeacon;

import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class IBeaconManager {
    private static IBeaconManager instance;

    private final List<IBeaconConsumer> consumers = new ArrayList<IBeaconConsumer>();
    private final Set<Region> rangedRegions = new LinkedHashSet<Region>();
    private RangeNotifier rangeNotifier;
    private long foregroundBetweenScanPeriod;

    private IBeaconManager() {
    }

    public static synchronized IBeaconManager getInstanceForApplication(Context context) {
        if (instance == null) {
            instance = new IBeaconManager();
        }
        return instance;
    }

    public void bind(IBeaconConsumer consumer) {
        synchronized (consumers) {
            if (consumers.contains(consumer)) {
                return;
            }
            consumers.add(consumer);
        }
        consumer.onIBeaconServiceConnect();
    }

    public void unBind(IBeaconConsumer consumer) {
        synchronized (consumers) {
            consumers.remove(consumer);
        }
    }

    public boolean isBound(IBeaconConsumer consumer) {
        synchronized (consumers) {
            return consumers.contains(consumer);
        }
    }

    public void setRangeNotifier(RangeNotifier notifier) {
        rangeNotifier = notifier;
    }

    public void startRangingBeaconsInRegion(Region region) throws RemoteException {
        synchronized (rangedRegions) {
            rangedRegions.add(region);
        }
    }

    public void stopRangingBeaconsInRegion(Region region) throws RemoteException {
        synchronized (rangedRegions) {
            rangedRegions.remove(region);
        }
    }

    public Collection<Region> getRangedRegions() {
        synchronized (rangedRegions) {
            return new ArrayList<Region>(rangedRegions);
        }
    }

    public long getForegroundBetweenScanPeriod() {
        return foregroundBetweenScanPeriod;
    }

    public void setForegroundBetweenScanPeriod(long period) {
        foregroundBetweenScanPeriod = period;
    }

    public void updateScanPeriods() throws RemoteException {
    }

    /** Test-facing: reports the beacons as seen in the region, if that region is being ranged. */
    public static void seeBeaconsForTest(Region region, Collection<IBeacon> beacons) {
        IBeaconManager manager;
        synchronized (IBeaconManager.class) {
            manager = instance;
        }
        if (manager == null || manager.rangeNotifier == null) {
            return;
        }
        synchronized (manager.rangedRegions) {
            if (!manager.rangedRegions.contains(region)) {
                return;
            }
        }
        manager.rangeNotifier.didRangeBeaconsInRegion(beacons, region);
    }
}

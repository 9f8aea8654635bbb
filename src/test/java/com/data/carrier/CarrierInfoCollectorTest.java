/*
 * Checks CarrierInfoCollector against shadow telephony, Wi-Fi and location services, and checks
 * how DataCarrierStatus handles a traffic config. The first case sets the operator, SIM state,
 * three scan results and a GPS last-known location before start(), then waits for the collector's
 * scan receiver. It then sets the service state and cell location and broadcasts a scan so the
 * collector reads them. The second case applies a packed config, counts listener calls and reloads
 * the status to see what was stored.
 */
package com.data.carrier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.WifiScanResultBuilder;

@RunWith(RobolectricTestRunner.class)
public class CarrierInfoCollectorTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void collectsTheCellWifiAndGpsThePhoneReports() throws Exception {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The operator string is MCC followed by MNC; the collector is expected to split 46000
        // into 460 and 0.
        shadowOf(tm).setNetworkOperator("46000");
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Two access points sit at -80 and one at -40, and the SSIDs hold a * and a space to show
        // how names are rewritten.
        shadowOf(wm).setScanResults(new ArrayList<ScanResult>(Arrays.asList(
                scanResult("aa:bb:cc:dd:ee:01", "far", -80), scanResult("aa:bb:cc:dd:ee:02", "near*1", -40),
                scanResult("aa:bb:cc:dd:ee:03", "far too", -80))));

        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.25);
        fix.setLongitude(121.5);
        // The time is in milliseconds; getGpsInfo is expected to report it in seconds,
        // 1700000000000 / 1000 = 1700000000.
        fix.setTime(1700000000000L);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        CarrierInfoCollector collector = CarrierInfoCollector.getInstance(app);
        assertEquals(460, collector.getMcc());
        assertEquals(0, collector.getMnc());
        collector.start(null);
        Intent scanned = new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // Waits up to 2000 × 5 ms until start(null) has registered a receiver for scan results.
        for (int i = 0; i < 2000 && !shadowOf(app).hasReceiverForIntent(scanned); i++) {
            Thread.sleep(5);
        }

        // Service state and cell location are set only after start; the broadcast followed by the
        // looper idle makes the collector read them.
        ServiceState inService = new ServiceState();
        inService.setState(ServiceState.STATE_IN_SERVICE);
        shadowOf(tm).setServiceState(inService);
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(4101, 23456);
        shadowOf(tm).setCellLocation(cell);
        app.sendBroadcast(scanned);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(collector.isSimReady());
        assertEquals(Arrays.asList(4101, 23456), collector.getGsmCellInfo());
        List wifis = collector.getWifiScanList();
        // Strongest comes first; BSSIDs lose their colons and the * in near*1 becomes a dot.
        assertEquals(Arrays.asList("aabbccddee02", -40, "near.1"), wifis.get(0));
        assertEquals(Arrays.asList("aabbccddee01", -80, "far"), wifis.get(1));
        // Two access points at the same level are both listed.
        assertEquals(Arrays.asList("aabbccddee03", -80, "far too"), wifis.get(2));
        assertEquals(3, wifis.size());
        // gpsFix fills in apart from the broadcast, so it is polled up to 400 × 5 ms; the reported
        // string is latitude, longitude and two more values that are 0.0 here.
        for (int i = 0; i < 400 && collector.gpsFix.length() == 0; i++) {
            Thread.sleep(5);
        }
        assertEquals(Arrays.asList(1700000000L, "31.25,121.5,0.0,0.0"), collector.getGpsInfo());
        collector.stop();
    }

    private static ScanResult scanResult(String bssid, String ssid, int level) {
        ScanResult r = new WifiScanResultBuilder().setBssid(bssid).setRssi(level).build();
        r.SSID = ssid;
        return r;
    }

    @Test
    public void trafficSettingsAreKeptAndTold() {
        DataCarrierStatus status = DataCarrierStatus.load(app);
        // A one-element array lets the anonymous listener count its calls.
        final int[] told = {0};
        status.setListener(new UsageListener() {
            @Override
            public void onConfigChanged() {
                told[0]++;
            }
        });
        // sample level 2, upload interval 30 (x10), priority 3
        int packed = 5 | 3 << 7 | 2 << 12 | 30 << 19 | 3 << 26;
        status.applyConfig("{\"e\":1,\"d\":" + packed + "}");
        // applyConfig is expected to tell the listener exactly once.
        assertEquals(1, told[0]);

        // A fresh load shows the settings were stored; the upload interval comes back as 30 × 10 =
        // 300.
        DataCarrierStatus loaded = DataCarrierStatus.load(app);
        assertEquals(2, loaded.getSampleLevel());
        assertEquals(300, loaded.getUploadInterval());
        assertEquals(3, loaded.getPriority());
    }
}

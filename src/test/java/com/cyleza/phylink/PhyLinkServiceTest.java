/*
 * Drives PhyLinkService and the PhyLinkManager singleton under Robolectric against a local
 * BeaconPlatformServer. The first case ranges one iBeacon, then checks both the broadcast and the
 * manager's JSON answer. The second feeds two Wi-Fi scans with a location in between and waits for
 * the server to receive the new access point with its coordinates. The third feeds one
 * accelerometer reading to matchPoint. Blocking manager calls run on the single-thread executor
 * while the test thread idles the main looper, so work posted to the main thread can still run.
 */
package com.cyleza.phylink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.cyleza.phylink.match.MatchPoint;
import com.cyleza.util.Utils;
import com.radiusnetworks.ibeacon.IBeacon;
import com.radiusnetworks.ibeacon.IBeaconManager;
import com.radiusnetworks.ibeacon.Region;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;

import standin.server.BeaconPlatformServer;

@RunWith(RobolectricTestRunner.class)
public class PhyLinkServiceTest {
    private static final String UUID = "B9407F30-F5F8-466E-AFF9-25556B57FE6D";

    /**
     * One worker thread runs the blocking manager calls; shutdownNow in tearDown interrupts a call
     * that is still waiting.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Application app = RuntimeEnvironment.getApplication();
    private BeaconPlatformServer server;
    private ServiceController<PhyLinkService> service;
    private PhyLinkManager manager;

    @After
    public void tearDown() {
        // Each cleanup step is skipped when its case never made that object; the sensor case, for
        // example, starts no server and creates no service.
        if (manager != null) {
            manager.stop();
        }
        // Clears the singleton's static field so this case's manager, server URL and regions do
        // not carry into the next case.
        PhyLinkManager.instance = null;
        if (service != null) {
            service.destroy();
        }
        if (server != null) {
            server.stop();
        }
        executor.shutdownNow();
    }

    @Test
    public void beaconRangedByTheServiceReachesItsBufferAndTheManager() throws Exception {
        // Port 0 asks for any free port; apiUrl() then gives the address that the manager is
        // pointed at.
        server = BeaconPlatformServer.start(0);
        // Bluetooth LE support and a connected Wi-Fi network are declared on the shadow services
        // before the manager or the service reads them.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        manager = PhyLinkManager.getInstance(app);
        // set before the service starts, so its fixed default address is never asked
        manager.setServerUrl(server.apiUrl());
        manager.setSleepHours(0, 0); // never asleep, whatever the hour of the run
        manager.openCollectionMode(); // ranges iBeacons without waiting for a location
        // The region sets major 7 and leaves minor null, so the beacon later seen with minor 42
        // falls inside it.
        Region shop = new Region("shop", UUID, 7, null);
        manager.addIbeaconRegion(shop);

        service = Robolectric.buildService(PhyLinkService.class).create();
        // The service's binder is registered so that a bindService for PhyLinkService is answered
        // with it; this has to happen before manager.start() binds.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PhyLinkService.class),
                service.get().onBind(new Intent()));
        manager.start();
        // Idling the main looper delivers the bind callback and anything that start() posted.
        shadowOf(Looper.getMainLooper()).idle();

        // Feeds one ranged beacon (this UUID, major 7, minor 42, accuracy 1.5) straight into the
        // shop region.
        IBeaconManager.seeBeaconsForTest(shop, Collections.singletonList(new IBeacon(UUID, 7, 42, 1.5)));

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        boolean announced = false;
        // Each matching broadcast overwrites the flag, so only the last ACTION_NEW_BEACON decides
        // it; its KEY_BEACONS extra is JSON text that is searched for minor 42.
        for (Intent i : sent) {
            if (PhyLinkService.ACTION_NEW_BEACON.equals(i.getAction())) {
                announced = i.getStringExtra(PhyLinkService.KEY_BEACONS).contains("\"minor\":42");
            }
        }
        assertTrue(announced);

        // getBeacons answers null while the manager's reply thread is not up yet
        String json = null;
        // Up to three attempts; each runs getBeacons on the executor and keeps idling the main
        // looper every 5 ms until the call returns.
        for (int tries = 0; json == null && tries < 3; tries++) {
            Future<String> beacons = executor.submit(() -> manager.getBeacons());
            while (!beacons.isDone()) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            json = beacons.get();
        }
        // The expected answer is a JSON array holding one object with the ranged uuid, major,
        // minor and accuracy.
        JSONArray near = new JSONArray(json);
        assertEquals(1, near.length());
        JSONObject b = near.getJSONObject(0);
        assertEquals(UUID, b.getString("uuid"));
        assertEquals(7, b.getInt("major"));
        assertEquals(42, b.getInt("minor"));
        assertEquals(1.5, b.getDouble("accuracy"), 0.001);
    }

    @Test
    public void wifiSeenAfterALocationFixReachesTheServerWithIt() throws Exception {
        server = BeaconPlatformServer.start(0);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        manager = PhyLinkManager.getInstance(app);
        manager.setServerUrl(server.apiUrl());
        manager.setSleepHours(0, 0);
        // The service is created but never bound; the Wi-Fi path is driven by the broadcasts that
        // scan() sends.
        service = Robolectric.buildService(PhyLinkService.class).create();

        // the first scan: the trace of the new access point asks for the location
        scan("aa:bb:cc:dd:ee:01");
        // The location reaches the client through its test hook between the two scans, so only
        // ee:02, first seen after it, is expected to be uploaded with these coordinates.
        BDLocation fix = new BDLocation();
        fix.setLocType(161);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        LocationClient.sendFixForTest(fix);
        scan("aa:bb:cc:dd:ee:01", "aa:bb:cc:dd:ee:02");

        // The server keeps uploads keyed by the device's MAC address as Utils reports it.
        String device = Utils.getMACAddress(app);
        // The upload happens off the test thread, so this polls up to 200 × 50 ms, about 10 s; if
        // nothing arrives, get(0) below fails.
        for (int i = 0; i < 200 && server.beaconsInfo(device).isEmpty(); i++) {
            Thread.sleep(50);
        }
        JSONObject sent = new JSONObject(server.beaconsInfo(device).get(0));
        assertEquals("aa:bb:cc:dd:ee:02", sent.getString("bssid"));
        assertEquals(31.2, sent.getDouble("latitude"), 1e-9);
        assertEquals(121.5, sent.getDouble("longitude"), 1e-9);
    }

    /** A Wi-Fi scan that finds these access points, announced as Android does. */
    private void scan(String... bssids) {
        // Every access point gets SSID shop, RSSI -50 and 2412 MHz; the results are set on the
        // shadow WifiManager before the broadcast, so receivers that read getScanResults see them.
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        List<android.net.wifi.ScanResult> results = new ArrayList<>();
        for (String bssid : bssids) {
            results.add(ShadowScanResult.newInstance("shop", bssid, "", -50, 2412));
        }
        shadowOf(wm).setScanResults(results);
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // Idling runs the scan receivers before scan() returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void matchPointKeepsThePointsOfTheSteadyPose() throws Exception {
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer is registered so matchPoint has a sensor to listen to.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).addSensor(accelerometer);
        manager = PhyLinkManager.getInstance(app);
        MatchPoint faceUp = new MatchPoint(MatchPoint.HORIZONTAL, null, null);
        MatchPoint upright = new MatchPoint(MatchPoint.VERTICAL, null, null);

        // matchPoint blocks, so it runs on the executor with 10000 as its first argument; the loop
        // waits up to 2000 × 5 ms for it to register a listener, or the event below would reach
        // nobody.
        Future<List<MatchPoint>> match = executor.submit(() -> manager.matchPoint(10000, Arrays.asList(faceUp, upright)));
        for (int i = 0; i < 2000 && shadowOf(sm).getListeners().isEmpty(); i++) {
            Thread.sleep(5);
        }
        // lying flat and still: gravity on z only
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {0f, 0f, 9.8f}).build());

        // A flat, still reading matches only the HORIZONTAL point, so the result holds faceUp
        // alone and the manager reports Finish.
        assertEquals(Collections.singletonList(faceUp), match.get(10, TimeUnit.SECONDS));
        assertEquals("Finish", manager.getMatchErrorMessage());
    }
}

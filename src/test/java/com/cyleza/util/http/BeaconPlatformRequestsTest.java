/*
 * Exercises the Http request classes against a BeaconPlatformServer that is started for each case,
 * with Configuration's server URL pointed at it. The first case runs the normal chain: get a uid
 * and store it, fetch config, fetch official beacons in full and then as an update, upload beacons
 * info and a log, and read back what the server kept. The second case checks that a refusal, a 404
 * path and a stopped server each give false or null. The one exception is the beacons-info update,
 * which fails only on a refusal.
 */
package com.cyleza.util.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyleza.phylink.BeaconBuffer;
import com.cyleza.phylink.Configuration;
import com.cyleza.phylink.PhyLinkDB;
import com.cyleza.phylink.beacon.PBeacon;
import com.cyleza.phylink.beacon.PIBeacon;
import com.cyleza.phylink.beacon.PWBeacon;
import com.cyleza.util.Utils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.BeaconPlatformServer;

@RunWith(RobolectricTestRunner.class)
public class BeaconPlatformRequestsTest {
    private static final String UUID = "B9407F30-F5F8-466E-AFF9-25556B57FE6D";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Configuration is a shared singleton whose server URL and uid the requests read, so setUp and
     * the cases rewrite its URL for every request built afterwards.
     */
    private final Configuration config = Configuration.getInstance();
    private BeaconPlatformServer server;

    @Before
    public void setUp() throws Exception {
        server = BeaconPlatformServer.start(0);
        config.setServerURL(server.apiUrl(), Configuration.CONFIG_FROM_APP);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void requestsBringBackWhatThePlatformKeeps() throws Exception {
        String device = Utils.getMACAddress(context);
        String uid = new HttpGetUid(context).getUid();
        assertNotNull(uid);
        // Two separate requests must return the same uid for this device.
        assertEquals(uid, new HttpGetUid(context).getUid());
        // The uid is stored before the remaining requests; the committed log later is expected to
        // carry it.
        config.setUid(uid);

        // config: applied over the defaults and kept in the local database
        server.putConfig("{\"wake_cpu_period\":45000}");
        PhyLinkDB db = new PhyLinkDB(context);
        // The fetched wake_cpu_period of 45000 is expected to land in config, and the time of the
        // fetch in db as a positive timestamp.
        new HttpGetConfig(context).get(config, db);
        assertEquals(45000, config.getWakeCPUPeriod());
        assertTrue(db.getTimestampOfGetConfig() > 0);

        // official beacons: the first get comes as the zip, later ones only what is new
        server.putOfficialBeacons("[{\"type\":1,\"uuid\":\"" + UUID + "\",\"major\":7,\"minor\":42,"
                + "\"latitude\":31.2,\"longitude\":121.5},{\"type\":0,\"bssid\":\"aa:bb:cc:dd:ee:01\"}]");
        HttpGetOfficialBeacons official = new HttpGetOfficialBeacons(context);
        // An empty update time asks for everything: one iBeacon (type 1) and one Wi-Fi beacon
        // (type 0), each marked authority 1.
        Collection<PBeacon> first = official.getOfficialBeacons("");
        assertEquals(2, first.size());
        assertTrue(first.contains(new PIBeacon(UUID, 7, 42)));
        for (PBeacon b : first) {
            assertEquals(1, b.authority);
        }
        server.putOfficialBeacons("[{\"type\":0,\"bssid\":\"aa:bb:cc:dd:ee:02\"}]");
        // Passing currUpdateTime, which the previous get set, returns only the newly put ee:02,
        // equal to PWBeacon(ee:02, 0).
        Collection<PBeacon> later = official.getOfficialBeacons(official.currUpdateTime);
        assertEquals(Collections.singletonList(new PWBeacon("aa:bb:cc:dd:ee:02", 0)), later);

        // beacons info and logs are kept by the platform
        PWBeacon seen = new PWBeacon("aa:bb:cc:dd:ee:03", -60);
        seen.ssid = "shop";
        seen.latitude = 31.2;
        seen.longitude = 121.5;
        seen.hasLatLng = true;
        List<PBeacon> seenList = new ArrayList<PBeacon>();
        seenList.add(seen);
        // toUploadString turns the list into the text that update() posts; hasLatLng is set along
        // with the coordinates.
        assertTrue(new HttpUpdateBeaconsInfo(context).update(BeaconBuffer.toUploadString(seenList)));
        JSONObject kept = new JSONObject(server.beaconsInfo(device).get(0));
        assertEquals("aa:bb:cc:dd:ee:03", kept.getString("bssid"));
        assertEquals("shop", kept.getString("ssid"));

        ByteArrayOutputStream log = new ByteArrayOutputStream();
        log.write("trace".getBytes("UTF-8"));
        assertTrue(new HttpCommitLogs(context, log).upload());
        BeaconPlatformServer.CommittedLog committed = server.committedLogs().get(0);
        // The five UTF-8 bytes come back unchanged, tagged with the uid set above and the device's
        // MAC address.
        assertArrayEquals(log.toByteArray(), committed.data);
        assertEquals(uid, committed.uid);
        assertEquals(device, committed.deviceId);
    }

    @Test
    public void refusalsAndAnUnreachablePlatformAreFailures() throws Exception {
        // the platform answers status 1
        assertFalse(new HttpUpdateBeaconsInfo(context).update("not a list"));
        // An empty log is refused just as text that is not a JSON list is, and a refused log is
        // not kept by the server.
        assertFalse(new HttpCommitLogs(context, new ByteArrayOutputStream()).upload());
        assertTrue(server.committedLogs().isEmpty());

        // no such path: 404
        config.setServerURL(server.apiUrl() + "/none", Configuration.CONFIG_FROM_APP);
        assertNull(new HttpGetUid(context).getUid());

        // nobody listening
        server.stop();
        // After stop(), the same URL has nobody listening, so the getters return null and a
        // one-byte log upload returns false.
        config.setServerURL(server.apiUrl(), Configuration.CONFIG_FROM_APP);
        assertNull(new HttpGetUid(context).getUid());
        assertNull(new HttpGetOfficialBeacons(context).getOfficialBeacons(""));
        // get(config) without a database returns null when the server cannot be reached.
        assertNull(new HttpGetConfig(context).get(config));
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        log.write(1);
        assertFalse(new HttpCommitLogs(context, log).upload());
        // only a refusal counts as a failed update
        assertTrue(new HttpUpdateBeaconsInfo(context).update("[]"));
    }
}

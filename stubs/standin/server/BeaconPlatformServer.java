/*
 * Stand-in for the beacon platform's server, the fixed-address API that com.cyleza.util.http
 * talks to. It runs on this machine for tests and runs; PhyLinkService is pointed at apiUrl()
 * through its server-URL setting (PhyLinkManager.setServerUrl, Configuration.KEY_SERVER_URL,
 * PhyLinkService.MSG_SET_SERVER_URL). Built on the JDK's com.sun.net.httpserver; it starts on a
 * given port, or on a free one with port 0.
 *
 * API (API_PATH, POST, field "m" in a form or a multipart body):
 *   updateConfig -> the config object last put in ({} before any)
 *   getUid (deviceid) -> data {"uid"}: one uid per device, kept
 *   getOfficialBeacons (uptime) -> data {"beacons", "uptime", "oss"}: the beacons put in after
 *     that uptime; a first get (no uptime) gets no list and the address of a zip of all of them
 *     (GET OSS_PATH, one beacon object a line)
 *   updateBeaconsInfo (deviceid, beaconsinfo: a JSON array) -> the entries kept for the device
 *   commitLogs (multipart: logfile, deviceid, uid) -> the file kept
 * Answers are {"status","msg","data"}: status "0", or "1" with the reason in msg. An unknown m
 * answers 400.
 * Input: POST CONFIG_INPUT_PATH with a JSON object of config keys, and POST BEACONS_INPUT_PATH
 * with a JSON array of official beacons (each with its "type" and ids); putConfig and
 * putOfficialBeacons do the same from Java. main(port) runs it on its own.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BeaconPlatformServer {
    public static final String API_PATH = "/webroot/api/index.php";
    public static final String OSS_PATH = "/oss/beacons.zip";
    public static final String CONFIG_INPUT_PATH = "/input/config";
    public static final String BEACONS_INPUT_PATH = "/input/beacons";

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");

    /** A log file committed by a device. */
    public static class CommittedLog {
        public final String deviceId;
        public final String uid;
        public final String fileName;
        public final byte[] data;

        CommittedLog(String deviceId, String uid, String fileName, byte[] data) {
            this.deviceId = deviceId;
            this.uid = uid;
            this.fileName = fileName;
            this.data = data;
        }
    }

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private JsonObject config = new JsonObject();
    /** official beacons by identity, each with the uptime it was put in at */
    private final Map<String, JsonObject> officialBeacons = new LinkedHashMap<String, JsonObject>();
    private final Map<String, Integer> beaconUptimes = new HashMap<String, Integer>();
    private int uptime = 0;
    private final Map<String, String> uids = new HashMap<String, String>();
    private final Map<String, List<String>> beaconsInfo = new HashMap<String, List<String>>();
    private final List<CommittedLog> logs = new ArrayList<CommittedLog>();

    private BeaconPlatformServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    dispatch(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        server.setExecutor(executor);
        server.start();
    }

    /** Starts a server on port (0: a free one). */
    public static BeaconPlatformServer start(int port) throws IOException {
        return new BeaconPlatformServer(port);
    }

    public static void main(String[] args) throws IOException {
        BeaconPlatformServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("beacon platform stand-in at " + s.apiUrl());
    }

    public String apiUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + API_PATH;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public synchronized void putConfig(String json) {
        config = JsonParser.parseString(json).getAsJsonObject();
    }

    /** Adds the beacons, or replaces those of the same identity, under a new uptime. */
    public synchronized void putOfficialBeacons(String jsonArray) {
        JsonArray ja = JsonParser.parseString(jsonArray).getAsJsonArray();
        List<String> keys = new ArrayList<String>();
        for (JsonElement e : ja) {
            keys.add(identity(e.getAsJsonObject()));
        }
        uptime++;
        for (int i = 0; i < ja.size(); i++) {
            officialBeacons.remove(keys.get(i));
            officialBeacons.put(keys.get(i), ja.get(i).getAsJsonObject());
            beaconUptimes.put(keys.get(i), uptime);
        }
    }

    public synchronized List<CommittedLog> committedLogs() {
        return new ArrayList<CommittedLog>(logs);
    }

    /** The beacon entries a device sent, as JSON objects. */
    public synchronized List<String> beaconsInfo(String deviceId) {
        List<String> l = beaconsInfo.get(deviceId);
        return l == null ? new ArrayList<String>() : new ArrayList<String>(l);
    }

    private static String identity(JsonObject b) {
        int type = b.get("type").getAsInt();
        switch (type) {
        case 0:
            return "0:" + b.get("bssid").getAsString().toLowerCase();
        case 1:
            return "1:" + b.get("uuid").getAsString().toUpperCase() + ":" + b.get("major").getAsInt()
                    + ":" + b.get("minor").getAsInt();
        case 2:
            return "2:" + b.get("CID").getAsInt();
        default:
            throw new IllegalArgumentException("unknown beacon type " + type);
        }
    }

    private void dispatch(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        if (path.equals(OSS_PATH) && method.equals("GET")) {
            send(ex, 200, "application/zip", ossZip());
            return;
        }
        if (!method.equals("POST")) {
            send(ex, 405, "text/plain", "POST only".getBytes(UTF8));
            return;
        }
        byte[] body = readAll(ex.getRequestBody());
        if (path.equals(CONFIG_INPUT_PATH) || path.equals(BEACONS_INPUT_PATH)) {
            try {
                if (path.equals(CONFIG_INPUT_PATH)) {
                    putConfig(new String(body, UTF8));
                } else {
                    putOfficialBeacons(new String(body, UTF8));
                }
                sendJson(ex, 200, answer("0", "ok", null));
            } catch (RuntimeException e) {
                sendJson(ex, 400, answer("1", "bad input: " + e.getMessage(), null));
            }
            return;
        }
        if (!path.equals(API_PATH)) {
            send(ex, 404, "text/plain", "no such path".getBytes(UTF8));
            return;
        }
        Map<String, byte[]> fields = new HashMap<String, byte[]>();
        Map<String, String> fileNames = new HashMap<String, String>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9);
            if (boundary.indexOf(';') >= 0) {
                boundary = boundary.substring(0, boundary.indexOf(';'));
            }
            parseMultipart(body, boundary.trim(), fields, fileNames);
        } else {
            parseForm(new String(body, UTF8), fields);
        }
        String m = text(fields, "m");
        if ("updateConfig".equals(m)) {
            synchronized (this) {
                sendJson(ex, 200, config);
            }
        } else if ("getUid".equals(m)) {
            sendJson(ex, 200, getUid(text(fields, "deviceid")));
        } else if ("getOfficialBeacons".equals(m)) {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            sendJson(ex, 200, getOfficialBeacons(text(fields, "uptime"), base));
        } else if ("updateBeaconsInfo".equals(m)) {
            sendJson(ex, 200, updateBeaconsInfo(text(fields, "deviceid"), text(fields, "beaconsinfo")));
        } else if ("commitLogs".equals(m)) {
            sendJson(ex, 200, commitLogs(text(fields, "deviceid"), text(fields, "uid"),
                    fileNames.get("logfile"), fields.get("logfile")));
        } else {
            sendJson(ex, 400, answer("1", "unknown method " + m, null));
        }
    }

    private synchronized JsonObject getUid(String deviceId) {
        if (deviceId.length() == 0) {
            return answer("1", "no deviceid", null);
        }
        String uid = uids.get(deviceId);
        if (uid == null) {
            uid = "u" + (uids.size() + 1);
            uids.put(deviceId, uid);
        }
        JsonObject data = new JsonObject();
        data.addProperty("uid", uid);
        return answer("0", "ok", data);
    }

    private synchronized JsonObject getOfficialBeacons(String since, String base) {
        int from;
        try {
            from = since.length() == 0 ? -1 : Integer.parseInt(since);
        } catch (NumberFormatException e) {
            return answer("1", "bad uptime " + since, null);
        }
        JsonArray beacons = new JsonArray();
        if (from >= 0) {
            for (Map.Entry<String, JsonObject> e : officialBeacons.entrySet()) {
                if (beaconUptimes.get(e.getKey()) > from) {
                    beacons.add(e.getValue());
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("beacons", beacons);
        data.addProperty("uptime", String.valueOf(uptime));
        data.addProperty("oss", base + OSS_PATH);
        return answer("0", "ok", data);
    }

    private synchronized byte[] ossZip() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (JsonObject b : officialBeacons.values()) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(b.toString());
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ZipOutputStream zos = new ZipOutputStream(bos);
        if (sb.length() > 0) {
            zos.putNextEntry(new ZipEntry("beacons.txt"));
            zos.write(sb.toString().getBytes(UTF8));
            zos.closeEntry();
        }
        zos.close();
        return bos.toByteArray();
    }

    private synchronized JsonObject updateBeaconsInfo(String deviceId, String info) {
        JsonArray ja;
        try {
            ja = JsonParser.parseString(info).getAsJsonArray();
        } catch (RuntimeException e) {
            return answer("1", "beaconsinfo is not a JSON array", null);
        }
        List<String> kept = beaconsInfo.get(deviceId);
        if (kept == null) {
            kept = new ArrayList<String>();
            beaconsInfo.put(deviceId, kept);
        }
        for (JsonElement e : ja) {
            kept.add(e.toString());
        }
        return answer("0", "ok", null);
    }

    private synchronized JsonObject commitLogs(String deviceId, String uid, String fileName, byte[] data) {
        if (data == null || data.length == 0) {
            return answer("1", "no logfile", null);
        }
        logs.add(new CommittedLog(deviceId, uid.length() == 0 ? null : uid, fileName, data));
        return answer("0", "ok", null);
    }

    private static JsonObject answer(String status, String msg, JsonObject data) {
        JsonObject jo = new JsonObject();
        jo.addProperty("status", status);
        jo.addProperty("msg", msg);
        if (data != null) {
            jo.add("data", data);
        }
        return jo;
    }

    private static String text(Map<String, byte[]> fields, String name) {
        byte[] v = fields.get(name);
        return v == null ? "" : new String(v, UTF8);
    }

    private static void parseForm(String body, Map<String, byte[]> fields) throws IOException {
        for (String pair : body.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            fields.put(name, value.getBytes(UTF8));
        }
    }

    /** Splits a multipart/form-data body into its fields (file parts also give their name). */
    private static void parseMultipart(byte[] body, String boundary, Map<String, byte[]> fields,
            Map<String, String> fileNames) {
        if (boundary.startsWith("\"")) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        String s = new String(body, LATIN1);
        String delimiter = "--" + boundary;
        int pos = s.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            if (s.startsWith("--", start)) {
                break;
            }
            int headersEnd = s.indexOf("\r\n\r\n", start);
            int next = s.indexOf("\r\n" + delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = s.substring(start, headersEnd);
            String name = attribute(headers, "name");
            if (name != null) {
                fields.put(name, s.substring(headersEnd + 4, next).getBytes(LATIN1));
                String fileName = attribute(headers, "filename");
                if (fileName != null) {
                    fileNames.put(name, fileName);
                }
            }
            pos = next + 2;
        }
    }

    private static String attribute(String headers, String key) {
        String marker = " " + key + "=\"";
        int i = headers.indexOf(marker);
        if (i < 0) {
            marker = ";" + key + "=\"";
            i = headers.indexOf(marker);
        }
        if (i < 0) {
            return null;
        }
        int from = i + marker.length();
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static void sendJson(HttpExchange ex, int code, JsonObject jo) throws IOException {
        send(ex, code, "application/json; charset=UTF-8", jo.toString().getBytes(UTF8));
    }

    private static void send(HttpExchange ex, int code, String contentType, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }
}

package bratetix.microy.utils;

import com.solderel.app.repositories.ApiEnvironment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The live room's own server (the room's site root, VTest4SiteRoot in the room info): reads the
 * fields of its JSON answers, builds avatar addresses, and asks it over HTTP. Requests block, so
 * call them off the main thread.
 */
public class ApiHandler {

    private static final int TIMEOUT_MS = 15000;

    private static String sSiteRoot = ApiEnvironment.HOST_API;

    /** The room info names the server; a null or empty root keeps the one set before. */
    public static void setSiteRoot(String root) {
        if (root != null && root.trim().length() > 0) {
            String r = root.trim();
            while (r.endsWith("/")) {
                r = r.substring(0, r.length() - 1);
            }
            sSiteRoot = r;
        }
    }

    /** The picture of a user, by user id: {root}/avatar?uid=ID. */
    public static String getAvatar(String userId) {
        return sSiteRoot + "/avatar?uid=" + encode(userId == null ? "" : userId);
    }

    /** The text of a field; "" when it is absent or null. */
    public static String parseString(JSONObject src, String key) {
        if (src == null || src.isNull(key)) {
            return "";
        }
        return src.optString(key, "");
    }

    /** A number field, written as a number or as text; 0 when absent or not a number. */
    public static int parseInt(JSONObject src, String key) {
        return src == null ? 0 : src.optInt(key, 0);
    }

    public static double parseDouble(JSONObject src, String key) {
        return src == null ? 0 : src.optDouble(key, 0);
    }

    /** true, "true" or a non-zero number is true. */
    public static boolean parseBoolean(JSONObject src, String key) {
        if (src == null || src.isNull(key)) {
            return false;
        }
        Object v = src.opt(key);
        if (v instanceof Number) {
            return ((Number) v).intValue() != 0;
        }
        String s = String.valueOf(v).trim();
        return s.equalsIgnoreCase("true") || (s.matches("-?\\d+") && Integer.parseInt(s) != 0);
    }

    /** The objects of an array field, in order; empty when absent. */
    public static List<JSONObject> parseList(JSONObject src, String key) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        JSONArray array = src == null ? null : src.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o != null) {
                    list.add(o);
                }
            }
        }
        return list;
    }

    /** GET {root}{path}; the answer's text. Throws when the server can't be reached or answers
     * outside 2xx. */
    public static String get(String path) throws IOException {
        return request("GET", sSiteRoot + path, null);
    }

    /** POST {root}{path} with the fields form-encoded (UTF-8); the answer's text. */
    public static String post(String path, Map<String, String> fields) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(encode(e.getKey())).append('=').append(encode(e.getValue() == null ? "" : e.getValue()));
        }
        return request("POST", sSiteRoot + path, body.toString());
    }

    private static String request(String method, String url, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod(method);
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int status = conn.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}

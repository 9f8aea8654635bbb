/*
 * Replacement for the andbase library's AbHttpUtil (not served by Maven Central): sends GET and
 * POST requests with java.net.HttpURLConnection on a background thread and delivers the answer to
 * the listener on the main thread.
 */
package com.ab.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class AbHttpUtil {
    private static final String TAG = "AbHttpUtil";
    private static final int TIMEOUT_MS = 15000;
    private static AbHttpUtil instance;
    /** Worker threads don't keep the process alive. */
    private static final ThreadFactory DAEMON = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "AbHttpUtil");
            t.setDaemon(true);
            return t;
        }
    };

    private final ExecutorService executor = Executors.newCachedThreadPool(DAEMON);
    private boolean debug;

    private AbHttpUtil() {
    }

    public static synchronized AbHttpUtil getInstance(Context context) {
        if (instance == null) {
            instance = new AbHttpUtil();
        }
        return instance;
    }

    /** Logs each request and its answer when on. */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void get(String url, JsonObjectHttpResponseListener<?> listener) {
        send("GET", url, null, listener);
    }

    public void post(String url, JsonObjectHttpResponseListener<?> listener) {
        post(url, null, listener);
    }

    public void post(String url, AbRequestParams params, JsonObjectHttpResponseListener<?> listener) {
        send("POST", url, params == null ? "" : params.toQuery(), listener);
    }

    private void send(final String method, final String url, final String body,
            final JsonObjectHttpResponseListener<?> listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int code = 0;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        conn.setConnectTimeout(TIMEOUT_MS);
                        conn.setReadTimeout(TIMEOUT_MS);
                        conn.setRequestMethod(method);
                        if (body != null) {
                            conn.setDoOutput(true);
                            conn.setRequestProperty("Content-Type",
                                    "application/x-www-form-urlencoded; charset=UTF-8");
                            OutputStream out = conn.getOutputStream();
                            out.write(body.getBytes("UTF-8"));
                            out.close();
                        }
                        code = conn.getResponseCode();
                        boolean ok = code >= 200 && code < 300;
                        String content = read(ok ? conn.getInputStream() : conn.getErrorStream());
                        if (debug) {
                            Log.d(TAG, method + " " + url + " -> " + code + " " + content);
                        }
                        if (ok) {
                            deliverAnswer(listener, code, content);
                        } else {
                            deliverFailure(listener, code, content.length() > 0 ? content : "HTTP " + code,
                                    new IOException("HTTP " + code));
                        }
                    } finally {
                        conn.disconnect();
                    }
                } catch (IOException | RuntimeException e) {
                    if (debug) {
                        Log.d(TAG, method + " " + url + " failed", e);
                    }
                    deliverFailure(listener, code, String.valueOf(e.getMessage()), e);
                }
            }
        });
    }

    private void deliverAnswer(final JsonObjectHttpResponseListener<?> listener, final int code,
            final String content) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.handle(code, content);
            }
        });
    }

    private void deliverFailure(final JsonObjectHttpResponseListener<?> listener, final int code,
            final String content, final Throwable error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(code, content, error);
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            return buf.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}

/*
 * Replacement for the live-room photo loader (not served by Maven Central): loads a picture from
 * its URL on a background thread and shows it in an ImageView, keeping recent pictures in memory.
 */
package apollox.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class PhotoLoader {
    private static final String TAG = "PhotoLoader";
    private static PhotoLoader instance;
    /** Worker threads don't keep the process alive. */
    private static final ThreadFactory DAEMON = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "PhotoLoader");
            t.setDaemon(true);
            return t;
        }
    };

    private final ExecutorService executor = Executors.newFixedThreadPool(3, DAEMON);
    /** The url each view was last bound to; read and written on the main thread. */
    private final Map<ImageView, String> bound = new WeakHashMap<ImageView, String>();
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private PhotoLoader() {
    }

    public static synchronized PhotoLoader getIntance() {
        if (instance == null) {
            instance = new PhotoLoader();
        }
        return instance;
    }

    /**
     * Shows the picture at url in view. The view keeps its current picture until the new one has
     * arrived; when the view is bound to another url in the meantime, the older picture is dropped.
     */
    public void bind(final String url, final ImageView view) {
        bound.put(view, url);
        if (url == null || url.length() == 0) {
            return;
        }
        Bitmap cached = cache.get(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url);
                if (bitmap == null) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        cache.put(url, bitmap);
                        if (url.equals(bound.get(view))) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap load(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            try {
                InputStream in = conn.getInputStream();
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } finally {
                conn.disconnect();
            }
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "picture not loaded: " + url, e);
            return null;
        }
    }
}

/*
 * Serves WebView resource requests from bundled assets or a local file cache, downloading missing
 * files over HTTP. The public getWebResourceResponse routes each URL. The CMCC_URL prefix gets a
 * response with no data stream, and names listed in ASSET_FILES are opened from the assets folder.
 * Other URLs go to the private overload, which looks first for the UrlImageViewHelper file. It
 * then looks for a cache file named by the URL's MD5 under a directory chosen by MIME type, and
 * downloads the file when absent. The extension drives every step, so URLs whose extension
 * getMimeType does not recognise are never cached and yield null. Downloads are written to a temp
 * file and then renamed into place.
 */
package com.melnodor.zc.utils;

import android.content.Context;
import android.os.Environment;
import android.webkit.WebResourceResponse;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.melnodor.zc.MainApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpCacheUtil {

    /**
     * While false, downloads run on the calling thread, and the request blocks until the file
     * arrives or the request times out. With true, a thread is started, and the first request
     * finds no file and returns null.
     */
    public static final boolean ASYNC_CACHE = false;

    public static final String MIME_ICO = "image/x-icon";
    public static final String MIME_JPEG = "image/jpeg";
    public static final String MIME_PNG = "image/png";
    public static final String MIME_GIF = "image/gif";
    public static final String MIME_JS = "application/x-javascript";
    public static final String MIME_CSS = "text/css";
    public static final String MIME_FONT = "application/octet-stream";
    public static final String ENCODING = "utf8";

    private static final String ASSET_PATH = "htmlfiles/";
    public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * MainApplication.getInstance() is called during class initialization, so the application
     * instance must exist before this class is first used. The root path ends with a separator.
     */
    public static final String HTTP_CACHE_ROOT_PATH = MainApplication.getInstance().getCacheDir().getAbsolutePath() + File.separator + "cyleza"
            + File.separator + "http_cache_files" + File.separator;
    public static final String IMAGE_CACHE_PATH = HTTP_CACHE_ROOT_PATH + "images" + File.separator;

    public static final String FONT_CACHE_PATH = HTTP_CACHE_ROOT_PATH + "fonts" + File.separator;
    public static final String CSS_CACHE_PATH = HTTP_CACHE_ROOT_PATH + "styles" + File.separator;
    public static final String JS_CACHE_PATH = HTTP_CACHE_ROOT_PATH + "scripts" + File.separator;

    private static final String CMCC_URL = "http://221.179.140.145";

    /**
     * Each name is followed by a tab. isAssetFiles searches for the lowercased file name plus a
     * tab.
     */
    private static final String ASSET_FILES = "appframework.min.js\techo.js\tscripts.js\tbootstrap-combined.min.css\tfont-awesome.min.js\tbeebook_placeholder.png\tbeebook_placeholder160x160.png\tbeebook_smallloading.gif\t";

    public static void deleteCachePath(File file) {
        if (file == null) {
            // A null argument means the cache root with its trailing separator removed. If that
            // directory does not exist, nothing happens.
            file = new File(HTTP_CACHE_ROOT_PATH.substring(0, HTTP_CACHE_ROOT_PATH.length() - 1));
            if (!file.exists()) {
                return;
            }
        }
        // A non-empty directory is emptied recursively: each child is cleared and then deleted.
        // The starting directory itself is kept. A file or an empty directory is deleted directly.
        if (!file.isFile() && file.list().length != 0) {
            if (file.exists()) {
                for (File childFile : file.listFiles()) {
                    deleteCachePath(childFile);
                    childFile.delete();
                }
            }
        } else {
            file.delete();
        }
    }

    public static WebResourceResponse getWebResourceResponse(Context context, String pUrl, boolean pCmccFlag) {
        WebResourceResponse _ret = null;

        // The check trims, lowercases and then matches the prefix. The returned response has a
        // null data stream.
        if (pUrl != null && pUrl.toLowerCase().trim().startsWith(CMCC_URL)) {
            _ret = new WebResourceResponse(MIME_FONT, ENCODING, null);
        } else if (isAssetFiles(pUrl)) {
            _ret = getAssetResponse(context, pUrl);
        } else {
            // When pCmccFlag is true, URLs that are neither the CMCC_URL prefix nor assets get
            // null.
            if (!pCmccFlag) {
                _ret = getWebResourceResponse(context, pUrl);
            }
        }

        return _ret;
    }

    private static WebResourceResponse getWebResourceResponse(Context pContext, String pUrl) {
        InputStream stream = null;
        boolean flag = true;
        String mimeType = getMimeType(pUrl);
        if (mimeType == null) {
            flag = false;
        }
        File file = null;
        if (flag) {
            // The first candidate is the app-private file UrlImageViewHelper uses for this URL, so
            // images it already stored are reused.
            String filename = pContext.getFileStreamPath(UrlImageViewHelper.getFilenameForUrl(pUrl)).getAbsolutePath();
            file = new File(filename);
            if (!file.exists()) {
                file = getHttpCacheFile(pUrl);
            }
            // A download happens only when neither candidate exists. file then points at the
            // getHttpCacheFile location, which the download renames into.
            if (!file.exists()) {
                try {
                    if (ASYNC_CACHE) {
                        downloadHttpResourceAsync(pUrl);
                    } else {
                        downloadHttpResource(pUrl);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (flag) {
            try {
                // After a failed download no file exists, so this throws FileNotFoundException.
                // stream stays null and the method returns null.
                stream = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            if (stream == null) {
                flag = false;
            }
        }

        if (flag) {
            return new WebResourceResponse(mimeType, ENCODING, stream);
        } else {
            return null;
        }
    }

    private static WebResourceResponse getAssetResponse(Context context, String pUrl) {
        InputStream inputStream = null;
        String fileName = getFileFromUrl(pUrl);
        try {
            inputStream = context.getResources().getAssets().open(ASSET_PATH + fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If the asset cannot be opened, a response is still returned, with a null stream and the
        // MIME type taken from the file name.
        return new WebResourceResponse(getMimeType(fileName), ENCODING, inputStream);
    }

    private static boolean isAssetFiles(String pUrl) {
        boolean pFlag = false;
        if (pUrl != null) {
            String filename = getFileFromUrl(pUrl);
            // For example, "/js/Echo.js" gives "echo.js", which is searched for as "echo.js"
            // followed by a tab.
            if (ASSET_FILES.indexOf(filename + "\t") >= 0) {
                pFlag = true;
            }
        }
        return pFlag;
    }

    private static String getFileFromUrl(String pUrl) {
        String _url = pUrl != null ? pUrl.trim() : "";
        if (_url.length() == 0) {
            return "";
        }
        int i;
        // strip trailing slashes
        for (; _url.substring(_url.length() - 1).equals("/"); _url = _url.substring(0, _url.length() - 1)) {
            ;
        }

        i = _url.lastIndexOf("/");
        if (i >= 0) {
            _url = _url.substring(i + 1);
        }

        // The name is lowercased so asset matching ignores case. A URL with no slash is returned
        // whole.
        return _url.toLowerCase();
    }

    private static void downloadHttpResourceAsync(final String pUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    downloadHttpResource(pUrl);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private static void downloadHttpResource(String pUrl) throws IOException {
        String mimeType = getMimeType(pUrl);
        if (mimeType == null) {
            return;
        }
        // All three locations derive from the URL's extension. Any old temp file and cache file
        // are deleted before fetching.
        File path = new File(getHttpCachePath(pUrl));
        File tmpFile = getTempFile(pUrl);
        File file = getHttpCacheFile(pUrl);
        int i;
        if (tmpFile.exists()) {
            tmpFile.delete();
        }
        if (file.exists()) {
            file.delete();
        }
        path.mkdirs();

        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpRequest = new HttpGet(pUrl.trim());

        HttpParams httpParameters = new BasicHttpParams();
        // Both the connect timeout and the read timeout are 15 seconds.
        int timeoutConnection = 15000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        int timeoutSocket = 15000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

        httpRequest.setParams(httpParameters);
        try {
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            StatusLine statusLine = httpResponse.getStatusLine();
            i = statusLine.getStatusCode();
            // Only status 200 writes the temp file. Any other status leaves no temp file, so no
            // cache file is created.
            if (i == 200) {
                InputStream inputStream = httpResponse.getEntity().getContent();
                try {
                    OutputStream outputStream = new FileOutputStream(tmpFile);
                    try {
                        byte[] buffer = new byte[1024];
                        int length;
                        while (true) {
                            length = inputStream.read(buffer);
                            if (length == -1) {
                                break;
                            }
                            outputStream.write(buffer, 0, length);
                        }

                        outputStream.flush();
                    } finally {
                        outputStream.close();
                    }
                } finally {
                    inputStream.close();
                }
            }
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        // download into a temp file first, then move it into place
        if (tmpFile.exists()) {
            // The rename happens only after the copy finishes, so the final name never holds a
            // partial download. If copying throws, the exception propagates before this point.
            tmpFile.renameTo(file);
        }
    }

    private static File getTempFile(String pUrl) {
        String path = getHttpCachePath(pUrl);

        if (path == null) {
            return null;
        } else {
            // The temp name is the MD5 of the current time in milliseconds plus the URL's
            // extension, so it differs from the final cache name.
            return new File(path, generateMD5Value("" + System.currentTimeMillis()) + "." + getExtension(pUrl));
        }
    }

    private static File getHttpCacheFile(String pUrl) {
        String path = getHttpCachePath(pUrl);
        if (path == null) {
            return null;
        } else {
            // The cache key is the MD5 of the trimmed, lowercased URL, so URLs that differ only in
            // case or surrounding spaces share one file. For example, "/img/Logo.PNG" maps to
            // "<md5>.png".
            String _url = pUrl != null ? pUrl.trim().toLowerCase() : "";
            return new File(path, generateMD5Value(_url) + "." + getExtension(_url));
        }
    }

    private static String getHttpCachePath(String pUrl) {
        String mimeType = null;

        mimeType = getMimeType(pUrl);
        if (mimeType == null) {
            return null;
        }

        // Images (gif, jpeg, png, ico) go to the images directory, ttf to fonts, css to styles and
        // js to scripts.
        String path = IMAGE_CACHE_PATH;
        if (mimeType.equals(MIME_FONT)) {
            path = FONT_CACHE_PATH;
        } else if (mimeType.equals(MIME_CSS)) {
            path = CSS_CACHE_PATH;
        } else if (mimeType.equals(MIME_JS)) {
            path = JS_CACHE_PATH;
        }
        return path;
    }

    private static String getMimeType(String pUrl) {
        String mimeType = null;
        // Only the text after the last dot counts, query string included. "a.png?v=2" gives
        // "png?v=2", which maps to no MIME type, so such URLs are not cached.
        String extension = getExtension(pUrl);
        if (extension.equals("gif")) {
            mimeType = MIME_GIF;
        } else if (extension.equals("jpe") || extension.equals("jpeg") || extension.equals("jpg")
                || extension.equals("jpz")) {
            mimeType = MIME_JPEG;
        } else if (extension.equals("png")) {
            mimeType = MIME_PNG;
        } else if (extension.equals("ico")) {
            mimeType = MIME_ICO;
        } else if (extension.equals("ttf")) {
            mimeType = MIME_FONT;
        } else if (extension.equals("css")) {
            mimeType = MIME_CSS;
        } else if (extension.equals("js")) {
            mimeType = MIME_JS;
        }
        return mimeType;
    }

    private static String getExtension(String pUrl) {
        String s = pUrl != null ? pUrl.trim() : "";
        int i = s.lastIndexOf(".");
        // With no dot, lastIndexOf returns -1 and the whole trimmed string is returned lowercased.
        return s.substring(i + 1).toLowerCase();
    }

    private static final char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
            '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    private static String generateMD5Value(String pUrl) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        messageDigest.update(pUrl.getBytes());
        byte as[] = messageDigest.digest();
        int j = as.length;
        char ac[] = new char[j * 2];
        int i = 0;

        for (byte byte0 : as) {
            // Each digest byte becomes two uppercase hex characters. The high nibble comes from
            // the unsigned shift plus the mask, and the low nibble from the mask alone, so the
            // 16-byte MD5 gives 32 characters.
            ac[i++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
            ac[i++] = HEX_DIGITS[byte0 & 0xf];
        }

        return new String(ac);
    }

}

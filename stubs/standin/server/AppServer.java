/*
 * Stand-in for the app's own HTTP server, which can't be had: a small working server on the JDK's
 * com.sun.net.httpserver that serves the paths the app calls and keeps what it is sent
 * (AppStore), with accounts and tokens (AppAccounts) and one generic route table (AppRoutes).
 *
 * How the app reaches it: runs and tests set the JVM's HTTP proxy to this machine
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=18080, in surefire's argLine and the start
 * command), so every http:// address the app's HttpURLConnection clients open (Volley's
 * HurlStack, AbHttpUtil, the image loaders), whatever its host, arrives here as an absolute URI;
 * the server routes by its path:
 *   /ys2/Controller/Action     the repositories' API (api.demo-host.example, api.appserver.example,
 *                              api.app.example): JSON bodies, the BM-TOKEN header, answers
 *                              {success, code, message, data} (ResultModel's results)
 *   /ys/api/Controller/Action  the andbase screens' API (Config.SNS_SERVER_URI), and
 *                              api.sample.example's sys/Post_SendCrash: form fields, answers
 *                              {success, errorcode, message, ts, data}
 *   /room/...                  a live room's own server (the room info's VTest4SiteRoot, e.g.
 *                              http://ktv.example/room): form fields, the caller named by
 *                              fromuserid, answers bare JSON (the data, or {success:false, code,
 *                              message})
 *   any other PUT              a file for the cloud store (the upload SDK's stand-in sends each
 *                              clip to its bucket's address): kept, and a GET of that address
 *                              answers its bytes
 *   any other GET of a picture (png/jpg/gif/webp/bmp, avatar paths, the upload addresses it
 *                              hands out under PICTURE_ROOT): a plain grey placeholder PNG
 *   /__standin/...             its own input path, for tests and testers:
 *     POST /__standin/put?kind=Trend[&owner=<account id>]  a JSON object or array of records
 *          (kinds and fields as the app's models name them) -> {"ids":[...]}
 *     POST /__standin/account?id=<account/passport id or phone>  JSON fields merged into that
 *          account (e.g. {"GoldValue":100})
 *     GET  /__standin/get?kind=Trend   the kept records;  POST /__standin/reset  forget everything
 * Nothing is built in: screens that only read show what was put in through these paths or
 * through the app's own create paths.
 *
 * main(port) runs it on its own (default 18080); ensureRunning() starts it in a test's JVM on the
 * proxy port, once.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class AppServer {
    public static final int DEFAULT_PORT = 18080;
    /** Where uploaded pictures are said to be; GETs of them answer the placeholder. */
    public static final String PICTURE_ROOT = "http://files.example/standin/pic/";

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static AppServer running;
    private static byte[] placeholder;

    private final AppStore store = new AppStore();
    private final AppRoutes routes = new AppRoutes(store);
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "app-server-standin");
            t.setDaemon(true);
            return t;
        }
    });
    private final boolean log = Boolean.getBoolean("standin.log");

    private AppServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    dispatch(exchange);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    send(exchange, 500, "application/json; charset=utf-8",
                            AppRoutes.Answer.fail("500", String.valueOf(e), null).envelope().toString().getBytes(UTF8));
                } finally {
                    exchange.close();
                }
            }
        });
        server.setExecutor(executor);
        server.start();
    }

    /** Starts a server on the port (0: a free one). */
    public static AppServer start(int port) throws IOException {
        return new AppServer(port);
    }

    /**
     * Makes sure the stand-in listens on the port the JVM's HTTP proxy names (else DEFAULT_PORT):
     * starts it unless a stand-in already answers there.
     */
    public static synchronized int ensureRunning() throws IOException {
        int port = Integer.getInteger("http.proxyPort", DEFAULT_PORT);
        if (running == null) {
            try {
                running = start(port);
            } catch (BindException inUse) {
                HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/__standin/get?kind=none")
                        .openConnection(Proxy.NO_PROXY);
                if (c.getResponseCode() != 200) {
                    throw inUse;
                }
            }
        }
        return port;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("app server stand-in listening on 127.0.0.1:" + port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void dispatch(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String path = uri.getRawPath() == null ? "/" : uri.getRawPath().replaceAll("/{2,}", "/");
        path = URLDecoder.decode(path, "UTF-8").trim();
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        byte[] body = read(ex.getRequestBody());
        if (log) {
            System.out.println("[standin] " + method + " " + uri + " " + new String(body, UTF8));
        }
        Map<String, JsonElement> params = new LinkedHashMap<String, JsonElement>();
        form(uri.getRawQuery(), params);
        if (path.startsWith("/__standin/")) {
            input(ex, path.substring("/__standin/".length()), params, body);
            return;
        }
        boolean repo = path.startsWith("/ys2/");
        boolean room = path.startsWith("/room/") && !isPicture(path);
        if (!repo && !room && !path.startsWith("/ys/api/")) {
            String address = uri.getHost() + path;
            byte[] file = store.file(address);
            if (method.equals("PUT")) {
                store.keepFile(address, body);
                send(ex, 200, "text/plain; charset=utf-8", new byte[0]);
            } else if (method.equals("GET") && file != null) {
                send(ex, 200, "application/octet-stream", file);
            } else if (method.equals("GET") && isPicture(path)) {
                send(ex, 200, "image/png", placeholder());
            } else {
                send(ex, 404, "text/plain; charset=utf-8", ("not served by the stand-in: " + path).getBytes(UTF8));
            }
            return;
        }
        String route = path.substring(repo ? 5 : room ? 6 : 8);
        AppRoutes.Route r = routes.route(route);
        if (r == null) {
            reply(ex, AppRoutes.Answer.fail("404", "no such path: " + route, null), 404);
            return;
        }
        bodyParams(new String(body, UTF8), params);
        String token = ex.getRequestHeaders().getFirst("BM-TOKEN");
        AppRoutes.Call c = new AppRoutes.Call(!repo && token == null, params, ex.getRequestHeaders(), token);
        if (c.andbase) {
            c.caller = store.byAnyId(c.text(room ? "fromuserid" : "userId"));
        } else {
            c.caller = store.byToken(token);
            if (c.caller == null && !signIn(r)) {
                reply(ex, routes.unauthorized(c), 401);
                return;
            }
        }
        AppRoutes.Answer a;
        synchronized (store) {
            a = routes.run(r, c);
        }
        if (room) {
            send(ex, a.status, "application/json; charset=utf-8", a.bare().toString().getBytes(UTF8));
        } else {
            reply(ex, a, a.status);
        }
    }

    /** Account actions that a request without a (valid) token may take. */
    private static boolean signIn(AppRoutes.Route r) {
        return r.op.equals("acct") && Arrays.asList("createnew", "signup", "signin", "bytoken", "bind", "bindsignin",
                "bindsignup", "signout", "code", "forgetcode", "reset", "exists").contains(r.kind);
    }

    private void input(HttpExchange ex, String what, Map<String, JsonElement> params, byte[] body) throws IOException {
        JsonElement answer;
        String kind = AppStore.text(params.get("kind"));
        synchronized (store) {
            if (what.equals("reset")) {
                store.reset();
                answer = new JsonPrimitive(true);
            } else if (what.equals("get") && kind != null) {
                JsonArray all = new JsonArray();
                for (JsonObject rec : store.all(kind)) {
                    all.add(rec);
                }
                answer = all;
            } else if (what.equals("put") && kind != null) {
                JsonElement in = JsonParser.parseString(new String(body, UTF8));
                JsonArray ids = new JsonArray();
                AppStore.Account owner = store.byAnyId(AppStore.text(params.get("owner")));
                for (JsonElement e : in.isJsonArray() ? in.getAsJsonArray() : single(in)) {
                    JsonObject rec = e.getAsJsonObject();
                    if (owner != null) {
                        rec.addProperty(AppStore.OWNER, owner.accountId);
                    }
                    ids.add(AppStore.number(store.add(kind, routes.idField(kind), rec).get(routes.idField(kind))));
                }
                JsonObject o = new JsonObject();
                o.add("ids", ids);
                answer = o;
            } else if (what.equals("account")) {
                String id = AppStore.text(params.get("id"));
                AppStore.Account a = store.byAnyId(id) != null ? store.byAnyId(id) : store.byLogin(id);
                if (a == null) {
                    send(ex, 404, "text/plain; charset=utf-8", ("no account " + id).getBytes(UTF8));
                    return;
                }
                for (Map.Entry<String, JsonElement> en : JsonParser.parseString(new String(body, UTF8))
                        .getAsJsonObject().entrySet()) {
                    a.profile.add(en.getKey(), en.getValue());
                }
                answer = a.profile;
            } else {
                send(ex, 400, "text/plain; charset=utf-8", ("unknown input " + what).getBytes(UTF8));
                return;
            }
        }
        send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(UTF8));
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static void reply(HttpExchange ex, AppRoutes.Answer a, int status) throws IOException {
        send(ex, status, "application/json; charset=utf-8", a.envelope().toString().getBytes(UTF8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** A JSON object body gives its fields; another JSON value is "_body"; else form fields. */
    private static void bodyParams(String body, Map<String, JsonElement> params) {
        String b = body.trim();
        if (b.length() == 0) {
            return;
        }
        char first = b.charAt(0);
        if (first == '{' || first == '[' || first == '"' || first == '-' || Character.isDigit(first)
                || b.equals("true") || b.equals("false") || b.equals("null")) {
            try {
                JsonElement e = JsonParser.parseString(b);
                if (e.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                        params.put(en.getKey(), en.getValue());
                    }
                } else if (!e.isJsonNull()) {
                    params.put("_body", e);
                }
                return;
            } catch (RuntimeException notJson) {
                // a form after all
            }
        }
        if (b.indexOf('=') < 0) {
            params.put("_body", new JsonPrimitive(b));
            return;
        }
        form(b, params);
    }

    private static void form(String encoded, Map<String, JsonElement> params) {
        if (encoded == null || encoded.length() == 0) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                if (k.length() > 0) {
                    params.put(k, new JsonPrimitive(v));
                }
            } catch (IOException | IllegalArgumentException badEscape) {
                // skip a field that isn't form-encoded
            }
        }
    }

    private static boolean isPicture(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        return p.matches(".*\\.(png|jpe?g|gif|webp|bmp)$") || p.contains("avatar") || p.startsWith("/standin/pic/");
    }

    /** A 64x64 light grey PNG, made once. */
    static synchronized byte[] placeholder() throws IOException {
        if (placeholder == null) {
            int size = 64;
            byte[] raw = new byte[size * (1 + size * 3)];
            for (int y = 0; y < size; y++) {
                int row = y * (1 + size * 3);
                for (int i = 1; i <= size * 3; i++) {
                    raw[row + i] = (byte) 0xCC;
                }
            }
            Deflater d = new Deflater();
            d.setInput(raw);
            d.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!d.finished()) {
                z.write(buf, 0, d.deflate(buf));
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(png, "IHDR", new byte[] {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
            chunk(png, "IDAT", z.toByteArray());
            chunk(png, "IEND", new byte[0]);
            placeholder = png.toByteArray();
        }
        return placeholder;
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(UTF8);
        writeInt(out, data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}

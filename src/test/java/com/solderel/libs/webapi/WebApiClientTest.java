/*
 * Exercises WebApiClient against a local HttpServer, reached from the app's API address through
 * the http.proxyHost and http.proxyPort properties. Before each test the server starts on a free
 * port. It records the method, path, token header and body of the request it gets, then replies
 * with the status and JSON answer the test chose. Afterwards the properties, the server and the
 * WebApiClient alias are put back. The tests cover a GET decoded into its result model, a POST
 * carrying a JSON body and the registered client's headers, and a 500 reply turned into a failed
 * result.
 */
package com.solderel.libs.webapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.volley.Request;
import com.android.volley.Response;
import com.melnodor.zc.Screens;
import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.ApiEnvironment;
import com.solderel.libs.ObjectIOCFactory;
import com.solderel.libs.exception.VolleyErrorHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The web API is a local server; the app's own API address reaches it through an HTTP proxy
 * setting.
 */
@RunWith(RobolectricTestRunner.class)
public class WebApiClientTest {
    /**
     * The handler writes the captured fields, and the test reads them once the client call
     * returns. The test sets status and answer before each call.
     */
    private HttpServer server;
    private int status;
    private String answer;
    private String method;
    private String path;
    private String token;
    private String body;
    /**
     * The proxy settings found before the test, restored in stopServer; null means the property
     * was unset.
     */
    private String proxyHost;
    private String proxyPort;

    public static class TokenClient extends WebApiClient {
        @Override
        public Map<String, String> getHeadersWithToken() {
            // Supplies the token header under ApiEnvironment.TokenKey, which the handler records
            // into token.
            return new HashMap<String, String>(Collections.singletonMap(ApiEnvironment.TokenKey, "t1"));
        }
    }

    @Before
    public void startServer() throws IOException {
        // the application's own start-up request must not reach this test's server
        Screens.awaitStartUpWork();
        // Port 0 lets the system pick a free port, which is read back for the proxy setting.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                method = exchange.getRequestMethod();
                path = exchange.getRequestURI().getPath();
                token = exchange.getRequestHeaders().getFirst(ApiEnvironment.TokenKey);
                body = read(exchange.getRequestBody());
                byte[] bytes = answer.getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                // The length is the byte count of the UTF-8 answer, not its character count.
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        proxyHost = System.getProperty("http.proxyHost");
        proxyPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Requests to any plain HTTP host now go to this server, which answers whatever path they
        // carry.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopServer() {
        restore("http.proxyHost", proxyHost);
        restore("http.proxyPort", proxyPort);
        server.stop(0);
        // Points WebApiClient back at itself so a TokenClient registered by one test does not leak
        // into the next.
        ObjectIOCFactory.registerTypeAlias(WebApiClient.class, WebApiClient.class);
    }

    @Test
    public void getTurnsTheEnvelopeIntoItsResultModel() {
        status = 200;
        answer = "{\"success\":true,\"code\":\"OK\",\"message\":\"\",\"data\":{\"FanCount\":3,\"PassportId\":42}}";

        Response<ResultModel.UserActionAPIResult> response = WebApiClient.getSingleton()
                .httpGet(ApiEnvironment.HOST_API + "/Account/GetUserAction", ResultModel.UserActionAPIResult.class);

        assertEquals("GET", method);
        // Through the proxy the server sees HOST_API's own path, /ys2, in front of the call's
        // path.
        assertEquals("/ys2/Account/GetUserAction", path);
        assertTrue(response.isSuccess());
        assertTrue(response.result.success);
        assertEquals(3, response.result.data.FanCount);
        // 42L because PassportId is compared as a long.
        assertEquals(42L, response.result.data.PassportId);
    }

    @Test
    public void postSendsTheEntityAsJsonWithTheRegisteredClientsHeaders() {
        // After this registration, the client from getSingleton sends TokenClient's headers, as
        // the token check below shows.
        ObjectIOCFactory.registerTypeAlias(WebApiClient.class, TokenClient.class);
        status = 200;
        answer = "{\"success\":true,\"data\":\"Ann\"}";

        Response<ResultModel.StringAPIResult> response = WebApiClient.getSingleton().http(Request.Method.POST,
                ApiEnvironment.HOST_API + "/Account/ChangeNickname", Collections.singletonMap("nickname", "Ann"),
                ResultModel.StringAPIResult.class);

        assertEquals("POST", method);
        assertEquals("t1", token);
        // The map is sent as the request's JSON body.
        assertEquals("{\"nickname\":\"Ann\"}", body);
        assertEquals("Ann", response.result.data);
    }

    @Test
    public void serverErrorBecomesAFailedResultWithTheServersMessage() {
        status = 500;
        // An error body whose Message the helper is expected to copy into the result.
        answer = "{\"Message\":\"boom\"}";

        Response<ResultModel.BooleanAPIResult> response = WebApiClient.getSingleton().http(Request.Method.POST,
                ApiEnvironment.HOST_API + "/account/signout", null, ResultModel.BooleanAPIResult.class, 5000, 0);
        // GetResult builds the failed result from the response's error, with the HTTP status as
        // code and the body's Message as message.
        ResultModel.BooleanAPIResult result = VolleyErrorHelper.GetResult(ResultModel.BooleanAPIResult.class,
                response.error, RuntimeEnvironment.getApplication());

        assertFalse(response.isSuccess());
        assertFalse(result.success);
        assertEquals("500", result.code);
        assertEquals("boom", result.message);
    }

    private static void restore(String name, String value) {
        if (value == null) {
            // A property that was unset before is cleared, because System.setProperty rejects a
            // null value.
            System.clearProperty(name);
        } else {
            System.setProperty(name, value);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        // Reads until the end of the body, where read returns -1.
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }
}

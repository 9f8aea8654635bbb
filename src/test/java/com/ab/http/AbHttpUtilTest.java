package com.ab.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralravia.zc.model.ErrorInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class AbHttpUtilTest {
    static class Item {
        String Name;
    }

    private HttpServer server;
    private String base;
    private volatile String lastBody;
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                InputStream in = ex.getRequestBody();
                Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
                lastBody = ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " " + (s.hasNext() ? s.next() : "");
                String path = ex.getRequestURI().getPath();
                int code = path.equals("/broken") ? 500 : 200;
                String answer = path.equals("/ok") ? "{\"success\":true,\"data\":{\"Name\":\"小明\"}}"
                        : path.equals("/refused") ? "{\"success\":false,\"errorcode\":7,\"message\":\"no\"}" : "down";
                byte[] b = answer.getBytes("UTF-8");
                ex.sendResponseHeaders(code, b.length);
                OutputStream out = ex.getResponseBody();
                out.write(b);
                out.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private JsonObjectHttpResponseListener<Item> recorder() {
        return new JsonObjectHttpResponseListener<Item>(Item.class) {
            @Override
            public void onSuccess(int statusCode, Item item, String content) {
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                calls.add("success " + statusCode + " " + item.Name);
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                calls.add("failure " + statusCode + " " + content);
            }

            @Override
            public void onError(ErrorInfo error) {
                calls.add("error " + error.errorcode + " " + error.errormsg);
            }
        };
    }

    private void await() throws InterruptedException {
        for (int i = 0; i < 500 && calls.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void postSendsParamsAndSuccessGetsData() throws Exception {
        AbRequestParams params = new AbRequestParams();
        params.put("userId", "u 1");
        params.put("name", "小明");
        AbHttpUtil.getInstance(RuntimeEnvironment.getApplication()).post(base + "/ok", params, recorder());
        await();
        assertEquals("POST /ok userId=u+1&name=%E5%B0%8F%E6%98%8E", lastBody);
        assertEquals("[success 200 小明]", calls.toString());
    }

    @Test
    public void serverRefusalGoesToOnErrorAndHttpErrorToOnFailure() throws Exception {
        AbHttpUtil util = AbHttpUtil.getInstance(RuntimeEnvironment.getApplication());
        util.get(base + "/refused", recorder());
        await();
        assertEquals("[error 7 no]", calls.toString());
        calls.clear();
        util.get(base + "/broken", recorder());
        await();
        assertEquals("[failure 500 down]", calls.toString());
    }
}

package com.melnodor.zc;

import com.solderel.app.AppContext;
import com.solderel.app.models.AccountSignResult;
import com.solderel.app.models.AnonymousAccount;
import com.solderel.app.models.GenCode;
import com.solderel.app.repositories.AccountRepository;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import standin.server.AppServer;

/**
 * Test help for screen tests: starts the app's server stand-in, signs a new user in the way the
 * login screen does, and puts records into the stand-in through its input path.
 */
public final class StandIn {
    public static final String PASSWORD = "secret1";
    private static final Map<Long, String> PHONES = new HashMap<Long, String>();

    private StandIn() {
    }

    /** Starts the stand-in unless it runs; returns its port. */
    public static int start() {
        try {
            return AppServer.ensureRunning();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new phone number for each call. */
    public static String newPhone() {
        return "139" + String.format("%08d", System.nanoTime() % 100000000L);
    }

    /**
     * Signs up a new account with the code the server sends and signs the app in with it, once the
     * application's start-up guest sign-in is over (it would replace the user when it ends later).
     */
    public static AnonymousAccount signedInUser() {
        start();
        Screens.awaitStartUpWork();
        String phone = newPhone();
        GenCode code = AccountRepository.getCode(phone).data;
        AccountSignResult result = AccountRepository.signUp(phone, PASSWORD, code.IdentifyingCode, code.Token);
        AppContext.hasLogout = false;
        AppContext.getCurrent().getUserAuthentication().authenticate(result);
        PHONES.put(result.Account.PassportId, phone);
        return result.Account;
    }

    /** Signs the app in again, by phone and password, as an account signedInUser made. */
    public static void signIn(AnonymousAccount account) {
        AppContext.hasLogout = false;
        AppContext.getCurrent().getUserAuthentication().signIn(PHONES.get(account.PassportId), PASSWORD);
    }

    /** Puts records (a JSON object or array) of a kind into the stand-in; owner 0 for nobody's. */
    public static String put(String kind, long owner, String json) {
        return call("/__standin/put?kind=" + kind + (owner != 0 ? "&owner=" + owner : ""), json);
    }

    /** Merges fields (e.g. its gold) into a stand-in account, by its account or passport id. */
    public static void account(long id, String json) {
        call("/__standin/account?id=" + id, json);
    }

    /** The stand-in's records of a kind, as JSON. */
    public static String get(String kind) {
        return call("/__standin/get?kind=" + kind, null);
    }

    private static String call(String path, String body) {
        int port = start();
        try {
            URL url = new URL("http://127.0.0.1:" + port + path);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

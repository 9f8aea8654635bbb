package com.melnodor.zc.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.JsonObjectHttpResponseListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melnodor.zc.Config;
import com.melnodor.zc.StandIn;
import com.ralravia.zc.model.UserInfo;
import com.solderel.app.models.GenCode;
import com.solderel.app.repositories.AccountRepository;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Test help for the wish and crowdfunding screens. */
public final class WishScreens {
    private WishScreens() {
    }

    /** Runs the main looper and lets the background threads work until the condition holds (10 s at most). */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                assertTrue("timed out", System.currentTimeMillis() < end);
                Thread.sleep(50);
            }
        } catch (Exception e) {
            throw e instanceof RuntimeException ? (RuntimeException) e : new IllegalStateException(e);
        }
    }

    /** Waits until the latest toast says the text. */
    public static void waitForToast(final String text) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Signs up a new account and signs the wish app in with it the way its login screens do
     * (User/PostLogin, then Config.saveUserInfo); returns the saved user.
     */
    public static UserInfo wishUser() {
        String phone = signedUpPhone();
        final UserInfo[] saved = new UserInfo[1];
        AbRequestParams params = new AbRequestParams();
        params.put("userName", phone);
        params.put("password", StandIn.PASSWORD);
        AbHttpUtil.getInstance(null).post(Config.SNS_SERVER_URI + "User/PostLogin", params,
                new JsonObjectHttpResponseListener<UserInfo>(UserInfo.class) {
                    @Override
                    public void onSuccess(int statusCode, UserInfo user, String content) {
                        Config.saveUserInfo(RuntimeEnvironment.getApplication(), user);
                        saved[0] = user;
                    }
                });
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return saved[0] != null;
            }
        });
        return saved[0];
    }

    /** A new account's phone (its password is StandIn.PASSWORD). */
    public static String signedUpPhone() {
        StandIn.start();
        String phone = StandIn.newPhone();
        GenCode code = AccountRepository.getCode(phone).data;
        AccountRepository.signUp(phone, StandIn.PASSWORD, code.IdentifyingCode, code.Token);
        return phone;
    }

    /** The texts of a view and all views inside it, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /** The texts of all rows the list's adapter makes. */
    public static String rows(AdapterView<?> list) {
        StringBuilder out = new StringBuilder();
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            collect(adapter.getView(i, null, list), out);
        }
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Puts one record into the stand-in; returns its id. */
    public static long put(String kind, String owner, String json) {
        String answer = StandIn.put(kind, owner == null ? 0 : Long.parseLong(owner), json);
        return new JsonParser().parse(answer).getAsJsonObject().getAsJsonArray("ids").get(0).getAsLong();
    }

    /** The stand-in's records of a kind. */
    public static JsonArray records(String kind) {
        return new JsonParser().parse(StandIn.get(kind)).getAsJsonArray();
    }

    /** The newest record of a kind, or null. */
    public static JsonObject newest(String kind) {
        JsonArray all = records(kind);
        return all.size() == 0 ? null : all.get(all.size() - 1).getAsJsonObject();
    }
}

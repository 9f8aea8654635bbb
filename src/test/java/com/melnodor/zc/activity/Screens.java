package com.melnodor.zc.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnodor.zc.db.DataBaseHelper;
import com.solderel.app.models.AnonymousAccount;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melnodor.zc.StandIn;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import eu.janmuller.android.simplecropimage.CropImage;

/** Test help of the main screens' tests: waiting for background work, what a screen shows. */
final class Screens {
    private Screens() {
    }

    /** Runs the main looper (and its frames) until the condition holds; fails after 20 s. */
    static void await(String what, BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("waited in vain for " + what + " (last toast: " + toast() + ")");
    }

    /**
     * Signs a new user in once the app's start (AsyncAppModule, on a worker thread) has signed in
     * with what it holds, which it tells by the "OnAccountStateChange" broadcast; otherwise the
     * start could replace the new user afterwards (the cached account and token outlive a test).
     * The stand-in must run before the app starts (StandIn.start() in @BeforeClass).
     */
    static AnonymousAccount signedIn() {
        await("the app's start sign-in", () -> {
            for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if ("OnAccountStateChange".equals(sent.getAction())) {
                    return true;
                }
            }
            return false;
        });
        return StandIn.signedInUser();
    }

    /** Waits until the screen shows the text in a visible view. */
    static void awaitShown(Activity activity, String text) {
        try {
            await("\"" + text + "\"", () -> texts(activity.getWindow().getDecorView()).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; " + activity.getClass().getSimpleName() + " shows:\n"
                    + texts(activity.getWindow().getDecorView()) + "last toast: " + toast());
        }
    }

    /** Waits for the shown child of the list (or grid) that shows the text. */
    static View row(ViewGroup list, String text) {
        View[] found = new View[1];
        await("a row showing \"" + text + "\"", () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The texts of the visible views, one a line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Types the text into a comment bar (SendWithEmojiView) and presses its send button. */
    static void send(View commentBar, String text) {
        ((TextView) commentBar.findViewById(com.melnodor.zc.R.id.edit_comment)).setText(text);
        commentBar.findViewById(com.melnodor.zc.R.id.tv_send_comment).performClick();
    }

    /**
     * Picks a picture for the screen's picture button the way its callers get one: the gallery
     * answers with a picture file, then the crop screen answers with the cropped path.
     */
    static void pickAndCrop(Activity activity, View button) {
        button.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra(CropImage.IMAGE_PATH, crop.getStringExtra(CropImage.IMAGE_PATH)));
    }

    /** A small PNG file. */
    static File picture() {
        try {
            File file = File.createTempFile("pic", ".png");
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
            return file;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next screen the activity opened, or null. */
    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** The tables of the local database, as the app's start makes them. */
    static void localDatabase() {
        try {
            new DataBaseHelper(RuntimeEnvironment.getApplication()).createDataBase();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Puts one record into the server stand-in; returns its id. */
    static long put(String kind, long owner, String json) {
        JsonObject answer = JsonParser.parseString(StandIn.put(kind, owner, json)).getAsJsonObject();
        return answer.getAsJsonArray("ids").get(0).getAsLong();
    }

    /** The stand-in's records of a kind whose field holds the value (the stand-in serves all tests). */
    static List<JsonObject> records(String kind, String field, Object value) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : JsonParser.parseString(StandIn.get(kind)).getAsJsonArray()) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(String.valueOf(value))) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }
}

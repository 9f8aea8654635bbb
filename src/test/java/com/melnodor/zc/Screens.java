package com.melnodor.zc;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonElement;
import com.solderel.app.ThreadManager;
import com.solderel.app.models.AnonymousAccount;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/** Test help for the screens: open as the caller does, wait for background work, read what shows. */
public final class Screens {
    private Screens() {
    }

    /**
     * Signs a new user in (StandIn.signedInUser) once the application's start-up work on the long
     * pool is over: its guest sign-in (AsyncAppModule) would otherwise replace the user when it
     * ends later.
     */
    public static AnonymousAccount signIn() {
        awaitStartUpWork();
        return StandIn.signedInUser();
    }

    /** Waits until the application's start-up work on the long pool (its guest sign-in) is over. */
    public static void awaitStartUpWork() {
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadManager.getLongPool();
        final int[] quiet = {0};
        await("the application's start-up work", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                quiet[0] = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet[0] + 1 : 0;
                return quiet[0] >= 3;
            }
        });
    }

    /** An intent for the screen, as its callers build it. */
    public static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, intent(screen));
    }

    /** Runs the main looper and lets the app's threads work until the condition holds (10 s at most). */
    public static void await(String what, Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 200; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(50);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /** Waits until the screen shows the text (in any visible TextView). */
    public static void awaitShown(final Activity activity, final String text) {
        try {
            awaitShownOnly(activity, text);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; it shows " + shown(activity)
                    + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
    }

    private static void awaitShownOnly(final Activity activity, final String text) {
        await("\"" + text + "\" on " + activity.getClass().getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(activity).contains(text);
            }
        });
    }

    /** Clicks the visible view that shows exactly this text, or the row that holds it, as a tap on it does (fails when none). */
    public static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            fail("no \"" + text + "\" on " + activity.getClass().getSimpleName() + ": " + shown(activity));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the visible views of the screen, each followed by '|'. */
    public static String shown(Activity activity) {
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    /** The server stand-in's record of the kind whose field holds the value; null when none. */
    public static JsonObject record(String kind, String field, Object value) {
        for (JsonElement e : JsonParser.parseString(StandIn.get(kind)).getAsJsonArray()) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(String.valueOf(value))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The screen the activity started last, as an intent (fails when none). */
    public static Intent started(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            fail(activity.getClass().getSimpleName() + " started no screen");
        }
        return next;
    }
}

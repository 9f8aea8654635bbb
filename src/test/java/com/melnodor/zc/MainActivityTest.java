/*
 * Drives MainActivity under Robolectric: it checks the application object and the launcher's
 * exported flag, then walks the bottom tabs and the title-bar views each one switches. Tests that
 * need a user sign in before building the activity. Each test builds the activity with setup() and
 * idles the main looper before asserting. The sign-out test hands the settings screen's result
 * back by hand through receiveResult.
 */
package com.melnodor.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.melnodor.za.login.LoginActivity;
import com.melnodor.zc.activity.FindFrinedsActivity;
import com.melnodor.zc.db.StartUp;
import com.melnodor.zc.fragment.GeRenFragment;
import com.melnodor.zc.fragment.VideoFragment;
import com.melnodor.zc.set.SetActivity;
import com.solderel.app.AppContext;
import com.solderel.app.models.AnonymousAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startRunsTheApplicationThenShowsTheFirstTab() throws Exception {
        // The runner creates the application named in the manifest before the test, so the cast
        // holds and both static accessors must return that same object.
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // a launcher with an intent filter must say it is exported (target SDK 31 and later)
        assertTrue(app.getPackageManager().getActivityInfo(new ComponentName(app, MainActivity.class), 0).exported);
        assertSame(app, MainApplication.getInstance());
        assertSame(app, AppContext.getCurrent());
        // The stored screen size is expected in portrait order; equal width and height also pass.
        assertTrue(MainApplication.systemWidth <= MainApplication.systemHeight);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() takes the activity through create, start and resume; idling then runs what those
        // steps posted, such as a committed fragment transaction, before the lookup by tag.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = activity.getSupportFragmentManager().findFragmentByTag("VideoFragment");
        assertTrue(shown instanceof VideoFragment);
        assertTrue(shown.isVisible());
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.ll_search).getVisibility());
        // Screens.shown joins the visible TextView texts in tree order, each followed by '|', so
        // this prefix fixes the first three texts on the first tab.
        assertTrue(Screens.shown(activity).startsWith("ZC|我的|搜索|"));
    }

    @Test
    public void titleBarButtonAndTrendChoiceFollowTheTab() {
        // Signed in first, so the personal tab clicked below shows its page instead of opening
        // login, as the last test shows.
        Screens.signIn();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.findViewById(R.id.rl_item02).performClick();
        assertTrue(Screens.shown(activity).startsWith("ZC|最新|最热|关注|搜索|"));
        activity.findViewById(R.id.rl_item03).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.title_right).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rg_trend_type).getVisibility());
        activity.findViewById(R.id.rl_item04).performClick();
        // Idling first lets the personal page's posted work run, so Screens.click can find the row
        // by its exact text and climb to its clickable parent.
        shadowOf(Looper.getMainLooper()).idle();
        Screens.click(activity, "找好友");
        assertEquals(FindFrinedsActivity.class.getName(), Screens.started(activity).getComponent().getClassName());
    }

    @Test
    public void signingOutFromThePersonalPageLeavesItForTheFirstTab() {
        AnonymousAccount me = Screens.signIn();
        StartUp.run();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.rl_item04).performClick();
        // awaitShown polls for up to 10 s, idling the looper every 50 ms, until the user's
        // passport id shows.
        Screens.awaitShown(activity, "ID:" + me.PassportId);
        Screens.awaitStartUpWork(); // the page's second fetch (on resume) has shown too

        activity.findViewById(R.id.text_right).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GeRenFragment.REQUEST_SET, settings.requestCode);
        SetActivity set = Robolectric.buildActivity(SetActivity.class, settings.intent).setup().get();
        set.findViewById(R.id.but_tuichu).performClick();
        // receiveResult matches the started intent and calls onActivityResult with its request
        // code and the result SetActivity set on the but_tuichu click; the idle after it commits
        // the fragment changes this causes.
        shadowOf(activity).receiveResult(settings.intent, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // The personal fragment is removed, not only hidden, and the first tab is visible again.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("GeRenFragment"));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("VideoFragment").isVisible());
        assertFalse(Screens.shown(activity).contains("ID:" + me.PassportId));
        Screens.awaitStartUpWork(); // no page left to fetch its menu again and again
    }

    @Test
    public void personalTabLoggedOutOpensLogin() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Drops the launches made during start-up, so the next read sees only what the tab click
        // started.
        shadowOf(activity).clearNextStartedActivities();

        activity.findViewById(R.id.rl_item04).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // As a guest, the tab opens LoginActivity and adds no personal fragment.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("GeRenFragment"));
    }
}

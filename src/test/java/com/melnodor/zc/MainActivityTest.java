package com.melnodor.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.melnodor.za.login.LoginActivity;
import com.melnodor.zc.fragment.VideoFragment;
import com.solderel.app.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startRunsTheApplicationThenShowsTheFirstTab() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MainApplication.getInstance());
        assertSame(app, AppContext.getCurrent());
        assertTrue(MainApplication.systemWidth <= MainApplication.systemHeight);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = activity.getSupportFragmentManager().findFragmentByTag("VideoFragment");
        assertTrue(shown instanceof VideoFragment);
        assertTrue(shown.isVisible());
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.ll_search).getVisibility());
    }

    @Test
    public void personalTabLoggedOutOpensLogin() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).clearNextStartedActivities();

        activity.findViewById(R.id.rl_item04).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("GeRenFragment"));
    }
}

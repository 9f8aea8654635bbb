package com.melnodor.zc.db;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.melnodor.zc.Config;
import com.melnodor.zc.Screens;
import com.melnodor.zc.services.AppInitService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Test help: runs the start-up service the Application started (Robolectric records started
 * services without running them) and waits until it has made the local database. The database
 * classes keep their connection in static fields, which outlive a test's application here; they
 * are dropped first so they open this application's database.
 */
public final class StartUp {
    private StartUp() {
    }

    /** Returns the intent the Application started the service with. */
    public static Intent run() {
        DBService.instance = null;
        MessageDB.instance = null;
        FriendInfoDB.instance = null;
        UserBaseInfoDB.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AppInitService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(AppInitService.class, started).create().startCommand(0, 1);
        Screens.await("the start-up service's database", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Config.checkUpgrade();
            }
        });
        return started;
    }
}

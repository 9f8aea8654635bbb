/*
 * Runs with App as the Robolectric application so AppContextBase's module registration and device
 * key can be checked. In initialize, App registers one module that logs its callbacks into events.
 * The tests check that the module started with the application and heard a sign-in change. They
 * also check that getDeviceKey returns the same 32-character key on repeated calls.
 */
package com.solderel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.solderel.libs.IAppModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextBaseTest.App.class)
public class AppContextBaseTest {

    public static class App extends AppContextBase {
        /**
         * Filled by the registered module in the order its callbacks run.
         */
        final List<String> events = new ArrayList<String>();

        @Override
        protected void initialize() {
            register(new IAppModule() {
                @Override
                public boolean asyncStart() {
                    // Returns false, and the first test expects "start" to be logged already when
                    // it begins.
                    return false;
                }

                @Override
                public void onStart(AppContextBase appContext) {
                    events.add("start");
                }

                @Override
                public void onEnd(AppContextBase appContext) {
                    events.add("end");
                }

                @Override
                public void onAuthenticatedStateChanged(AppContextBase appContext) {
                    events.add("signed in or out");
                }
            });
        }
    }

    @Test
    public void registeredModulesStartWithTheApplicationAndHearSignInChanges() {
        App app = (App) RuntimeEnvironment.getApplication();
        // The application Robolectric built is also the one getCurrentBase returns.
        assertSame(app, AppContextBase.getCurrentBase());

        app.authenticatedStateChanged();

        // There is no "end", since onEnd has not run while the application is alive.
        assertEquals(Arrays.asList("start", "signed in or out"), app.events);
    }

    @Test
    public void theDeviceKeyIsMadeOnceAndKept() {
        AppContextBase app = AppContextBase.getCurrentBase();
        String key = app.getDeviceKey();
        assertEquals(32, key.length());
        assertEquals(key, app.getDeviceKey());
    }
}

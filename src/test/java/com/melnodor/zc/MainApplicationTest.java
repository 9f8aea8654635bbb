package com.melnodor.zc;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void startKeepsInstanceAndPortraitScreenSize() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MainApplication.getInstance());
        assertTrue(MainApplication.systemWidth > 0);
        assertTrue(MainApplication.systemWidth <= MainApplication.systemHeight);
        assertTrue(app.getString(R.string.app_name).length() > 0);
    }
}

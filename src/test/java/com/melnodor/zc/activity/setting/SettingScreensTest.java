/*
 * Robolectric tests for the settings page: each row must start its own screen, logging out must
 * reset the saved user, and feedback must be refused when empty and stored when filled. start runs
 * StandIn.start before each test. follow clicks a row, asserts the class of the started Intent and
 * builds that activity, so its creation runs too.
 */
package com.melnodor.zc.activity.setting;

import static com.melnodor.zc.activity.WishScreens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melnodor.zc.Config;
import com.melnodor.zc.R;
import com.melnodor.zc.StandIn;
import com.melnodor.zc.activity.WishScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wish app's settings: the rows and their screens, logging out, feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
    @Before
    public void start() {
        StandIn.start();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Clicks a row and opens the screen it started; returns that screen. */
    private static Activity follow(Activity settings, int row, Class<? extends Activity> expected) {
        settings.findViewById(row).performClick();
        // Consumes the Intent, so successive follow calls each see the start caused by their own
        // row.
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(expected, started).setup().get();
    }

    @Test
    public void theRowsOpenTheirPagesAndLoggingOutForgetsTheUser() {
        // Signs a user in so logging out has someone to forget.
        WishScreens.wishUser();
        SettingAcivity settings = open(SettingAcivity.class);

        follow(settings, R.id.layout_frequently, FrequentlyActivity.class);
        follow(settings, R.id.layout_server, ServerListActivity.class);
        Activity about = follow(settings, R.id.layout_about, AboutUsActivity.class);
        // Only the end of the version text is checked.
        assertTrue(((TextView) about.findViewById(R.id.banbei)).getText().toString().endsWith("1.0"));
        follow(settings, R.id.layout_feedback, FeedBackActivity.class);

        settings.findViewById(R.id.btn_logout).performClick();

        // Logging out leaves an empty user id and an anonymous UserInfo, and closes the settings
        // page.
        assertEquals("", Config.readUserInfo().getUserId());
        assertTrue(Config.readUserInfo().isAnonymous());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() {
        FeedBackActivity feedback = open(FeedBackActivity.class);
        // Clicked before anything is typed, so the empty feedback is refused.
        feedback.findViewById(R.id.btnId_feedBack).performClick();
        waitForToast("意见不能为空");

        ((EditText) feedback.findViewById(R.id.editId_feedback)).setText("More stars please");
        ((EditText) feedback.findViewById(R.id.iPhone)).setText("13912345678");
        feedback.findViewById(R.id.btnId_feedBack).performClick();

        waitForToast("提交成功");
        // The newest Feedback record holds the typed text under Contents and the phone under
        // Contact.
        JsonObject sent = WishScreens.newest("Feedback");
        assertEquals("More stars please", sent.get("Contents").getAsString());
        assertEquals("13912345678", sent.get("Contact").getAsString());
    }
}

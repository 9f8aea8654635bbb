/*
 * Opens SetActivity under Robolectric, clicks one of its rows and checks what follows: the screen
 * it starts, a toast, a dialog, or the sign-out result. Each test starts signed in.
 * clickOnSettings opens a fresh settings screen and clicks a row by its id, and started gives the
 * intent that the click launched. Effects on the server side are read from StandIn, and await
 * polls for them wherever they arrive later.
 */
package com.melnodor.zc.set;

import static com.melnodor.zc.Screens.await;
import static com.melnodor.zc.Screens.awaitShown;
import static com.melnodor.zc.Screens.open;
import static com.melnodor.zc.Screens.shown;
import static com.melnodor.zc.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;

import com.melnodor.zc.R;
import com.melnodor.zc.Screens;
import com.melnodor.zc.StandIn;
import com.melnodor.zc.db.MessageDB;
import com.melnodor.zc.db.MessageEntitydto;
import com.melnodor.zc.db.StartUp;
import com.melnodor.zc.view.GengxinDialog;
import com.melnodor.zc.view.YinsiDialog;
import com.solderel.app.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The settings screen and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    @Before
    public void signIn() {
        Screens.signIn();
    }

    @Test
    public void aboutShowsTheInstalledVersionAndChannel() {
        SetActivity settings = open(SetActivity.class);
        settings.findViewById(R.id.rela_about).performClick();
        Intent about = started(settings);

        AboutUsActivity screen = open(AboutUsActivity.class, about);

        // The tab between the name and v1.0.1 is part of the expected text.
        assertTrue(shown(screen).contains("捕梦 \tv1.0.1|"));
        assertTrue(shown(screen).contains("渠道：official|"));
    }

    @Test
    public void feedbackReachesTheServer() {
        FeedBackActivity screen = open(FeedBackActivity.class, started(clickOnSettings(R.id.rela_fankui)));
        ((EditText) screen.findViewById(R.id.iPhone)).setText("12345678");
        ((EditText) screen.findViewById(R.id.editId_feedback)).setText("more live rooms");
        screen.findViewById(R.id.btnId_feedBack).performClick();

        // The toast is expected at once, while the upload itself is polled for.
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        await("the feedback at the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Looks for the feedback text as the JSON field Contents, and then checks Contact,
                // in what StandIn received.
                return StandIn.get("Feedback").contains("\"Contents\":\"more live rooms\"");
            }
        });
        assertTrue(StandIn.get("Feedback").contains("\"Contact\":\"12345678\""));
    }

    @Test
    public void emptyOrMalformedFeedbackIsRefused() {
        FeedBackActivity screen = open(FeedBackActivity.class);
        EditText contact = (EditText) screen.findViewById(R.id.iPhone);
        EditText text = (EditText) screen.findViewById(R.id.editId_feedback);

        // The checks are expected in this order: empty contact, then empty feedback, then contact
        // format.
        screen.findViewById(R.id.btnId_feedBack).performClick();
        assertEquals("联系方式不能为空", ShadowToast.getTextOfLatestToast());
        contact.setText("someone@example.com");
        screen.findViewById(R.id.btnId_feedBack).performClick();
        assertEquals("意见不能为空", ShadowToast.getTextOfLatestToast());
        contact.setText("not a contact");
        text.setText("unsent feedback");
        screen.findViewById(R.id.btnId_feedBack).performClick();
        assertEquals("联系方式格式有误", ShadowToast.getTextOfLatestToast());

        assertFalse(screen.isFinishing());
        // None of the refused attempts may send anything.
        assertFalse(StandIn.get("Feedback").contains("unsent feedback"));
    }

    @Test
    public void checkForUpdateOffersOnlyANewerVersion() {
        // VersionCode 1 is expected to be no newer than the installed app and to give the
        // up-to-date toast; VersionCode 99 is newer and must show GengxinDialog.
        StandIn.put("AppVersion", 0, "{\"Platform\":\"android\",\"AppName\":\"solderel\",\"VersionCode\":1}");
        clickOnSettings(R.id.rela_gengxin);
        await("the up-to-date toast", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已是最新版本".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        StandIn.put("AppVersion", 0, "{\"Platform\":\"android\",\"AppName\":\"solderel\",\"VersionCode\":99,"
                + "\"DownloadUrl\":\"http://files.example/app.apk\"}");
        clickOnSettings(R.id.rela_gengxin);
        await("the update dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog instanceof GengxinDialog && dialog.isShowing();
            }
        });
    }

    @Test
    public void signOutEndsTheSessionClearsLocalMessagesAndTellsTheCaller() {
        // StartUp.run makes the message database so that a System message can be stored for the
        // current passport.
        StartUp.run();
        long me = AppContext.getCurrent().getCurrentPassportId();
        MessageEntitydto message = new MessageEntitydto();
        message.UniqueId = "System";
        assertTrue(MessageDB.getInstance().Update(me, message));

        // After this click the test checks the session flags, that the stored message is gone and
        // the result code.
        SetActivity settings = clickOnSettings(R.id.but_tuichu);

        assertTrue(AppContext.hasLogout);
        assertFalse(AppContext.isLogin());
        assertTrue(settings.isFinishing());
        assertNull(MessageDB.getInstance().GetByUniqueId(me, "System"));
        assertEquals(SetActivity.RESULT_LOGOUT, shadowOf(settings).getResultCode());
    }

    @Test
    public void privacyChoiceShowsOnItsRow() {
        PrivacySetActivity screen = open(PrivacySetActivity.class, started(clickOnSettings(R.id.layout_pleaseFriend)));
        Screens.click(screen, "号外谁可见");
        // The row opens a YinsiDialog. Clicking its but3 must close the dialog and put that
        // button's label on the row.
        YinsiDialog dialog = (YinsiDialog) ShadowDialog.getLatestDialog();
        android.widget.Button hide = (android.widget.Button) dialog.findViewById(R.id.but3);
        hide.performClick();

        awaitShown(screen, "号外谁可见|" + hide.getText() + "|");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void chatSettingSwitchReportsItsNewState() {
        ChatSetActivity screen = open(ChatSetActivity.class);
        // A single ACTION_UP at 0,0 toggles the switch. The toast reports the new state, true
        // after starting unchecked.
        screen.findViewById(R.id.myswitch).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));

        assertEquals("checkState:true", ShadowToast.getTextOfLatestToast());
    }

    private static SetActivity clickOnSettings(int row) {
        SetActivity settings = open(SetActivity.class);
        settings.findViewById(row).performClick();
        return settings;
    }
}

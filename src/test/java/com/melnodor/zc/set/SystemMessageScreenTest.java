/*
 * Drives the system-message screen end to end under Robolectric. Two messages are stored under
 * "SystemMessage" for the signed-in account, and the screen is opened and must show both. One
 * message is deleted through the list's long-click handler and a confirm dialog, then all are
 * cleared through the right_text view and a second confirm. After each change the test checks both
 * the stored records and the text the screen shows. At the end it checks the "System" entry in
 * MessageDB and the refresh_message_num_status broadcast.
 */
package com.melnodor.zc.set;

import static com.melnodor.zc.Screens.await;
import static com.melnodor.zc.Screens.awaitShown;
import static com.melnodor.zc.Screens.open;
import static com.melnodor.zc.Screens.record;
import static com.melnodor.zc.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.melnodor.zc.R;
import com.melnodor.zc.Screens;
import com.melnodor.zc.StandIn;
import com.melnodor.zc.db.MessageDB;
import com.melnodor.zc.db.StartUp;
import com.solderel.app.models.AnonymousAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

/** The system messages of the messages tab: listed, one removed by a long press, all cleared. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageScreenTest {

    @Test
    public void systemMessagesAreListedRemovedAndCleared() {
        // me and screen are final because the anonymous Callables below read them.
        final AnonymousAccount me = Screens.signIn();
        StartUp.run();
        StandIn.put("SystemMessage", 0, "{\"PassportId\":" + me.PassportId + ",\"DataTitle\":\"Welcome\",\"DataContent\":\"hello\"}");
        StandIn.put("SystemMessage", 0, "{\"PassportId\":" + me.PassportId + ",\"DataTitle\":\"Audit\",\"DataContent\":\"circle approved\"}");

        final SystemMessageActivity screen = open(SystemMessageActivity.class);
        awaitShown(screen, "Audit|circle approved|");
        awaitShown(screen, "Welcome|hello|");
        ListView list = (ListView) screen.findViewById(R.id.systemmessage_listview);
        // The long-click listener is called directly with position and id 1 instead of a real
        // touch. That row is the one the following check expects to be Audit.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        confirm();
        await("Audit removed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Deletion must reach both the stored record and the text the screen shows.
                // Welcome's record is checked right after to prove only Audit went.
                return record("SystemMessage", "DataTitle", "Audit") == null && !shown(screen).contains("Audit|");
            }
        });
        assertNotNull(record("SystemMessage", "DataTitle", "Welcome"));

        screen.findViewById(R.id.right_text).performClick();
        confirm();
        await("the messages cleared", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return record("SystemMessage", "PassportId", me.PassportId) == null && !shown(screen).contains("Welcome|");
            }
        });
        // Clearing must also set the Num of this passport's "System" entry to the string "0".
        assertEquals("0", MessageDB.getInstance().GetByUniqueId(me.PassportId, "System").Num);
        assertTrue(sent("refresh_message_num_status"));
    }

    /**
     * Clicks the positive button of the dialog opened last. Both the delete and the clear are
     * expected to take effect only after this click.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Scans every broadcast intent the Robolectric shadow of the application has recorded so far,
     * so a matching action sent at any earlier point counts.
     */
    private static boolean sent(String action) {
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }
}

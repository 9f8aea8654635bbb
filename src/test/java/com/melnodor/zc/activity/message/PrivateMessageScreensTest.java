/*
 * One test follows a private message from the send screen into the conversation screen. It seeds a
 * wish owned by one account and gives the owner and the sender current pictures that differ from
 * the one stored on the wish. It saves the sender as the app user, sends through
 * SendMessageActivity, and checks the stored PrivateMsg record. It then stores the owner's reply
 * and a third user's message on the same wish, and opens PrivateMessageDetailActivity. The checks
 * are that only the two-way conversation lists, with current pictures, and that a conversation on
 * a wish id with no record still lists its message.
 */
package com.melnodor.zc.activity.message;

import static com.melnodor.zc.Screens.await;
import static com.melnodor.zc.Screens.awaitShown;
import static com.melnodor.zc.Screens.intent;
import static com.melnodor.zc.Screens.open;
import static com.melnodor.zc.Screens.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melnodor.zc.Config;
import com.melnodor.zc.R;
import com.melnodor.zc.Screens;
import com.melnodor.zc.StandIn;
import com.ralravia.zc.model.HeartHope;
import com.ralravia.zc.model.MessageDetail;
import com.ralravia.zc.model.UserInfo;
import com.solderel.app.models.AnonymousAccount;
import com.solderel.app.repositories.AccountRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Private messages on a wish: sent from the wish list, read in the conversation. */
@RunWith(RobolectricTestRunner.class)
public class PrivateMessageScreensTest {

    @Test
    public void aMessageSentOnAWishShowsInTheConversation() throws Exception {
        AnonymousAccount owner = Screens.signIn();
        // a wish as published: its Content, and its author's picture of then
        String wish = JsonParser.parseString(StandIn.put("XY", owner.AccountId, "{\"Content\":\"Visit Paris\",\"UserId\":\""
                + owner.AccountId + "\",\"LogoUrl\":\"http://files.example/before.png\"}"))
                .getAsJsonObject().getAsJsonArray("ids").get(0).getAsString();
        // The owner is still the signed-in account here, so this picture becomes the owner's. It
        // differs from the LogoUrl put on the wish, so the header check later can tell which one
        // the screen reads.
        AccountRepository.SetAvatar("http://files.example/owner.png");
        // This account only sends a message on the same wish that must not appear in the
        // me-to-owner conversation.
        AnonymousAccount other = StandIn.signedInUser();
        AnonymousAccount me = StandIn.signedInUser();
        // Signed in last, so this picture is me's and me stays the signed-in account.
        AccountRepository.SetAvatar("http://files.example/me.png");
        UserInfo user = new UserInfo();
        user.setUserId(String.valueOf(me.AccountId));
        user.setName("Me");
        // The screens take the current user from Config, so the saved id must be me's AccountId.
        Config.saveUserInfo(RuntimeEnvironment.getApplication(), user);
        HeartHope hope = new HeartHope();
        hope.setYWId(wish);
        hope.setUserId(String.valueOf(owner.AccountId));
        hope.setUName("Wang");
        hope.setContent("once");
        Bundle extras = new Bundle();
        // The send screen receives the wish as a serialized HeartHope. Its YWId and UserId become
        // the message's ObjectId and ToUserId, as asserted after the send.
        extras.putSerializable("HeartHope", hope);

        final SendMessageActivity send = open(SendMessageActivity.class, intent(SendMessageActivity.class).putExtras(extras));
        send.findViewById(R.id.btn_send).performClick();
        // An empty message is refused with a toast before anything is written, which the null
        // record confirms.
        assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(record("PrivateMsg", "ObjectId", wish));
        ((EditText) send.findViewById(R.id.edit_sendmessage)).setText("is it still open?");
        send.findViewById(R.id.btn_send).performClick();
        // The send button turning GONE is the only sign the send finished. await polls the
        // Callable until it holds.
        await("the message sent", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return send.findViewById(R.id.btn_send).getVisibility() == View.GONE;
            }
        });
        JsonObject sent = record("PrivateMsg", "ObjectId", wish);
        assertEquals("is it still open?", sent.get("Content").getAsString());
        assertEquals(String.valueOf(owner.AccountId), sent.get("ToUserId").getAsString());
        // The owner's reply to me on the same wish, stored directly rather than through a screen.
        StandIn.put("PrivateMsg", owner.AccountId, "{\"UserId\":\"" + owner.AccountId + "\",\"SendUserId\":\""
                + owner.AccountId + "\",\"ToUserId\":\"" + me.AccountId + "\",\"ObjectId\":" + wish + ",\"Content\":\"yes it is\"}");
        StandIn.put("PrivateMsg", other.AccountId, "{\"UserId\":\"" + other.AccountId + "\",\"SendUserId\":\""
                + other.AccountId + "\",\"ToUserId\":\"" + owner.AccountId + "\",\"ObjectId\":" + wish + ",\"Content\":\"me too\"}");

        // The conversation is picked by three extras: the other party, the wish, and the current
        // user.
        Intent conversation = intent(PrivateMessageDetailActivity.class).putExtra("toUserId", String.valueOf(owner.AccountId))
                .putExtra("objectId", wish).putExtra("userId", String.valueOf(me.AccountId));
        PrivateMessageDetailActivity detail = open(PrivateMessageDetailActivity.class, conversation);
        awaitShown(detail, "Visit Paris|");
        // heartHope is private, so it is read by reflection. Its LogoUrl must be the owner's
        // current picture, not the one stored with the wish.
        Field header = PrivateMessageDetailActivity.class.getDeclaredField("heartHope");
        header.setAccessible(true);
        assertEquals("http://files.example/owner.png", ((HeartHope) header.get(detail)).getLogoUrl());
        awaitShown(detail, "is it still open?|");
        awaitShown(detail, "yes it is|");
        // Two rows: my message and the owner's reply.
        assertEquals(2, detail.adapter.getCount()); // not the other one's message on the wish
        for (int i = 0; i < 2; i++) {
            MessageDetail message = (MessageDetail) detail.adapter.getItem(i);
            // Both rows, the owner's reply included, carry me's picture as sender and the owner's
            // as receiver.
            assertEquals("http://files.example/me.png", message.getSenderLogoUrl());
            assertEquals("http://files.example/owner.png", message.getReceiverLogoUrl());
        }

        // a conversation about a wish that is no longer there (the stand-in answers xy: null)
        String gone = String.valueOf(Long.parseLong(wish) + 1000000);
        // The message is filed under an id 1000000 past the seeded wish, so no wish record exists
        // for it.
        StandIn.put("PrivateMsg", owner.AccountId, "{\"UserId\":\"" + owner.AccountId + "\",\"SendUserId\":\""
                + owner.AccountId + "\",\"ToUserId\":\"" + me.AccountId + "\",\"ObjectId\":" + gone + ",\"Content\":\"it was taken down\"}");
        PrivateMessageDetailActivity orphan = open(PrivateMessageDetailActivity.class, intent(PrivateMessageDetailActivity.class)
                .putExtra("toUserId", String.valueOf(owner.AccountId)).putExtra("objectId", gone).putExtra("userId", String.valueOf(me.AccountId)));
        awaitShown(orphan, "it was taken down|");
        // Losing the wish does not drop the message: it still lists as the single row.
        assertEquals(1, orphan.adapter.getCount());
    }
}

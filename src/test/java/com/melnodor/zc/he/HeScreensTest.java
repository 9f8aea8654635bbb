/*
 * Takes the account from Screens.signIn as the other user and calls StandIn.signedInUser before
 * opening that user's screens. Circle, fan and trend records are put through StandIn.put and tied
 * to the other user's PassportId. Each list screen is opened from the intent its home or list
 * screen started, and awaitShown waits until the expected text appears.
 */
package com.melnodor.zc.he;

import static com.melnodor.zc.Screens.awaitShown;
import static com.melnodor.zc.Screens.intent;
import static com.melnodor.zc.Screens.open;
import static com.melnodor.zc.Screens.started;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonParser;
import com.melnodor.zc.R;
import com.melnodor.zc.Screens;
import com.melnodor.zc.StandIn;
import com.melnodor.zc.activity.HeHomeActivity;
import com.melnodor.zc.view.AbPullListView;
import com.solderel.app.models.AnonymousAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Another user's circles, fans and follows, opened from that user's home. */
@RunWith(RobolectricTestRunner.class)
public class HeScreensTest {

    @Test
    public void anotherUsersCirclesFansAndFollowsOpenFromTheirHome() {
        AnonymousAccount other = Screens.signIn();
        StandIn.signedInUser();
        long ta = other.PassportId;
        // StandIn.put answers JSON whose ids array holds the new circle's id, read as a string to
        // build the follow record.
        String circle = JsonParser.parseString(StandIn.put("Circle", 0, "{\"CircleName\":\"Hikers\",\"Summary\":\"weekend walks\"}"))
                .getAsJsonObject().getAsJsonArray("ids").get(0).getAsString();
        StandIn.put("FollowedCircle", 0, "{\"PassportId\":" + ta + ",\"CircleId\":" + circle + "}");
        // The two fan records point opposite ways: here the other user is FanPassportId, in the
        // next one PassportId. The fans screen must show the first and the follows screen the
        // second.
        StandIn.put("FollowedFan", 0, "{\"PassportId\":778001,\"FanPassportId\":" + ta + ",\"NickName\":\"Fan Li\"}");
        StandIn.put("FollowedFan", 0, "{\"PassportId\":" + ta + ",\"FanPassportId\":778002,\"NickName\":\"Star Yu\"}");
        // The home screen takes the user under the extra key passpordId as a long, while HeHaowai
        // below gets it as a string.
        HeHomeActivity home = open(HeHomeActivity.class, intent(HeHomeActivity.class).putExtra("passpordId", ta));

        home.findViewById(R.id.relaquzbi).performClick();
        HeQuanziActivity circles = open(HeQuanziActivity.class, started(home));
        awaitShown(circles, "TA的圈子|");
        awaitShown(circles, "Hikers|weekend walks|");
        home.findViewById(R.id.relafansi).performClick();
        awaitShown(open(HeFensi.class, started(home)), "Fan Li|");
        home.findViewById(R.id.relaguanzhu).performClick();
        awaitShown(open(HeGuanzhu.class, started(home)), "Star Yu|");
    }

    @Test
    public void anotherUsersTrendsListAndOpenOne() {
        AnonymousAccount other = Screens.signIn();
        StandIn.signedInUser();
        // The trend's PassportId is the other user, so it belongs in that user's list.
        StandIn.put("Trend", other.AccountId, "{\"Contents\":\"Up the hill\",\"PassportId\":" + other.PassportId + "}");
        HeHaowai list = open(HeHaowai.class, intent(HeHaowai.class).putExtra("passpordId", "" + other.PassportId));
        awaitShown(list, "TA的号外|");
        awaitShown(list, "Up the hill|");

        AbPullListView rows = (AbPullListView) list.findViewById(R.id.hearthope_listview);
        // The trend row is expected at list position 1.
        rows.performItemClick(null, 1, 0);
        // The started screen's trendid long extra must equal the TrendId of the server record
        // found by its Contents.
        assertEquals(Screens.record("Trend", "Contents", "Up the hill").get("TrendId").getAsLong(),
                started(list).getLongExtra("trendid", 0));
    }
}

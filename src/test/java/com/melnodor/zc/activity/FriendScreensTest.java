/*
 * Drives the friend and fan screens under Robolectric against the StandIn server, which is started
 * once and shared by every test in the class. Each test seeds accounts and records through
 * repositories or StandIn, builds an activity, waits for its background loads with await or
 * awaitShown, and then checks both the text on screen and the records read back from the server.
 * Accounts come from someone(), which leaves the new account signed in. As a result, the order of
 * someone() and StandIn.signIn calls decides which account sends, gives or rewards in the
 * repository calls that follow. Nicknames carry the passport id so that they stay unique across
 * tests that share one server.
 */
package com.melnodor.zc.activity;

import static com.melnodor.zc.activity.Screens.await;
import static com.melnodor.zc.activity.Screens.awaitShown;
import static com.melnodor.zc.activity.Screens.put;
import static com.melnodor.zc.activity.Screens.records;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.melnodor.zc.R;
import com.melnodor.zc.StandIn;
import com.solderel.app.models.AnonymousAccount;
import com.solderel.app.models.GetIncomeWithAll;
import com.solderel.app.models.Reward;
import com.solderel.app.repositories.CircleGiftRepository;
import com.solderel.app.repositories.FanFriendRepository;
import com.solderel.app.repositories.TrendRepository;
import com.solderel.app.repositories.TrendRewardRepository;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Friends and fans: the friends list, finding someone, requests, someone's page, the charts. */
@RunWith(RobolectricTestRunner.class)
public class FriendScreensTest {
    /**
     * Runs once for the class, so every test sees the data left by earlier ones; that is why
     * nicknames embed passport ids and the circle ids below are drawn from the clock.
     */
    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    @Test
    public void aFriendRequestIsAcceptedAndTheTwoListEachOtherAndAddingOpensTheSearch() {
        Screens.localDatabase();
        AnonymousAccount ben = someone("Ben");
        AnonymousAccount ann = someone("Ann");
        // ann is the account signed in last, so this request goes from ann to ben; cal then sends
        // a second request to ben in the same way.
        FanFriendRepository.Join(ben.PassportId, "Hi, I am Ann");
        AnonymousAccount cal = someone("Cal");
        FanFriendRepository.Join(ben.PassportId, "Hi, I am Cal");

        // ben signs in only now, so the requests screen built next lists the two requests sent to
        // him.
        StandIn.signIn(ben);
        NewFriendsActivity requests = Robolectric.buildActivity(NewFriendsActivity.class).setup().get();
        // Each row shows the sender's nickname and greeting; both are awaited because the list
        // loads in the background.
        awaitShown(requests, "Ann" + ann.PassportId);
        awaitShown(requests, "Hi, I am Ann");
        Screens.row((ListView) requests.findViewById(R.id.hearthope_listview), "Hi, I am Cal").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bu2).performClick(); // 确定: remove Cal's request
        // The row must leave the screen, and the next line checks that cal's FanFriend record is
        // gone from the server as well, so removal is more than a change to the list.
        await("Cal's request gone", () -> !Screens.texts(requests.getWindow().getDecorView()).contains("Hi, I am Cal"));
        assertTrue(records("FanFriend", "PassportId", cal.PassportId).isEmpty());
        // Removing one request must leave the other request in place.
        awaitShown(requests, "Hi, I am Ann");
        // This click goes through the Screens helper of the parent package, not the one of this
        // package imported above.
        com.melnodor.zc.Screens.click(requests, "通过");
        awaitShown(requests, "已添加");
        // Accepting is checked from both sides: ben's friends list must show ann, and after ann
        // signs in, her list must show ben.
        HaoyouActivity friends = Robolectric.buildActivity(HaoyouActivity.class).setup().get();
        awaitShown(friends, "Ann" + ann.PassportId);
        StandIn.signIn(ann);
        awaitShown(Robolectric.buildActivity(HaoyouActivity.class).setup().get(), "Ben" + ben.PassportId);

        // image_right on the friends screen must start the search screen; getNextStartedActivity
        // takes the intent that Robolectric recorded.
        friends.findViewById(R.id.image_right).performClick();
        assertEquals(FindFrinedsActivity.class.getName(),
                shadowOf(friends).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void findingSomeoneSendsAFriendRequest() {
        // zed is made first and the signed-in user is fetched afterwards, so the request below
        // must be sent by me and addressed to zed.
        AnonymousAccount zed = someone("Zed");
        AnonymousAccount me = StandIn.signedInUser();
        FindFrinedsActivity find = Robolectric.buildActivity(FindFrinedsActivity.class).setup().get();
        ListView list = (ListView) find.findViewById(R.id.list);
        // Waits until the first search, made with a blank box, has answered one way or the other
        // (a list adapter or the no-result view) before the box is filled in.
        await("the blank search's answer", () -> list.getAdapter() != null
                || find.findViewById(R.id.ll_no_result).getVisibility() == View.VISIBLE);
        ((EditText) find.findViewById(R.id.et_search)).setText("Zed" + zed.PassportId);

        // tv_add in zed's row starts the info screen, and that screen is then built from the
        // recorded intent so it gets the same extras.
        Screens.row(list, "Zed" + zed.PassportId).findViewById(R.id.tv_add).performClick();
        Intent request = shadowOf(find).getNextStartedActivity();
        FindFrinedsInfoActivity info = Robolectric.buildActivity(FindFrinedsInfoActivity.class, request).setup().get();
        info.findViewById(R.id.right_text).performClick();
        // The info screen finishes once the request has gone out; only after that can the server
        // records be checked.
        await("the request sent", info::isFinishing);
        // zed is new, so exactly one FanFriend record names him; it must have VerifyStatus 0 and
        // belong to my PassportId.
        assertEquals(0, records("FanFriend", "FriendPassportId", zed.PassportId).get(0).get("VerifyStatus").getAsInt());
        assertEquals(me.PassportId,
                records("FanFriend", "FriendPassportId", zed.PassportId).get(0).get("PassportId").getAsLong());
    }

    @Test
    public void someonesPageShowsThemFollowsThemAndListsTheirTrends() {
        AnonymousAccount yan = someone("Yan");
        // Stored under yan's AccountId and naming his PassportId; the trend list opened at the end
        // must show this text.
        put("Trend", yan.AccountId, "{\"PassportId\":" + yan.PassportId + ",\"Contents\":\"Yan was here\"}");
        StandIn.signedInUser();
        HeHomeActivity page = Robolectric.buildActivity(HeHomeActivity.class,
                Screens.intent(HeHomeActivity.class).putExtra("passpordId", yan.PassportId)).setup().get();
        // The title is the nickname followed by a fixed suffix, and the ID line puts a tab between
        // the label and the passport id.
        awaitShown(page, "Yan" + yan.PassportId + "主页");
        awaitShown(page, "ID\t" + yan.PassportId);
        // No text view may show the word null for a field that was not filled.
        assertFalse(Screens.texts(page.getWindow().getDecorView()).contains("null"));

        page.findViewById(R.id.butguanzhu).performClick();
        // Following must leave exactly one FollowedFan record with yan's PassportId on the server.
        await("the follow on the server", () -> records("FollowedFan", "FanPassportId", yan.PassportId).size() == 1);

        page.findViewById(R.id.butsong).performClick(); // the flowers dialog, its count cleared
        Dialog gift = ShadowDialog.getLatestDialog();
        ((EditText) gift.findViewById(R.id.ed1)).setText("");
        gift.findViewById(R.id.butsure).performClick();
        assertEquals("请选择发送数量", Screens.toast());

        // relahaowai opens the person's trend list, and that list is built from the started
        // intent.
        page.findViewById(R.id.relahaowai).performClick();
        Intent trends = shadowOf(page).getNextStartedActivity();
        TrendListActivity list = Robolectric.buildActivity(TrendListActivity.class, trends).setup().get();
        awaitShown(list, "TA的号外");
        awaitShown(list, "Yan was here");
    }

    @Test
    public void fanChartsRankTheGiftsSentToACircleByGiver() {
        // A circle id in the range 0 to 999999999 taken from the clock, so the shared server
        // almost surely holds no earlier gifts for it.
        long circle = System.nanoTime() % 1000000000L;
        AnonymousAccount ann = someone("Ann");
        // Gifts count for whoever is signed in. ann gives 2 × 10 = 20, and ben then gives 1 × 10 +
        // 4 × 10 = 50, so ben ranks first.
        CircleGiftRepository.Set(circle, "鲜花", 2, 10);
        AnonymousAccount ben = someone("Ben");
        CircleGiftRepository.Set(circle, "鲜花", 1, 10);
        CircleGiftRepository.Set(circle, "鲜花", 4, 10);
        FanChartsActivity charts = Robolectric.buildActivity(FanChartsActivity.class,
                Screens.intent(FanChartsActivity.class).putExtra("circleId", "" + circle)).setup().get();
        // ben's row joins the nickname, the rank and the total with newlines: No.1 and 50.
        awaitShown(charts, "Ben" + ben.PassportId + "\nNo.1 >\n50");
        // Reads the activity's list directly: the second entry must be ann with a total of 20.
        assertEquals("Ann" + ann.PassportId + ":20", charts.circleGiftBangList.get(1).NickName + ":"
                + charts.circleGiftBangList.get(1).AllPay);
    }

    @Test
    public void chartsRankRewardedTrendsAndThePeopleTheyEarnedFor() {
        AnonymousAccount ann = someone("Ann");
        // Created while ann is signed in; data holds the new trend's id.
        long annTrend = TrendRepository.Create(0, "Hikers", "Ann's trend", "0", "0").data;
        AnonymousAccount ben = someone("Ben");
        // The second trend is posted through the screen, as ben.
        FaBuActivity post = Robolectric.buildActivity(FaBuActivity.class).setup().get(); // no location fix
        ((EditText) post.findViewById(R.id.editId_my_hope)).setText("Ben's trend");
        post.findViewById(R.id.right_text).performClick();
        await("Ben's trend to be sent", post::isFinishing);
        // The screen does not hand back the new id, so it is read from ben's Trend record.
        long benTrend = records("Trend", "PassportId", ben.PassportId).get(0).get("TrendId").getAsLong();
        // ben, still signed in, rewards ann's trend once with 30. ann then rewards ben's trend
        // twice with 5, which gives ben's trend 2 rewards and 10 income, and ann's trend 1 reward
        // and 30 income.
        TrendRewardRepository.Set(annTrend, 30);
        StandIn.signIn(ann);
        TrendRewardRepository.Set(benTrend, 5);
        TrendRewardRepository.Set(benTrend, 5);
        // ann's Levels and Gender are set after the rewards; the charts load afterwards, so her
        // row shows 3 and 1, while ben's row shows 1 and 0.
        StandIn.account(ann.PassportId, "{\"Levels\":\"3\",\"Gender\":1}");
        TheChartsActivity charts = Robolectric.buildActivity(TheChartsActivity.class).setup().get();
        // The two lists arrive separately, so the test waits until both are non-null.
        await("both charts", () -> charts.rewardList != null && charts.incomeList != null);
        List<String> rows = new ArrayList<String>();
        for (Reward trend : charts.rewardList) {
            rows.add(trend.Contents + ":" + trend.NickName + ":" + trend.Level + ":" + trend.Gender + ":" + trend.RewardCount);
        }
        // The reward chart ranks by count: ben's trend (2) is above ann's (1), although ann's
        // earned more.
        assertBefore(rows, "Ben's trend:Ben" + ben.PassportId + ":1:0:2", "Ann's trend:Ann" + ann.PassportId + ":3:1:1");
        rows.clear();
        for (GetIncomeWithAll person : charts.incomeList) {
            rows.add(person.NickName + ":" + person.AllIncome);
        }
        // The income chart ranks by total: ann at 30 is above ben at 10.
        assertBefore(rows, "Ann" + ann.PassportId + ":30", "Ben" + ben.PassportId + ":10");
    }

    /** Both rows are there, the first one higher up. */
    private static void assertBefore(List<String> rows, String first, String second) {
        // indexOf gives -1 for a missing row, so contains catches a missing first row and the
        // comparison fails when the second row is missing; the message prints every row.
        assertTrue(rows.toString(), rows.contains(first) && rows.indexOf(first) < rows.indexOf(second));
    }

    /** Another signed-up account with a nickname of the prefix and its passport id, and 100 gold. */
    private static AnonymousAccount someone(String prefix) {
        // The new account stays signed in, so whatever the caller does next acts as this account;
        // the 100 gold lets it give gifts and rewards.
        AnonymousAccount other = Screens.signedIn();
        StandIn.account(other.PassportId, "{\"NickName\":\"" + prefix + other.PassportId + "\",\"GoldValue\":100}");
        return other;
    }
}

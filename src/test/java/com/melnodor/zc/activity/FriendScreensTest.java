package com.melnodor.zc.activity;

import static com.melnodor.zc.activity.Screens.await;
import static com.melnodor.zc.activity.Screens.awaitShown;
import static com.melnodor.zc.activity.Screens.put;
import static com.melnodor.zc.activity.Screens.records;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.melnodor.zc.R;
import com.melnodor.zc.StandIn;
import com.solderel.app.models.AnonymousAccount;
import com.solderel.app.repositories.FanFriendRepository;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Friends and fans: the friends list, finding someone, requests, someone's page, the charts. */
@RunWith(RobolectricTestRunner.class)
public class FriendScreensTest {
    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    @Test
    public void aFriendRequestIsAcceptedAndTheTwoListEachOtherAndAddingOpensTheSearch() {
        Screens.localDatabase();
        AnonymousAccount ben = someone("Ben");
        AnonymousAccount ann = someone("Ann");
        FanFriendRepository.Join(ben.PassportId, "Hi, I am Ann");

        StandIn.signIn(ben);
        NewFriendsActivity requests = Robolectric.buildActivity(NewFriendsActivity.class).setup().get();
        awaitShown(requests, "Ann" + ann.PassportId);
        awaitShown(requests, "Hi, I am Ann");
        com.melnodor.zc.Screens.click(requests, "通过");
        awaitShown(requests, "已添加");
        HaoyouActivity friends = Robolectric.buildActivity(HaoyouActivity.class).setup().get();
        awaitShown(friends, "Ann" + ann.PassportId);
        StandIn.signIn(ann);
        awaitShown(Robolectric.buildActivity(HaoyouActivity.class).setup().get(), "Ben" + ben.PassportId);

        friends.findViewById(R.id.image_right).performClick();
        assertEquals(FindFrinedsActivity.class.getName(),
                shadowOf(friends).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void findingSomeoneSendsAFriendRequest() {
        AnonymousAccount zed = someone("Zed");
        AnonymousAccount me = StandIn.signedInUser();
        FindFrinedsActivity find = Robolectric.buildActivity(FindFrinedsActivity.class).setup().get();
        ((EditText) find.findViewById(R.id.et_search)).setText("Zed" + zed.PassportId);

        ListView list = (ListView) find.findViewById(R.id.list);
        Screens.row(list, "Zed" + zed.PassportId).findViewById(R.id.tv_add).performClick();
        Intent request = shadowOf(find).getNextStartedActivity();
        FindFrinedsInfoActivity info = Robolectric.buildActivity(FindFrinedsInfoActivity.class, request).setup().get();
        info.findViewById(R.id.right_text).performClick();
        await("the request sent", info::isFinishing);
        assertEquals(0, records("FanFriend", "FriendPassportId", zed.PassportId).get(0).get("VerifyStatus").getAsInt());
        assertEquals(me.PassportId,
                records("FanFriend", "FriendPassportId", zed.PassportId).get(0).get("PassportId").getAsLong());
    }

    @Test
    public void someonesPageShowsThemFollowsThemAndListsTheirTrends() {
        AnonymousAccount zed = someone("Yan");
        put("Trend", zed.AccountId, "{\"PassportId\":" + zed.PassportId + ",\"Contents\":\"Yan was here\"}");
        StandIn.signedInUser();
        HeHomeActivity page = Robolectric.buildActivity(HeHomeActivity.class,
                Screens.intent(HeHomeActivity.class).putExtra("passpordId", zed.PassportId)).setup().get();
        awaitShown(page, "Yan" + zed.PassportId + "主页");
        awaitShown(page, "ID\t" + zed.PassportId);
        assertFalse(Screens.texts(page.getWindow().getDecorView()).contains("null"));

        page.findViewById(R.id.butguanzhu).performClick();
        await("the follow on the server", () -> records("FollowedFan", "FanPassportId", zed.PassportId).size() == 1);

        page.findViewById(R.id.relahaowai).performClick();
        Intent trends = shadowOf(page).getNextStartedActivity();
        TrendListActivity list = Robolectric.buildActivity(TrendListActivity.class, trends).setup().get();
        awaitShown(list, "TA的号外");
        awaitShown(list, "Yan was here");
    }

    @Test
    public void fanChartsListACirclesTopFans() {
        Screens.signedIn();
        long circle = System.nanoTime() % 1000000000L;
        put("CircleGiftBang", 0, "{\"CircleId\":" + circle + ",\"NickName\":\"Top fan\",\"AllPay\":120,\"PassportId\":6262}");
        FanChartsActivity charts = Robolectric.buildActivity(FanChartsActivity.class,
                Screens.intent(FanChartsActivity.class).putExtra("circleId", "" + circle)).setup().get();
        awaitShown(charts, "Top fan");
        awaitShown(charts, "120");
    }

    @Test
    public void chartsShowRewardedTrendsAndIncomes() {
        AnonymousAccount me = Screens.signedIn();
        long trendId = put("Trend", 0, "{\"Contents\":\"Best trend\",\"NickName\":\"Ann\",\"RewardCount\":7}");
        put("TrendReward", me.AccountId, "{\"TrendId\":" + trendId + ",\"GoldValue\":10}");
        put("Income", me.AccountId, "{\"NickName\":\"Rich fan\",\"AllIncome\":900}");
        TheChartsActivity charts = Robolectric.buildActivity(TheChartsActivity.class).setup().get();
        awaitShown(charts, "Best trend");

        charts.findViewById(R.id.text2).performClick();
        awaitShown(charts, "Rich fan");
    }

    /** Another signed-up account with a nickname of the prefix and its passport id. */
    private static AnonymousAccount someone(String prefix) {
        AnonymousAccount other = Screens.signedIn();
        Screens.account(other.PassportId, "{\"NickName\":\"" + prefix + other.PassportId + "\"}");
        return other;
    }
}

/*
 * Exercises the signed-in user's own screens: followed circles and users, fans, gifts, red
 * packets, reservations, viewing history, call-ups with their sign-up form, and comments and
 * replies. Before each test a fresh account is signed in. Each test puts records through
 * StandIn.put or the repository classes, opens a screen with Screens.open and waits with
 * awaitShown. The effect of a tap is checked at the server through record and on screen through
 * the polling helpers, which build on Screens.await because changes land after the click returns.
 */
package com.melnodor.zc.my;

import static com.melnodor.zc.Screens.await;
import static com.melnodor.zc.Screens.awaitShown;
import static com.melnodor.zc.Screens.click;
import static com.melnodor.zc.Screens.intent;
import static com.melnodor.zc.Screens.open;
import static com.melnodor.zc.Screens.record;
import static com.melnodor.zc.Screens.shown;
import static com.melnodor.zc.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melnodor.zc.R;
import com.melnodor.zc.Screens;
import com.melnodor.zc.StandIn;
import com.melnodor.zc.activity.HistoryVideoActivity;
import com.melnodor.zc.activity.RegistrationSuccessActivity;
import com.melnodor.zc.activity.ReservationDetailActivity;
import com.melnodor.zc.set.BaoMingActivity;
import com.melnodor.zc.view.DialedeDialog;
import com.melnodor.zc.activity.MySuccessActivity;
import com.solderel.app.models.AnonymousAccount;
import com.solderel.app.models.CallTogether;
import com.solderel.app.models.Circle;
import com.solderel.app.models.RedEnvelope;
import com.solderel.app.repositories.AccountRepository;
import com.solderel.app.repositories.CircleGiftRepository;
import com.solderel.app.repositories.CircleRepository;
import com.solderel.app.repositories.FollowedFanRepository;
import com.solderel.app.repositories.RedEnvelopesRepository;
import com.solderel.app.repositories.TrendCommentRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

/** The signed-in user's own lists (the "my" screens of the personal tab). */
@RunWith(RobolectricTestRunner.class)
public class MyScreensTest {
    /**
     * Account signed in before each test; records are put under its AccountId, and its PassportId
     * identifies it in follow, gift and join records.
     */
    private AnonymousAccount me;

    @Before
    public void signIn() {
        me = Screens.signIn();
    }

    @Test
    public void myCirclesListFollowedCirclesAndUnfollowOne() {
        long circle = id(StandIn.put("Circle", 0, "{\"CircleName\":\"Hikers\",\"Summary\":\"weekend walks\",\"DataType\":\"Follow\"}"));
        // The follow record is put under me.AccountId, unlike the circle above, which was put with
        // 0.
        StandIn.put("FollowedCircle", me.AccountId, "{\"CircleId\":" + circle + "}");

        MyCircleActivity screen = open(MyCircleActivity.class);
        awaitShown(screen, "Hikers|");
        click(screen, "取消关注");

        // Waits for the server record to go first, then for the row to leave the screen.
        awaitGone("FollowedCircle", "CircleId", circle);
        awaitNotShown(screen, "Hikers|");
    }

    @Test
    public void myConcernsListFollowedUsersAndCancelOne() {
        // signedInUser switches to a new account, the nickname change runs while it is signed in,
        // and signIn(me) switches back so the follow is made by me.
        AnonymousAccount star = StandIn.signedInUser();
        AccountRepository.ChangeNickname("Star Yu");
        StandIn.signIn(me);
        FollowedFanRepository.Set(star.PassportId);

        MyConcernAcitivty screen = open(MyConcernAcitivty.class);
        awaitShown(screen, "Star Yu|");
        click(screen, "取消关注");

        awaitGone("FollowedFan", "FanPassportId", star.PassportId);
        // No wait here; the check runs right after awaitGone has seen the server change.
        assertFalse(shown(screen).contains("Star Yu|"));
    }

    @Test
    public void myFansListFollowersAndFollowOneBack() {
        // IsFollowed false makes the row show the follow button before the tap.
        StandIn.put("FollowedFan", 0, "{\"PassportId\":777002,\"FanPassportId\":" + me.PassportId
                + ",\"NickName\":\"Fan Li\",\"IsFollowed\":false}");

        MyFansActivity screen = open(MyFansActivity.class);
        awaitShown(screen, "Fan Li|+关注|");
        click(screen, "+关注");

        awaitShown(screen, "Fan Li|已关注|");
        // Following back writes a record with my PassportId and the fan's 777002 as FanPassportId.
        assertEquals(String.valueOf(me.PassportId), record("FollowedFan", "FanPassportId", 777002).get("PassportId").getAsString());
    }

    @Test
    public void myGiftsShowTheGiftsToMyCircleAndTheGiverTheirCircleGiftAndTime() {
        Circle hikers = new Circle();
        hikers.CircleName = "Hikers";
        long circle = CircleRepository.Create1(hikers).data.CircleId;
        AnonymousAccount giver = StandIn.signedInUser();
        AccountRepository.ChangeNickname("Giver Wu");
        StandIn.account(giver.PassportId, "{\"GoldValue\":20}");
        CircleGiftRepository.Set(circle, "鲜花", 2, 10);

        // The expected time is read back from the gift's server record, so the text matches
        // whatever CreatedTime the server stamped.
        String time = record("CircleGift", "CircleId", circle).get("CreatedTime").getAsString();
        awaitShown(open(MyLiWuActivity.class), "Hikers|送出2个鲜花|" + time + "|");
        // The first screen opens while the giver is signed in and shows the gift as sent; signing
        // back in as me shows it as received.
        StandIn.signIn(me);
        awaitShown(open(MyLiWuActivity.class), "Giver Wu|送了2个鲜花|" + time + "|");
    }

    @Test
    public void myRedPacketsShowTheAmountOfAPacketIStuffedAndPageOnFromIt() {
        long circle = id(StandIn.put("Circle", 0, "{\"CircleName\":\"Runners\"}"));
        // Gives me 50 gold so that stuffing 50 into the circle's packet can go through.
        StandIn.account(me.PassportId, "{\"GoldValue\":50}");
        RedEnvelopesRepository.StuffedRedEnvelope(circle, 50);
        awaitShown(open(MyRedActivity.class), "+50|Runners|");
        List<RedEnvelope> stuffed = RedEnvelopesRepository.getWithPay(0, 10);
        // Paging on from the last RedPayId of the first page of 10 must return nothing, so
        // everything fits on the first page.
        assertEquals(0, RedEnvelopesRepository.getWithPay(stuffed.get(stuffed.size() - 1).RedPayId, 10).size());
    }

    @Test
    public void aReservationMadeOnTheDetailsShowsInMyReservationsWithItsTime() {
        long earlier = id(StandIn.put("Vedio", 0, "{\"Title\":\"Morning show\",\"LiveTime\":\"09:00\"}"));
        // An earlier reservation put directly, so two entries must list together: this one and the
        // one made by the button.
        StandIn.put("BeSpeakVedio", me.AccountId, "{\"VedioId\":" + earlier + ",\"CreatedTime\":\"2016-05-01 10:00:00\"}");
        long video = id(StandIn.put("Vedio", 0, "{\"Title\":\"Night concert\",\"LiveTime\":\"20:00\",\"BeSpeakCount\":0}"));
        Intent details = intent(MyReservationInFoActivity.class).putExtra("videoId", video)
                .putExtra(MyReservationInFoActivity.ENTRY_ACTIVITY_NAME, "LiveFragment");
        MyReservationInFoActivity info = open(MyReservationInFoActivity.class, details);
        awaitShown(info, "Night concert|");
        info.findViewById(R.id.btn_reserve).performClick();
        // The count must rise from BeSpeakCount 0 to 1 after the tap.
        awaitShown(info, "已预约：1|");

        // A freshly opened details screen must show the same count of 1.
        awaitShown(open(MyReservationInFoActivity.class, details), "已预约：1|");
        MyReservationActivity mine = open(MyReservationActivity.class);
        awaitShown(mine, "Night concert|预约时间:" + record("BeSpeakVedio", "VedioId", video).get("CreatedTime").getAsString() + "|");
        awaitShown(mine, "Morning show|预约时间:2016-05-01 10:00:00|");
        // Row 0 must be Night concert, since the started screen's Video id extra has to equal
        // video.
        Intent opened = clickRow(mine, R.id.hearthope_listview, 0);
        assertEquals(ReservationDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(video, opened.getLongExtra("Video id", -1));
    }

    @Test
    public void viewingHistoryListsWatchedVideosAndIsCleared() {
        long video = id(StandIn.put("Vedio", 0, "{\"Title\":\"Morning talk\",\"CircleName\":\"Hikers\"}"));
        // The test relies on opening HistoryVideoActivity with the video id to record a VedioView
        // entry for it.
        awaitShown(open(HistoryVideoActivity.class, intent(HistoryVideoActivity.class).putExtra("videoId", video)), "Morning talk|");

        ViewingHistoryActivity screen = open(ViewingHistoryActivity.class);
        awaitShown(screen, "Morning talk|");
        // image_right opens a dialog whose bu2 button carries out the clearing.
        screen.findViewById(R.id.image_right).performClick();
        ((DialedeDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.bu2).performClick();

        awaitGone("VedioView", "VedioId", video);
        awaitNotShown(screen, "Morning talk|");
    }

    @Test
    public void aTappedCallUpOfMineOpensThatCallUp() {
        StandIn.put("CallTogether", me.AccountId, "{\"Title\":\"Picnic\",\"CircleName\":\"Hikers\"}");
        StandIn.put("CallTogether", me.AccountId, "{\"Title\":\"Bike ride\",\"CircleName\":\"Hikers\"}");
        MyCallTogetherActivity screen = open(MyCallTogetherActivity.class);
        awaitShown(screen, "Picnic|");
        awaitShown(screen, "Bike ride|");
        android.widget.ListView list = (android.widget.ListView) screen.findViewById(R.id.hearthope_listview);
        // Header count + 1 is the second data row, the same row clickRow(..., 1) taps below.
        CallTogether last = (CallTogether) list.getItemAtPosition(list.getHeaderViewsCount() + 1);

        Intent opened = clickRow(screen, R.id.hearthope_listview, 1);

        // callID carries the call-up's OrderId as a string.
        assertEquals(String.valueOf(last.OrderId), opened.getStringExtra("callID"));
    }

    @Test
    public void myCallUpsListMineAndTheOneIJoinedOnItsSignUpForm() {
        StandIn.put("CallTogether", me.AccountId, "{\"Contents\":\"Picnic by the lake\",\"CircleName\":\"Hikers\"}");
        long other = id(StandIn.put("CallTogether", 0, "{\"Contents\":\"Karaoke night\",\"CircleName\":\"Singers\","
                + "\"Title\":\"Sing along\",\"RMBPrice\":30,\"Address\":\"Hall 2\",\"ActivityTime\":\"2016-06-01 20:00\"}"));
        Bundle order = new Bundle();
        // With pice 200, one press of but_jia raises the count from 1 to 2, so the total reads 2 ×
        // 200 = ￥400.
        order.putString("pice", "200");
        order.putString("OrderId", "" + other);
        BaoMingActivity form = open(BaoMingActivity.class, intent(BaoMingActivity.class).putExtras(order));
        ((EditText) form.findViewById(R.id.edname)).setText("Li Lei");
        ((EditText) form.findViewById(R.id.edphone)).setText("13912345678");
        // With name and phone filled but no email, submitting must stop at the email toast.
        form.findViewById(R.id.but_baoming).performClick();
        assertEquals("邮箱不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edyouxiang)).setText("li@example.com");
        form.findViewById(R.id.but_jia).performClick();
        click(form, "女");
        assertTrue(shown(form).contains("￥400|"));
        form.findViewById(R.id.but_baoming).performClick();
        // Polls until the form has started a screen, which must be the registration success
        // screen.
        Intent success = awaitStarted(form);
        assertEquals(RegistrationSuccessActivity.class.getName(), success.getComponent().getClassName());
        JsonObject joined = record("CallTogetherJoin", "OrderId", other);
        assertEquals("2", joined.get("Number").getAsString());
        assertEquals("女", joined.get("Gender").getAsString());
        assertEquals(String.valueOf(me.PassportId), joined.get("PassportId").getAsString());
        // The success page shows the call-up's own RMBPrice 30, not the form's 200, followed by
        // the join's Created time and RecordId.
        String page = "返回|Sing along|数量:2|价格: ￥30|Hall 2|2016-06-01 20:00|";
        assertTrue(shown(open(RegistrationSuccessActivity.class, success)).contains(page + joined.get("Created").getAsString()
                + "|Sing along|2016-06-01 20:00|Hall 2|" + joined.get("RecordId").getAsString() + "|"));

        MyZhaojilingactivity screen = open(MyZhaojilingactivity.class);

        awaitShown(screen, "Picnic by the lake|");
        awaitShown(screen, "Karaoke night|");
        android.view.ViewGroup pages = (android.view.ViewGroup) screen.findViewById(R.id.vPager);
        // Each ViewPager page has its own list; only a list with more than two entries whose
        // position 1 holds the joined call-up gets the click.
        for (int i = 0; i < pages.getChildCount(); i++) {
            android.widget.ListView list = (android.widget.ListView) pages.getChildAt(i).findViewById(R.id.hearthope_listview);
            if (list.getCount() > 2 && "Karaoke night".equals(((CallTogether) list.getItemAtPosition(1)).Contents)) {
                list.performItemClick(list.getChildAt(1), 1, 0);
            }
        }
        // That row must open MySuccessActivity showing the same page text as the success screen
        // did.
        awaitShown(open(MySuccessActivity.class, started(screen)), page);
    }

    @Test
    public void myCommentsAndRepliesOpenFromMyExtras() {
        long circle = id(StandIn.put("Circle", 0, "{\"CircleName\":\"Hikers\"}"));
        long trend = id(StandIn.put("Trend", 0, "{\"CircleId\":" + circle + ",\"Contents\":\"Top of the hill\",\"LikedCount\":0}"));
        // One comment made by me through the repository, and one reply addressed to me through
        // ReplyPassportId, both on the same trend.
        TrendCommentRepository.Add(trend, "great view");
        StandIn.put("TrendComment", 0, "{\"ReplyPassportId\":" + me.PassportId + ",\"NickName\":\"Fan Li\",\"Avatar\":\"\",\"CommentContent\":\"thanks\","
                + "\"TrendId\":" + trend + "}");
        MyHaowaiActivity extras = open(MyHaowaiActivity.class);

        click(extras, "我评论的");
        awaitShown(open(MyCommentsActivity.class, started(extras)), "评论:great view|原帖：Top of the hill|Hikers|");
        click(extras, "我回复的");
        awaitShown(open(MyReplyActivity.class, started(extras)), "回复:thanks|原帖:Top of the hill|Hikers|");
    }

    /**
     * Polls until a started screen appears and keeps its intent; getNextStartedActivity takes the
     * intent off Robolectric's queue, so the caller gets it only from this return.
     */
    private static Intent awaitStarted(final android.app.Activity screen) {
        final Intent[] next = new Intent[1];
        await("a screen started by " + screen.getClass().getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(screen).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /**
     * Reads the first id from the answer StandIn.put returns, e.g. {"ids":[12]} gives 12.
     */
    private static long id(String putAnswer) {
        return JsonParser.parseString(putAnswer).getAsJsonObject().getAsJsonArray("ids").get(0).getAsLong();
    }

    /**
     * Waits until the server has no record of this kind whose field equals value.
     */
    private static void awaitGone(final String kind, final String field, final long value) {
        await(kind + " " + value + " removed at the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return record(kind, field, value) == null;
            }
        });
    }

    private static void awaitNotShown(final android.app.Activity screen, final String text) {
        await(text + " gone from the screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !shown(screen).contains(text);
            }
        });
    }

    /** Clicks the row (0 = the first under the pull header) and returns the screen it started. */
    private static Intent clickRow(android.app.Activity screen, int listId, int row) {
        android.widget.ListView view = (android.widget.ListView) screen.findViewById(listId);
        // row counts from the first data row, so with one header row 0 is position 1.
        int position = row + view.getHeaderViewsCount();
        // getChildAt takes the position as a child index, which matches only while the list shows
        // from its top.
        view.performItemClick(view.getChildAt(position), position, view.getItemIdAtPosition(position));
        return started(screen);
    }
}

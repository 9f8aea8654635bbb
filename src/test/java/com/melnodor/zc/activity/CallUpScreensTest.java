package com.melnodor.zc.activity;

import static com.melnodor.zc.activity.Screens.await;
import static com.melnodor.zc.activity.Screens.awaitShown;
import static com.melnodor.zc.activity.Screens.put;
import static com.melnodor.zc.activity.Screens.records;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melnodor.za.login.LoginActivity;
import com.melnodor.zc.R;
import com.melnodor.zc.StandIn;
import com.melnodor.zc.set.BaoMingActivity;
import com.melnodor.zc.fragment.ReservationListFragment;
import com.solderel.app.AppContext;
import com.solderel.app.models.AnonymousAccount;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Reservations of coming lives and call-ups: lists, details, booking, signing up, publishing. */
@RunWith(RobolectricTestRunner.class)
public class CallUpScreensTest {
    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    @Test
    public void comingLivesAreListedAndOneIsBookedAndCommented() {
        Screens.signedIn();
        // LiveTime uses the yy-MM-dd HH:mm:ss.SSS pattern that openReservationStartingIn formats
        // below.
        long video = put("Vedio", 0, "{\"Title\":\"Gig tonight\",\"VedioTypeValue\":1,"
                + "\"Summary\":\"The big show\",\"LiveTime\":\"16-01-01 20:00:00.000\"}");
        put("BeSpeakVedio", 999, "{\"VedioId\":" + video + "}"); // someone else's booking, counted
        ReservationListActivity previews = Robolectric.buildActivity(ReservationListActivity.class).setup().get();
        awaitShown(previews, "Gig tonight");
        ReservationListFragment list = (ReservationListFragment) previews.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        ListView rows = list.getListView();
        // performItemClick takes the row view and its position; the child index equals the adapter
        // position only while the list shows its top rows, which the call-up list test below
        // corrects with getFirstVisiblePosition.
        rows.performItemClick(Screens.row(rows, "Gig tonight"), rows.indexOfChild(Screens.row(rows, "Gig tonight")), 0);
        Intent opened = shadowOf(previews).getNextStartedActivity();
        // The list starts the detail with the record's id as a long extra named "Video id".
        assertEquals(video, opened.getLongExtra("Video id", 0));

        ReservationDetailActivity detail = Robolectric.buildActivity(ReservationDetailActivity.class, opened).setup().get();
        awaitShown(detail, "The big show");
        // Waiting for this label first means the booking state has loaded, so the click below
        // books.
        awaitShown(detail, "立即预定");
        detail.findViewById(R.id.btn_reserve).performClick();
        // Two bookings of this video: the other owner's one put above plus this click's.
        await("the booking on the server", () -> records("BeSpeakVedio", "VedioId", video).size() == 2);
        awaitShown(detail, "已预定");
        TextView bookings = (TextView) detail.findViewById(R.id.tv_reservation_number);
        // The shown count takes in the other owner's booking, so it reads 2, not 1.
        await("two bookings counted", () -> "2".equals(bookings.getText().toString()));

        TextView comments = (TextView) detail.findViewById(R.id.tv_comment_number);
        detail.findViewById(R.id.tv_comment).performClick();
        // Each send must raise the shown count by exactly one, so the wait for 2 below fails if
        // the first comment is lost or counted twice.
        Screens.send(detail.getInputView(), "See you there");
        await("one comment counted", () -> "1".equals(comments.getText().toString()));
        detail.findViewById(R.id.tv_comment).performClick();
        Screens.send(detail.getInputView(), "Me too");
        await("two comments counted", () -> "2".equals(comments.getText().toString()));
    }

    @Test
    public void countdownFromTenHoursGoesOnWithNineHours() {
        // Ten hours plus 30 s ahead, then 61 s of looper time leaves 9:59:29, so the hour digits
        // read 0 and 9 and the first minute digit reads 5.
        ReservationDetailActivity detail = openReservationStartingIn(10 * 3600_000L + 30_000L, "Starts in ten hours");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // past 10:00:00

        // Each digit position shows one num_N drawable, compared by the resource it was created
        // from.
        assertEquals(R.drawable.num_0, digit(detail, R.id.hour_0));
        assertEquals(R.drawable.num_9, digit(detail, R.id.hour_1));
        assertEquals(R.drawable.num_5, digit(detail, R.id.minute_0));
    }

    @Test
    public void whenTheCountdownEndsTheButtonEntersTheRoom() {
        // 30 s ahead, then 31 s of looper time takes the countdown past zero, when the button
        // switches to entering the room.
        ReservationDetailActivity detail = openReservationStartingIn(30_000L, "Starts in half a minute");
        long video = detail.getIntent().getLongExtra("Video id", 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        awaitShown(detail, "进入房间");

        detail.findViewById(R.id.btn_reserve).performClick();
        Intent room = shadowOf(detail).getNextStartedActivity();
        assertEquals(LiveDetailsActivity.class.getName(), room.getComponent().getClassName());
        // The room gets the same id, but as a String extra "videoid" rather than the long "Video
        // id" the detail received.
        assertEquals(String.valueOf(video), room.getStringExtra("videoid"));
    }

    /** Signed in, opens the detail of a coming live that starts the given time from now. */
    private static ReservationDetailActivity openReservationStartingIn(long millis, String summary) {
        Screens.signedIn();
        // Locale.CHINA and this pattern give the LiveTime text; the time is the wall clock plus
        // millis, so 30_000 places the live half a minute ahead.
        String liveTime = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS", Locale.CHINA)
                .format(new Date(System.currentTimeMillis() + millis));
        long video = put("Vedio", 0, "{\"Title\":\"Soon\",\"VedioTypeValue\":1,"
                + "\"Summary\":\"" + summary + "\",\"LiveTime\":\"" + liveTime + "\"}");
        // The detail is opened directly with the extra the list would pass.
        ReservationDetailActivity detail = Robolectric.buildActivity(ReservationDetailActivity.class,
                Screens.intent(ReservationDetailActivity.class).putExtra("Video id", video)).setup().get();
        // Seeing the summary means the record has loaded before the callers drive the clock.
        awaitShown(detail, summary);
        return detail;
    }

    private static int digit(ReservationDetailActivity detail, int id) {
        // getCreatedFromResId gives the drawable resource the ImageView was set from; the cast
        // needs each digit view to be an ImageView.
        return shadowOf(((ImageView) detail.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void callUpsAreListedAndTheDetailOpensTheSignUp() {
        Screens.signedIn();
        // A nanoTime suffix keeps the title unique among records left by earlier tests, so
        // Screens.row finds this one.
        String title = "Picnic" + System.nanoTime();
        // A far-future EndTime keeps this call-up open; the second record's EndTime has passed,
        // which the late detail below checks.
        long order = put("CallTogether", 0, "{\"Title\":\"" + title + "\",\"Contents\":\"Bring food\","
                + "\"Address\":\"The park\",\"ExpectNumber\":20,\"JoinCount\":3,\"RMBPrice\":50,\"EndTime\":\"2099年12月31日 23:59\"}");
        long ended = put("CallTogether", 0, "{\"Title\":\"Late show\",\"Contents\":\"Too late\",\"ExpectNumber\":20,"
                + "\"EndTime\":\"2016年06月01日 20:00\"}");
        CallupActivity callUps = Robolectric.buildActivity(CallupActivity.class).setup().get();
        ListView list = (ListView) callUps.findViewById(R.id.list_callup);
        // The children are only the rows on screen, so the first visible position is added to the
        // child index to get the adapter position.
        list.performItemClick(Screens.row(list, title), list.indexOfChild(Screens.row(list, title))
                + list.getFirstVisiblePosition(), 0);
        Intent opened = shadowOf(callUps).getNextStartedActivity();
        // The list passes the order id as a String extra "callID".
        assertEquals(String.valueOf(order), opened.getStringExtra("callID"));

        CallUpInfoActivity info = Robolectric.buildActivity(CallUpInfoActivity.class, opened).setup().get();
        awaitShown(info, "Bring food");
        awaitShown(info, "The park");
        info.findViewById(R.id.butbao).performClick();
        Intent signUp = shadowOf(info).getNextStartedActivity();
        assertEquals(BaoMingActivity.class.getName(), signUp.getComponent().getClassName());
        assertEquals(String.valueOf(order), signUp.getStringExtra("OrderId"));
        BaoMingActivity form = Robolectric.buildActivity(BaoMingActivity.class, signUp).setup().get();
        // The form starts at the RMBPrice of 50 for one place; but_jia adds one, so the total
        // becomes 2 × 50 = 100.
        assertEquals("￥50", ((TextView) form.findViewById(R.id.tv_qian)).getText().toString());
        form.findViewById(R.id.but_jia).performClick();
        assertEquals("￥100", ((TextView) form.findViewById(R.id.tv_qian)).getText().toString());

        CallUpInfoActivity banner = Robolectric.buildActivity(CallUpInfoActivity.class, Screens.intent(CallUpInfoActivity.class)
                .putExtra("callID", "" + order)).setup().get(); // as a circles-tab banner opens it
        awaitShown(banner, "Bring food");
        banner.findViewById(R.id.butbao).performClick();
        signUp = shadowOf(banner).getNextStartedActivity();
        assertEquals(String.valueOf(order), signUp.getStringExtra("OrderId"));
        // Opened with only callID, the detail still passes the price it fetched, RMBPrice 50, as
        // the "pice" extra.
        assertEquals("50", signUp.getStringExtra("pice"));

        CallUpInfoActivity late = Robolectric.buildActivity(CallUpInfoActivity.class, Screens.intent(CallUpInfoActivity.class)
                .putExtra("callID", "" + ended)).setup().get();
        awaitShown(late, "已结束");
        // An ended call-up shows its end label and its button takes no clicks.
        assertFalse(late.findViewById(R.id.butbao).isClickable());
    }

    @Test
    public void myCallUpListsWhoSignedUp() {
        Screens.signedIn();
        // This detail is opened with "zhao" set to "my", so its butbao opens the sign-up list
        // instead of the form.
        long order = put("CallTogether", 0, "{\"Title\":\"Hike\",\"ExpectNumber\":5,\"JoinCount\":1}");
        long dora = put("CallTogetherJoin", 0, "{\"OrderId\":" + order + ",\"Name\":\"Dora\",\"Mobile\":\"13900000000\"}");
        CallUpInfoActivity info = Robolectric.buildActivity(CallUpInfoActivity.class, Screens.intent(CallUpInfoActivity.class)
                .putExtra("callID", "" + order).putExtra("zhao", "my")).setup().get();
        awaitShown(info, "Hike");
        info.findViewById(R.id.butbao).performClick();

        BaoMinglistActivity joined = Robolectric.buildActivity(BaoMinglistActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        awaitShown(joined, "Dora");
        awaitShown(joined, "13900000000");
        awaitShown(joined, "\n" + dora + "\n"); // her sign-up's code
    }

    @Test
    public void publishingACallUpNeedsItsFieldsAndAPicture() {
        AnonymousAccount me = Screens.signedIn();
        // A circle owned by this account, so the publish form's circle spinner has an entry; the
        // test waits until the spinner is filled.
        long circle = put("Circle", me.AccountId, "{\"CircleName\":\"Hikers\"}");
        FabuZhaojiling publish = Robolectric.buildActivity(FabuZhaojiling.class).setup().get();
        await("my circles", () -> ((android.widget.Spinner) publish.findViewById(R.id.spinner_circle)).getCount() > 0);

        publish.findViewById(R.id.right_text).performClick();
        // With every field empty, the first check, the title, gives the refusal.
        assertEquals("活动主题不能为空", Screens.toast());
        ((EditText) publish.findViewById(R.id.et_title)).setText("Night walk");
        ((EditText) publish.findViewById(R.id.editId_my_hope)).setText("Under the stars");
        ((EditText) publish.findViewById(R.id.et_address)).setText("The hill");
        ((EditText) publish.findViewById(R.id.et_people_number)).setText("8");
        publish.findViewById(R.id.right_text).performClick();
        // With the text fields filled, the next refusal is the missing picture.
        assertEquals("请上传项目图片", Screens.toast());

        Screens.pickAndCrop(publish, publish.findViewById(R.id.select_project_image));
        // The upload runs in the background; the condition keeps clicking publish and holds once a
        // click shows no new toast, meaning every check passed and sending began.
        await("the picture uploaded", () -> {
            int refusals = ShadowToast.shownToastCount();
            publish.findViewById(R.id.right_text).performClick();
            return ShadowToast.shownToastCount() == refusals;
        });
        await("the call-up sent", publish::isFinishing);
        // The sent record carries the id of the only circle the spinner offered and the people
        // count 8 read from its field.
        assertEquals(circle, records("CallTogether", "Title", "Night walk").get(0).get("CircleId").getAsLong());
        assertEquals(8, records("CallTogether", "Title", "Night walk").get(0).get("ExpectNumber").getAsInt());
        CallUpInfoActivity info = Robolectric.buildActivity(CallUpInfoActivity.class, Screens.intent(CallUpInfoActivity.class)
                .putExtra("callID", records("CallTogether", "Title", "Night walk").get(0).get("OrderId").getAsString())).setup().get();
        awaitShown(info, "Under the stars");
        String made = ((TextView) info.findViewById(R.id.tvbaotiem)).getText().toString();
        assertTrue(made, made.matches("\\d+月\\d+日 \\d+:\\d\\d")); // the time it was made, as DateUtil formats it
    }

    @Test
    public void publishingWhenSignedOutOpensLogin() {
        Screens.signedIn();
        // hasLogout is static, so the finally block sets it back, or later tests in the same JVM
        // would run signed out.
        AppContext.hasLogout = true;
        try {
            CallupActivity callUps = Robolectric.buildActivity(CallupActivity.class).setup().get();
            // With the flag set, image_fabu opens LoginActivity instead of the publish form.
            callUps.findViewById(R.id.image_fabu).performClick();
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(callUps).getNextStartedActivity().getComponent().getClassName());
        } finally {
            AppContext.hasLogout = false;
        }
    }
}

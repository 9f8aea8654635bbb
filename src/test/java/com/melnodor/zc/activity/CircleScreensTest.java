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
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melnodor.zc.R;
import com.melnodor.zc.StandIn;
import com.solderel.app.models.AnonymousAccount;
import com.solderel.app.models.Fanorder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Circles: search and follow, creating one, its home page, picking hot circles, its members. */
@RunWith(RobolectricTestRunner.class)
public class CircleScreensTest {
    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    @Test
    public void searchFindsCirclesAndFollowsOne() {
        Screens.signedIn();
        // A unique name, so the search finds only this circle and the follow count below concerns
        // it alone.
        String name = "Cats" + System.nanoTime();
        long circle = put("Circle", 0, "{\"CircleName\":\"" + name + "\",\"Summary\":\"All about cats\"}");
        SousuoActivity search = Robolectric.buildActivity(SousuoActivity.class).setup().get();

        search.findViewById(R.id.right_text).performClick();
        // An empty search field is refused with a toast.
        assertEquals("搜索内容不能为空", Screens.toast());
        ((EditText) search.findViewById(R.id.edittext)).setText(name);
        search.findViewById(R.id.right_text).performClick();
        ListView list = (ListView) search.findViewById(R.id.listview);
        Screens.row(list, "All about cats").findViewById(R.id.but).performClick();
        await("the follow on the server", () -> records("FollowedCircle", "CircleId", circle).size() == 1);
        awaitShown(search, "取消关注");
        // The avatar opens the circle's home with its id as the String extra "CircleId".
        Screens.row(list, "All about cats").findViewById(R.id.user_avatar).performClick();
        Intent home = shadowOf(search).getNextStartedActivity();
        assertEquals(StarHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(String.valueOf(circle), home.getStringExtra("CircleId"));
    }

    @Test
    public void creatingACircleNeedsItsFieldsAndSendsThemInTwoSteps() {
        AnonymousAccount me = Screens.signedIn();
        CreatQuanziActivity create = Robolectric.buildActivity(CreatQuanziActivity.class).setup().get();
        create.findViewById(R.id.right_text).performClick();
        // Refusals come in order: the name first, then the logo.
        assertEquals("圈子名称不能为空", Screens.toast());
        ((EditText) create.findViewById(R.id.edname)).setText("Dogs");
        ((EditText) create.findViewById(R.id.edjiajie)).setText("All about dogs");
        create.findViewById(R.id.right_text).performClick();
        assertEquals("请上传圈子logo", Screens.toast());

        // Both the logo and the cover are picked and cropped; the loop below keeps clicking send
        // until a click raises no toast, meaning both uploads have ended.
        Screens.pickAndCrop(create, create.findViewById(R.id.imagshangchaun));
        Screens.pickAndCrop(create, create.findViewById(R.id.imagfengmian));
        await("both pictures uploaded", () -> {
            int refusals = ShadowToast.shownToastCount();
            create.findViewById(R.id.right_text).performClick();
            return ShadowToast.shownToastCount() == refusals;
        });
        await("the circle sent", create::isFinishing);
        JsonObject circle = records("Circle", "PassportId", me.PassportId).get(0);
        assertEquals("Dogs", circle.get("CircleName").getAsString());
        assertTrue(circle.get("Logo").getAsString().startsWith("http://"));
        assertTrue(circle.get("Banner").getAsString().startsWith("http://"));

        // Sending the circle starts the second step, whose intent builds CreatQuanzi2Activity.
        Intent next = shadowOf(create).getNextStartedActivity();
        CreatQuanzi2Activity star = Robolectric.buildActivity(CreatQuanzi2Activity.class, next).setup().get();
        star.findViewById(R.id.right_text).performClick();
        assertEquals("请输入明星姓名", Screens.toast());
        ((EditText) star.findViewById(R.id.edname)).setText("Rex");
        ((EditText) star.findViewById(R.id.edjianjie)).setText("A good dog");
        star.findViewById(R.id.right_text).performClick();
        await("the star sent", star::isFinishing);
        assertEquals("A good dog", records("Star", "StarName", "Rex").get(0).get("StarProfile").getAsString());
        // circle was read before the star was sent, so its StarId was set when the circle was
        // made, and the star sent in this step must carry that same id.
        assertTrue(circle.get("StarId").getAsLong() > 0);
        assertEquals(circle.get("StarId"), records("Star", "StarName", "Rex").get(0).get("StarId"));
        assertEquals(CreatQuanFinsh.class.getName(),
                shadowOf(star).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void circleHomeShowsTheCircleAndItsTrendsFollowsItAndTakesGifts() {
        AnonymousAccount ann = Screens.signedIn();
        // NickName gives the name the fan row shows, and GoldValue 100 lets Ann pay for the
        // flowers.
        StandIn.account(ann.PassportId, "{\"NickName\":\"Ann\",\"GoldValue\":100}");
        long circle = put("Circle", 0, "{\"CircleName\":\"Birds\"}");
        // A trend by another passport in this circle, expected on its home.
        put("Trend", 0, "{\"CircleId\":" + circle + ",\"Contents\":\"Tweet tweet\",\"PassportId\":999}");

        StarHomeActivity home = Robolectric.buildActivity(StarHomeActivity.class,
                Screens.intent(StarHomeActivity.class).putExtra("CircleId", "" + circle)).setup().get();
        awaitShown(home, "Birds");
        awaitShown(home, "Tweet tweet");

        home.findViewById(R.id.imagguanzhu).performClick();
        await("the follow on the server", () -> records("FollowedCircle", "CircleId", circle).size() == 1);

        // A fresh home loads the follow state again, so the same button now unfollows, and the
        // wait holds once no follow of the circle is left.
        StarHomeActivity again = Robolectric.buildActivity(StarHomeActivity.class,
                Screens.intent(StarHomeActivity.class).putExtra("CircleId", "" + circle)).setup().get();
        awaitShown(again, "Birds");
        again.findViewById(R.id.imagguanzhu).performClick();
        await("the unfollow on the server", () -> records("FollowedCircle", "CircleId", circle).isEmpty());
        gift(again, 2);
        // Two flowers from Ann make the total 2 and put her in the fan row.
        await("the gift total 2", () -> "2".equals(((TextView) again.findViewById(R.id.tvliwu)).getText().toString()));
        await("the fan row Ann", () -> fans(again).equals(Arrays.asList("Ann")));

        // Ben signs in as a second user; signedInUser waits for the start-up work first, so the
        // guest sign-in cannot replace him.
        AnonymousAccount ben = StandIn.signedInUser();
        StandIn.account(ben.PassportId, "{\"NickName\":\"Ben\",\"GoldValue\":100}");
        StarHomeActivity third = Robolectric.buildActivity(StarHomeActivity.class,
                Screens.intent(StarHomeActivity.class).putExtra("CircleId", "" + circle)).setup().get();
        await("the fan row Ann on load", () -> fans(third).equals(Arrays.asList("Ann")));
        gift(third, 1);
        // One more flower from Ben makes 2 + 1 = 3, and he is listed after Ann.
        await("the gift total 3", () -> "3".equals(((TextView) third.findViewById(R.id.tvliwu)).getText().toString()));
        await("the fan row Ann, Ben", () -> fans(third).equals(Arrays.asList("Ann", "Ben")));
        StarHomeActivity reopened = Robolectric.buildActivity(StarHomeActivity.class,
                Screens.intent(StarHomeActivity.class).putExtra("CircleId", "" + circle)).setup().get();
        await("the fan row Ann, Ben on load", () -> fans(reopened).equals(Arrays.asList("Ann", "Ben")));

        long missing = System.nanoTime() % 1000000000L;
        StarHomeActivity failed = Robolectric.buildActivity(StarHomeActivity.class,
                Screens.intent(StarHomeActivity.class).putExtra("CircleId", "" + missing)).setup().get();
        await("the failed load", () -> "不存在".equals(Screens.toast()));
        failed.findViewById(R.id.imagfabu).performClick();
        Intent post = shadowOf(failed).getNextStartedActivity();
        assertEquals(FaBuActivity.class.getName(), post.getComponent().getClassName());
        // Even after the failed load, imagfabu passes the id from its intent on, as the long extra
        // "circleId".
        assertEquals(missing, post.getLongExtra("circleId", 0));
    }

    /** Sends the circle flowers from its home's menu (送礼物). */
    private static void gift(StarHomeActivity home, int flowers) {
        // iamg_right opens a popup; its lin_song item opens a dialog whose ed1 takes the flower
        // count and whose butsure sends it.
        home.findViewById(R.id.iamg_right).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lin_song).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed1)).setText("" + flowers);
        dialog.findViewById(R.id.butsure).performClick();
    }

    /** The names of the home's fan row, as shown (none while it is hidden). */
    private static List<String> fans(StarHomeActivity home) {
        List<String> names = new ArrayList<String>();
        Adapter row = ((AdapterView<?>) home.findViewById(R.id.gridview_id)).getAdapter();
        // rela4's visibility is part of the loop condition, so a hidden row gives an empty list,
        // and a missing adapter gives one too.
        for (int i = 0; home.findViewById(R.id.rela4).getVisibility() == View.VISIBLE && row != null && i < row.getCount(); i++) {
            names.add(((Fanorder) row.getItem(i)).NickName);
        }
        return names;
    }

    @Test
    public void hotCirclesFollowTheOnesPicked() {
        Screens.signedIn();
        String name = "Fish" + System.nanoTime();
        long circle = put("Circle", 0, "{\"CircleName\":\"" + name + "\"}");
        FancoilActivity hot = Robolectric.buildActivity(FancoilActivity.class).setup().get();
        // The hot list has loaded once the new circle's name shows.
        awaitShown(hot, name);

        hot.findViewById(R.id.right_text).performClick();
        // Publishing with nothing picked is refused with a toast.
        assertEquals("请选择圈子", Screens.toast());
        GridView grid = (GridView) hot.findViewById(R.id.gridview);
        // Only the first cell is ticked, and the count after sending expects one follow of this
        // circle, so the new circle must be the grid's first cell.
        grid.getChildAt(0).findViewById(R.id.ischeck).performClick();
        hot.findViewById(R.id.right_text).performClick();
        await("the follow sent", hot::isFinishing);
        assertEquals(1, records("FollowedCircle", "CircleId", circle).size());
        FancoilActivity again = Robolectric.buildActivity(FancoilActivity.class).setup().get();
        GridView left = (GridView) again.findViewById(R.id.gridview);
        await("the hot circles", () -> left.getAdapter() != null);
        // After the follow, the circle is no longer offered among the hot circles.
        assertFalse(WishScreens.rows(left).contains(name));
    }

    @Test
    public void circleMembersAreListedAndOpenTheirPage() {
        Screens.signedIn();
        long circle = System.nanoTime() % 1000000000L;
        // The member is seeded as a follow of a circle id taken from nanoTime rather than from
        // put, with the passport id the page link must carry.
        put("FollowedCircle", 0, "{\"CircleId\":" + circle + ",\"NickName\":\"Ann\",\"PassportId\":4242}");
        FriendsListActivity members = Robolectric.buildActivity(FriendsListActivity.class,
                Screens.intent(FriendsListActivity.class).putExtra("circleId", "" + circle)).setup().get();
        awaitShown(members, "Ann");

        GridView grid = (GridView) members.findViewById(R.id.gridview);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent page = shadowOf(members).getNextStartedActivity();
        assertEquals(HeHomeActivity.class.getName(), page.getComponent().getClassName());
        // The first cell opens HeHomeActivity with the member's PassportId, 4242, as the long
        // extra "passpordId".
        assertEquals(4242, page.getLongExtra("passpordId", 0));
    }
}

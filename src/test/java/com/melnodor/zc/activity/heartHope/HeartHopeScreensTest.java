/*
 * Robolectric tests that drive the heart wish screens against the StandIn server through the
 * WishScreens helpers. Before each test the saved wish user is removed and the static picture
 * state in Bimp is emptied, so nothing carries over between tests. Tests sign in in one of three
 * ways: StandIn.signedInUser for the account API, WishScreens.wishUser for the wish app's saved
 * user, or signIn through the login screen itself. Each test then acts on a screen and waits with
 * waitUntil until the view or the newest StandIn record shows the result.
 */
package com.melnodor.zc.activity.heartHope;

import static com.melnodor.zc.activity.WishScreens.rows;
import static com.melnodor.zc.activity.WishScreens.texts;
import static com.melnodor.zc.activity.WishScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melnodor.za.login.LoginActivity;
import com.melnodor.zc.Config;
import com.melnodor.zc.R;
import com.melnodor.zc.StandIn;
import com.melnodor.zc.activity.MainTabActivity;
import com.melnodor.zc.activity.WishScreens;
import com.melnodor.zc.activity.album.Bimp;
import com.melnodor.zc.app.models.ImageItem;
import com.melnodor.zc.activity.login.CEishi;
import com.melnodor.zc.activity.setting.SendServer;
import com.melnodor.zc.customview.AbBottomTabView;
import com.melnodor.zc.activity.webView.IndexWebViewActivity;
import com.melnodor.zc.phont.GetSysAlbumActivity;
import com.melnodor.zc.phont.ImageGridActivity;
import com.ralravia.zc.model.Hope;
import com.ralravia.zc.model.UserInfo;
import com.solderel.app.models.AnonymousAccount;
import com.solderel.app.repositories.AccountRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;

/** Heart wishes: the list, a wish's page with likes and comments, posting one with a picture. */
@RunWith(RobolectricTestRunner.class)
public class HeartHopeScreensTest {
    /**
     * Runs before every test. Removing the saved user makes each test start signed out of the wish
     * app. Bimp's fields are static, so pictures picked or queued by one test would otherwise
     * still be there in the next; drr and bmp are emptied and max reset to 0.
     */
    @Before
    public void start() {
        StandIn.start();
        Config.removeUserInfo(RuntimeEnvironment.getApplication());
        Bimp.drr.clear();
        Bimp.bmp.clear();
        Bimp.max = 0;
    }

    /**
     * An explicit intent for the given screen, using the test application as its context.
     */
    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /**
     * The current text of the view with that id; it must be a TextView or the cast fails.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theWishTabListsTheWishesAndOpensOneAndMyTabOpensAfterALogin() {
        // Bea's wish has no UserId, so its row keeps the stored UName "Bea".
        WishScreens.put("XY", null, "{\"Content\":\"Climb a hill\",\"DataType\":\"XY\",\"UName\":\"Bea\"}");
        AnonymousAccount ann = StandIn.signedInUser();
        long id = WishScreens.put("XY", null, "{\"Content\":\"See the sea\",\"DataType\":\"XY\",\"UName\":\"Ann\","
                + "\"UserId\":\"" + ann.AccountId + "\"}");
        // The nickname changes after Ann's wish is stored with UName "Ann". The list is still
        // expected to show "Anna", the account's current name.
        AccountRepository.ChangeNickname("Anna");
        AccountRepository.SetAvatar("http://files.example/anna.png");
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, intent(MainTabActivity.class)).setup().get();
        ListView list = (ListView) tabs.findViewById(R.id.hearthope_listview);
        waitUntil(() -> rows(list).contains("See the sea"));
        // rows puts each text on its own line, so "Anna\nSee the sea" checks that the name sits
        // directly above the content in one row.
        assertTrue(rows(list).contains("Anna\nSee the sea") && rows(list).contains("Bea\nClimb a hill"));
        assertEquals(View.GONE, tabs.findViewById(R.id.loading).getVisibility()); // loaded: no loading panel
        assertEquals(View.GONE, tabs.findViewById(R.id.pb_update_trend).getVisibility());

        // The assertions below expect list position 2 to be Ann's wish; the Hope extra must carry
        // its id and the new avatar.
        list.performItemClick(null, 2, 0);

        Intent opened = shadowOf(tabs).getNextStartedActivity();
        assertEquals(HeartHopeDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(String.valueOf(id), ((Hope) opened.getSerializableExtra("Hope")).getId());
        assertEquals("http://files.example/anna.png", ((Hope) opened.getSerializableExtra("Hope")).getUserLogo());
        ((AbBottomTabView) tabs.findViewById(R.id.mBottomTabView)).getViewPager().setCurrentItem(1);
        // Selecting tab 1 while signed out starts the login screen instead of showing the tab.
        Intent login = shadowOf(tabs).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        LoginActivity signIn = signIn(login);
        // The login screen's result is handed back to the tabs; tab 1 must stay selected and no
        // second login may start.
        shadowOf(tabs).receiveResult(login, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        assertEquals(1, ((AbBottomTabView) tabs.findViewById(R.id.mBottomTabView)).getViewPager().getCurrentItem());
        assertNull(shadowOf(tabs).getNextStartedActivity()); // no second login
    }

    /** Signs a new account in on the login screen the intent opens, as a user does. */
    private static LoginActivity signIn(Intent login) {
        // Fills in a newly signed-up phone and StandIn.PASSWORD, then presses login.
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) screen.findViewById(R.id.ed1)).setText(WishScreens.signedUpPhone());
        ((EditText) screen.findViewById(R.id.ed2)).setText(StandIn.PASSWORD);
        screen.findViewById(R.id.but_login).performClick();
        // The screen finishes itself after a successful login, so by then its result code and
        // intent are set for the caller.
        waitUntil(screen::isFinishing);
        return screen;
    }

    @Test
    public void aWishsPageShowsItAndItsComments() {
        AnonymousAccount bob = StandIn.signedInUser();
        long id = WishScreens.put("XY", null, "{\"Content\":\"Learn to fly\",\"UName\":\"Bob\",\"UserId\":\"" + bob.AccountId + "\"}");
        // Name and avatar change after the wish is stored. The page must show "Robert" and the new
        // logo URL, not the stored UName "Bob".
        AccountRepository.ChangeNickname("Robert");
        AccountRepository.SetAvatar("http://files.example/robert.png");
        WishScreens.put("Comment", null, "{\"ObjectId\":" + id + ",\"Content\":\"Good luck\"}");
        // Only the id is set; the page loads the content, the name and the comments from the
        // server.
        Hope hope = new Hope();
        hope.setId(String.valueOf(id));

        HeartHopeDetailActivity page = Robolectric.buildActivity(HeartHopeDetailActivity.class,
                intent(HeartHopeDetailActivity.class).putExtra("Hope", hope)).setup().get();

        waitUntil(() -> "Learn to fly".equals(text(page, R.id.txt_content)));
        assertEquals("Robert", text(page, R.id.txt_name));
        assertEquals("http://files.example/robert.png", page.heartHope.getLogoUrl());
        waitUntil(() -> rows((ListView) page.findViewById(R.id.listview)).contains("Good luck"));
    }

    @Test
    public void likingAndCommentingNeedALoginThenReachTheWish() {
        long id = WishScreens.put("XY", null, "{\"Content\":\"Run a marathon\"}");
        // The page is opened with a plain "id" extra instead of a Hope object.
        Intent open = intent(HeartHopeDetailActivity.class).putExtra("id", String.valueOf(id));
        HeartHopeDetailActivity page = Robolectric.buildActivity(HeartHopeDetailActivity.class, open).setup().get();
        // The wish must finish loading before the like button is pressed.
        waitUntil(() -> page.heartHope != null);
        page.findViewById(R.id.lay_btn_like).performClick();
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // The login result is not handed back to the page; the second like is expected to work
        // through the wish user the login saved.
        signIn(login);
        page.findViewById(R.id.lay_btn_like).performClick();
        waitUntil(() -> "1".equals(text(page, R.id.txt_like_num)));
        ((EditText) page.findViewById(R.id.edit_sendmessage)).setText("Go go");
        page.findViewById(R.id.btn_send).performClick();

        waitUntil(() -> rows((ListView) page.findViewById(R.id.listview)).contains("Go go"));
        // The new comment's row has the signed-in user's name on a line of its own.
        assertTrue(rows((ListView) page.findViewById(R.id.listview)).contains(Config.readUserInfo().getName() + "\n"));
        assertEquals(String.valueOf(id), WishScreens.newest("Comment").get("ObjectId").getAsString());
        waitUntil(() -> "1".equals(text(page, R.id.txt_comment_num)));
    }

    @Test
    public void postsAWishWithThePictureTheAlbumPicked() throws Exception {
        UserInfo user = WishScreens.wishUser();
        // A real 40 by 30 PNG file is written so the album has an image path that can be opened.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.imagePath = picture.getPath();
        ArrayList<ImageItem> folder = new ArrayList<ImageItem>();
        folder.add(item);
        ImageGridActivity album = Robolectric.buildActivity(ImageGridActivity.class, intent(ImageGridActivity.class)
                .putExtra(GetSysAlbumActivity.EXTRA_IMAGE_LIST, folder)).setup().get();
        ((android.widget.GridView) album.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        album.findViewById(R.id.bt).performClick();

        CEishi post = Robolectric.buildActivity(CEishi.class, intent(CEishi.class)).setup().get();
        // The post screen fills Bimp.bmp with the picked picture once it has loaded it.
        waitUntil(() -> Bimp.bmp.size() == 1);
        ((EditText) post.findViewById(R.id.editId_my_hope)).setText("A house by the sea");
        post.findViewById(R.id.txtId_postCreatexy).performClick();

        // Bimp.drr is expected to be empty once the post has been handled; the stored wish is then
        // read back.
        waitUntil(() -> Bimp.drr.isEmpty());
        JsonObject wish = WishScreens.newest("XY");
        assertEquals("A house by the sea", wish.get("Content").getAsString());
        assertEquals(user.getUserId(), wish.get("UserId").getAsString());
        Intent result = shadowOf(post).getNextStartedActivity();
        assertEquals(DreamResultActivity.class.getName(), result.getComponent().getClassName());
        // A new account has no earlier wishes, so this post starts a run of 1 day.
        assertEquals(1, result.getBundleExtra("createXY").getInt("continuousDays"));
        Intent upload = shadowOf(post).getNextStartedService();
        // The screen may start other services too; they are skipped until the SendServer one is
        // found.
        while (!SendServer.class.getName().equals(upload.getAction())) {
            upload = shadowOf(post).getNextStartedService();
        }
        // The upload service is told which wish to attach the picture to through the "op" extra,
        // which must equal the wish's YWId.
        assertEquals(wish.get("YWId").getAsString(), upload.getStringExtra("op"));
        // Robolectric only records started services, so the upload is created and started here by
        // hand.
        SendServer sender = Robolectric.buildService(SendServer.class, upload).create().startCommand(0, 1).get();
        waitUntil(() -> WishScreens.newest("XY").has("Images"));
        waitUntil(() -> shadowOf(sender).isStoppedBySelf());
        // Exactly one image is attached, and a fresh wish list below shows the posted wish.
        assertTrue(WishScreens.newest("XY").getAsJsonArray("Images").size() == 1);
        ListView wishes = (ListView) Robolectric.buildActivity(MainTabActivity.class, intent(MainTabActivity.class)).setup().get()
                .findViewById(R.id.hearthope_listview);
        waitUntil(() -> rows(wishes).contains("A house by the sea"));
    }

    @Test
    public void aWishPostedWithoutAPictureAfterOneWithAPictureSendsNone() {
        WishScreens.wishUser();
        IndexDreamCityActivity city = Robolectric.buildActivity(IndexDreamCityActivity.class, intent(IndexDreamCityActivity.class)).setup().get();
        // The picture is put straight into Bimp.bmp, skipping the album.
        Bimp.bmp.add(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        ((EditText) city.findViewById(R.id.editId_my_hope)).setText("With a picture");
        city.findViewById(R.id.txtId_postCreatexy).performClick();
        // Bimp.bmp is emptied after the first post, and that wish gets its image.
        waitUntil(() -> Bimp.bmp.isEmpty() && WishScreens.newest("XY").has("Images"));

        ((EditText) city.findViewById(R.id.editId_my_hope)).setText("Without one");
        city.findViewById(R.id.txtId_postCreatexy).performClick();

        waitUntil(() -> "Without one".equals(WishScreens.newest("XY").get("Content").getAsString()));
        // The second wish is stored without any images.
        assertFalse(WishScreens.newest("XY").has("Images"));
    }

    @Test
    public void tickingSkipNextTimeThenLeavingWithBackStoresTheTick() {
        WishScreens.wishUser();
        IndexDreamCityActivity city = Robolectric.buildActivity(IndexDreamCityActivity.class, intent(IndexDreamCityActivity.class)).setup().get();
        // The skip-next-time box is ticked, then the back key leaves the screen; the tick must be
        // stored by then.
        city.findViewById(R.id.ImgId_jumpINDEX).performClick();
        city.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(IndexDreamCityActivity.getsavejumpIndex());
    }

    @Test
    public void aWishOnTheFifteenthDayInARowOpensTheRedPacketThatLeadsOnToItsPage() {
        UserInfo user = WishScreens.wishUser();
        // Wishes on days 1 to 14 before today, with day 7 twice and day 16 past a gap at day 15.
        // Counting back from yesterday gives 14 distinct days. The duplicate adds none and day 16
        // is cut off by the gap, so today's post makes 15.
        for (int daysAgo : new int[] {1, 2, 3, 4, 5, 6, 7, 7, 8, 9, 10, 11, 12, 13, 14, 16}) {
            WishScreens.put("XY", user.getUserId(), "{\"Content\":\"Day " + daysAgo + "\",\"CreatedTime\":\""
                    + LocalDate.now().minusDays(daysAgo) + "T09:00:00\"}");
        }
        // Posting on the fifteenth day in a row opens the red packet screen instead of the result
        // screen.
        CEishi post = Robolectric.buildActivity(CEishi.class, intent(CEishi.class)).setup().get();
        ((EditText) post.findViewById(R.id.editId_my_hope)).setText("A red one");
        post.findViewById(R.id.txtId_postCreatexy).performClick();
        waitUntil(() -> shadowOf(post).peekNextStartedActivity() != null);
        Intent opened = shadowOf(post).getNextStartedActivity();
        assertEquals(DreamRedPackageActivity1.class.getName(), opened.getComponent().getClassName());
        Bundle createXY = opened.getBundleExtra("createXY");
        assertEquals(15, createXY.getInt("continuousDays"));
        // Two red packet screens are built from the same intent: red is left alone and drawn is
        // clicked.
        DreamRedPackageActivity1 red = Robolectric.buildActivity(DreamRedPackageActivity1.class, opened).setup().get();
        DreamRedPackageActivity1 drawn = Robolectric.buildActivity(DreamRedPackageActivity1.class, opened).setup().get();
        // Drawing opens the web page with the post's bundle, whose Content is the wish just
        // written.
        drawn.findViewById(R.id.but).performClick();
        Intent draw = shadowOf(drawn).getNextStartedActivity();
        assertEquals(IndexWebViewActivity.class.getName(), draw.getComponent().getClassName());
        assertEquals("A red one", draw.getBundleExtra("createXY").getString("Content"));
        IndexWebViewActivity page = Robolectric.buildActivity(IndexWebViewActivity.class, draw).setup().get();
        // Going back from the web page leads on to the result screen.
        page.onBackPressed();
        assertEquals(DreamResultActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        waitUntil(() -> shadowOf(red).peekNextStartedActivity() != null); // the stand-in draws nothing: on after 3 s
        assertEquals(DreamResultActivity.class.getName(), shadowOf(red).getNextStartedActivity().getComponent().getClassName());
        // The red packet screen left alone also moves on to the result screen and finishes itself.
        assertTrue(red.isFinishing());
    }
}

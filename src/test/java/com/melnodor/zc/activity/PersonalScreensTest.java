/*
 * Robolectric tests of the personal tab in MainActivity, nickname editing in MyDatumActivity and
 * WebViewActivity. StandIn is started once for the class, and each test signs in through
 * Screens.signedIn and writes its records with Screens.put or StandIn.account before building the
 * screen. Screens.await and awaitShown wait for loaded text, and nickname drives the edit dialog.
 */
package com.melnodor.zc.activity;

import static com.melnodor.zc.activity.Screens.await;
import static com.melnodor.zc.activity.Screens.awaitShown;
import static com.melnodor.zc.activity.Screens.put;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.melnodor.zc.MainActivity;
import com.melnodor.zc.R;
import com.melnodor.zc.StandIn;
import com.melnodor.zc.activity.webView.WebViewActivity;
import com.solderel.app.models.AnonymousAccount;
import com.solderel.app.repositories.AccountRepository;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The personal tab, changing my data, a web page. */
@RunWith(RobolectricTestRunner.class)
public class PersonalScreensTest {
    @BeforeClass
    public static void server() {
        // Started once in @BeforeClass for every test in the class.
        StandIn.start();
    }

    @Test
    public void personalTabShowsMyGoldAndCountsAndOpensMyData() {
        AnonymousAccount me = Screens.signedIn();
        // Here the gold record is keyed by PassportId.
        StandIn.account(me.PassportId, "{\"GoldValue\":70}");
        put("Trend", me.AccountId, "{\"Contents\":\"mine\",\"PassportId\":" + me.PassportId + "}");
        put("FollowedFan", 0, "{\"PassportId\":4545,\"FanPassportId\":" + me.PassportId + "}");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fourth bottom tab opens the personal page.
        main.findViewById(R.id.rl_item04).performClick();
        await("my gold", () -> "70".equals(Screens.texts(main.findViewById(R.id.tv_jin)).trim()));
        assertEquals("1", Screens.texts(main.findViewById(R.id.tv_haowai_number)).trim());
        assertEquals("1", Screens.texts(main.findViewById(R.id.tv_fensi_number)).trim());
        // A new account's grade reads as "[ 1 ]".
        assertEquals("[ 1 ]", Screens.texts(main.findViewById(R.id.tv_grader)).trim());

        main.findViewById(R.id.imag_user).performClick();
        // The avatar starts MyDatumActivity; only the next started intent is checked, not a
        // created screen.
        assertEquals(MyDatumActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myDataRefusesAnEmptyNicknameAndSendsANewOne() {
        Screens.signedIn();
        MyDatumActivity datum = Robolectric.buildActivity(MyDatumActivity.class).setup().get();

        // A name of blanks is refused with a toast before anything is sent.
        nickname(datum, "  ");
        assertEquals("请输入昵称", Screens.toast());
        nickname(datum, "Nova");
        awaitShown(datum, "Nova");
        assertEquals("修改成功", Screens.toast());
        // The new name must be stored by the server, not only shown.
        assertEquals("Nova", AccountRepository.GetAccountInfo().data.Account.NickName);
    }

    @Test
    public void webPageShowsItsTitleAndLoadsItsAddress() {
        // The page is passed as a Bundle under the "webView" extra, with "titleName" and "url"
        // keys.
        Bundle page = new Bundle();
        page.putString("titleName", "用户协议");
        page.putString("url", "http://pages.example/terms");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                Screens.intent(WebViewActivity.class).putExtra("webView", page)).setup().get();
        awaitShown(web, "用户协议");
        assertEquals("http://pages.example/terms",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /**
     * Opens the nickname dialog, types into its EditText view and confirms; the final idle runs
     * the work the confirm posts.
     */
    private static void nickname(MyDatumActivity datum, String name) {
        datum.findViewById(R.id.rela_nickname).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText edit = (EditText) shadowOf(dialog).getView();
        edit.setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

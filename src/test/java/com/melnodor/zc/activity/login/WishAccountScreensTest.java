/*
 * Robolectric tests drive the account screens a third-party login reaches through its bind choice,
 * plus the password change screen. Each test builds an activity from an Intent, types into its
 * fields by id and clicks real views. Asynchronous answers are awaited with waitForToast or
 * waitUntil, then checked in the saved UserInfo or by signing in through AccountRepository.
 * fromBindChoice links two screens: it opens BindAccountActivity with the login extras, clicks one
 * choice and builds whichever activity that click started, from the same Intent.
 */
package com.melnodor.zc.activity.login;

import static com.melnodor.zc.activity.WishScreens.waitForToast;
import static com.melnodor.zc.activity.WishScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.melnodor.zc.Config;
import com.melnodor.zc.R;
import com.melnodor.zc.StandIn;
import com.melnodor.zc.activity.WishScreens;
import com.ralravia.zc.model.UserInfo;
import com.solderel.app.repositories.AccountRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wish app's own account screens: binding a third-party login to an account, password reset. */
@RunWith(RobolectricTestRunner.class)
public class WishAccountScreensTest {
    @Before
    public void start() {
        // Runs before every test, so each test starts from the state StandIn.start sets up.
        StandIn.start();
    }

    /**
     * The cast is unchecked, so an id that is not an EditText fails with ClassCastException.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The screen the third-party bind choice opens with the login's extras. */
    private static <T extends Activity> T fromBindChoice(int choice, Class<T> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindAccountActivity.class);
        // The nanoTime suffix gives each run its own third-party user id, so a bind never meets
        // one left by an earlier test.
        intent.putExtra("o_userId", "qq-" + System.nanoTime());
        intent.putExtra("o_name", "QQ friend");
        intent.putExtra("o_type", "QQ");
        BindAccountActivity bind = Robolectric.buildActivity(BindAccountActivity.class, intent).setup().get();
        bind.findViewById(choice).performClick();
        // getNextStartedActivity consumes the Intent the click started. If the click started
        // nothing, getComponent below throws instead of asserting.
        Intent started = shadowOf(bind).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        // Built from the started Intent, so the second screen gets the extras BindAccountActivity
        // put in it.
        return Robolectric.buildActivity(type, started).setup().get();
    }

    @Test
    public void bindingAnExistingAccountSignsTheWishAppIn() {
        // An already registered phone, so the bind-existing path has an account to match.
        String phone = WishScreens.signedUpPhone();
        BindExsitAccountActivity2 screen = fromBindChoice(R.id.bind_existaccount, BindExsitAccountActivity2.class);
        type(screen, R.id.editext_phone, phone);
        // Only the phone is filled, so the first click is refused for the empty password. The
        // wrong password is tried after that, so each refusal is checked separately.
        screen.findViewById(R.id.txt_confirm).performClick();
        waitForToast("密码不能为空");
        type(screen, R.id.editext_pw, "wrong-1");
        screen.findViewById(R.id.txt_confirm).performClick();
        waitForToast("密码错误");

        type(screen, R.id.editext_pw, StandIn.PASSWORD);
        screen.findViewById(R.id.txt_confirm).performClick();

        // The screen finishes only after a successful bind. RESULT_OK plus a saved, non-anonymous
        // UserInfo with this phone show the app is now signed in.
        waitUntil(() -> screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        UserInfo user = Config.readUserInfo();
        assertEquals(phone, user.getMobile());
        assertFalse(user.isAnonymous());
    }

    @Test
    public void bindingANewAccountRegistersItAndRefusesAShortPassword() {
        BindNotExsitAccountActivity2 screen = fromBindChoice(R.id.bind_notexistaccount, BindNotExsitAccountActivity2.class);
        // A fresh phone, so registration creates a new account rather than meeting an existing
        // one.
        String phone = StandIn.newPhone();
        type(screen, R.id.editId_for_usertel, phone);
        screen.findViewById(R.id.btnId_gettelCheckcode).performClick();
        waitForToast("验证码已经发送");
        // The code is copied from the screen's vcode field rather than from any message.
        type(screen, R.id.editId_for_checktext, screen.vcode);
        // Five characters trigger the short-password toast. The retry with six characters is the
        // shortest that gets through.
        type(screen, R.id.editId_for_password, "12345");
        screen.findViewById(R.id.btnId_register).performClick();
        waitForToast("密码不能小于六位数");

        type(screen, R.id.editId_for_password, "123456");
        screen.findViewById(R.id.btnId_register).performClick();

        waitUntil(() -> screen.isFinishing());
        // SignStatus 1 when signing in with the new pair shows the account was stored with this
        // password.
        assertEquals(1, AccountRepository.signIn(phone, "123456").SignStatus);
    }

    @Test
    public void resetsTheSignedInUsersPassword() {
        UserInfo user = WishScreens.wishUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPassword2Activity.class);
        // With this extra set, the phone field is prefilled with the signed-in user's mobile,
        // which the next assert checks.
        intent.putExtra("user", "1");
        EditPassword2Activity screen = Robolectric.buildActivity(EditPassword2Activity.class, intent).setup().get();
        assertEquals(user.getMobile(), ((EditText) screen.findViewById(R.id.editId_for_userTel)).getText().toString());
        screen.findViewById(R.id.btnId_gettelCheckcode).performClick();
        waitForToast("验证码已发送");
        type(screen, R.id.editId_for_checktext, screen.vcode);
        type(screen, R.id.editId_for_password, "changed1");

        screen.findViewById(R.id.btnId_editPassword).performClick();

        waitForToast("修改成功");
        // The new password signs in with status 1 and the old one no longer does, so the change
        // replaced it.
        assertEquals(1, AccountRepository.signIn(user.getMobile(), "changed1").SignStatus);
        assertNotEquals(1, AccountRepository.signIn(user.getMobile(), StandIn.PASSWORD).SignStatus);
    }
}

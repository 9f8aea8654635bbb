/*
 * Runs the login, registration, password-retrieval and third-party binding activities under
 * Robolectric against the server that StandIn.start() brings up. Each case types into the
 * EditTexts, clicks the button, then waits for a toast or for the activity to finish. It confirms
 * the outcome through AccountRepository or Config. Screens reached from the login screen are built
 * from the intent it started, and the case then checks that login itself finished too.
 */
package com.melnodor.za.login;

import static com.melnodor.zc.activity.WishScreens.waitForToast;
import static com.melnodor.zc.activity.WishScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.melnodor.zc.Config;
import com.melnodor.zc.R;
import com.melnodor.zc.StandIn;
import com.melnodor.zc.activity.WishScreens;
import com.solderel.app.AppContext;
import com.solderel.app.repositories.AccountRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app-wide login screen, sign-up and password retrieval, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    /**
     * Built fresh before each case; a successful screen elsewhere is expected to finish it as
     * well.
     */
    private LoginActivity login;

    @Before
    public void openLogin() {
        StandIn.start();
        login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The screen the login screen's link opens, built from the intent it started. */
    private <T extends Activity> T follow(int link, Class<T> type) {
        // Clicks the link, checks that the next started intent targets the expected class, and
        // builds that activity from the same intent, extras included.
        login.findViewById(link).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    @Test
    public void signsInWithASignedUpAccount() {
        // signedUpPhone supplies an account already registered with StandIn.PASSWORD.
        String phone = WishScreens.signedUpPhone();
        type(login, R.id.ed1, phone);
        type(login, R.id.ed2, StandIn.PASSWORD);

        login.findViewById(R.id.but_login).performClick();

        // The click is handled asynchronously, so the case waits for finish before reading the
        // result code.
        waitUntil(() -> login.isFinishing());
        assertEquals(LoginActivity.RESULT_LOGIN_SUCCESS, shadowOf(login).getResultCode());
        assertTrue(AppContext.isLogin());
        assertEquals(phone, Config.readUserInfo().getMobile()); // the wish screens' user too
        assertFalse(Config.readUserInfo().isAnonymous());
    }

    @Test
    public void loginRefusesEmptyOrMalformedFieldsAndAWrongPassword() {
        // Each click reports only the first problem: an empty phone, then an empty password, then
        // a malformed phone, and lastly a wrong password for a real account.
        login.findViewById(R.id.but_login).performClick();
        waitForToast("用户名(手机号)不能为空");
        type(login, R.id.ed1, "12912345678");
        login.findViewById(R.id.but_login).performClick();
        waitForToast("密码不能为空");
        type(login, R.id.ed2, "whatever");
        login.findViewById(R.id.but_login).performClick();
        waitForToast("手机号格式不正确");

        type(login, R.id.ed1, WishScreens.signedUpPhone());
        login.findViewById(R.id.but_login).performClick();
        waitForToast("密码错误");
        assertFalse(login.isFinishing());
    }

    @Test
    public void registersWithTheSentCode() {
        RegistrationActivity reg = follow(R.id.tv_zhuce, RegistrationActivity.class);
        String phone = StandIn.newPhone();
        type(reg, R.id.ed1, phone);
        reg.findViewById(R.id.tv_yanzhengma).performClick();
        waitForToast("验证码已发送到手机，请注意查收");
        // The verification code is read from the activity's CodeResult field once the sent toast
        // appears.
        type(reg, R.id.ed2, reg.CodeResult.data.IdentifyingCode);
        type(reg, R.id.ed3, "secret9");

        reg.findViewById(R.id.but_login).performClick();

        waitUntil(() -> reg.isFinishing());
        // Registration also finishes the login screen; the new account then signs in with secret9
        // (SignStatus 1).
        assertTrue(login.isFinishing());
        assertEquals(1, AccountRepository.signIn(phone, "secret9").SignStatus);
    }

    @Test
    public void registrationRefusesABadPhoneAndAnEmptyPassword() {
        RegistrationActivity reg = follow(R.id.tv_zhuce, RegistrationActivity.class);
        // A seven-digit number is refused when a code is requested.
        type(reg, R.id.ed1, "1391234");
        reg.findViewById(R.id.tv_yanzhengma).performClick();
        waitForToast("请输入正确手机号");

        type(reg, R.id.ed1, StandIn.newPhone());
        // The password field ed3 is left empty, so the register click is refused and the screen
        // stays open.
        type(reg, R.id.ed2, "123456");
        reg.findViewById(R.id.but_login).performClick();
        waitForToast("密码不能为空");
        assertFalse(reg.isFinishing());
    }

    @Test
    public void retrievesThePasswordAndRefusesTwoDifferentOnes() {
        String phone = WishScreens.signedUpPhone();
        RetrievePasswordActivity retrieve = follow(R.id.tv_wangji, RetrievePasswordActivity.class);
        type(retrieve, R.id.ed1, phone);
        retrieve.findViewById(R.id.tv_yanzhengma).performClick();
        waitForToast("验证码已发送");
        // r1 holds the code response; ed3 and ed4 are the new password and its repeat, which
        // differ at first.
        type(retrieve, R.id.ed2, retrieve.r1.data.IdentifyingCode);
        type(retrieve, R.id.ed3, "newpass1");
        type(retrieve, R.id.ed4, "newpass2");
        retrieve.findViewById(R.id.but_login).performClick();
        waitForToast("俩次密码输入不一致");

        type(retrieve, R.id.ed4, "newpass1");
        retrieve.findViewById(R.id.but_login).performClick();

        waitUntil(() -> retrieve.isFinishing());
        assertTrue(login.isFinishing());
        // After the reset, only the new password signs in.
        assertEquals(1, AccountRepository.signIn(phone, "newpass1").SignStatus);
        assertNotEquals(1, AccountRepository.signIn(phone, StandIn.PASSWORD).SignStatus);
    }

    @Test
    public void bindingAThirdPartyLoginToAnAccountSignsInAndLetsItSignInLater() {
        String phone = WishScreens.signedUpPhone();
        // nanoTime keeps the open id distinct between runs against the same server.
        String openId = "wx-" + System.nanoTime();
        // The extras carry the third-party user id, a name, type WX and an empty image URL.
        Intent choice = new Intent(RuntimeEnvironment.getApplication(), BindAccountActivity.class)
                .putExtra("o_userId", openId).putExtra("o_name", "Wei").putExtra("o_type", "WX")
                .putExtra("profile_image_url", "");
        BindAccountActivity bind = Robolectric.buildActivity(BindAccountActivity.class, choice).setup().get();
        // Choosing an existing account starts the binding screen, which is built here from that
        // intent.
        bind.findViewById(R.id.bind_existaccount).performClick();
        BindNewExsitAccountActivity2 screen = Robolectric.buildActivity(BindNewExsitAccountActivity2.class,
                shadowOf(bind).getNextStartedActivity()).setup().get();
        type(screen, R.id.ed1, phone);
        type(screen, R.id.ed2, StandIn.PASSWORD);

        screen.findViewById(R.id.but_login).performClick();

        waitUntil(() -> screen.isFinishing());
        assertEquals(LoginActivity.RESULT_LOGIN_SUCCESS, shadowOf(screen).getResultCode());
        assertTrue(login.isFinishing());
        // Binding the same WX open id and name through the repository afterwards succeeds.
        assertTrue(AccountRepository.bindThirdAccount("WX", openId, "Wei", "").success);
    }
}

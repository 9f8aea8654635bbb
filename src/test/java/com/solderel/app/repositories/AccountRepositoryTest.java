/*
 * Signs accounts up and in through AccountRepository against the app server that
 * AppServer.ensureRunning starts once for the class. Each test takes a fresh phone number and
 * requests a code and token for it with getCode. It then checks SignStatus, where 1 means success.
 * A correct sign-up and sign-in succeed, while a wrong password or a code other than the one
 * issued is refused.
 */
package com.solderel.app.repositories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solderel.app.AppContext;
import com.solderel.app.models.AccountSignResult;
import com.solderel.app.models.GenCode;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import standin.server.AppServer;

/** Accounts through the app's repository against the server stand-in (reached through the proxy setting). */
@RunWith(RobolectricTestRunner.class)
public class AccountRepositoryTest {
    @BeforeClass
    public static void server() throws IOException {
        AppServer.ensureRunning();
    }

    @Test
    public void signUpThenSignInAndAWrongPasswordIsRefused() {
        // Eight digits from nanoTime, zero-padded, make an 11-character number that changes
        // between runs; for example 1234 becomes "13900001234".
        String phone = "139" + String.format("%08d", System.nanoTime() % 100000000L);
        GenCode code = AccountRepository.getCode(phone).data;

        AccountSignResult up = AccountRepository.signUp(phone, "secret1", code.IdentifyingCode, code.Token);
        AccountSignResult in = AccountRepository.signIn(phone, "secret1");
        AccountSignResult wrong = AccountRepository.signIn(phone, "secret2");

        assertEquals(1, up.SignStatus);
        assertTrue(up.Account.PassportId > 0);
        assertEquals(1, in.SignStatus);
        assertEquals(up.Account.PassportId, in.Account.PassportId);
        // Each sign-in issues a new access token for the same passport.
        assertNotEquals(up.Account.Token.AccessToken, in.Account.Token.AccessToken);
        assertNotEquals(1, wrong.SignStatus);
        assertNull(wrong.Account);
    }

    @Test
    public void signUpWithAnotherCodeIsRefused() {
        String phone = "138" + String.format("%08d", System.nanoTime() % 100000000L);
        GenCode code = AccountRepository.getCode(phone).data;
        // Picks whichever of the two fixed codes differs from the issued one, so the code sent is
        // always wrong.
        String other = code.IdentifyingCode.equals("123456") ? "654321" : "123456";

        AccountSignResult up = AccountRepository.signUp(phone, "secret1", other, code.Token);

        assertNotEquals(1, up.SignStatus);
        // Sign-in failing too shows that the refused sign-up created no account.
        assertNotEquals(1, AccountRepository.signIn(phone, "secret1").SignStatus);
    }
}

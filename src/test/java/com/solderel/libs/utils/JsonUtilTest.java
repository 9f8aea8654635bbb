/*
 * Checks that an AnonymousAccount written by JsonUtil.ToJson and read back with ToEntity keeps its
 * PassportId and nested token, including the exact ExpiresTime.
 */
package com.solderel.libs.utils;

import static org.junit.Assert.assertEquals;

import com.solderel.app.models.AnonymousAccount;

import org.junit.Test;

import java.util.Date;

public class JsonUtilTest {

    @Test
    public void aStoredAccountComesBackWithItsToken() {
        AnonymousAccount account = new AnonymousAccount();
        account.PassportId = 42;
        // AccountToken is an inner class, so it must be created through an account instance.
        account.Token = account.new AccountToken();
        account.Token.AccessToken = "t1";
        account.Token.ExpiresTime = new Date(1462098030000L);

        AnonymousAccount restored = JsonUtil.ToEntity(JsonUtil.ToJson(account), AnonymousAccount.class);

        assertEquals(42, restored.PassportId);
        assertEquals("t1", restored.Token.AccessToken);
        // Date equality compares milliseconds, so the JSON form must keep full precision.
        assertEquals(account.Token.ExpiresTime, restored.Token.ExpiresTime);
    }
}

/*
 * Creates trends through TrendRepository as a newly signed-up user and reads them back three ways:
 * newest first, by the page after a given trend, and by circle. The two trends go into
 * neighbouring circle ids. So the newest list must start with the second, the page after it must
 * hold the first, and the first circle must hold only the first. A guest without an account must
 * be refused with 401.
 */
package com.solderel.app.repositories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solderel.app.AppContext;
import com.solderel.app.models.GenCode;
import com.solderel.app.models.ResultModel;
import com.solderel.app.models.Trend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;

import com.melnodor.zc.Screens;

import standin.server.AppServer;

/** Trends created through the app's repository and listed back from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TrendRepositoryTest {
    @BeforeClass
    public static void server() throws IOException {
        AppServer.ensureRunning();
    }

    @Test
    public void createdTrendsAreListedNewestFirstPagedAndByCircle() {
        signUp();
        // A circle id taken from nanoTime, so circle and circle + 1 are unlikely to hold trends
        // from earlier runs.
        long circle = System.nanoTime() % 1000000000L;
        ResultModel.LongAPIResult first = TrendRepository.Create(circle, "c", "first", "0", "0");
        ResultModel.LongAPIResult second = TrendRepository.Create(circle + 1, "c", "second", "0", "0");

        // Page size 1, and the next page is asked for after the newest trend's id.
        List<Trend> newest = TrendRepository.GetWithNew(0, 1).data;
        List<Trend> next = TrendRepository.GetNextPageWithNew(newest.get(0).TrendId, 1).data;
        List<Trend> inCircle = TrendRepository.GetByCircleId(circle, 0, 10);

        assertTrue(first.success);
        assertEquals(1, newest.size());
        assertEquals("second", newest.get(0).Contents);
        // The cast unboxes data so the long overload of assertEquals is used.
        assertEquals((long) second.data, newest.get(0).TrendId);
        assertEquals((long) first.data, next.get(0).TrendId);
        assertEquals(1, inCircle.size());
        assertEquals("first", inCircle.get(0).Contents);
        // The trend is credited to the account that signUp made current.
        assertEquals(AppContext.getCurrent().getCurrentPassportId(), inCircle.get(0).PassportId);
    }

    @Test
    public void aGuestCannotCreate() {
        // Dropping the current account leaves no signed-in user, so Create is sent as a guest.
        AppContext.getCurrent().getUserAuthentication().UpdateAccount(null);
        ResultModel.LongAPIResult made = TrendRepository.Create(1L, "c", "guest", "0", "0");

        assertFalse(made.success);
        assertEquals("401", made.code);
    }

    private static void signUp() {
        // the application's start-up guest sign-in would otherwise replace this user when it ends
        Screens.awaitStartUpWork();
        String phone = "137" + String.format("%08d", System.nanoTime() % 100000000L);
        GenCode code = AccountRepository.getCode(phone).data;
        // Signs up through the user authentication, not the repository alone, so the new account
        // is the one getCurrentPassportId reports.
        assertEquals(1, AppContext.getCurrent().getUserAuthentication()
                .signUp(phone, "secret1", code.IdentifyingCode, code.Token).SignStatus);
    }
}

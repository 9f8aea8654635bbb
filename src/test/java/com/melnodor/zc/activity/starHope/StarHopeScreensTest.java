/*
 * Robolectric tests for star wishes, from a project's page through its supporters, package
 * confirmation and payment. start resets StandIn, removes any saved user so each test begins
 * logged out, and seeds one ZC project with a single package whose Id is pkg. Tests sign in with
 * wishUser only where the flow needs it. Each next screen is built from the Intent the previous
 * one started, and results are checked in the Trade, ZCSupport and TradeAddress records.
 */
package com.melnodor.zc.activity.starHope;

import static com.melnodor.zc.activity.WishScreens.rows;
import static com.melnodor.zc.activity.WishScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melnodor.za.login.LoginActivity;
import com.melnodor.zc.Config;
import com.melnodor.zc.R;
import com.melnodor.zc.StandIn;
import com.melnodor.zc.activity.WishScreens;
import com.melnodor.zc.activity.my.ModifyShoppingAddressActivity;
import com.melnodor.zc.activity.my.MyOrders2Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Star wishes (crowdfunding): a project's page, its supporters, confirming support and paying. */
@RunWith(RobolectricTestRunner.class)
public class StarHopeScreensTest {
    /**
     * Id of the project seeded in start, passed to screens as ZCId.
     */
    private long zc;
    /**
     * JUnit makes a new instance for each test, so each test gets its own package id of at most
     * nine digits.
     */
    private final String pkg = String.valueOf(System.nanoTime() % 1000000000L);

    @Before
    public void start() {
        StandIn.start();
        // Keeps tests logged out at start, which the login check on a package click relies on.
        Config.removeUserInfo(RuntimeEnvironment.getApplication());
        zc = WishScreens.put("ZC", null, "{\"Title\":\"A short film\",\"Description\":\"Shot by the sea\","
                + "\"Items\":[{\"Id\":\"" + pkg + "\",\"Title\":\"A postcard\",\"Content\":\"A postcard\","
                + "\"PriceText\":\"10元\",\"Price\":\"10\",\"Qty\":\"1\"}]}");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private StarHopeDetailActivity openProject() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StarHopeDetailActivity.class);
        StarHopeDetailActivity page = Robolectric.buildActivity(StarHopeDetailActivity.class,
                intent.putExtra("ZCId", String.valueOf(zc))).setup().get();
        // the header with the project's texts joins the list when the project has loaded
        waitUntil(() -> page.findViewById(R.id.txtId_proDetail) != null
                && "Shot by the sea".equals(text(page, R.id.txtId_proDetail)));
        // Returned only after the header has joined the list, so callers can read its text views
        // at once.
        return page;
    }

    @Test
    public void aProjectsPageShowsItsPackagesAndTakesALike() {
        WishScreens.wishUser();
        // Two orders on pkg, one unpaid and one paid, plus one on another package id (pkg followed
        // by 1). The page shows 2 supporters, so both states count and the other package does not.
        WishScreens.put("Trade", null, "{\"PackageId\":\"" + pkg + "\",\"St\":\"NoPayed\"}");
        WishScreens.put("Trade", null, "{\"PackageId\":\"" + pkg + "\",\"St\":\"Payed\"}");
        WishScreens.put("Trade", null, "{\"PackageId\":\"" + pkg + "1\",\"St\":\"Payed\"}");
        StarHopeDetailActivity page = openProject();
        assertEquals("A short film", text(page, R.id.txtId_Category));
        waitUntil(() -> rows((ListView) page.findViewById(R.id.listView)).contains("A postcard"));
        assertTrue(rows((ListView) page.findViewById(R.id.listView)).contains("2人支持"));

        page.findViewById(R.id.lay_btn_like).performClick();

        // A like raises the shown count to 1 and the project's stored FavCount to 1.
        waitUntil(() -> "1".equals(text(page, R.id.txt_like_num)));
        assertEquals(1, WishScreens.newest("ZC").get("FavCount").getAsInt());
    }

    @Test
    public void theSupportersButtonListsTheProjectsSupporters() {
        WishScreens.put("ZCSupport", null, "{\"ZcId\":" + zc + ",\"Name\":\"Carl\"}");
        StarHopeDetailActivity page = openProject();
        // The single seeded supporter makes the count read 1.
        assertEquals("1", text(page, R.id.txt_support_num));
        page.findViewById(R.id.lay_btn_support).performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();

        StarHopeSupportpeoListActivity list = Robolectric.buildActivity(StarHopeSupportpeoListActivity.class, opened)
                .setup().get();

        waitUntil(() -> rows((ListView) list.findViewById(R.id.listview)).contains("Carl"));
    }

    @Test
    public void loadingMoreSupportersShowsThoseBeyondTheFirstPage() {
        for (int i = 1; i <= 25; i++) { // one page is 20
            WishScreens.put("ZCSupport", null, "{\"ZcId\":" + zc + ",\"Name\":\"Fan " + i + "\"}");
        }
        StarHopeSupportpeoListActivity list = Robolectric.buildActivity(StarHopeSupportpeoListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StarHopeSupportpeoListActivity.class)
                        .putExtra("ZCId", String.valueOf(zc))).setup().get();
        ListView view = (ListView) list.findViewById(R.id.listview);
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) view.getAdapter();
        waitUntil(() -> rows(view).contains("Fan 25"));
        // The first page holds 20 rows and already includes Fan 25, so the newest come first.
        assertEquals(20, adapter.getWrappedAdapter().getCount());

        // The footer sits after all rows, so the last adapter position is the load-more view.
        adapter.getView(adapter.getCount() - 1, null, view).performClick(); // the "加载更多" footer

        // The newline keeps "Fan 1" from matching Fan 10 to Fan 19, which are already shown.
        waitUntil(() -> rows(view).contains("Fan 1\n"));
        assertEquals(25, adapter.getWrappedAdapter().getCount());
    }

    @Test
    public void aPackageNeedsALoginThenOpensItsConfirmation() {
        StarHopeDetailActivity page = openProject();
        ListView packages = (ListView) page.findViewById(R.id.listView);
        // Logged out, a package click starts LoginActivity instead of the confirmation.
        packages.performItemClick(null, 1, 0);
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        WishScreens.wishUser();
        packages.performItemClick(null, 1, 0);

        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(ZhiCHilistActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(pkg, opened.getStringExtra("packageId"));
    }

    @Test
    public void confirmingSupportMakesAnOrderThatAnUnpaidPaymentLeavesUnpaid() throws Exception {
        String me = WishScreens.wishUser().getUserId();
        // An existing address, which the confirmation shows as the receiver.
        long address = WishScreens.put("TradeAddress", me, "{\"ContectName\":\"Ann\",\"Address\":\"1 Sea Road\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhiCHilistActivity.class);
        ZhiCHilistActivity confirm = Robolectric.buildActivity(ZhiCHilistActivity.class,
                intent.putExtra("packageId", pkg)).setup().get();
        waitUntil(() -> "A postcard".equals(text(confirm, R.id.tvtitle)));
        assertEquals("Ann", text(confirm, R.id.name));

        confirm.findViewById(R.id.tijao).performClick();

        // peekNextStartedActivity does not consume the Intent, so the wait leaves it for the get
        // below.
        waitUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent toPay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(ZCSurePayActivity.class.getName(), toPay.getComponent().getClassName());
        JsonObject order = WishScreens.newest("Trade");
        assertEquals(String.valueOf(address), order.get("AddressId").getAsString());
        assertEquals("NoPayed", order.get("St").getAsString());
        MyOrders2Activity orders = Robolectric.buildActivity(MyOrders2Activity.class).setup().get();
        // the paid list asked for at start hides the bottom bar; answered after the switch it would replace the unpaid list
        waitUntil(() -> orders.findViewById(R.id.relaboot).getVisibility() == android.view.View.GONE);
        // The unpaid tab must list the new order.
        orders.findViewById(R.id.rela2).performClick();
        waitUntil(() -> rows((ListView) orders.findViewById(R.id.myorders_listview)).contains("A postcard"));

        ZCSurePayActivity pay = Robolectric.buildActivity(ZCSurePayActivity.class, toPay).setup().get();
        pay.findViewById(R.id.layId_to_pay_zhifubao).performClick();
        long end = System.currentTimeMillis() + 10000;
        // The payment answer comes off the main thread. The loop polls every 20 ms, for up to 10
        // seconds, until message 1 is queued on mHandler.
        while (!pay.mHandler.hasMessages(1)) {
            assertTrue("no payment answer", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        // Runs the queued message on the main looper. After that, the order is still NoPayed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("NoPayed", WishScreens.newest("Trade").get("St").getAsString());
    }

    @Test
    public void confirmingWithoutAnAddressAddsOneAndOrdersWithIt() {
        WishScreens.wishUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhiCHilistActivity.class);
        ZhiCHilistActivity confirm = Robolectric.buildActivity(ZhiCHilistActivity.class,
                intent.putExtra("packageId", pkg)).setup().get();
        waitUntil(() -> "A postcard".equals(text(confirm, R.id.tvtitle)));
        // Without an address, this opens the address editor. The saved address goes back with
        // receiveResult.
        confirm.findViewById(R.id.shou).performClick();
        Intent add = shadowOf(confirm).getNextStartedActivity();
        ModifyShoppingAddressActivity edit = Robolectric.buildActivity(ModifyShoppingAddressActivity.class, add).setup().get();
        ((EditText) edit.findViewById(R.id.edittext_recevier)).setText("Gus");
        ((EditText) edit.findViewById(R.id.edittext_phone)).setText("13912345678");
        ((EditText) edit.findViewById(R.id.edit_detailAddress)).setText("4 Bay Rd");
        edit.findViewById(R.id.linadd).performClick();
        waitUntil(() -> edit.isFinishing());

        shadowOf(confirm).receiveResult(add, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("Gus", text(confirm, R.id.name));
        confirm.findViewById(R.id.tijao).performClick();

        waitUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        // The order uses the address just added, the newest TradeAddress.
        assertEquals(WishScreens.newest("TradeAddress").get("AddressId").getAsString(),
                WishScreens.newest("Trade").get("AddressId").getAsString());
    }
}

/*
 * Robolectric tests for the signed-in user's own pages: the My tab, their wishes and star wishes,
 * orders, replies, messages, addresses and nickname. signIn runs StandIn.start and signs in a wish
 * user before each test. Records are seeded with WishScreens.put under that user's id, or under
 * null for someone else's. The tests open screens, click, and wait with waitUntil or waitForToast
 * before checking what is shown and the newest stored record. Multi-screen flows build the next
 * activity from the Intent the previous one started, and results go back with receiveResult.
 */
package com.melnodor.zc.activity.my;

import static com.melnodor.zc.activity.WishScreens.rows;
import static com.melnodor.zc.activity.WishScreens.waitForToast;
import static com.melnodor.zc.activity.WishScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melnodor.wheel.widget.WheelView;
import com.melnodor.zc.Config;
import com.melnodor.zc.R;
import com.melnodor.zc.StandIn;
import com.melnodor.zc.activity.MainTabActivity;
import com.melnodor.zc.activity.WishScreens;
import com.melnodor.zc.activity.heartHope.HeartHopeDetailActivity;
import com.melnodor.zc.mydrme.MyDreamActivity2;
import com.melnodor.zc.mydrme.StarDreamActivity;
import com.ralravia.zc.model.UserInfo;
import com.solderel.app.models.AnonymousAccount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The personal pages of the wish app: the user, their wishes and star wishes, orders, messages, addresses. */
@RunWith(RobolectricTestRunner.class)
public class MyScreensTest {
    /**
     * Set in signIn; its user id owns the records each test seeds as "mine".
     */
    private UserInfo user;

    @Before
    public void signIn() {
        StandIn.start();
        user = WishScreens.wishUser();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The orders screen once its first list (the paid orders) has come. */
    private static MyOrders2Activity openOrders() {
        MyOrders2Activity orders = open(MyOrders2Activity.class);
        // The closing of the latest dialog is taken as the sign that the paid list has arrived, so
        // later clicks do not race that first answer.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return orders;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String next(Activity a) {
        // Consumes the started Intent, so each click must be followed by exactly one call.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theMyTabShowsTheUserAndOpensTheirPages() {
        // Wishes are dated 0, 1 and 3 days ago. Counting back from today, days 0 and 1 are
        // consecutive and the missing day 2 stops the count, so the expected run is 2.
        for (int daysAgo : new int[] {0, 1, 3}) {
            WishScreens.put("XY", user.getUserId(), "{\"Content\":\"Day " + daysAgo + "\",\"CreatedTime\":\""
                    + java.time.LocalDate.now().minusDays(daysAgo) + "T09:00:00\"}");
        }
        MainTabActivity tabs = open(MainTabActivity.class);
        // The name is loaded asynchronously, so the test waits for it before reading the day
        // count.
        waitUntil(() -> user.getName().equals(text(tabs, R.id.textId_userName)));
        assertEquals("2", text(tabs, R.id.txtId_ContinuousDays)); // today and yesterday
        // Drops any Intents started while the tab loaded, so next() returns only those started by
        // the clicks below.
        shadowOf(tabs).clearNextStartedActivities();

        tabs.findViewById(R.id.layout_hearthope).performClick();
        assertEquals(MyDreamActivity2.class.getName(), next(tabs));
        tabs.findViewById(R.id.layout_starhope).performClick();
        assertEquals(StarDreamActivity.class.getName(), next(tabs));
        tabs.findViewById(R.id.layout_orders).performClick();
        assertEquals(MyOrders2Activity.class.getName(), next(tabs));
        tabs.findViewById(R.id.layout_userinfo).performClick();
        assertEquals(UserInfoActivity.class.getName(), next(tabs));
    }

    @Test
    public void myWishesListTheWishesIPosted() {
        WishScreens.put("XY", user.getUserId(), "{\"Content\":\"Swim with whales\",\"BgColor\":\"1\"}");
        // A null owner makes this someone else's wish, which must stay off my list.
        WishScreens.put("XY", null, "{\"Content\":\"Someone else's\",\"BgColor\":\"1\"}");

        MyDreamActivity2 mine = open(MyDreamActivity2.class);

        ListView list = (ListView) mine.findViewById(R.id.hearthope_listview);
        waitUntil(() -> rows(list).contains("Swim with whales"));
        assertFalse(rows(list).contains("Someone else's"));
    }

    @Test
    public void myStarWishesListTheProjectsICommentedOnAndThoseILikedUnderTheirTab() {
        // put returns the new record's id, used below as the ObjectId that links a comment or
        // favorite to it.
        long zc = WishScreens.put("ZC", null, "{\"Title\":\"Plant a forest\",\"BgColor\":\"1\"}");
        WishScreens.put("Comment", user.getUserId(), "{\"ObjectId\":" + zc + ",\"Content\":\"Count me in\"}");
        long liked = WishScreens.put("ZC", null, "{\"Title\":\"Save the bees\",\"BgColor\":\"1\"}");
        WishScreens.put("Favorite", user.getUserId(), "{\"ObjectId\":" + liked + "}");

        StarDreamActivity mine = open(StarDreamActivity.class);

        waitUntil(() -> rows((ListView) mine.findViewById(R.id.hearthope_listview)).contains("Plant a forest"));
        // Switches tab by its visible text. The liked project only shows under that tab.
        com.melnodor.zc.Screens.click(mine, "我喜欢的");
        waitUntil(() -> rows((ListView) mine.findViewById(R.id.hearthope_listview)).contains("Save the bees"));
    }

    @Test
    public void anUnpaidOrderStaysOutOfThePaidTab() {
        WishScreens.put("Trade", user.getUserId(), "{\"Title\":\"A postcard\",\"Price\":\"10\",\"St\":\"NoPayed\",\"Status\":1}");
        MyOrders2Activity orders = openOrders();
        ListView list = (ListView) orders.findViewById(R.id.myorders_listview);

        // The unpaid tab lists the NoPayed order. Switching back to the paid tab must drop it.
        orders.findViewById(R.id.rela2).performClick();
        waitUntil(() -> rows(list).contains("A postcard"));
        orders.findViewById(R.id.rela1).performClick();

        waitUntil(() -> !rows(list).contains("A postcard"));
    }

    @Test
    public void theUnpaidTabOfMyOrdersIsEmptyWhenAllArePaid() {
        WishScreens.put("Trade", user.getUserId(), "{\"Title\":\"A paid postcard\",\"Price\":\"10\",\"St\":\"Payed\",\"Status\":1}");
        MyOrdersActivity orders = open(MyOrdersActivity.class);
        ListView list = (ListView) orders.findViewById(R.id.myorders_listview);
        waitUntil(() -> rows(list).contains("A paid postcard"));

        // With the only order paid, this tab must be empty. The wrapped adapter is counted because
        // the HeaderViewListAdapter's own count would include header and footer views.
        orders.findViewById(R.id.tab3).performClick();

        waitUntil(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 0);
    }

    @Test
    public void anOrdersPageTakesAnotherAddress() {
        WishScreens.put("Trade", user.getUserId(), "{\"Title\":\"A postcard\",\"Price\":\"10\",\"St\":\"NoPayed\",\"Status\":1}");
        long address = WishScreens.put("TradeAddress", user.getUserId(), "{\"ContectName\":\"Dora\",\"Address\":\"2 Hill St\"}");
        MyOrders2Activity orders = openOrders();
        ListView list = (ListView) orders.findViewById(R.id.myorders_listview);
        orders.findViewById(R.id.rela2).performClick();
        waitUntil(() -> rows(list).contains("A postcard"));
        list.performItemClick(null, 1, 0);
        // The row click starts OrderDetailActivity, which is built from that started Intent.
        OrderDetailActivity detail = open(OrderDetailActivity.class, shadowOf(orders).getNextStartedActivity());

        // This row starts the address chooser. Its Intent is kept so the result can be handed back
        // to this screen.
        detail.findViewById(R.id.rela).performClick();
        Intent choose = shadowOf(detail).getNextStartedActivity();
        MyAddressActivity addresses = open(MyAddressActivity.class, choose);
        ListView addressList = (ListView) addresses.findViewById(R.id.listview);
        waitUntil(() -> rows(addressList).contains("Dora"));
        addressList.performItemClick(null, 0, 0);
        // Robolectric does not deliver results between activities built separately, so the
        // chooser's result code and Intent are passed to the detail screen by hand.
        shadowOf(detail).receiveResult(choose, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());

        waitForToast("修改成功");
        assertEquals("Dora", text(detail, R.id.name));
        // The order's stored AddressId is now the chosen address, not only the name on screen.
        assertEquals(String.valueOf(address), WishScreens.newest("Trade").get("AddressId").getAsString());
    }

    @Test
    public void myRepliesListMyCommentsOnWishesAndOnStarWishesApart() {
        long xy = WishScreens.put("XY", null, "{\"Content\":\"Sail round the world\"}");
        long zc = WishScreens.put("ZC", null, "{\"Title\":\"Build a boat\"}");
        // My comment on a star wish and someone else's comment on the wish. Neither may appear in
        // my wish replies.
        WishScreens.put("Comment", user.getUserId(), "{\"ObjectId\":" + zc + ",\"Content\":\"I can paint it\"}");
        WishScreens.put("Comment", null, "{\"ObjectId\":" + xy + ",\"Content\":\"Not mine\"}");
        HeartHopeDetailActivity page = open(HeartHopeDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HeartHopeDetailActivity.class).putExtra("id", String.valueOf(xy)));
        waitUntil(() -> "Sail round the world".equals(text(page, R.id.txt_content)));
        ((EditText) page.findViewById(R.id.edit_sendmessage)).setText("Take me along");
        // The reply is posted through the wish's page, so the record is the one the app itself
        // writes.
        page.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> "Take me along".equals(WishScreens.newest("Comment").get("Content").getAsString()));

        MyDreamActivity2 mine = open(MyDreamActivity2.class);
        mine.findViewById(R.id.btn3).performClick();
        ListView replies = (ListView) mine.findViewById(R.id.list3);
        waitUntil(() -> rows(replies).contains("Take me along"));
        // A row shows the author's name and the content, each followed by a newline. The stored
        // Created value also appears.
        assertTrue(rows(replies).contains(user.getName() + "\nTake me along\n"));
        assertTrue(rows(replies).contains(WishScreens.newest("Comment").get("Created").getAsString()));
        assertFalse(rows(replies).contains("I can paint it") || rows(replies).contains("Not mine"));
        ((HeaderViewListAdapter) replies.getAdapter()).getWrappedAdapter().getView(0, null, replies)
                .findViewById(R.id.rela).performClick();
        // The reply's row opens the wish it was made on, passing its id as a string.
        assertEquals(String.valueOf(xy), shadowOf(mine).getNextStartedActivity().getStringExtra("id"));

        StarDreamActivity stars = open(StarDreamActivity.class);
        // The star page's second tab lists replies on star wishes: the star-wish comment shows,
        // the wish reply does not.
        stars.findViewById(R.id.tab2).performClick();
        ListView starReplies = (ListView) stars.findViewById(R.id.hearthope_listview);
        waitUntil(() -> rows(starReplies).contains("I can paint it"));
        assertFalse(rows(starReplies).contains("Take me along"));
    }

    @Test
    public void myMessagesListTheMessagesSentToMeAndTheSentTabOnlyMine() {
        AnonymousAccount other = StandIn.signedInUser();
        String them = String.valueOf(other.AccountId);
        // One message from the other user to me, and one from me to them.
        WishScreens.put("PrivateMsg", them, "{\"UserId\":\"" + them + "\",\"ToUserId\":\"" + user.getUserId() + "\",\"Content\":\"See you\"}");
        WishScreens.put("PrivateMsg", user.getUserId(), "{\"UserId\":\"" + user.getUserId() + "\",\"ToUserId\":\"" + them + "\",\"Content\":\"On my way\"}");

        MyMessagesActivity messages = open(MyMessagesActivity.class);

        ListView list = (ListView) messages.findViewById(R.id.myorders_listview);
        waitUntil(() -> rows(list).contains("See you"));
        // Both rows show the other user's nickname, whichever way the message went.
        assertTrue(rows(list).contains(other.NickName + "\nSee you") && rows(list).contains(other.NickName + "\nOn my way"));
        list.performItemClick(null, 2, 0);
        // The row click starts a conversation with the other user as toUserId and me as userId.
        Intent conversation = shadowOf(messages).getNextStartedActivity();
        assertEquals(them, conversation.getStringExtra("toUserId"));
        assertEquals(user.getUserId(), conversation.getStringExtra("userId"));
        messages.findViewById(R.id.maintab_radio_tab2).performClick();
        waitUntil(() -> !rows(list).contains("See you"));
        assertTrue(rows(list).contains(other.NickName + "\nOn my way"));
    }

    @Test
    public void anAddressIsAddedWithTheProvinceWheelAndAnEmptyReceiverIsRefused() {
        MyAddressActivity addresses = open(MyAddressActivity.class);
        addresses.findViewById(R.id.linadd).performClick();
        ModifyShoppingAddressActivity edit = open(ModifyShoppingAddressActivity.class, shadowOf(addresses).getNextStartedActivity());
        // Saving before a receiver is typed is refused with a toast.
        edit.findViewById(R.id.linadd).performClick();
        waitForToast("您还没有填写接收人");

        edit.findViewById(R.id.layout_postcode2).performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((WheelView) wheel.findViewById(R.id.country)).setCurrentItem(2);
        // The wheel position 2 is saved as ProvinceId "3", so the stored id is not the wheel index
        // itself.
        wheel.findViewById(R.id.btn_choose_ok).performClick();
        ((EditText) edit.findViewById(R.id.edittext_recevier)).setText("Eve");
        ((EditText) edit.findViewById(R.id.edittext_phone)).setText("13912345678");
        edit.findViewById(R.id.linadd).performClick();

        waitUntil(() -> edit.isFinishing());
        JsonObject saved = WishScreens.newest("TradeAddress");
        assertEquals("Eve", saved.get("ContectName").getAsString());
        assertEquals("上海", saved.get("Province").getAsString());
        assertEquals("3", saved.get("ProvinceId").getAsString());
        // The city comes from the city wheel's default, so it is read back from the record. The
        // label joins province and city with a tab.
        assertEquals(text(edit, R.id.txt_chooseaddress), "上海\t" + saved.get("City").getAsString());
    }

    @Test
    public void anAddressIsEditedInPlace() {
        long id = WishScreens.put("TradeAddress", user.getUserId(), "{\"ContectName\":\"Finn\",\"ContectTel\":\"1\",\"Address\":\"3 Lake Rd\","
                + "\"ProvinceId\":\"3\",\"Province\":\"上海\",\"CityId\":\"133\",\"City\":\"徐汇区\"}");
        MyAddressActivity addresses = open(MyAddressActivity.class);
        ListView list = (ListView) addresses.findViewById(R.id.listview);
        waitUntil(() -> rows(list).contains("Finn"));
        // Clicking the first row opens the editor filled with that address's fields.
        list.performItemClick(null, 0, 0);
        ModifyShoppingAddressActivity edit = open(ModifyShoppingAddressActivity.class, shadowOf(addresses).getNextStartedActivity());
        assertEquals("3 Lake Rd", text(edit, R.id.edit_detailAddress));

        ((EditText) edit.findViewById(R.id.edittext_recevier)).setText("Finn Jr");
        edit.findViewById(R.id.linadd).performClick();

        waitUntil(() -> edit.isFinishing());
        // Counts the user's addresses. Exactly one proves the save updated the seeded record
        // instead of adding another.
        int mine = 0;
        for (com.google.gson.JsonElement e : WishScreens.records("TradeAddress")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("AddressId").getAsLong() == id) {
                assertEquals("Finn Jr", a.get("ContectName").getAsString());
                // only the receiver was changed: the province and city stay
                assertEquals("上海", a.get("Province").getAsString());
                assertEquals("3", a.get("ProvinceId").getAsString());
                assertEquals("徐汇区", a.get("City").getAsString());
                assertEquals("133", a.get("CityId").getAsString());
            }
            mine += user.getUserId().equals(a.get("_owner").getAsString()) ? 1 : 0;
        }
        assertEquals(1, mine);
    }

    @Test
    public void theUserPageChangesTheNickname() {
        UserInfoActivity info = open(UserInfoActivity.class);
        // txt_nickname can still be null before the page binds it, so it is checked first.
        waitUntil(() -> info.txt_nickname != null && user.getName().equals(info.txt_nickname.getText().toString()));

        info.findViewById(R.id.layout_info_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText("Captain");
        // The dialog's bu1 confirms the new name. The success toast follows the server answer.
        dialog.findViewById(R.id.bu1).performClick();

        waitForToast("修改成功");
        // A successful change also updates the saved UserInfo, not only the label.
        assertEquals("Captain", Config.readUserInfo().getName());
    }
}

/*
 * Drives the recharge, membership, money-record, pay-password and red-packet screens for a
 * signed-in account under Robolectric. Records put into StandIn supply what the account screens
 * list. Orders are read back with Screens.record, using the id from the started intent's pay
 * extra. Results that arrive later are polled for with await: awaitStarted waits for the next
 * started activity, awaitToast for a toast text, and idleAWhile for half a second. The AliPay
 * answer is replaced only in the red-packet test and reset in a finally block.
 */
package com.melnodor.zc.set;

import static com.melnodor.zc.Screens.await;
import static com.melnodor.zc.Screens.awaitShown;
import static com.melnodor.zc.Screens.open;
import static com.melnodor.zc.Screens.record;
import static com.melnodor.zc.Screens.shown;
import static com.melnodor.zc.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.alipay.android.app.sdk.AliPay;
import com.google.gson.JsonObject;
import com.melnodor.zc.R;
import com.melnodor.zc.Screens;
import com.melnodor.zc.StandIn;
import com.melnodor.zc.activity.SaiHongBaoActivity;
import com.melnodor.zc.my.TransactionRecordActivity;
import com.solderel.app.models.AnonymousAccount;
import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.AccountRepository;
import com.solderel.app.repositories.AlipayRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Recharge, membership and payment (the Alipay stand-in answers unpaid), the money records, the pay password. */
@RunWith(RobolectricTestRunner.class)
public class MoneyScreensTest {
    /**
     * The account signed in before each test; its AccountId keys the StandIn records.
     */
    private AnonymousAccount me;

    @Before
    public void signIn() {
        me = Screens.signIn();
    }

    @Test
    public void rechargeOrdersAndConfirmsButAnUnpaidOrderIsNotCredited() throws Exception {
        final RechargeActivity recharge = open(RechargeActivity.class);
        // The test expects 100 coins per yuan, so 30元 gives the 3000金币 checked below.
        Screens.click(recharge, "30元");
        recharge.findViewById(R.id.but_sure).performClick();
        // The next screen may start only after the order is made, so it is polled for rather than
        // read once.
        Intent sure = awaitStarted(recharge);

        assertEquals(RechargeSureActivity.class.getName(), sure.getComponent().getClassName());
        assertEquals("30", sure.getStringExtra("RMB"));
        assertEquals("3000金币", sure.getStringExtra("JB"));
        // The pay extra holds the order id used to look the order up.
        JsonObject order = record("Order", "Id", sure.getStringExtra("pay"));
        assertEquals("Recharge", order.get("Item").getAsString());
        assertEquals("30", order.get("Price").getAsString());

        RechargeSureActivity confirm = open(RechargeSureActivity.class, sure);
        assertTrue(shown(confirm).contains("购买3000金币,您需要支付 ￥30 元|"));
        confirm.findViewById(R.id.right_text).performClick();
        // Gives the payment answer time to arrive before the balance and order status are read.
        idleAWhile();

        // For an unpaid order the gold stays at 0 and the status stays NoPayed.
        assertEquals(0, AccountRepository.GetAccountInfo().data.Account.GoldValue);
        assertEquals("NoPayed", record("Order", "Id", sure.getStringExtra("pay")).get("Status").getAsString());
    }

    @Test
    public void rechargeBelowTenYuanIsRefused() {
        RechargeActivity recharge = open(RechargeActivity.class);
        ((EditText) recharge.findViewById(R.id.et_money)).setText("5");
        recharge.findViewById(R.id.but_sure).performClick();
        idleAWhile();

        assertEquals("最小充值10元", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(recharge).getNextStartedActivity());
    }

    @Test
    public void aRechargeAmountTooLongForANumberShowsNoCoinsAndIsRefused() {
        RechargeActivity recharge = open(RechargeActivity.class);
        ((EditText) recharge.findViewById(R.id.et_money)).setText("12345678901");
        assertTrue(shown(recharge).contains("0金币|"));

        recharge.findViewById(R.id.but_sure).performClick();
        assertEquals("最小充值10元", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void membershipOrdersThePickedPlanAndStaysUnpaid() {
        MemberActivity member = open(MemberActivity.class);
        member.findViewById(R.id.buthiuyuan).performClick();
        // The buthiuyuan click starts the plan picker; its intent opens OpeningMembershipActivity.
        OpeningMembershipActivity plans = open(OpeningMembershipActivity.class, started(member));
        // The 100元 plan must produce a VIP order priced at 100.
        Screens.click(plans, "100元");
        plans.findViewById(R.id.but_open).performClick();
        Intent pay = awaitStarted(plans);

        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        JsonObject order = record("Order", "Id", pay.getStringExtra("pay"));
        assertEquals("VIP", order.get("Item").getAsString());
        assertEquals("100", order.get("Price").getAsString());
        Screens.click(open(PaymentActivity.class, pay), "支付宝支付");
        idleAWhile();

        // After the Alipay choice the account is expected to stay non-VIP, with the order still
        // NoPayed.
        assertFalse(AccountRepository.GetAccountInfo().data.Account.IsVIP);
        assertEquals("NoPayed", record("Order", "Id", pay.getStringExtra("pay")).get("Status").getAsString());
    }

    @Test
    public void accountRecordsListTheUsersRechargesWithdrawalsAndTrades() {
        // Each record is put under the account id. The screens are expected to show +50 for the
        // recharge, 待审核 for the withdrawal with Status 1, and the trade's three text fields in a
        // row.
        StandIn.put("Recharge", me.AccountId, "{\"TatalPrice\":\"50\",\"Status\":2,\"CreatedText\":\"昨天\"}");
        StandIn.put("DrawCash", me.AccountId, "{\"TatalPrice\":\"20\",\"Status\":1}");
        StandIn.put("TradeRecord", me.AccountId, "{\"TatalPriceText\":\"12.50元\",\"TradeTypeText\":\"打赏\",\"StatusText\":\"成功\"}");

        AccountSettingActivity account = open(AccountSettingActivity.class);
        account.findViewById(R.id.rela_recharge_record).performClick();
        awaitShown(open(RechargeRecordActivity.class, started(account)), "+50|");
        account.findViewById(R.id.rela_present_record).performClick();
        awaitShown(open(PresentRecordActivity.class, started(account)), "待审核|");
        // The trade records screen is opened directly, not through a settings row.
        TransactionRecordActivity trades = open(TransactionRecordActivity.class);
        awaitShown(trades, "12.50|打赏|成功|");
    }

    @Test
    public void payPasswordIsResetWithTheCodeSentToTheBoundPhone() throws Exception {
        StandIn.put("AlipayBind", me.AccountId, "{\"BindMobile\":\"13900001111\",\"RealName\":\"Li\"}");
        AccountSettingActivity account = open(AccountSettingActivity.class);
        account.findViewById(R.id.rela_password).performClick();
        final ForgetPasswordActivity screen = open(ForgetPasswordActivity.class, started(account));
        // The phone number from the AlipayBind record must be shown.
        awaitShown(screen, "13900001111|");

        screen.findViewById(R.id.right_text).performClick();
        // Confirming with no code is refused with a toast.
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.tv_huoqu).performClick();
        awaitToast("发送成功");
        // The sent code is taken from the response kept in the private alipay field, so the test
        // can type it back.
        Field sent = ForgetPasswordActivity.class.getDeclaredField("alipay");
        sent.setAccessible(true);
        String code = ((ResultModel.AlipayAPIResult) sent.get(screen)).data.getIdentifyingCode();
        ((EditText) screen.findViewById(R.id.ed_yan)).setText(code);
        ((EditText) screen.findViewById(R.id.ed_pwd)).setText("246810");
        screen.findViewById(R.id.right_text).performClick();
        awaitToast("设置成功");

        // checkPassword returning true confirms that the new password was stored.
        assertTrue(AlipayRepository.checkPassword("246810").data);
    }

    private static Intent awaitStarted(final Activity activity) {
        // The one-element array lets the anonymous Callable hand the found intent back.
        final Intent[] next = new Intent[1];
        // The label is built when waiting begins, so a timeout names the toast that was showing at
        // that point.
        await("a screen started by " + activity.getClass().getSimpleName() + " " + ShadowToast.getTextOfLatestToast(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns, so the first non-null one
                // is kept and polling stops there.
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    private static void awaitToast(final String text) {
        await("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Lets a payment thread answer (it only prints the answer). */
    private static void idleAWhile() {
        // The deadline is half a second from now, and await polls until it has passed.
        final long end = System.currentTimeMillis() + 500;
        await("time", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
    }

    @Test
    public void aPaidRechargeForARedPacketGoesOnToConfirmTheStuffing() throws Exception {
        final SaiHongBaoActivity stuff = open(SaiHongBaoActivity.class,
                Screens.intent(SaiHongBaoActivity.class).putExtra("circleId", 7L));
        ((EditText) stuff.findViewById(R.id.et_value_total)).setText("5");
        Screens.click(stuff, "塞钱");
        await("the out-of-gold offer", () -> stuff.getSupportFragmentManager().findFragmentByTag("OutOfCoin") != null);
        // The answer is set before use_cash is clicked so the payment reads it, and the test
        // expects it to count as paid. The finally block resets it to null even if the wait fails.
        AliPay.setAnswerForTest("resultStatus={9000};memo={};result={success=\"true\"}");
        try {
            ((DialogFragment) stuff.getSupportFragmentManager().findFragmentByTag("OutOfCoin")).getDialog()
                    .findViewById(R.id.use_cash).performClick();
            // With the recharge counted as paid, the stuffing must go on to the PayConfirm
            // fragment.
            await("the stuffing's confirmation", () -> stuff.getSupportFragmentManager().findFragmentByTag("PayConfirm") != null);
        } finally {
            AliPay.setAnswerForTest(null);
        }
    }
}

/*
 * Tests the gold screens end to end under Robolectric against the shared StandIn server: the
 * spending record, binding Alipay and then withdrawing, and stuffing and grabbing a circle's fan
 * red packets. Each test signs in a fresh account and sets its gold directly with StandIn.account.
 * It then spends through repositories or screen buttons and compares the text on screen with
 * records read back from the server, including their CreatedText or CreatedTime. Screens pass
 * their data along in intents, so each next activity is built from the intent the previous one
 * started. Pay-password prompts are answered by password(), which finds the GridPasswordView
 * inside the latest dialog and fills it in.
 */
package com.melnodor.zc.activity;

import static com.melnodor.zc.activity.Screens.await;
import static com.melnodor.zc.activity.Screens.awaitShown;
import static com.melnodor.zc.activity.Screens.put;
import static com.melnodor.zc.activity.Screens.records;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melnodor.zc.R;
import com.melnodor.zc.StandIn;
import com.melnodor.zc.my.MyRedActivity;
import com.melnodor.zc.my.TransactionRecordActivity;
import com.melnodor.zc.set.PresentRecordActivity;
import com.melnodor.zc.view.GridPasswordView;
import com.solderel.app.models.AnonymousAccount;
import com.solderel.app.repositories.AccountRepository;
import com.solderel.app.repositories.AlipayRepository;
import com.solderel.app.repositories.CircleGiftRepository;
import com.solderel.app.repositories.TrendRewardRepository;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Gold: its records, binding Alipay, withdrawing, and a circle's fan red packets. */
@RunWith(RobolectricTestRunner.class)
public class GoldScreensTest {
    /**
     * Runs once for the class, so all tests share one server; each test therefore works with its
     * own new account.
     */
    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    @Test
    public void goldSpentIsListedNewestFirstAndWithdrawingFirstBindsAlipay() {
        AnonymousAccount me = Screens.signedIn();
        // Gold before spending: 100, then −10 for the reward and −20 for the gift, which leaves
        // 70.
        StandIn.account(me.PassportId, "{\"GoldValue\":100}");
        // put returns the new trend's id. The trend belongs to another passport, so the reward of
        // 10 is a real charge.
        TrendRewardRepository.Set(put("Trend", 0, "{\"Contents\":\"Worth it\",\"PassportId\":999}"), 10);
        // A circle gift of 2 × 10 = 20 gold.
        CircleGiftRepository.Set(7L, "鲜花", 2, 10);
        // 500 is more than the 70 gold left, so this reward adds no record.
        TrendRewardRepository.Set(7L, 500); // too little gold: no charge
        GoldRecordActivity records = Robolectric.buildActivity(GoldRecordActivity.class).setup().get();
        List<JsonObject> spent = records("AccountGold", "_owner", me.AccountId);
        // Exactly two spending records, which shows that the refused reward left none.
        assertEquals(2, spent.size());
        // Rows are listed newest first, so the gift (record 1, −20) comes before the reward
        // (record 0, −10); each row is time, amount and kind on separate lines, with a blank line
        // between rows.
        awaitShown(records, spent.get(1).get("CreatedText").getAsString() + "\n-20\n圈子礼物\n\n"
                + spent.get(0).get("CreatedText").getAsString() + "\n-10\n打赏动态");

        records.findViewById(R.id.tv_withdraw).performClick();
        // The bind check answers in the background. peek waits without taking the intent, so
        // getNextStartedActivity can still read it next.
        await("the bind check", () -> shadowOf(records).peekNextStartedActivity() != null);
        Intent bind = shadowOf(records).getNextStartedActivity();
        assertEquals(BindAlipayActivity.class.getName(), bind.getComponent().getClassName());
        // The withdraw flow carries the balance on as a string extra.
        assertNotNull(bind.getStringExtra("balance"));
    }

    @Test
    public void bindingAlipayNeedsItsFieldsAndTheCodeThenWithdrawsWithThePassword() {
        AnonymousAccount me = Screens.signedIn();
        // Built directly, so the balance extra that the gold screen would send is supplied by
        // hand.
        BindAlipayActivity bind = Robolectric.buildActivity(BindAlipayActivity.class,
                Screens.intent(BindAlipayActivity.class).putExtra("balance", "0")).setup().get();
        bind.findViewById(R.id.right_text).performClick();
        // With every field empty, the first check to fail is the one for the Alipay account.
        assertEquals("请输入支付宝账号", Screens.toast());
        ((EditText) bind.findViewById(R.id.edit_alipay_account)).setText("ann@pay.example");
        ((EditText) bind.findViewById(R.id.edit_name)).setText("Ann Lee");
        ((EditText) bind.findViewById(R.id.edit_phone_number)).setText("12345");
        bind.findViewById(R.id.right_text).performClick();
        // A five-digit phone number fails the format check; the eleven-digit number below passes,
        // and the flow moves on to the verify screen.
        assertEquals("手机号格式不正确", Screens.toast());
        ((EditText) bind.findViewById(R.id.edit_phone_number)).setText("13912345678");
        bind.findViewById(R.id.right_text).performClick();

        VerifyPasswordActivity verify = Robolectric.buildActivity(VerifyPasswordActivity.class,
                shadowOf(bind).getNextStartedActivity()).setup().get();
        awaitShown(verify, "ann@pay.example");
        // Fetched as the signed-in user, so this is the same code the server expects from the
        // verify screen.
        String code = AlipayRepository.GetBindValidCode().data.getCode();
        ((EditText) verify.findViewById(R.id.edit_verify_code)).setText(code);
        ((EditText) verify.findViewById(R.id.edit_password)).setText("1234");
        verify.findViewById(R.id.right_text).performClick();
        // A four-digit password is refused: the withdrawal password must have six digits.
        assertEquals("提现密码应为6位数字", Screens.toast());
        ((EditText) verify.findViewById(R.id.edit_password)).setText("246810");
        verify.findViewById(R.id.right_text).performClick();
        await("the bound account", () -> shadowOf(verify).peekNextStartedActivity() != null);
        // Binding stores an AlipayBind record keyed by the account, holding the real name that was
        // typed.
        assertEquals("Ann Lee", records("AlipayBind", "AccountCode", "ann@pay.example").get(0).get("RealName").getAsString());

        // Set before the withdraw screen opens, so its balance reads 12.
        StandIn.account(me.PassportId, "{\"GoldValue\":12}");
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class,
                shadowOf(verify).getNextStartedActivity()).setup().get();
        awaitShown(withdraw, "ann@pay.example");
        assertEquals("12", ((TextView) withdraw.findViewById(R.id.tv_balance)).getText().toString());
        withdraw.findViewById(R.id.right_text).performClick();
        assertEquals("请输入提现金额", Screens.toast());
        ((EditText) withdraw.findViewById(R.id.edit_withdraw_value)).setText("20");
        // 20 is more than the 12 gold. The wrong password is refused first, and only the right one
        // gets as far as the gold check, so the password is checked before the balance.
        withdraw.findViewById(R.id.right_text).performClick();
        password("111111");
        await("the refusal", () -> "密码输入错误, 请重试".equals(Screens.toast()));
        password("246810");
        await("the gold check", () -> "金币不足".equals(Screens.toast()));
        // Neither refusal may leave a DrawCash record.
        assertEquals(0, records("DrawCash", "_owner", me.AccountId).size());

        // With 50 gold the same 20 goes through, and the screen starts the transaction record.
        StandIn.account(me.PassportId, "{\"GoldValue\":50}");
        withdraw.findViewById(R.id.right_text).performClick();
        password("246810");
        await("the withdrawal", () -> shadowOf(withdraw).peekNextStartedActivity() != null);
        TransactionRecordActivity trades = Robolectric.buildActivity(TransactionRecordActivity.class,
                shadowOf(withdraw).getNextStartedActivity()).setup().get();
        // Both record screens must show the DrawCash record's time, the amount of 20 and the same
        // status text; the transaction list also shows the kind.
        String time = records("DrawCash", "_owner", me.AccountId).get(0).get("CreatedText").getAsString();
        awaitShown(trades, time + "\n20\n提现\n待审核");
        awaitShown(Robolectric.buildActivity(PresentRecordActivity.class).setup().get(), time + "\n20\n待审核");
    }

    @Test
    public void fanRedPacketsAreStuffedWithGoldThatAnUnpaidRechargeDoesNotGiveAndGrabbedByAnother() {
        AnonymousAccount me = Screens.signedIn();
        // The nickname embeds the passport id, which keeps it unique on the shared server.
        StandIn.account(me.PassportId, "{\"NickName\":\"Gus" + me.PassportId + "\"}");
        long circle = System.nanoTime() % 1000000000L;
        FansRedActivity red = redPackets(circle);
        // The title is the circleName extra followed by a fixed suffix; tv_tishi shows because the
        // new circle has no packets yet.
        awaitShown(red, "Owls的红包");
        await("nothing to grab", () -> red.findViewById(R.id.tv_tishi).getVisibility() == android.view.View.VISIBLE);

        red.findViewById(R.id.but_saiqian).performClick();
        SaiHongBaoActivity stuff = Robolectric.buildActivity(SaiHongBaoActivity.class,
                shadowOf(red).getNextStartedActivity()).setup().get();
        stuff.findViewById(R.id.bt_put_money).performClick();
        // Pressing with an empty amount stops at a toast.
        assertEquals("请输入金额", Screens.toast());
        ((EditText) stuff.findViewById(R.id.et_value_total)).setText("5");
        // The new account has no GoldValue set, so an amount of 5 brings up the OutOfCoin offer
        // and creates no RedEnvelope record.
        stuff.findViewById(R.id.bt_put_money).performClick();
        await("the out-of-gold offer", () -> stuff.getSupportFragmentManager().findFragmentByTag("OutOfCoin") != null);
        assertEquals(0, records("RedEnvelope", "PassportId", me.PassportId).size());
        DialogFragment offer = (DialogFragment) stuff.getSupportFragmentManager().findFragmentByTag("OutOfCoin");
        // Paying by cash creates one recharge Order that stays NoPayed.
        offer.getDialog().findViewById(R.id.use_cash).performClick();
        await("the unpaid recharge order", () -> records("Order", "_owner", me.AccountId).size() == 1);
        assertEquals("NoPayed", records("Order", "_owner", me.AccountId).get(0).get("Status").getAsString());
        await("the payment's answer", () -> "操作成功，正在准备支付".equals(Screens.toast()));
        // The unpaid order adds no gold, so no PayConfirm fragment appears.
        assertEquals(null, stuff.getSupportFragmentManager().findFragmentByTag("PayConfirm"));

        // With 80 gold the same request goes through; the typed 5 is stored as Income 50.
        StandIn.account(me.PassportId, "{\"GoldValue\":80}");
        stuff.findViewById(R.id.bt_put_money).performClick();
        await("the confirmation", () -> stuff.getSupportFragmentManager().findFragmentByTag("PayConfirm") != null);
        assertEquals(50, records("RedEnvelope", "PassportId", me.PassportId).get(0).get("Income").getAsInt());

        // A second new account becomes the signed-in user and opens the same circle.
        AnonymousAccount grabber = Screens.signedIn();
        StandIn.account(grabber.PassportId, "{\"NickName\":\"Ida" + grabber.PassportId + "\"}");
        FansRedActivity grab = redPackets(circle);
        // Opening the screen leads to the grab, and tv_number shows the 50 grabbed.
        await("the grab", () -> "50".equals(((TextView) grab.findViewById(R.id.tv_number)).getText().toString()));
        String time = records("RedEnvelopeGrab", "PassportId", grabber.PassportId).get(0).get("CreatedTime").getAsString();
        // The grab row is nickname, CreatedTime and amount, using the time stored on the
        // RedEnvelopeGrab record.
        awaitShown(grab, "Ida" + grabber.PassportId + "\n" + time + "\n50");
        // Read as the signed-in grabber, whose fresh account now holds the 50.
        assertEquals(50, AccountRepository.GetAccountInfo().data.Account.GoldValue);
        // the red packets of my page show the grab's time as "MM.dd  HH:mm"
        awaitShown(Robolectric.buildActivity(MyRedActivity.class).setup().get(),
                time.substring(5, 7) + "." + time.substring(8, 10) + "  " + time.substring(11, 16) + "\n+50");
    }

    /**
     * circleId is a long extra here, while FanChartsActivity in the friends tests receives it as a
     * string.
     */
    private static FansRedActivity redPackets(long circle) {
        return Robolectric.buildActivity(FansRedActivity.class, Screens.intent(FansRedActivity.class)
                .putExtra("circleId", circle).putExtra("circleName", "Owls")).setup().get();
    }

    /** Types the pay password into the password dialog on screen. */
    private static void password(String digits) {
        // The dialog appears after a background step. getLatestDialog can still return an earlier
        // dialog that was closed, so isShowing is checked as well.
        await("the password dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The password grid is found by type, searching from the dialog's decor view, rather than
        // by id.
        GridPasswordView view = findPasswordView(dialog.getWindow().getDecorView());
        // The tests' next awaits expect these digits to reach the server's password check.
        view.setPassword(digits);
    }

    /**
     * Depth-first search that returns the first GridPasswordView found, the view itself included,
     * or null when the tree has none.
     */
    private static GridPasswordView findPasswordView(android.view.View view) {
        if (view instanceof GridPasswordView) {
            return (GridPasswordView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                GridPasswordView found = findPasswordView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

/*
 * Dialog that offers a cash top-up when coins run out. The amount comes from the "value" int
 * argument, so the fragment must be created with arguments holding that key and attached to a
 * SaiHongBaoActivity. The use_cash button starts a thread that asks AccountRepository to recharge
 * and passes the returned payment info to AliPay on the activity's handler. The pay outcome is
 * then sent to that handler as a message. Toasts from the worker thread go through this fragment's
 * own handler.
 */
package com.melnodor.zc.fragment.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alipay.android.app.sdk.AliPay;
import com.solderel.app.AppContext;
import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.AccountRepository;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.SaiHongBaoActivity;

public class OutOfCoinDialogFragment extends DialogFragment {
    private int value;
    private SaiHongBaoActivity activity;
    private Handler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here; getArguments() must not be null or this line throws.
        value = getArguments().getInt("value");
        mHandler = new Handler();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host activity fails this cast with a ClassCastException.
        this.activity = (SaiHongBaoActivity) activity;
    }



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialog_content = activity.getLayoutInflater().inflate(R.layout.dialog_out_of_coin, null);
        builder.setView(dialog_content);
        final Button cash_btn = (Button) dialog_content.findViewById(R.id.use_cash);
        cash_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                new Thread() {
                    public void run() {
                        result = AccountRepository.recharge(value);
                        if (result.success) {
                            showToast("操作成功，正在准备支付");
                            String paymentInfo = result.data;
                            // The activity's handler, not this fragment's, is used so the activity
                            // receives the payment outcome rather than this dialog.
                            final Handler mHandler = activity.mHandler;
                            AliPay pay = new AliPay(activity, mHandler);

                            // This local String shadows the result field for the rest of the if
                            // block; the else branch still reads the field's message.
                            String result = pay.pay(paymentInfo);
                            // The activity handler receives the pay result string as obj, with
                            // what set to 0.
                            Message message = Message.obtain();
                            message.what = 0;
                            message.obj = result;

                            mHandler.sendMessage(message);

                        } else {
                            showToast("操作失败：" + result.message);
                        }
                    };
                }.start();

                // Dismisses right away without waiting for the thread, so the recharge and payment
                // continue after the dialog is gone.
                dismiss();
            }
        });
        return builder.create();
    }

    void showToast(final String msg) {
        // The worker thread cannot show a toast itself, so it posts to the handler created in
        // onCreate; the toast uses AppContext.getCurrent() rather than the dialog's activity.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                AppContext ctx = AppContext.getCurrent();
                Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Written by the recharge thread and read on that same thread.
     */
    ResultModel.StringAPIResult result;
}

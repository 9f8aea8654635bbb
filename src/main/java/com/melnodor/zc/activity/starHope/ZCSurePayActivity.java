/*
 * Shows a payment screen for a crowdfunding order and passes the order string from the
 * Post_CreateZCOrder_to_pay extra to the Alipay SDK. Tapping the Alipay row starts a background
 * thread that calls AliPay.pay. The thread posts the returned string to mHandler as an RQF_PAY
 * message, so the result arrives on the thread that created the activity.
 */
package com.melnodor.zc.activity.starHope;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.alipay.android.app.sdk.AliPay;
import com.melnodor.zc.R;

public class ZCSurePayActivity  extends AbActivity{
    private static final int RQF_PAY = 1;

    private static final int RQF_LOGIN = 2;

    RelativeLayout layId_to_pay_zhifubao;
    Context mContext;

    AbHttpUtil mAbHttpUtil = null;
    private AbTitleBar mAbTitleBar = null;
    public static final String TAG = "alipay-sdk";

    /**
     * If the intent has no order extra, pay is called with this default.
     */
    String orderInfo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.zcsurepay_layout);
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        //设置调试的log TAG
        mAbHttpUtil.setDebug(true);
        mContext = this;
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setLogoOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mAbTitleBar.setTitleText("支付");
        mAbTitleBar.setTitleBarBackgroundColor(Color.parseColor("#11d1ac"));
        String pzcoinfo = getIntent().getStringExtra("Post_CreateZCOrder_to_pay");
        if(pzcoinfo != null){
            orderInfo = pzcoinfo;
        }

        initView();
    }

    public void initView(){
        layId_to_pay_zhifubao = (RelativeLayout) findViewById(R.id.layId_to_pay_zhifubao);
        layId_to_pay_zhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pay call runs on its own thread. Its result goes back through mHandler
                // rather than being used on this thread.
                Thread payThread = new Thread(){
                    public void run() {
                        // The SDK receives the same handler that later gets the result message.
                        AliPay alipay = new AliPay(ZCSurePayActivity.this, mHandler);
                        String result = alipay.pay(orderInfo);
                        Message msg = new Message();
                        msg.what = RQF_PAY;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    };
                };
                payThread.start();
            }
        });
    }

    // 支付结果消息不做处理
    Handler mHandler = new Handler() {
        // The handler is created without a looper argument, so messages run on the thread that
        // built the activity. RQF_PAY is matched, but msg.obj is never read.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RQF_PAY:{
                    break;
                }
                default:
                    break;
            }
        };
    };



}

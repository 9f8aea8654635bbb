/*
 * Stand-in for the Alipay payment SDK (not served by Maven Central; no payment service here). A
 * payment always answers unpaid (the user-cancelled status); only a test may set another answer,
 * with setAnswerForTest.
 */
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {
    /** The answer of a payment that was not made. */
    public static final String UNPAID = "resultStatus={6001};memo={};result={}";

    private static volatile String answer = UNPAID;

    public AliPay(Activity activity, Handler handler) {
    }

    public String pay(String orderInfo) {
        return answer;
    }

    /** Test-facing: sets the answer of later payments; null puts back the unpaid answer. */
    public static void setAnswerForTest(String testAnswer) {
        answer = testAnswer == null ? UNPAID : testAnswer;
    }
}

/*
 * Shared string constants: keys for user profile fields and for the order bundle extra, plus the
 * string codes for order status and payment status.
 */
package com.melnodor.zc.utils;

public class Constants {

    /**
     * These key fields are public and not final, so any code can reassign them. The status codes
     * below are final.
     */
    public static String UNAME = "uname";
    public static String ICON = "icon";
    public static String SEX = "sex";
    public static String BIRTHDAY = "birthday";
    public static String INCOME = "income";
    public static String MARITAL = "marital";
    public static String SIGNATURE = "signature";
    public static String ORDER_BUNDLE_TAG = "order_extra";

    /**
     * Order status codes are the strings "0" to "4" and must be compared as strings.
     */
    public static final String ORDER_STATUS_UNCONFIRM = "0";
    public static final String ORDER_STATUS_CONFIRM = "1";
    public static final String ORDER_STATUS_CANCELED = "2";
    public static final String ORDER_STATUS_UNVALIED = "3";
    public static final String ORDER_STATUS_RETURN = "4";

    /**
     * Payment codes reuse "0" to "2" as a separate set, so equal strings in the two sets mean
     * unrelated things.
     */
    public static final String PAY_STATUS_UNPAID = "0";
    public static final String PAY_STATUS_PAYING = "1";
    public static final String PAY_STATUS_COMPLETED = "2";

}

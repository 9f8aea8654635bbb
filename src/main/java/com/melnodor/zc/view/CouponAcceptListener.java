package com.melnodor.zc.view;

/**
 * Receives only the coupon id; no view is passed back.
 */
public interface CouponAcceptListener {
    /**
     * 当优惠券接收时回调
     * @param couponId 优惠券id
     */
    public void onAcceptCoupon(long couponId);
}

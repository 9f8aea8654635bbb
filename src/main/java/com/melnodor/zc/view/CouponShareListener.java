package com.melnodor.zc.view;

/**
 * Receives only the coupon id, with no view, on share.
 */
public interface CouponShareListener {
    /**
     * 当优惠券分享时回调
     * @param couponId 优惠券id
     */
    public void onShareCoupon(long couponId);
}

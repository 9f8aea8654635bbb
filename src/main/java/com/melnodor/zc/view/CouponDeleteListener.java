package com.melnodor.zc.view;

import android.view.View;

/**
 * Also declares onAcceptCoupon, so implementers handle both accept and delete.
 */
public interface CouponDeleteListener {
    /**
     * 当优惠券接收时回调
     * @param couponId 优惠券id
     */
    public void onAcceptCoupon(long couponId);

    /**
     * 删除优惠券回调
     * @param couponId 优惠券id
     */
    public void onDeleteCoupon(long couponId, View cell);
}

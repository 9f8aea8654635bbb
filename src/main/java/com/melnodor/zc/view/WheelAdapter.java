package com.melnodor.zc.view;

/**
 * Wheel adapter.
 */
public interface WheelAdapter {

    /**
     * 获取最大字符数
     */
    int getMaximumLength();

    /**
     * 获取最大元素数
     */
    int getItemsCount();

    /**
     * 根据索引获取字符
     */
    String getItem(int index);
}

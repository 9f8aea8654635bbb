/*
 * Contract for list adapters with several row layouts: report how many view types exist, and for
 * each position and item give its view type id and the layout resource to inflate.
 */
package com.melnodor.zc.global;

/**
 * 支持多种item类型的布局
 *
 */
public interface MultiItemTypeSupport<T> {

    int getViewTypeCount();

    int getItemViewType(int position, T t);

    int getLayoutId(int position, T t);
}

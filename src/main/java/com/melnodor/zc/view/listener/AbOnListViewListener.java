package com.melnodor.zc.view.listener;

/**
 * 列表刷新与加载更多监听器
 */
public interface AbOnListViewListener {
	/**
	 * 刷新监听
	 */
	public void onRefresh() ;
	
	/**
	 * 加载更多监听
	 */
	public void onLoadMore() ;
	
}

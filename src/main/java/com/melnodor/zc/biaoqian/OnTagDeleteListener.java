package com.melnodor.zc.biaoqian;

/**
 * 标签删除回调
 */
public interface OnTagDeleteListener {
	/**
	 * 删除回调
	 * 
	 * @param tag
	 * @param position
	 */
	void onTagDeleted(Tag tag, int position);
}

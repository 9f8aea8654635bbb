package com.melnodor.zc.biaoqian;

/**
 * 标签点击回调接口
 */
public interface OnTagClickListener {
	/**
	 * 点击回调
	 * 
	 * @param tag
	 * @param position
	 */
	void onTagClick(Tag tag, int position);
}

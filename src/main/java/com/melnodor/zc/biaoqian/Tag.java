package com.melnodor.zc.biaoqian;

import android.graphics.Color;

/**
 * One label of a TagView: its text and the colours it is drawn with.
 */
public class Tag {
	public String text;
	public int layoutColor = Color.parseColor("#212734");
	public int tagTextColor = Color.parseColor("#717783");

	public Tag(String text) {
		this.text = text;
	}
}

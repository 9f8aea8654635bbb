package com.melnodor.zc.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ab.view.pullview.NoScrollListView;

/**
 * A list as tall as all its rows, for use inside a scrolling page.
 */
public class MyListview extends NoScrollListView {
	public MyListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

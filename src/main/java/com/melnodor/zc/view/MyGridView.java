package com.melnodor.zc.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ab.view.pullview.NoScrollGridView;

/**
 * A grid as tall as all its rows, for use inside a scrolling page.
 */
public class MyGridView extends NoScrollGridView {
	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

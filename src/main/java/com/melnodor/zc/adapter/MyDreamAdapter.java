package com.melnodor.zc.adapter;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralravia.zc.model.MyDreaminfo;

import java.util.List;

/**
 * My published wishes (MyDreamActivity2, tab 1): the rows of MyDreamAdapter2, built from a list of MyDreaminfo entries.
 */
public class MyDreamAdapter extends MyDreamAdapter2 {

	public MyDreamAdapter(Context context, List<MyDreaminfo> data, ImageLoader imaglod) {
		super(context, data, data, imaglod);
	}
}

package com.melnodor.zc.adapter;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralravia.zc.model.MyDreaminfo;

import java.util.List;

/**
 * Wishes I commented on (MyDreamActivity2, tab 2): the rows of Mydreampinglunadapter22, built from a list of MyDreaminfo entries.
 */
public class MyDreampinglunAdapter extends Mydreampinglunadapter22 {

	public MyDreampinglunAdapter(Context context, List<MyDreaminfo> data, ImageLoader imaglod) {
		super(context, data, data, imaglod);
	}
}

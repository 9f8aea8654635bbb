package com.melnodor.zc.adapter;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralravia.zc.model.MyDreaminfo;

import java.util.List;

/**
 * Wishes I liked (MyDreamActivity2, tab 4): the rows of MyDreamAdapterxihuan2, built from a list of MyDreaminfo entries.
 */
public class MyDreamAdapterxihuan extends MyDreamAdapterxihuan2 {

	public MyDreamAdapterxihuan(Context context, List<MyDreaminfo> data, ImageLoader imaglod) {
		super(context, data, data, imaglod);
	}
}

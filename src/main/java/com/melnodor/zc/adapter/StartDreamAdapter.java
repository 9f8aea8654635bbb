package com.melnodor.zc.adapter;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralravia.zc.model.MyDreaminfo;

import java.util.List;

/**
 * Star dreams I commented on (StarDreamActivity, tab 1): the rows of StartDreamAdapter2, built from a list of MyDreaminfo entries.
 */
public class StartDreamAdapter extends StartDreamAdapter2 {

	public StartDreamAdapter(Context context, List<MyDreaminfo> data, ImageLoader imaglod) {
		super(context, data, data, imaglod);
	}
}

package com.melnodor.zc.adapter;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralravia.zc.model.MyDreaminfo;

import java.util.List;

/**
 * Star dreams I liked (StarDreamActivity, tab 3): the rows of StartDreamAdapter4, built from a list of MyDreaminfo entries.
 */
public class StartDreamAdapter3 extends StartDreamAdapter4 {

	public StartDreamAdapter3(Context context, List<MyDreaminfo> data, ImageLoader imaglod) {
		super(context, data, data, imaglod);
	}
}

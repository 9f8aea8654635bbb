package com.melnodor.zc.adapter;

import com.ab.activity.AbActivity;
import com.ralravia.zc.model.HeartHope;

import java.util.List;

/**
 * The dream city's newest wishes (NewHeartHopeActivity): the heart wish rows of HeartHopeListAdapter, with the screen as both host and context.
 */
public class NewHeartHopeListAdapter extends HeartHopeListAdapter {

	public NewHeartHopeListAdapter(AbActivity activity, List<HeartHope> data) {
		super(activity, activity, data);
	}
}

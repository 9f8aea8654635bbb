package com.melnodor.zc.adapter;

import com.ab.activity.AbActivity;
import com.ralravia.zc.model.HeartHope;

import java.util.List;

/**
 * My heart wishes (MyHeartHopesActivity): the heart wish rows of HeartHopeListAdapter, with the screen as both host and context.
 */
public class MyHeartHopeListAdapter extends HeartHopeListAdapter {

	public MyHeartHopeListAdapter(AbActivity activity, List<HeartHope> data) {
		super(activity, activity, data);
	}
}

package com.melnodor.zc.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Pairs a pager fragment with its title and extras bundle.
 */
public class FragmentPagerItem {

	/** The {@link Fragment} */
	private Fragment fragment;
	/** The title */
	private String title;

	/** The {@link Bundle} extras */
	private Bundle extras;

	public Fragment getFragment() {
		return fragment;
	}

	public String getTitle() {
		return title;
	}

}

/*
 * Hosts a ReservationListFragment and sets the screen title when the fragment is created.
 */
package com.melnodor.zc.activity;

import android.support.v4.app.Fragment;

import com.melnodor.zc.base.SingleFragmentActivity;
import com.melnodor.zc.fragment.ReservationListFragment;

public class ReservationListActivity extends SingleFragmentActivity
{
	@Override
	protected Fragment createFragment()
	{
		setTitleText("直播预告");
		return new ReservationListFragment();
	}
}

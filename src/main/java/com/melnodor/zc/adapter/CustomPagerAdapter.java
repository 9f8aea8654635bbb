/*
 * Feeds a view pager from parallel arrays of titles and fragments, and gives PagerSlidingTabStrip
 * custom tab views whose look changes on selection. The page count comes from mTitles, so
 * mFragments needs at least as many entries, in the same order.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnodor.zc.R;
import com.melnodor.zc.widget.PagerSlidingTabStrip;

public class CustomPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.CustomTabProvider {
	private String[] mTitles;
	private Fragment[] mFragments;
	private Context mContext;

	public CustomPagerAdapter(Context context, FragmentManager fm,
			String[] mTitles, Fragment[] mFragments) {
		super(fm);
		this.mTitles = mTitles;
		this.mFragments = mFragments;
		mContext = context;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments[position];
	}

	@Override
	public int getCount() {
		return mTitles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTitles[position];
	}

	@Override
	public View getCustomTabView(ViewGroup parent, int position) {
		// Neither parent nor position is used, so every tab starts as the same freshly inflated
		// custom_tab layout with no parent.
		return View.inflate(mContext, R.layout.custom_tab, null);
	}

	@Override
	public void tabSelected(View tab) {
		// A selected tab gets a white title and a visible image_time. tabUnselected reverses both,
		// so only one tab looks marked as long as the strip calls the matching method for each
		// tab.
		TextView tvTabTitle = (TextView) tab.findViewById(R.id.tv_tab_title1);
		tvTabTitle.setTextColor(Color.WHITE);
		tab.findViewById(R.id.image_time).setVisibility(View.VISIBLE);
	}

	@Override
	public void tabUnselected(View tab) {
		TextView tvTabTitle = (TextView) tab.findViewById(R.id.tv_tab_title1);
		// The unselected colour is parsed from the hex string #b9a8ef on each call.
		tvTabTitle.setTextColor(Color.parseColor("#b9a8ef"));
		tab.findViewById(R.id.image_time).setVisibility(View.GONE);
	}
}

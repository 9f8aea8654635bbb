/*
 * Hosts a TrendListFragment inside a SingleFragmentActivity. The EXTRA_TREND_PAGE extra sets the
 * title, and the whole extras bundle is passed on to the fragment.
 */
package com.melnodor.zc.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.melnodor.zc.base.SingleFragmentActivity;
import com.melnodor.zc.fragment.TrendListFragment;

public class TrendListActivity extends SingleFragmentActivity {

	/**
	 * 我发布的
	 */
	public static final String TITLE_MY_FABU = "我发布的";
	/**
	 * 我喜欢的
	 */
	public static final String TITLE_MY_LIKE = "我喜欢的";
	/**
	 * 他的号外
	 */
	public static final String TITLE_HIS_TREND = "TA的号外";
	/**
	 * 我的号外
	 */
	public static final String TITLE_MY_TREND = "我的号外";
	/**
	 * 页面标识
	 */
	public static String EXTRA_TREND_PAGE = "fromPage";
	
	public static final String EXTRA_PASSPORT_ID = "passportId";

	@Override
	protected Fragment createFragment() {
		// getExtras returns null when the intent carries no extras, so every caller has to supply
		// them.
		Bundle bundle = getIntent().getExtras();
		setTitleText(bundle.getString(EXTRA_TREND_PAGE));
		return TrendListFragment.getInstance(bundle);
	}

}

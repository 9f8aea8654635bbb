/*
 * Maps a tag string to a new or cached Fragment. Most tags build a fresh instance on each call.
 * The recommend and video category fragments are kept in a static map for the life of the process
 * and returned again on later calls.
 */
package com.melnodor.zc.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.melnodor.zc.activity.TrendListActivity;

import java.util.HashMap;

/**
 * 有选择性的储存一些fragment的对象
 */
public class FragmentFactory {

	public static final String TAG_SOLDEREL = "SolderelFragment";
	public static final String TAG_VIDEO = "VideoFragment";
	public static final String TAG_XIAOXI = "XiaoXiFragment";
	public static final String TAG_HAOYOU = "HaoyouFragment";
	public static final String TAG_GEREN = "GeRenFragment";
	public static final String TAG_RECOMMEND = "RecommendFragment";
	public static final String TAG_VIDEO_CATEGORY = "VideoListFragment";
	public static final String TAG_SEARCH_TREND = "TrendListFragment";
	public static final String TAG_SEARCH_VIDEO = "SearchVideoFragment";
	public static final String TAG_SEARCH_CIRCLE = "CircleGridFragment";

	/**
	 * Keys are category ids from the bundle, plus RECOMMEND_ID for the recommend fragment.
	 */
	private static HashMap<Long, Fragment> fragmentContainer = new HashMap<Long, Fragment>();
	private static final long RECOMMEND_ID = 1000L;

	public static Fragment createFragment(String tag) {
		return createFragment(tag, null);
	}

	/**
	 * A null tag throws from the String switch; an unknown tag returns null.
	 */
	public static Fragment createFragment(String tag, Bundle bundle) {

		Fragment fragment = null;
		switch (tag) {
		case TAG_SOLDEREL:
			fragment = new SoldeRelFragment();
			break;
		case TAG_VIDEO:
			fragment = new VideoFragment();
			break;
		case TAG_XIAOXI:
			// TAG_XIAOXI yields an EncountersFragment.
			fragment = new EncountersFragment();
			break;
		case TAG_HAOYOU:
			fragment = new HaoYouFragment();
			break;
		case TAG_GEREN:
			fragment = new GeRenFragment();
			break;
		case TAG_RECOMMEND:
			fragment = fragmentContainer.get(RECOMMEND_ID);
			if (fragment == null) {
				fragment = RecommendFragment.getInstance(null);
				fragmentContainer.put(RECOMMEND_ID, fragment);
			}
			break;
		case TAG_VIDEO_CATEGORY:
			// Needs a non-null bundle. A missing CategoryId reads as 0, so all such requests share
			// the fragment cached under key 0.
			long categoryId = bundle.getLong("CategoryId");
			fragment = fragmentContainer.get(categoryId);
			if (fragment == null) {
				fragment = VideoCategoryFragment.getInstance(bundle);
				fragmentContainer.put(categoryId, fragment);
			}
			break;
		case TAG_SEARCH_TREND:
			// Writes into the caller's bundle, which must be non-null; this fragment is never
			// cached.
			bundle.putString(TrendListActivity.EXTRA_TREND_PAGE,
					"SearchActivity");
			fragment = TrendListFragment.getInstance(bundle);
			break;
		case TAG_SEARCH_VIDEO:
			fragment = new SearchVideoFragment();
			break;
		case TAG_SEARCH_CIRCLE:
			fragment = new SearchCircleFragment();
			break;
		default:
			break;
		}
		return fragment;
	}
}

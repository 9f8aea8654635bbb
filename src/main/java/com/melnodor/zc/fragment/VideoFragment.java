/*
 * Builds a tabbed video browser. initData fetches the category list on a long-pool thread, then on
 * the UI thread builds the tab titles and installs the pager adapter. Tab 0 is a
 * RecommendFragment, and tab n for n ≥ 1 is a VideoListFragment for category n-1, created through
 * FragmentFactory with a CategoryId argument. A filter button opens FilterActivity. If the fetch
 * fails, a toast shows its message and no adapter is set; if the result is null, nothing is shown.
 */
package com.melnodor.zc.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solderel.app.ThreadManager;
import com.solderel.app.models.ResultModel;
import com.solderel.app.models.VedioCategorys;
import com.solderel.app.repositories.VLiveRepository;
import com.solderel.libs.utils.ToastUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.FilterActivity;
import com.melnodor.zc.base.BaseFragment;
import com.melnodor.zc.widget.PagerSlidingTabStrip;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

public class VideoFragment extends BaseFragment {

	private PagerSlidingTabStrip mPagerTab;

	private ViewPager mViewPager;
	private CharSequence[] mTitles;


	@Override
	protected int getLayoutId() {
		return R.layout.fragment_video;
	}

	@Override
	protected void initView() {

		mViewPager = (ViewPager) findViewWithId(R.id.viewPager);
		mPagerTab = (PagerSlidingTabStrip) findViewWithId(R.id.pager_tab);
		but_shaixuan = (Button) findViewWithId(R.id.but_shaixuan);

		but_shaixuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				startActivity(new Intent(mActivity,FilterActivity.class));
			}
		});

		// Keeps one page on each side of the current one alive.
		mViewPager.setOffscreenPageLimit(1);
	}

	private ResultModel.NewBiaoAPIResult dataResult;
	private List<VedioCategorys> title_data;
	private Button but_shaixuan;

	@Override
	protected void initData() {
		ThreadManager.getLongPool().execute(new Runnable() {
			@Override
			public void run() {
				// dataResult is written on the pool thread and read in the runnable posted after
				// that write.
				dataResult = VLiveRepository.GetBiaoAPI();
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (dataResult != null) {

							if (dataResult.success) {
								 	title_data = dataResult.data;
									// first tab is the fixed recommendation page
									mTitles = new CharSequence[title_data.size() + 1];
									mTitles[0] = "推荐";
									// Example: 2 categories give 3 titles, with category i at
									// index i + 1.
									for (int i = 0; i < title_data.size(); i++) {
										mTitles[i + 1] = title_data.get(i).Name;
									}
									// fillData runs only here, so the pager has no adapter until
									// the fetch succeeds.
									fillData();
 							} else {
								ToastUtil.showShortToast(
										mActivity, dataResult.message);
							}
						}
					}
				});
			}
		});
	}

	private void fillData() {
		// Uses the child fragment manager because the pages are nested inside this fragment.
		mViewPager.setAdapter(new VideoPagerAdapter(getChildFragmentManager()));
		mPagerTab.setViewPager(mViewPager);
	}

	private class VideoPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.CustomTabProvider{

		public VideoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Example: position 3 passes title_data.get(2).CategoryId.
			Fragment fragment;
			if(position == 0){
				fragment = FragmentFactory.createFragment("RecommendFragment");
			}else {
				Bundle args = new Bundle();
				args.putLong("CategoryId",title_data.get(position -1).CategoryId);
				fragment = FragmentFactory
						.createFragment("VideoListFragment",args);
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// The count includes the fixed first tab, so it is one more than the size of
			// title_data.
			return mTitles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mTitles[position];
		}

		@Override
		public View getCustomTabView(ViewGroup parent, int position) {
			// Every tab inflates the same custom_tab layout. tabSelected and tabUnselected swap
			// its text colour and show or hide image_time.
			return View.inflate(mActivity,R.layout.custom_tab,null);
		}

		@Override
		public void tabSelected(View tab) {
			TextView tvTab = (TextView) tab.findViewById(R.id.tv_tab_title1);
			tvTab.setTextColor(Color.WHITE);
			tab.findViewById(R.id.image_time).setVisibility(View.VISIBLE);
		}

		@Override
		public void tabUnselected(View tab) {
			TextView tvTab = (TextView) tab.findViewById(R.id.tv_tab_title1);
			tvTab.setTextColor(Color.parseColor("#b9a8ef"));
			tab.findViewById(R.id.image_time).setVisibility(View.GONE);
		}
	}
}

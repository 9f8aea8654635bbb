package com.melnodor.zc.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.melnodor.zc.Config;
import com.melnodor.zc.R;
import com.melnodor.za.login.LoginActivity;
import com.melnodor.zc.customview.AbBottomTabView;
import com.melnodor.zc.fragment.HeartHopeFragment2;
import com.melnodor.zc.fragment.MyFragment;
import com.melnodor.zc.fragment.SettingFragment;

import java.util.ArrayList;
import java.util.List;

public class MainTabActivity extends AbActivity {

	private AbBottomTabView mBottomTabView;
	private List<Drawable> tabDrawables = null;
	private long mExitTime = 0;
	/** The tab to open once the login screen started from the tab bar returns logged in. */
	private int mLoginTab = 1;
	/** The main tabs while they are open, else null. */
	public static MainTabActivity instance = null;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		this.setContentView(R.layout.main_tab_layout);
		// 初始化控件
		mBottomTabView = (AbBottomTabView) this.findViewById(R.id.mBottomTabView);
		// ViewPager raises a limit below 1 to 1, so neighbouring pages are still created.
		mBottomTabView.getViewPager().setOffscreenPageLimit(0);
		
		mBottomTabView.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			/**
			 * 判断是否登录：
			 * 
			 * 如果没有登录，切换到登录页面
			 * 
			 * 如果已登录，跳转相应的页面
			 */
			@Override
			public void onPageSelected(int position) {
				// Pages 1 and 2 (我的, 设置) need a logged-in user; without one the login screen opens
				// with request code 1 and the pager goes back to tab 0 until the login succeeds.
				if (position == 2 || position == 1) {// 点击我的or设置页面 如果没有登录，跳转到登录页面。
					if (Config.readUserInfo() == null || TextUtils.isEmpty(Config.readUserInfo().UserId)) {
						Intent intent = new Intent(MainTabActivity.this,
								LoginActivity.class);
						mLoginTab = position;
						mBottomTabView.getViewPager().setCurrentItem(0);
						mBottomTabView.setCurrentItem(0);
						startActivityForResult(intent, 1);
					} else {
						mBottomTabView.setCurrentItem(position);
					}
				} else {
					mBottomTabView.setCurrentItem(position);
				}

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// 初始化3个fragment
		HeartHopeFragment2 firstFragment = new HeartHopeFragment2();
		MyFragment secondFragment = new MyFragment();
		SettingFragment thirdFragment = new SettingFragment();

		// 初始化数据源
		List<Fragment> mFragments = new ArrayList<Fragment>();
		mFragments.add(firstFragment);
		mFragments.add(secondFragment);
		mFragments.add(thirdFragment);

		List<String> tabTexts = new ArrayList<String>();
		tabTexts.add("星愿");
		tabTexts.add("我的");
		tabTexts.add("设置");

		// 设置属性view
		mBottomTabView.setTabTextColor(Color.WHITE);
		mBottomTabView.setTabSelectColor(Color.rgb(200, 255, 0));
		mBottomTabView.setTabBackgroundResource(R.drawable.tab_bg2);
		mBottomTabView.setTabLayoutBackgroundResource(R.drawable.tab_bg2);

		// 准备选中不选中的图片资源
		tabDrawables = new ArrayList<Drawable>();
		// Two drawables per tab, normal then pressed, in the same tab order as tabTexts and
		// mFragments.
		tabDrawables.add(MainTabActivity.this.getResources().getDrawable(
				R.drawable.button_nav_crowdfunding));
		tabDrawables.add(MainTabActivity.this.getResources().getDrawable(
				R.drawable.button_nav_crowdfunding_pressed));
		tabDrawables.add(MainTabActivity.this.getResources().getDrawable(
				R.drawable.button_nav_myself));
		tabDrawables.add(MainTabActivity.this.getResources().getDrawable(
				R.drawable.button_nav_myself_pressed));
		tabDrawables.add(MainTabActivity.this.getResources().getDrawable(
				R.drawable.button_nav_set));
		tabDrawables.add(MainTabActivity.this.getResources().getDrawable(
				R.drawable.button_nav_set_pressed));

		// 全部设置View
		mBottomTabView.addItemViews(tabTexts, mFragments, tabDrawables);
		mBottomTabView.setTabPadding(2, 10, 2, 2);
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// A second press within 3 s exits; e.g. presses at 0 and 2.5 s exit, while presses at 0
		// and 3.5 s only show the hint again.
		if ((System.currentTimeMillis() - mExitTime) > 3000) {
			// 实例化Toast
			Toast toast = Toast.makeText(MainTabActivity.this,
					"再按一次退出程序", Toast.LENGTH_SHORT);
			// 显示Toast
			toast.show();
			mExitTime = System.currentTimeMillis();
		} else {
			super.onBackPressed();
			finish();

			// After finishing, the whole process is killed, so nothing else running in it survives
			// the exit.
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A login started from the tab bar that ends with a logged-in user lands on the requested tab.
		if (requestCode == 1 && Config.readUserInfo() != null
				&& !TextUtils.isEmpty(Config.readUserInfo().UserId)) {
			mBottomTabView.getViewPager().setCurrentItem(mLoginTab);
			mBottomTabView.setCurrentItem(mLoginTab);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
}

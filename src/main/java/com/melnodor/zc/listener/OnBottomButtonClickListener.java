/*
 * Handles a click on one bottom tab button of MainActivity. The handler first requires a network
 * connection and, if configured, a logged-in user. It then clears the fragment back stack and
 * updates the bottom buttons and title bar for its fixed tab position. Tab 0 broadcasts
 * "ACTION_VISIBLE" and may turn on Config.isopen. Any other tab broadcasts "ACTION_INVISIBLE",
 * clears the flag, hides "SolderelFragment" and pushes a new fragment for that tab onto the back
 * stack.
 */
package com.melnodor.zc.listener;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.solderel.libs.utils.AppUtil;
import com.solderel.libs.utils.ToastUtil;
import com.melnodor.zc.Config;
import com.melnodor.zc.MainActivity;
import com.melnodor.zc.R;
import com.melnodor.zc.fragment.HaoYouFragment;
import com.melnodor.zc.fragment.LiveFragment;
import com.melnodor.zc.fragment.XiaoXiFragment;
import com.melnodor.zc.global.SolderelUtils;

public class OnBottomButtonClickListener implements View.OnClickListener {

	/**
	 * Tab index fixed at construction; 0 takes the visible branch and 1 to 3 choose which fragment
	 * is added.
	 */
	private int enablePosition;
	private boolean needLogin;
	private Fragment selectFragment;
	private String fragmentTag;
	/**
	 * Static, so each constructor call overwrites it and every listener instance uses the manager
	 * from the last constructed one.
	 */
	private static FragmentManager fMgr;
	private MainActivity mActivity;

	public OnBottomButtonClickListener(FragmentActivity activity,
			int enablePosition, boolean isNeedLogin) {
		// The cast requires the passed activity to be a MainActivity, otherwise construction
		// throws ClassCastException.
		mActivity = (MainActivity) activity;
		fMgr = activity.getSupportFragmentManager();
		this.enablePosition = enablePosition;

		this.needLogin = isNeedLogin;

	}

	@Override
	public void onClick(View v) {
		// Without a network only the toast is shown; no tab state changes.
		if (!(AppUtil.isNetworkAvailable(mActivity)))

			ToastUtil.showShortToast(mActivity, "网络异常");

		else if (needLogin && !SolderelUtils.checkLogin(mActivity)) {
			// When login is required and checkLogin returns false, the click ends here without
			// switching tabs.
			return;
		} else {
			// Emptying the stack first means the new tab fragment lands directly above the bottom
			// fragment, not above another tab's fragment.
			MainActivity.popAllFragmentsExceptTheBottomOne();
			mActivity.enableBottomButton(enablePosition);
			// change titlebar's buttons
			mActivity.setTitleBar(enablePosition);
			if (enablePosition == 0) {
				mActivity.sendBroadcast(new Intent("ACTION_VISIBLE"));// 第一个页面有跑马灯
				// Config.isopen is set only when "SolderelFragment" is absent or not yet visible.
				if (fMgr.findFragmentByTag("SolderelFragment")==null||!fMgr.findFragmentByTag("SolderelFragment").isVisible()) {
					Config.isopen=true;//true代表开启跑马灯
				}
			} else {
				// The position extra tells receivers which tab became active.
				Intent intent=new Intent("ACTION_INVISIBLE");
				intent.putExtra("position", enablePosition);
				mActivity.sendBroadcast(intent);//其他页面跑马灯不显示
				Config.isopen=false;
				// push a new Fragment
				FragmentTransaction ft = fMgr.beginTransaction();
				if (fMgr.findFragmentByTag("SolderelFragment")!=null) {
					ft.hide(fMgr.findFragmentByTag("SolderelFragment"));
				}
				// Example: enablePosition 2 gives tag "XiaoXiFragment" and a new XiaoXiFragment,
				// which is added under that tag below.
				switch (enablePosition) {
				case 1:
					fragmentTag = "LiveFragment";
					selectFragment = new LiveFragment();
					break;
				case 2:
					fragmentTag = "XiaoXiFragment";
					selectFragment = new XiaoXiFragment();
					break;
				case 3:
					fragmentTag = "HaoYouFragment";
					selectFragment = new HaoYouFragment();
					break;

				default:
					break;
				}
				ft.add(R.id.fragmentRoot, selectFragment, fragmentTag);
				// The hide and add are recorded together under the tag, so popping this entry
				// removes the tab fragment and shows "SolderelFragment" again.
				ft.addToBackStack(fragmentTag);
				ft.commit();
			}

		}
	}

}

/*
 * Shows the message screen by hosting a single XiaoXiFragment, created through the
 * SingleFragmentActivity base class.
 */
package com.melnodor.zc.activity;

import android.support.v4.app.Fragment;

import com.melnodor.zc.base.SingleFragmentActivity;
import com.melnodor.zc.fragment.XiaoXiFragment;

/**
 * 
 * 消息主页面
 *
 */
public class XiaoxiActivity extends SingleFragmentActivity {

	@Override
	protected Fragment createFragment() {
		return new XiaoXiFragment();
	}

}

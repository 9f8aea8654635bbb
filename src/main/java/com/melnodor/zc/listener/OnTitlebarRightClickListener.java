/*
 * Handles clicks on the title bar's right button, with behavior fixed by the fragment position
 * given at construction. On position 0 with a network, it opens LoginActivity when the user is not
 * logged in and GeRenActivity when the user is. Both screens open with a slide animation. Position
 * 3 opens FindFrinedsActivity, and any other position does nothing.
 */
package com.melnodor.zc.listener;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.solderel.app.AppContext;
import com.solderel.libs.IAuthentication;
import com.solderel.libs.utils.AppUtil;
import com.melnodor.za.login.LoginActivity;
import com.melnodor.zc.MainActivity;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.FindFrinedsActivity;
import com.melnodor.zc.activity.GeRenActivity;

public class OnTitlebarRightClickListener implements View.OnClickListener {
	private int fragmentPosition;

	private MainActivity mActivity;
	private AppContext context;
	private IAuthentication auth;

	public OnTitlebarRightClickListener(MainActivity activity,
			AppContext context, int fragmentPosition) {
		this.context = context;
		this.fragmentPosition = fragmentPosition;
		this.mActivity = activity;
		this.auth = context.getAuthentication();
	}

	@Override
	public void onClick(View v) {

		if (fragmentPosition == 0) {
			if (AppUtil.isNetworkAvailable(this.mActivity)) {
				// Login state comes from the static AppContext.isLogin, not from the stored auth
				// object.
				if (!AppContext.isLogin()) {
					// 未登录
					Intent intent = new Intent(mActivity, LoginActivity.class);
					// Started for result with request code 0, so the outcome is delivered back to
					// MainActivity.
					mActivity.startActivityForResult(intent, 0);
					// Called right after starting the activity so the slide animation applies to
					// that transition.
					mActivity.overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);

				} else {
					// 已登陆
					Intent intent = new Intent(mActivity, GeRenActivity.class);
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);

				}
			} else {
				Toast.makeText(mActivity, "请检查网络", Toast.LENGTH_SHORT).show();
			}
		} else if (fragmentPosition == 3) {
			Intent intent = new Intent(mActivity, FindFrinedsActivity.class);
			mActivity.startActivity(intent);
		}

	}

}

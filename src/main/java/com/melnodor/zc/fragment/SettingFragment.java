package com.melnodor.zc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.melnodor.zc.Config;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.setting.AboutUsActivity;
import com.melnodor.zc.activity.setting.FeedBackActivity;
import com.melnodor.zc.activity.setting.FrequentlyActivity;
import com.melnodor.zc.activity.setting.ServerListActivity;

/**
 * The settings page (MainTabActivity's third tab; SettingAcivity shows the same page on its own):
 * feedback, frequent questions, the service agreement, about us, and logging out.
 */
public class SettingFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.setting_layout, container, false);
		bindRows(view, getActivity(), false);
		return view;
	}

	/**
	 * Lets the rows of a setting_layout page open their screens from host. Logging out forgets the
	 * saved user; finishOnLogout closes host after it.
	 */
	public static void bindRows(View page, final Activity host, final boolean finishOnLogout) {
		open(page, R.id.layout_feedback, host, FeedBackActivity.class);
		open(page, R.id.layout_frequently, host, FrequentlyActivity.class);
		open(page, R.id.layout_server, host, ServerListActivity.class);
		open(page, R.id.layout_about, host, AboutUsActivity.class);
		page.findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Config.removeUserInfo(host);
				Toast.makeText(host, "已退出登录", Toast.LENGTH_SHORT).show();
				if (finishOnLogout) {
					host.finish();
				}
			}
		});
	}

	private static void open(View page, int id, final Activity host, final Class<?> screen) {
		page.findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				host.startActivity(new Intent(host, screen));
			}
		});
	}
}

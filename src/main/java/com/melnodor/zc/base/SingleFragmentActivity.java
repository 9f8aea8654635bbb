package com.melnodor.zc.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.melnodor.zc.R;

/**
 * A screen that shows one fragment (createFragment) under a title bar (back button, title,
 * right-hand icon), with a loading view the fragment hides once it has its data and a frame for
 * extra content over the page.
 */
public abstract class SingleFragmentActivity extends Base2Activity {

	private TextView titleText;
	private View loading;

	protected abstract Fragment createFragment();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_single_fragment;
	}

	@Override
	protected void initView() {
		super.initView();
		titleText = (TextView) findViewById(R.id.title);
		loading = findViewById(R.id.loading);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		FragmentManager fm = getSupportFragmentManager();
		if (fm.findFragmentById(R.id.fragment_container) == null) {
			fm.beginTransaction().add(R.id.fragment_container, createFragment()).commit();
		}
	}

	public void setTitleText(String title) {
		titleText.setText(title);
	}

	public void hideLoading() {
		loading.setVisibility(View.GONE);
	}
}

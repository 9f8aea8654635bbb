package com.melnodor.zc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;

/**
 * The rules of a circle's fan red packet, opened from the red packet screen.
 */
public class HuoDongActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huodonglayout);
		((TextView) findViewById(R.id.title)).setText("活动规则");
		((TextView) findViewById(R.id.tv_content)).setText(R.string.fans_red_rules);
		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		onBackPressed();
	}
}

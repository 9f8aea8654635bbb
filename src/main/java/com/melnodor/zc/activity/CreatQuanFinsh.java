package com.melnodor.zc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;

/**
 * The last step of creating a circle: says the circle and its star were sent; "完成" or back
 * closes it.
 */
public class CreatQuanFinsh extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.creatquanfinsh);
		((TextView) findViewById(R.id.title)).setText("创建圈子");
		((TextView) findViewById(R.id.tv_content)).setText("圈子创建成功");
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.but_finish).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}

/*
 * Shows a third-party account's name and avatar from the Intent and offers two binding screens.
 * onCreate reads four extras, findViews fills the views and wires clicks, and initTitleBar sets
 * the title. Either choice forwards the same four extras unchanged to the next activity. Every
 * click ends with finish(), so this screen closes after any tap.
 */
package com.melnodor.za.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.view.RoundImage;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class BindAccountActivity extends BaseActivity implements
		View.OnClickListener {
	private Context mContext;
	/**
	 * These defaults are replaced in onCreate by getStringExtra, which returns null for a missing
	 * extra, so the fields can be null.
	 */
	String o_userId = "";// 其它用户ID
	String o_name = "";// 其它用户名
	String o_type = "";// 类型
	String profile_image_url = "";// 图像
	private TextView title;
	private TextView back;
	TextView user_name;
	RoundImage user_icon;
	TextView bind_existaccount, bind_notexistaccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_account);
		this.o_userId = getIntent().getStringExtra("o_userId");
		this.o_name = getIntent().getStringExtra("o_name");
		this.o_type = getIntent().getStringExtra("o_type");
		this.profile_image_url = getIntent().getStringExtra("profile_image_url");

		findViews();
		initTitleBar();

	}

	void findViews() {
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		user_icon = (RoundImage) findViewById(R.id.user_icon);
		user_name = (TextView) findViewById(R.id.user_name);
		bind_existaccount = (TextView) findViewById(R.id.bind_existaccount);
		bind_notexistaccount = (TextView) findViewById(R.id.bind_notexistaccount);
		bind_existaccount.setOnClickListener(this);
		bind_notexistaccount.setOnClickListener(this);
		// TextUtils.isEmpty treats null as empty, so a missing name leaves the layout's text.
		if (!TextUtils.isEmpty(o_name)) {
			user_name.setText(o_name + "");
		}
		// The default image is passed to UrlImageViewHelper as its default drawable and set
		// directly when there is no URL.
		if (!TextUtils.isEmpty(profile_image_url)) {
			UrlImageViewHelper.setUrlDrawable(
					user_icon,
					profile_image_url,
					R.drawable.default_image);
		} else {
			user_icon.setImageResource(R.drawable.default_image);
		}
	}

	void initTitleBar() {
		title.setText("关联账号");
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		Intent intent;
		switch (v.getId()) {
		// The exist-account button opens BindNewExsitAccountActivity2, while the not-exist button
		// opens BindExsitAccountActivity2.
		case R.id.bind_existaccount:
			intent = new Intent(this, BindNewExsitAccountActivity2.class);
			intent.putExtra("o_userId", o_userId);
			intent.putExtra("o_name", o_name);
			intent.putExtra("o_type", o_type);
			intent.putExtra("profile_image_url", profile_image_url);
			startActivity(intent);

			break;
		case R.id.bind_notexistaccount:
			intent = new Intent(BindAccountActivity.this,
					BindExsitAccountActivity2.class);
			intent.putExtra("o_userId", o_userId);
			intent.putExtra("o_name", o_name);
			intent.putExtra("o_type", o_type);
			intent.putExtra("profile_image_url", profile_image_url);
			startActivity(intent);
			break;
		}
		// Runs for every id, including back, which has no case, so back just closes the screen.
		finish();
	}
}

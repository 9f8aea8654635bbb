/*
 * Collects a star's name and profile and sends them, with the starId from the launching intent, to
 * CircleRepository.Create2 on a background thread. On success it moves to the finish screen. The
 * click handler builds the Star, validates both fields, then starts the thread. The thread stores
 * bresult and posts runn, which reads it on the main thread. The static instans points at the
 * latest created instance.
 */
package com.melnodor.zc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solderel.app.models.ResultModel;
import com.solderel.app.models.Star;
import com.solderel.app.repositories.CircleRepository;
import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 创建圈子页面
 */
public class CreatQuanzi2Activity extends BaseActivity implements View.OnClickListener {

	private TextView right_text;

	private TextView back;

	private TextView title;

	private EditText edname;

	private EditText edjianjie;

	private Context mcontext;

	private Handler mhandler;

	private ResultModel.BooleanAPIResult bresult;
	boolean boo;
	/**
	 * Holds the most recently created instance. It is set in onCreate and not cleared here.
	 */
	public static CreatQuanzi2Activity instans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.creatquanzi2);
		instans = this;
		mcontext = this;
		mhandler = new Handler();
		edname = (EditText) findViewById(R.id.edname);
		edjianjie = (EditText) findViewById(R.id.edjianjie);
		title = (TextView) findViewById(R.id.title);
		right_text = (TextView) findViewById(R.id.right_text);
		back = (TextView) findViewById(R.id.back);
		right_text.setVisibility(View.VISIBLE);
		right_text.setOnClickListener(this);
		back.setOnClickListener(this);
		initData();
	}

	private void initData() {
		title.setText("完善明星信息");
		right_text.setText("完成");
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);

		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.right_text:
			final Star s = new Star();
			s.StarName = edname.getText().toString();
			s.StarProfile = edjianjie.getText().toString();
			// A missing starId extra becomes 0.
			s.StarId = getIntent().getLongExtra("starId", 0);
			// The Star is filled before the checks, but nothing is sent unless both fields are
			// non-empty. Whitespace-only text passes.
			if (edname.getText().toString().equals("")) {
				showToast("请输入明星姓名");
				return;
			}
			if (edjianjie.getText().toString().equals("")) {
				showToast("请输入明星简介");
				return;
			}
			new Thread() {
				@Override
				public void run() {
					super.run();
					// bresult is written here on the worker thread and read by runn after the
					// post.
					bresult = CircleRepository.Create2(s);
					mhandler.post(runn);
				}
			}.start();
			break;
		}
	}

	Runnable runn = new Runnable() {

		@Override
		public void run() {
			// On success this screen is finished, so going back does not return to the form. On
			// failure the server message is shown and the form stays open for another try.
			if (bresult.success) {
				startActivity(new Intent(mcontext, CreatQuanFinsh.class));
				CreatQuanzi2Activity.this.finish();
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			} else {
				showToast("创建失败：" + bresult.message);

			}

		}
	};
}

/*
 * Shows four account entries and, on a tap, starts the matching screen with a slide in from the
 * right; the back label leaves the screen.
 */
package com.melnodor.zc.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.my.MyRedActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 账户设置: the account pages of the settings (red packets, recharge and withdrawal records,
 * payment password), opened from SetActivity.
 */
public class AccountSettingActivity extends BaseActivity implements View.OnClickListener {

	private TextView title, back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accountsettinglayout);
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		findViewById(R.id.rela_red).setOnClickListener(this);
		findViewById(R.id.rela_recharge_record).setOnClickListener(this);
		findViewById(R.id.rela_present_record).setOnClickListener(this);
		findViewById(R.id.rela_password).setOnClickListener(this);
		title.setText("账户设置");
	}

	@Override
	public void onClick(View v) {
		// Every click is first passed to NBSEventTrace before it is acted on.
		NBSEventTrace.onClickEvent(v);
		Class<?> target = null;
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			// Returns at once, so leaving gets no slide transition.
			return;
		case R.id.rela_red:
			target = MyRedActivity.class;
			break;
		case R.id.rela_recharge_record:
			target = RechargeRecordActivity.class;
			break;
		case R.id.rela_present_record:
			target = PresentRecordActivity.class;
			break;
		case R.id.rela_password:
			target = ForgetPasswordActivity.class;
			break;
		}
		// An id not listed above leaves target null, and nothing opens.
		if (target != null) {
			startActivity(new Intent(this, target));
			// Called right after startActivity so it applies to that start.
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}
}

/*
 * Shows the membership-center screen, whose one action button opens OpeningMembershipActivity
 * while the back label returns to the previous screen. onCreate binds the views and listeners
 * before calling initData, so title is already bound when initData sets its text.
 */
package com.melnodor.zc.set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 会员中心
 *
 */

public class MemberActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView title;
	private TextView right_text;
	private Button buthiuyuan;
	private Context mcontext;
	private TextView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.memberlayout);
		
		// Kept so the click handler can build an Intent with this activity as its Context.
		mcontext=this;
		
		title=(TextView) findViewById(R.id.title);

		buthiuyuan = (Button) findViewById(R.id.buthiuyuan);
		buthiuyuan.setOnClickListener(this);
		
		
		back=(TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		initData();
	}

	private void initData() {
		title.setText("会员中心");
		
		
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// Dispatches on the clicked view's id; only back and buthiuyuan have listeners here, and
		// any other id falls into the empty default.
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		
		case R.id.buthiuyuan:    //开通会员
			Intent intent = new Intent(mcontext, OpeningMembershipActivity.class);
			startActivity(intent);
			// Called right after startActivity so the new screen slides in from the right while
			// this one slides out to the left.
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;

		default:
			break;
		}
	}

}

/*
 * Presents a menu screen whose four rows each open another screen with a right-to-left slide
 * transition. The comments and reply rows start MyCommentsActivity and MyReplyActivity directly.
 * The liked and published rows share startTrendListActivity, which passes a page title so that
 * TrendListActivity is reused for both.
 */
package com.melnodor.zc.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodor.zc.R;
import com.melnodor.zc.activity.TrendListActivity;
import com.melnodor.zc.base.BaseActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 我的号外界面
 *
 */
public class MyHaowaiActivity extends BaseActivity implements View.OnClickListener {

	private TextView title;
	private TextView back;
	private Context mcontext;
	/**
	 * onCreate registers this activity as the click listener for each of these rows, and onClick
	 * dispatches on the row's id.
	 */
	private RelativeLayout rela_pinglun, rela_fabu, rela_like, rela_hiufu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myhaowailayout);
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		mcontext = this;
		rela_pinglun = (RelativeLayout) findViewById(R.id.rela_pinglun);
		rela_pinglun.setOnClickListener(this);
		rela_fabu = (RelativeLayout) findViewById(R.id.rela_fabu);
		rela_fabu.setOnClickListener(this);
		rela_like = (RelativeLayout) findViewById(R.id.rela_like);
		rela_like.setOnClickListener(this);
		rela_hiufu = (RelativeLayout) findViewById(R.id.rela_hiufu);
		rela_hiufu.setOnClickListener(this);
		initData();
	}

	private void initData() {
		title.setText("我的号外");
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.rela_pinglun:
			startActivity(new Intent(mcontext, MyCommentsActivity.class));
			// The slide animation is applied right after startActivity so it takes the place of
			// the default transition for this launch.
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		case R.id.rela_like:
			startTrendListActivity("我喜欢的");
			break;
		case R.id.rela_fabu:
			startTrendListActivity("我发布的");
			break;
		case R.id.rela_hiufu:
			startActivity(new Intent(mcontext, MyReplyActivity.class));
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		default:
			break;
		}
	}

	/**
	 * The given text travels as the EXTRA_TREND_PAGE string extra; for example, the like row
	 * passes 我喜欢的. It is the only value that distinguishes the two trend-list rows.
	 */
	public void startTrendListActivity(String title) {
		Bundle bundle = new Bundle();
		bundle.putString(TrendListActivity.EXTRA_TREND_PAGE, title);
		Intent intent = new Intent(mcontext, TrendListActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}

/*
 * Hub screen with four tiles, each opening its own activity with a slide-from-the-right
 * transition; it has no data to load. The fragment itself is the click listener for all four tiles
 * and picks the target screen by view id.
 */
package com.melnodor.zc.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.melnodor.zc.R;
import com.melnodor.zc.activity.CallupActivity;
import com.melnodor.zc.activity.FancoilActivity;
import com.melnodor.zc.activity.ReservationListActivity;
import com.melnodor.zc.activity.TheChartsActivity;
import com.melnodor.zc.base.BaseFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * @Description: 约吧页面
 */
public class EncountersFragment extends BaseFragment implements View.OnClickListener {
	private RelativeLayout rela_zhaojiling;
	private RelativeLayout rela_zhibo;
	private RelativeLayout rela_quanzi;
	private RelativeLayout rela_paihangbang;

	/**
	 * Each tile must get this listener here, and its id must match a case in onClick, or tapping
	 * it does nothing.
	 */
	@Override
	protected void initView() {
		rela_zhaojiling= (RelativeLayout) findViewWithId(R.id.rela_zhaojiling);
		rela_zhibo= (RelativeLayout) findViewWithId(R.id.rela_zhibo);
		rela_quanzi= (RelativeLayout) findViewWithId(R.id.rela_quanzi);
		rela_paihangbang= (RelativeLayout) findViewWithId(R.id.rela_paihangbang);
		rela_zhaojiling.setOnClickListener(this);
		rela_zhibo.setOnClickListener(this);
		rela_quanzi.setOnClickListener(this);
		rela_paihangbang.setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.encountersfragment;
	}

	@Override
	public void onClick(View v) {
		// Reports the click to the tracing agent before dispatching on the id.
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.rela_zhaojiling:
			Intent intent=new Intent(mActivity,CallupActivity.class);
			startActivity(intent);
			// Called right after startActivity so the new screen slides in from the right while
			// the host slides out to the left; every tile uses the same pair.
			mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
			
		case R.id.rela_zhibo:
			startActivity(new Intent(mActivity,ReservationListActivity.class));
			mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
			
		case R.id.rela_quanzi:
			startActivity(new Intent(mActivity,FancoilActivity.class));
			mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
			
		case R.id.rela_paihangbang:
			startActivity(new Intent(mActivity,TheChartsActivity.class));
			mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;

		default:
			break;
		}
		
	}
}

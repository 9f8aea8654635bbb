/*
 * Hosts ReservationDetailFragment, forwarding the "Video id" extra, and adds a hidden
 * SendWithEmojiView beneath it that getInputView exposes so other code can show and use it.
 */
package com.melnodor.zc.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.melnodor.zc.R;
import com.melnodor.zc.base.SingleFragmentActivity;
import com.melnodor.zc.fragment.ReservationDetailFragment;
import com.melnodor.zc.view.SendWithEmojiView;

public class ReservationDetailActivity extends SingleFragmentActivity
{
	private SendWithEmojiView inputView;

	@Override
	protected void initView()
	{
		// The base class sets up the layout first, so frame_extra_content can be found after this
		// call.
		super.initView();

		FrameLayout extraContent = (FrameLayout) findViewById(R.id.frame_extra_content);
		inputView = new SendWithEmojiView(mActivity);
		extraContent.addView(inputView);
		inputView.setVisibility(View.GONE);
	}

	@Override
	protected Fragment createFragment()
	{
		Bundle bundle = new Bundle();
		// A missing extra is passed on as -1.
		bundle.putLong("Video id", getIntent().getLongExtra("Video id", -1));
		return ReservationDetailFragment.getInstance(bundle);
	}

	public SendWithEmojiView getInputView()
	{
		return inputView;
	}
}

/*
 * Shows a circle's introduction panel. onCreateView binds the views, then a worker thread fetches
 * a Paly record, and a Runnable posted back to the main thread writes its fields into the text
 * views and the round logo. The fetched result sits in a field shared by the worker thread, that
 * Runnable and onClick. onClick uses the record's CircleId to open StarHomeActivity. Until a
 * record with data has arrived, taps on tv_hequan do nothing.
 */
package com.melnodor.zc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solderel.app.models.Paly;
import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.Video;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.StarHomeActivity;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.view.RoundView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class PastIntroductionFragment extends Fragment implements View.OnClickListener {
	private TextView tv_hequan;
	private RoundView roundview;    // 圆角图片
	private TextView tv_name;   // 圈子名
	private TextView tv_biaoqian;
	private TextView tv_fans_number;
	private TextView tv_jianjie;    // 简介
	private TextView tv_start;
	private Activity mContext;

	public ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * Created on the main thread in onCreateView, so Runnables the worker thread posts here run
	 * where the views may be touched.
	 */
	private Handler mhandler;

	/**
	 * Null until the worker thread assigns it; the posted Runnable and onClick read it afterwards.
	 */
	private ResultModel.VideoPalyAPIResult result;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mhandler = new Handler();
		mContext = getActivity();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		options = Options.getListOptions2();
		View view = inflater.inflate(R.layout.fragment_past_introduction, container, false);
		roundview = (RoundView) view.findViewById(R.id.roundview);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_biaoqian = (TextView) view.findViewById(R.id.tv_biaoqian);
		tv_fans_number = (TextView) view.findViewById(R.id.tv_fans_number);
		tv_hequan = (TextView) view.findViewById(R.id.tv_hequan);
		tv_jianjie = (TextView) view.findViewById(R.id.tv_jianjie);
		tv_start = (TextView) view.findViewById(R.id.tv_start);
		tv_hequan.setOnClickListener(this);
		initdata();
        return view;
    }
    private void initdata() {
		getIntroduction();
	}
	private void getIntroduction(){
		// The blocking repository call stays off the main thread, and every view update happens
		// inside the Runnable posted to mhandler.
		new Thread() {
			public void run() {
				super.run();
				result = Video.GetPalyList(5L);
				mhandler.post(new Runnable() {
					@Override
					public void run() {
						if (result.success) {
							if (result.data != null) {
								Paly paly = result.data;
								tv_name.setText("" + paly.CircleName);
								tv_biaoqian.setText(paly.StarCareer);
								// For example, a FollowedCount of 120 renders as the fans label,
								// then 120, then a tab-padded bar separator.
								tv_fans_number.setText("粉丝:" + paly.FollowedCount + " \t|\t");
								tv_jianjie.setText("\t\t\t\t," + paly.StarProfile);
								tv_start.setText(paly.CircleName);
								imageLoader.displayImage(paly.CircleLogo, roundview, options);
								System.out.println("paly.VedioFileUrl:" + paly.VedioFileUrl);
							}
						} else {
							// On failure only the server message is shown, and the views keep
							// whatever the layout gave them.
							Toast.makeText(mContext, result.message, Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case  R.id.tv_hequan:
				// nothing to open until the introduction has been loaded
				if (result == null || result.data == null) {
					break;
				}
				Intent mIntent = new Intent(mContext, StarHomeActivity.class);
				// CircleId is concatenated with an empty string, so it travels as a String extra
				// and the receiver must read it as a string.
				mIntent.putExtra("CircleId", "" + result.data.CircleId);
				mContext.startActivity(mIntent);
				// Called right after startActivity so the new screen slides in from the right
				// while this one slides out to the left.
				mContext.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
		}
	}
}

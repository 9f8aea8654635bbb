/*
 * Shows the details of one joined group order after sign-up. onCreate reads the "TogetherId" extra
 * and binds the views, then initData fetches the record on a worker thread and posts runn to the
 * main-thread Handler. runn either fills the text and image views or shows a toast. The fetched
 * record passes between the two threads through the result field, so runn must only run after the
 * worker has assigned it.
 */
package com.melnodor.zc.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderel.app.models.CallTogether_join;
import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.CallTogetherRepository;
import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.global.Options;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 *报名成功后跳转到的页面
 *
 */

public class MySuccessActivity extends BaseActivity implements View.OnClickListener {
	private TextView title,back,tv_adress,tv_time,tv_xiadan,tv_title,tv_date,tv_adress1,tv_ma,tv_number,tv_content,tv_pice;
	private ImageView imnag,imag;
	
	/**
	 * Shared image loader singleton, initialized here with a default configuration before runn
	 * calls displayImage on it.
	 */
	public ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	/**
	 * Id given by the launching screen; initData parses it with Long.parseLong, so it must be a
	 * numeric string.
	 */
	private String TogetherId;

	private Context mcontext;
	private CallTogether_join call,join;
	ResultModel.CallTogether_joinAPIResult result;

	private Handler mhandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registrationsuccesslayout);
		mcontext=this;
		
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mcontext));
		options = Options.getListOptions2();
		// Built on the main thread, so runnables posted to it may touch views.
		mhandler=new Handler();
		TogetherId=getIntent().getStringExtra("TogetherId");

		initView();
		initData();
	}

	private void initView() {

		title = (TextView) findViewById(R.id.title);
		tv_content=(TextView)findViewById(R.id.tv_content);
		back = (TextView) findViewById(R.id.back);
		tv_number=(TextView)findViewById(R.id.tv_number);
		tv_pice=(TextView)findViewById(R.id.tv_pice);
		tv_adress=(TextView)findViewById(R.id.tv_adress);
		tv_time=(TextView)findViewById(R.id.tv_time);
		tv_xiadan=(TextView)findViewById(R.id.tv_xiadan);
		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_date=(TextView)findViewById(R.id.tv_date);
		tv_adress1=(TextView)findViewById(R.id.tv_adress1);
		tv_ma=(TextView)findViewById(R.id.tv_ma);
		back.setOnClickListener(this);
		imnag=(ImageView)findViewById(R.id.imnag);
		imag=(ImageView)findViewById(R.id.imag);


	}

	private void initData() {
		title.setText("报名成功");
		new Thread(){

			@Override
			public void run() {
				super.run();
				// The repository call runs off the main thread; the post afterwards hands the
				// result back to the UI thread.
				result=CallTogetherRepository.GetByTogetherId(Long.parseLong(TogetherId));
				mhandler.post(runn);
			}

		}.start();

	}
	/**
	 * A failed result shows its message and a successful result with null data shows a not-found
	 * toast; in both cases the views keep their layout defaults.
	 */
	Runnable runn=new Runnable() {
		
		@Override
		public void run() {
			if (result.success == true) {
				call=result.data;
				if (call!=null) {
					imageLoader.displayImage(call.CircleBanner, imnag, options);
					imageLoader.displayImage(call.CircleAvatar, imag, options);
					
					// Concatenating with "" turns a null field into the text "null" instead of
					// throwing.
					tv_content.setText(""+call.OrderTitle);
					tv_number.setText("数量:"+call.Quantity);
					tv_pice.setText("价格: ￥"+call.Price);
					tv_adress.setText(""+call.Address);
					tv_time.setText(""+call.ActivityTime);
					tv_xiadan.setText(""+call.CreateTime);
					tv_title.setText(""+call.OrderTitle);
					tv_date.setText(""+call.ActivityTime);
					tv_adress1.setText(""+call.Address);
					tv_ma.setText(""+call.Code);

				} else {
					showToast("加载失败：数据不存在");
				}
			} else {
				showToast("加载失败：" + result.message);
			}
		}
	};

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		
		// The back label behaves exactly like the system back button.
		case R.id.back:

			onBackPressed();

			break;


		}
	}
}

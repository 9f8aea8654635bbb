/*
 * Shows a confirmation screen for a successful sign-up, filling text fields and two images from a
 * CallTogether_join passed as the serializable "list" extra. onCreate sets up the image loader and
 * options, reads the extra, looks up every view and then calls initData, so the extra must be read
 * before initData runs. The back button is the only click handled.
 */
package com.melnodor.zc.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderel.app.models.CallTogether_join;
import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.global.Options;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class RegistrationSuccessActivity extends BaseActivity implements
		View.OnClickListener
{
	private TextView title;
	private TextView back;
	private TextView right_text;
	private TextView tv_content;
	private CallTogether_join join;
	public ImageLoader imageLoader;
	private DisplayImageOptions options;
	private Context mcontext;
	private ImageView imnag;
	private ImageView imag;
	private TextView tv_number;
	private TextView tv_pice;
	private TextView tv_adress;
	private TextView tv_time;
	private TextView tv_xiadan;
	private TextView tv_title;
	private TextView tv_date;
	private TextView tv_adress1;
	private TextView tv_ma;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registrationsuccesslayout);
		mcontext = this;
		imageLoader = ImageLoader.getInstance();
		// Initialises the shared ImageLoader with a default configuration before any displayImage
		// call below uses it.
		imageLoader
				.init(ImageLoaderConfiguration
						.createDefault(mcontext));
		options = Options.getListOptions2();

		// The join object passed by the caller under the "list" key; initData reads every field
		// from it.
		join = (CallTogether_join) getIntent().getSerializableExtra("list");
		title = (TextView) findViewById(R.id.title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		back = (TextView) findViewById(R.id.back);
		tv_number = (TextView) findViewById(R.id.tv_number);
		tv_pice = (TextView) findViewById(R.id.tv_pice);
		tv_adress = (TextView) findViewById(R.id.tv_adress);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_xiadan = (TextView) findViewById(R.id.tv_xiadan);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_adress1 = (TextView) findViewById(R.id.tv_adress1);
		tv_ma = (TextView) findViewById(R.id.tv_ma);

		back.setOnClickListener(this);
		imnag = (ImageView) findViewById(R.id.imnag);
		imag = (ImageView) findViewById(R.id.imag);
		initData();
	}

	private void initData()
	{
		title.setText("报名成功");
		// Loads the banner into imnag and the avatar into imag with the list display options.
		imageLoader.displayImage(join.CircleBanner, imnag, options);
		imageLoader.displayImage(join.CircleAvatar, imag, options);
		// Appending "" turns each value into text; a null field is shown as the word "null".
		tv_content.setText(join.OrderTitle + "");
		tv_number.setText("数量:" + join.Quantity);
		tv_pice.setText("价格: ￥" + join.Price);
		tv_adress.setText(join.Address + "");
		// ActivityTime and Address each fill two views: tv_time and tv_date, and tv_adress and
		// tv_adress1.
		tv_time.setText( join.ActivityTime+"");
		tv_xiadan.setText(join.CreateTime +"");
		tv_title.setText(join.OrderTitle+"");
		tv_date.setText(join.ActivityTime+"");
		tv_adress1.setText(join.Address+"");
		tv_ma.setText(join.Code+"");
	}

	@Override
	public void onClick(View v)
	{
		NBSEventTrace.onClickEvent(v);
		switch (v.getId())
		{
		case R.id.back:

			onBackPressed();
			break;

		}
	}
}

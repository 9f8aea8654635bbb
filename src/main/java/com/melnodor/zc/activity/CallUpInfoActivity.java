/*
 * Displays one call-together event and lets the user register for it, or, when opened with zhao
 * set to "my", view its registration list. The event id comes as a string extra and is fetched on
 * a worker thread. runn then fills the views on the main thread and disables the button when the
 * event is full or timed out. The fetch runs from onCreate and again from every onResume, so
 * returning from registration reloads the counts. A broadcast receiver, registered in onCreate and
 * unregistered in onDestroy, bumps the shown join count when registration succeeds.
 */
package com.melnodor.zc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderel.app.AppContext;
import com.solderel.app.models.CallTogether;
import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.CallTogetherRepository;
import com.solderel.libs.IAuthentication;
import com.solderel.libs.utils.DateUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.global.SolderelUtils;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.set.BaoMingActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * 召集令的详情界面
 */
public class CallUpInfoActivity extends BaseActivity implements
		View.OnClickListener {
	private Context mContext;
	private TextView title, back, tvtime, tvadress, tvcontent, tvzho1, tvzho2,
			tvbaotiem, tvendtiem, tv2, tvhuodongtitle;
	public ImageLoader imageLoader;
	private DisplayImageOptions options;

	private ImageView imagview;
	private Handler mhandler;
	private List<CallTogether> list;
	private String callID;
	/**
	 * Null until a fetch succeeds with data; the button handler checks it, so clicks before
	 * loading do nothing.
	 */
	CallTogether calist;
	/**
	 * Set on the worker thread and read in runn after the handler post.
	 */
	ResultModel.CallTogetherAPIResult result;
	private Button butbao;
	/**
	 * Only printed in the click handler.
	 */
	int postion;
	private String zhao;

	IAuthentication auth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calupinfolayout);
		mContext = this;
		mhandler = new Handler();
		AppContext contextt = (AppContext) (AppContext.getCurrent()
				.getApplicationContext());
		auth = contextt.getAuthentication();
		options = Options.getListOptions2();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		// Unchecked cast of a serializable extra; null if the caller passed none.
		list = (List<CallTogether>) getIntent().getSerializableExtra("list");
		callID = getIntent().getStringExtra("callID");
		zhao = getIntent().getStringExtra("zhao");
		postion = getIntent().getIntExtra("postion", 0);
		imagview = (ImageView) findViewById(R.id.imagview);
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		tvtime = (TextView) findViewById(R.id.tvtime);
		tvadress = (TextView) findViewById(R.id.tvadress);
		tvcontent = (TextView) findViewById(R.id.tvcontent);
		tvzho1 = (TextView) findViewById(R.id.tvzho1);
		tvzho2 = (TextView) findViewById(R.id.tvzho2);
		tvbaotiem = (TextView) findViewById(R.id.tvbaotiem);
		tvendtiem = (TextView) findViewById(R.id.tvendtiem);
		tvhuodongtitle = (TextView) findViewById(R.id.tvhuodongtitle);
		butbao = (Button) findViewById(R.id.butbao);
		butbao.setOnClickListener(this);
		tv2 = (TextView) findViewById(R.id.tv2);
		// Decided once here; the click handler checks zhao again to pick the target screen.
		if ("my".equals(zhao)) {
			butbao.setText("查看报名列表");
		}
		initData();
		getCallInFo();
	}

	private void initData() {
		title.setText("召集令活动");
		initReceiver();
	}

	private void initReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_BAOMING_SUCCESS");
		registerReceiver(mBroadcastReceiver, filter);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if ("ACTION_BAOMING_SUCCESS".equals(action)) {
					// Parses the current count text, so it depends on runn having set tv2 to a
					// number; for example "3" becomes "4" without a new fetch.
					tv2.setText(""
							+ (Integer.parseInt(tv2.getText().toString()) + 1));
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.butbao:// 我要报名

			// Both target screens need a logged-in user and loaded details, since they read
			// calist.OrderId.
			if (SolderelUtils.checkLogin(this) && calist != null) {
				if ("my".equals(zhao)) {
					Intent intent2 = new Intent();
					intent2.setClass(mContext, BaoMinglistActivity.class);
					intent2.putExtra("OrderId", "" + calist.OrderId);
					startActivity(intent2);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else {
					System.out.println("postionpostion:" + postion);

					Intent intent = new Intent();
					intent.setClass(mContext, BaoMingActivity.class);
					Bundle bundle = new Bundle();// 创建Bundle对象
					// Price and OrderId travel as strings built by concatenation, so an OrderId of
					// 42 becomes "42".
					bundle.putString("pice", "" + calist.RMBPrice);
					bundle.putString("OrderId", "" + calist.OrderId);
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}
			}
			break;
		case R.id.back:
			CallUpInfoActivity.this.onBackPressed();
			break;
		default:
			break;
		}
	}

	private void getCallInFo() {

		new Thread() {
			@Override
			public void run() {
				super.run();
				// callID must parse as a long, or this thread throws before posting.
				result = CallTogetherRepository.GetById(Long
						.parseLong(callID));
				mhandler.post(runn);
			}
		}.start();
	}

	Runnable runn = new Runnable() {
		@Override
		public void run() {
			// The loading view is hidden whether or not the call succeeded.
			findViewById(R.id.loading).setVisibility(View.GONE);
			if (result.success) {
				calist = result.data;
				if (calist != null) {
					tv2.setText(calist.JoinCount + "");
					tvtime.setText(DateUtil
							.formatDateTime(calist.ActivityTime));
					tvadress.setText(calist.Address);
					tvhuodongtitle.setText(calist.Title);
					tvcontent.setText(calist.Contents);
					tvzho1.setText(calist.JoinCount + "/");
					tvzho2.setText(calist.ExpectNumber + "");
					tvbaotiem.setText(DateUtil.formatDateTime(calist.CreatedTime));
					tvendtiem.setText("～"
							+ DateUtil.formatDateTime(calist.EndTime));
					imageLoader.displayImage(calist.BannerUrl, imagview,
							options);
					// With ExpectNumber 20 and JoinCount 20 the button greys out and stops taking
					// clicks but keeps its label.
					if(calist.JoinCount>=calist.ExpectNumber){
						butbao.setBackgroundResource(R.drawable.bg_with_corner_gray);
						butbao.setClickable(false);
					}
					// Checked after the full test, so a timed-out event always ends with the 已结束
					// label.
					if(calist.IsTimeout){
						butbao.setClickable(false);
						butbao.setBackgroundResource(R.drawable.bg_with_corner_gray);
						butbao.setText("已结束");
					}
				}
			} else {
				showToast("加载失败：" + CallUpInfoActivity.this.result.message);
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate on the first show too, so opening the screen starts two fetches.
		getCallInFo();
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
}

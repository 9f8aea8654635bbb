/*
 * Shows a circle's red-envelope page: its logo and name from intent extras, its gold value, a
 * top-contributor grid and a list of grab records. One worker thread calls
 * RedEnvelopesRepository.GrabRedEnvelope and then getPayWithCirlceId, and it sends a message to
 * mHandler after each call. The handler fills the views on the main thread. circleRedEnvelope and
 * redGrabList are written by that thread, written again by the handler from the message, and read
 * later by the click listeners and the share button. Taps on grid or list entries open
 * HeHomeActivity for that entry's passport id; other buttons open the rules, share and pay
 * screens.
 */
package com.melnodor.zc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solderel.app.models.ADinfo;
import com.solderel.app.models.CircleRedEnvelope;
import com.solderel.app.models.RedEnvelope;
import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.RedEnvelopesRepository;
import com.melnodor.zc.R;
import com.melnodor.zc.adapter.FansRedGridviewAdapter;
import com.melnodor.zc.adapter.FansRedListviewAdapter;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.view.MyGridView;
import com.melnodor.zc.view.MyListview;
import com.melnodor.zc.view.RoundView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class FansRedActivity extends BaseActivity implements View.OnClickListener {

	// 消息类型
	protected static final int MESSAGE_CIRCLE_RED_INFO = 0;
	/**
	 * The handler's case 0 and case 1 labels match the values of these two constants.
	 */
	protected static final int MESSAGE_GRAB_RECORD = 1;

	// UI控件
	private TextView title;
	private TextView back;
	private RelativeLayout rela3;
	private MyGridView gridview;
	private MyListview listivew;
	private RoundView circleIcon;
	private TextView circleName;
	private TextView goldValue;
	private TextView tips;
	private LinearLayout llGoldValue;
	private Button btPutMoney;
	private Button btShare;
	private ScrollView scrollview;

	// 列表适配器
	private FansRedGridviewAdapter redGridAdapter;
	private FansRedListviewAdapter redListAdapter;

	public ImageLoader imageLoader;
	private Context mcontext;
	private long circleId;
	private String strCircleName;
	private String strCircleLogo;
	private DisplayImageOptions options;

	/**
	 * Stays null until the first message arrives, and also when the server returns no data; the
	 * share button checks for this.
	 */
	private CircleRedEnvelope circleRedEnvelope;
	private List<RedEnvelope> redGrabList;
	private TextView right_text;

	private ResultModel.CircleRedEnvelopeAPIResult circleRedEnvelopeResult;

	private List<ADinfo> adInfoList = new ArrayList<ADinfo>();

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may update
	 * views.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:// 圈子红包信息
				circleRedEnvelope = (CircleRedEnvelope) msg.obj;
				// The success flag comes from circleRedEnvelopeResult, which the worker assigned
				// before sending this message.
				if (!circleRedEnvelopeResult.success) {
					Toast.makeText(mcontext, circleRedEnvelopeResult.message, Toast.LENGTH_SHORT).show();
				} else {

					// circleRedEnvelope 可能为空
					if (circleRedEnvelope != null) {
						// 判断是否有金豆
						if (Integer.valueOf(circleRedEnvelope.GoldValue) == 0) {
							// GoldValue is text parsed as an int. "0" hides the gold row and shows
							// the tips text, while a value such as "25" shows the row with 25.
							llGoldValue.setVisibility(View.GONE);
							tips.setVisibility(View.VISIBLE);
						} else {
							llGoldValue.setVisibility(View.VISIBLE);
							tips.setVisibility(View.GONE);
							goldValue.setText(circleRedEnvelope.GoldValue);
						}
						// 土豪榜
						redGridAdapter = new FansRedGridviewAdapter(mcontext, circleRedEnvelope.TuHaoBang, imageLoader);
						gridview.setAdapter(redGridAdapter);
					} else {
						// With no envelope data the gold row shows 0 and no grid adapter is set,
						// so the grid stays empty.
						llGoldValue.setVisibility(View.VISIBLE);
						goldValue.setText("0");
					}

				}
				break;

			case 1:// 红包
				// Each arrival of this message replaces both the list and its adapter.
				redGrabList = (List<RedEnvelope>) msg.obj;
				redListAdapter = new FansRedListviewAdapter(mcontext, redGrabList, imageLoader);
				listivew.setAdapter(redListAdapter);
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fansredactivity);
		mcontext = this;
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mcontext));

		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);

		back.setOnClickListener(this);
		gridview = (MyGridView) findViewById(R.id.gridview);
		listivew = (MyListview) findViewById(R.id.listview);
		scrollview = (ScrollView) findViewById(R.id.scroll);
		// Scrolls the page to its top when it opens.
		scrollview.smoothScrollTo(0, 0);
		circleIcon = (RoundView) findViewById(R.id.imag_user);
		circleName = (TextView) findViewById(R.id.tv_name);
		goldValue = (TextView) findViewById(R.id.tv_number);
		llGoldValue = (LinearLayout) findViewById(R.id.ll_gold_value);
		tips = (TextView) findViewById(R.id.tv_tishi);
		btShare = (Button) findViewById(R.id.but_share);
		btPutMoney = (Button) findViewById(R.id.but_saiqian);
		rela3 = (RelativeLayout) findViewById(R.id.rela3);
		rela3.setOnClickListener(this);

		initData();
	}

	private void initData() {

		options = Options.getListOptions2();
		Intent intent = getIntent();
		// Read as a long extra, with -1 when it is absent; the pay button passes this same value
		// on to SaiHongBaoActivity.
		circleId = intent.getLongExtra("circleId", -1);
		strCircleLogo = intent.getStringExtra("circleLogo");
		strCircleName = intent.getStringExtra("circleName");

		title.setText("粉丝红包");
		// Logo and name come only from the extras, not from the server response.
		imageLoader.displayImage(strCircleLogo, circleIcon, options);
		circleName.setText(strCircleName + "的红包");
		btShare.setOnClickListener(this);

		btPutMoney.setOnClickListener(this);
		// 获取圈子信息和抢红包记录
		getDataFromServer();

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(FansRedActivity.this, HeHomeActivity.class);
				// Grid positions index TuHaoBang directly, with no offset; the grid has an adapter
				// only once envelope data has loaded.
				intent.putExtra("passpordId", circleRedEnvelope.TuHaoBang.get(position).PassportId);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});

		listivew.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(FansRedActivity.this, HeHomeActivity.class);
				// List positions index redGrabList directly, the list the current adapter was
				// built from.
				intent.putExtra("passpordId", redGrabList.get(position).PassportId);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

			}
		});

	}

	// //////获取圈子信息和红包信息//////////////////////////////////////////

	private void getDataFromServer() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				// 获取圈子信息
				Message msg1 = Message.obtain();
				// Called first. Its message is sent before the grab records are requested, so the
				// header can fill in while the second call is still running.
				circleRedEnvelopeResult = RedEnvelopesRepository.GrabRedEnvelope(circleId);
				circleRedEnvelope = circleRedEnvelopeResult.data;
				msg1.obj = circleRedEnvelope;
				msg1.what = MESSAGE_CIRCLE_RED_INFO;
				mHandler.sendMessage(msg1);
				// 获取抢红包记录
				redGrabList = RedEnvelopesRepository.getPayWithCirlceId(circleId, 0L, 10);
				Message msg2 = Message.obtain();
				msg2.obj = redGrabList;
				msg2.what = MESSAGE_GRAB_RECORD;
				mHandler.sendMessage(msg2);

			}
		}).start();

	}

	// ////监听////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.rela3:
		// Both ids share one branch that opens HuoDongActivity.
		case R.id.bt_rule: {
			startActivity(new Intent(mcontext, HuoDongActivity.class));
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}

			break;
		case R.id.back:
			onBackPressed();
			break;
		case R.id.but_share:

			// 进行分享
			// 判断是否有数据
			if (circleRedEnvelope == null) {
				// Sharing needs loaded envelope data; without it only a toast is shown.
				Toast.makeText(this, "没有红包信息，无法分享", Toast.LENGTH_SHORT).show();
			} else {
				// The server's share values are passed to setShareUrl before openController is
				// called.
				setShareUrl(circleRedEnvelope.ShareUrl, circleRedEnvelope.ShareTitle, circleRedEnvelope.ShareContent, circleRedEnvelope.SharePic);
				openController();
			}

			break;
		case R.id.but_saiqian:

			Intent intent = new Intent(mcontext, SaiHongBaoActivity.class);
			// Passed as a long extra, the same type in which this screen received circleId.
			intent.putExtra("circleId", circleId);
			startActivity(intent);

			break;
		default:
			break;
		}
	}
}

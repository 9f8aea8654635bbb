/*
 * Shows a grid of hot circles and lets a logged-in user follow the circles picked in the grid with
 * one request. CircleRepository.GetWithHot and FollowedCircleRepository.FollowCircles each run on
 * their own thread. Each thread stores its result in a field and then posts a Runnable to
 * mHandler, which reads that field on the main thread. mCirclesToFollow is shared with
 * Gridviewadapter and is the list sent when the follow text is tapped. Opening a circle starts
 * StarHomeActivity for a result, and any returned data removes that grid item.
 */
package com.melnodor.zc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solderel.app.models.Circle;
import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.CircleRepository;
import com.solderel.app.repositories.FollowedCircleRepository;
import com.solderel.libs.utils.AppUtil;
import com.solderel.libs.utils.ToastUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.adapter.Gridviewadapter;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.global.SolderelUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class FancoilActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code for StarHomeActivity; onActivityResult does not compare against it.
	 */
	private final static int REQUEST_CIRCLE = 1;
	private TextView title;
	private TextView right_text;
	private TextView back;
	private GridView gridview;
	public Gridviewadapter adapter;
	public ImageLoader imageLoader;
	private ProgressBar pBar;
	private Handler mHandler;
	private Context mContext;
	ResultModel.LongListAPIResult lresult;
	ResultModel.CircleListAPIResult cresult;
	private List<Circle> list;
	private ImageView emptyImage;
	/**
	 * Saved on each grid tap so that onActivityResult knows which adapter item to remove.
	 */
	private int clickPosition;

	// 关注圈子id集合
	private List<Long> mCirclesToFollow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fancoilayout);
		mContext = this;
		mCirclesToFollow = new ArrayList<Long>();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		// 初始化Handler
		mHandler = new Handler();
		// initview starts getsearch, whose thread posts to mHandler, so the handler has to exist
		// before this call.
		initview();
	}

	private void initview() {
		emptyImage = (ImageView) findViewById(R.id.image_empty);
		gridview = (GridView) findViewById(R.id.gridview);
		title = (TextView) findViewById(R.id.title);
		right_text = (TextView) findViewById(R.id.right_text);
		back = (TextView) findViewById(R.id.back);
		// The follow text is shown here, but its click listener is attached only in runnableUi
		// after a successful load, so taps before then do nothing.
		right_text.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		pBar = (ProgressBar) findViewById(R.id.pb_loading);
		findViewById(R.id.imag_quanzi).setOnClickListener(this);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				clickPosition = position;
				Intent intent = new Intent(mContext, StarHomeActivity.class);
				// CircleId is sent as a String extra, not as a long.
				intent.putExtra("CircleId", "" + list.get(position).CircleId);
				startActivityForResult(intent, REQUEST_CIRCLE);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		initData();
		// 获取数据,更新界面
		if (AppUtil.isNetworkAvailable(mContext)) {
			getsearch();
		} else {
			// Without a network no load starts, so the grid stays empty and the follow text never
			// gets its click listener.
			Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	private void initData() {
		title.setText("明星列表");
		right_text.setText("关注");
	}

	// //////监听/////////////

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.right_text:
			if (SolderelUtils.checkLogin(this)) {
				// An empty selection is rejected on the spot, and no request is sent.
				if (mCirclesToFollow.size() == 0) {
					ToastUtil.showShortToast(this, "请选择圈子");
				} else {
					pBar.setVisibility(View.VISIBLE);
					// Disabled while FollowCircles runs so that a second tap cannot send another
					// request; runquan re-enables it only on failure.
					right_text.setClickable(false);
					setstart();
				}
			}
			break;
		case R.id.imag_quanzi:
			if (SolderelUtils.checkLogin(mContext)) {
				startActivity(new Intent(mContext, CreatQuanziActivity.class));
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
			break;
		default:
			break;
		}
	}

	private void setstart() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				// Runs off the main thread; lresult is assigned before the post, so runquan reads
				// this call's result.
				lresult = FollowedCircleRepository.FollowCircles(mCirclesToFollow);
				mHandler.post(runquan);
			}
		}.start();
	}

	Runnable runquan = new Runnable() {
		@Override
		public void run() {
			pBar.setVisibility(View.GONE);
			// On success the activity finishes; on failure the follow text becomes usable again
			// and the server message is shown.
			if (lresult.success) {
				showToast("关注成功");
				finish();
			} else {
				right_text.setClickable(true);
				ToastUtil.showShortToast(FancoilActivity.this, lresult.message);
			}
		}
	};

	//////// 获取热门圈子//////////////////////////////////////////
	private void getsearch() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				// Assigned on the worker thread; runnableUi reads cresult only after this post.
				cresult = CircleRepository.GetWithHot(100);
				mHandler.post(runnableUi);
			}

		}.start();
	}

	Runnable runnableUi = new Runnable() {
		@Override
		public void run() {
			pBar.setVisibility(View.GONE);
			if (cresult.success) {
				list = cresult.data;
				checkEmpty(list);
				// The adapter receives mCirclesToFollow itself, which is how grid selections reach
				// setstart.
				adapter = new Gridviewadapter(mContext, list, mCirclesToFollow);
				right_text.setOnClickListener(FancoilActivity.this);
				gridview.setAdapter(adapter);
				// A color value of 0 is fully transparent, so grid items show no selection
				// highlight.
				gridview.setSelector(new ColorDrawable(0));
			} else {
				right_text.setClickable(true);
				checkEmpty(cresult.data);
				showToast("加载失败：" + cresult.message);
			}
		}
	};

	@Override
	public void onBackPressed() {
		Intent data = new Intent();
		data.putExtra("follow", false);
		// Hands result code 11 with follow set to false back to the caller before the normal back
		// handling closes the screen.
		setResult(11, data);
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the presence of data is checked, not requestCode or resultCode; the item at
		// clickPosition is then removed.
		if (data != null) {
			adapter.removeItem(clickPosition);
		}
	}

	private void checkEmpty(List<?> data) {
		// A null or empty list shows the empty image and a toast, both after an empty successful
		// load and after a failed one.
		if (data == null || data.size() == 0) {
			emptyImage.setVisibility(View.VISIBLE);
			ToastUtil.showShortToast(this, "您已关注了所有圈子");
		} else {
			emptyImage.setVisibility(View.GONE);
		}
	}

}

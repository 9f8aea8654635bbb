/*
 * Shows a user's profile page for the passport id passed in the intent. initView binds the widgets
 * and calls initData, which starts a background load through FanRepository; a Runnable posted to
 * the main-thread Handler then fills in the header, the counters, the circle list and the newest
 * trend. Each action (add friend, follow, send flowers, like or unlike) works the same way: a new
 * Thread calls a repository, stores the result in a field, then posts a Runnable that reads that
 * field and shows a toast. Whether the signed-in account's PassportId equals passportId decides
 * the titles, the icons and whether add-friend is offered.
 */
package com.melnodor.zc.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solderel.app.AppContext;
import com.solderel.app.models.Circle;
import com.solderel.app.models.Fan;
import com.solderel.app.models.ResultModel.BooleanAPIResult;
import com.solderel.app.models.ResultModel.FanAPIResult;
import com.solderel.app.models.ResultModel.IntegerAPIResult;
import com.solderel.app.models.ResultModel.LongAPIResult;
import com.solderel.app.models.Trend;
import com.solderel.app.models.TrendLiked;
import com.solderel.app.repositories.AccountGiftRepository;
import com.solderel.app.repositories.FanFriendRepository;
import com.solderel.app.repositories.FanRepository;
import com.solderel.app.repositories.FollowedFanRepository;
import com.solderel.app.repositories.TrendLikedRepository;
import com.solderel.libs.IAuthentication;
import com.solderel.libs.utils.AppUtil;
import com.solderel.libs.utils.Dip2pxUtil;
import com.solderel.libs.utils.ScreenUtils;
import com.solderel.libs.utils.ToastUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.adapter.HeHomeAdapter;
import com.melnodor.zc.adapter.TrendAdapter;
import com.melnodor.zc.base.Base2Activity;
import com.melnodor.zc.global.SolderelUtils;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.he.HeFensi;
import com.melnodor.zc.he.HeGuanzhu;
import com.melnodor.zc.he.HeQuanziActivity;
import com.melnodor.zc.services.TrendReceiver;
import com.melnodor.zc.view.MyListview;
import com.melnodor.zc.view.RoundImage;
import com.melnodor.zc.view.SongLiWuDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for every row and button registered in initView; onClick routes them
 * by view id.
 */
public class HeHomeActivity extends Base2Activity implements OnClickListener {
	private ListView listview;
	private RelativeLayout relaquzbi, relafansi, relahaowai,relahaowaii;
	private RelativeLayout relaguanzhu;
	private ImageView imagadd, imagsex, imagquanzi, imaghaowai, emptyImage;
	private RelativeLayout relajia;
	private ScrollView scrollview;
	private Handler mHandler;
	public ImageLoader imageLoader;
	private DisplayImageOptions options;
	private RoundImage imagview;
	private Fan listban;
	private TextView title, tvfansi, tvhaowai, tvgaunzhu, tvfansinumber,
			tvhaowainumber, tvguanzhunumber;
	private Button butsong, butguanzhu;
	private LinearLayout loading;
	private TextView tvname, tvtime, tvid, tvweizhi, tvliwu;
	private TextView imagdengji;
	private TextView back;
	private MyListview trendList;
	private TrendLiked trendLiked;
	int dianzan = 0;
	/**
	 * Posted by setNolike after the cancel call returns. It reads lresult, which setlike also
	 * writes, so it reports whichever like or unlike call finished last.
	 */
	Runnable nolikeRunnable = new Runnable() {

		@Override
		public void run() {
			if (lresult.success) {
				Toast.makeText(mActivity, "操作成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mActivity, "操作失败：" + lresult.message,
						Toast.LENGTH_SHORT).show();
			}
		}

	};
	/**
	 * On success, stores the id returned by the like call in the field id.
	 */
	Runnable setLikeRunnable = new Runnable() {

		@Override
		public void run() {
			if (lresult.success) {
				id = lresult.data;
				ToastUtil.showShortToast(HeHomeActivity.this, "点赞成功");
			} else {
				ToastUtil.showShortToast(HeHomeActivity.this, "点赞失败："
						+ lresult.message);
			}
		}

	};
	/**
	 * On a successful friend request, replaces the plus icon with the wait icon and makes the add
	 * row unclickable, so the request cannot be sent again from this page.
	 */
	Runnable runadd = new Runnable() {
		@Override
		public void run() {
			if (r3.success) {
				ToastUtil.showShortToast(HeHomeActivity.this, "发送成功");
				imagadd.setImageResource(R.drawable.wait);
				relajia.setClickable(false);
			} else {
				ToastUtil.showShortToast(HeHomeActivity.this, "发送失败,"
						+ r3.message);
			}

		}

	};
	boolean boo1;
	Boolean istrue;
	/**
	 * Counts as success only when the call succeeded and returned a positive value in guanzhu; a
	 * successful call whose data is 0 is reported as a failure. The shown fan count is the loaded
	 * FanCount plus one (41 is shown as 42) while FanCount itself is left unchanged. IsFollowed is
	 * set to true, so the follow button's click guard ignores later taps.
	 */
	Runnable runguanzhuRunnable = new Runnable()// 关注接口
	{
		@Override
		public void run() {
			if (lresult4.success && guanzhu > 0) {
				butguanzhu.setBackgroundResource(R.drawable.btn_guanzhu_succeed);
				tvfansinumber.setText(listban.FanCount + 1 + "");
				ToastUtil.showShortToast(HeHomeActivity.this, "关注成功");
				listban.IsFollowed = true;
			} else if (lresult4.success && guanzhu == 0) {
				ToastUtil.showShortToast(HeHomeActivity.this, "关注失败");
			} else {
				ToastUtil.showShortToast(HeHomeActivity.this, "关注失败："
						+ lresult4.message);
			}
		}
	};
	private AppContext contextt;
	long id;
	/**
	 * Result slot shared by setlike and setNolike; a worker thread writes it and the Runnable that
	 * thread posts reads it.
	 */
	LongAPIResult lresult;
	/**
	 * Result of the follow call; its data is copied into guanzhu before runguanzhuRunnable is
	 * posted.
	 */
	LongAPIResult lresult4;
	long guanzhu;
	/**
	 * Profile load result; getlist's thread writes it before posting runnableUi4.
	 */
	FanAPIResult result;
	/**
	 * Registered in registerBoradcastReceiver and unregistered in onDestroy; runnableUi4 hands it
	 * the trend adapter.
	 */
	private TrendReceiver mBroadcastReceiver = new TrendReceiver(TAG);
	/**
	 * Applies the loaded profile on the main thread. A failed call or null data shows a toast and
	 * closes the page, so every line after those checks can rely on listban being set.
	 */
	Runnable runnableUi4 = new Runnable() {

		private List<Circle> circleList;

		@Override
		public void run() {
			if (!result.success) {
				ToastUtil.showShortToast(HeHomeActivity.this, "加载失败:"
						+ result.message);
				loading.setVisibility(View.GONE);
				finish();
				return;
			}
			if (result.data == null) {
				ToastUtil.showShortToast(HeHomeActivity.this, "加载失败:数据不存在");
				loading.setVisibility(View.GONE);
				finish();
				return;
			}
			listban = result.data;
			if (listban.IsFollowed) {
				butguanzhu.setBackgroundResource(R.drawable.btn_guanzhu_succeed);
			}
			// The add-friend row shows only on another user's page whose owner is not already a
			// friend; on the user's own page it stays hidden.
			if (context.getCurrentAccount().PassportId != passportId) {
				if (listban.IsFriend) {
					relajia.setVisibility(View.GONE);
				} else {
					relajia.setVisibility(View.VISIBLE);
				}
			} else {
				relajia.setVisibility(View.GONE);
			}
			if (context.getCurrentAccount().PassportId == passportId) {
				title.setText("我的主页");
			} else {
				title.setText(listban.NickName + "主页");
			}

			// Counts are converted to text by appending an empty string; setText with a bare int
			// would be read as a resource id instead.
			tvguanzhunumber.setText(listban.FollowedFanCount + "");
			tvhaowainumber.setText(listban.TrendCount + "");
			tvfansinumber.setText(listban.FanCount + "");
			tvliwu.setText("礼物  " + listban.GiftCount);
			tvweizhi.setText(listban.LastActivityLocation + "");
			tvid.setText("ID\t" + listban.PassportId);
			tvtime.setText(listban.LastActivityTimeText);// 最近访问的时间
			tvname.setText(listban.NickName);
			imageLoader.displayImage(listban.Avatar, imagview, options);
			circleList = listban.circle;
			// The circle list gets an adapter only when there is at least one circle; otherwise it
			// keeps no adapter.
			if (circleList != null && circleList.size() > 0) {
				HeHomeAdapter adapter = new HeHomeAdapter(mActivity, mActivity,
						circleList, imageLoader);
				listview.setAdapter(adapter);
			}

			SolderelUtils.setLevel(imagdengji, listban.UserLevel);
			// Gender 0 picks icon_sex_woman, and any other value picks icon_sex_man.
			if (listban.Gender == 0) {
				imagsex.setImageResource(R.drawable.icon_sex_woman);
			} else {
				imagsex.setImageResource(R.drawable.icon_sex_man);
			}
			// Only the first trend is shown. It is wrapped in a one-item list kept in the field
			// list, so the trend click handler can read its TrendId, and the same adapter is
			// handed to the broadcast receiver.
			if (listban.trend != null && listban.trend.size() > 0) {
				list = new ArrayList<Trend>();
				list.add(listban.trend.get(0));
				TrendAdapter trendAdapter = new TrendAdapter(HeHomeActivity.this, list,"HeHomeActivity");
				trendList.setAdapter(trendAdapter);
				mBroadcastReceiver.setTrendAdapter(trendAdapter);
			} else {
				// With no trend, the trend row becomes invisible but keeps its space. The empty
				// image appears only when there are no circles either.
				findViewById(R.id.relahaowaii).setVisibility(View.INVISIBLE);
				if (circleList == null || circleList.size() == 0) {
					emptyImage.setVisibility(View.VISIBLE);
				} else {
					emptyImage.setVisibility(View.GONE);
				}
			}
			// After the content is filled in, scrolls back to the top and hides the loading
			// overlay.
			scrollview.smoothScrollTo(0, 0);
			loading.setVisibility(View.GONE);
		}
	};
	IAuthentication auth;
	private long passportId;
	/**
	 * Flower count shown in the gift dialog. It starts at 1 and keeps its value between openings
	 * of the dialog.
	 */
	int who = 1;
	private List<Trend> list;
	/**
	 * Gift result; its data is shown by runliwu as the new gift total.
	 */
	IntegerAPIResult r1;
	BooleanAPIResult r2;
	/**
	 * Result of the friend request, read by runadd.
	 */
	BooleanAPIResult r3;
	/**
	 * On success, shows the returned number as the gift total and broadcasts the SHOURU_NUMBER
	 * action so other receivers can refresh.
	 */
	Runnable runliwu = new Runnable()// 送礼物
	{
		@Override
		public void run() {
			if (r1.success) {
				tvliwu.setText("礼物  " + r1.data);
				ToastUtil.showShortToast(HeHomeActivity.this, "送礼物成功");
				Intent intent = new Intent();
				intent.setAction("SHOURU_NUMBER");
				mActivity.sendBroadcast(intent);
			} else {
				ToastUtil.showShortToast(HeHomeActivity.this, "送礼物失败："
						+ r1.message);
			}
		}
	};
	int who1 = 0;
	AppContext context;

	@Override
	protected void initData() {
		imageLoader = ImageLoader.getInstance();
		imageLoader
				.init(ImageLoaderConfiguration
						.createDefault(mActivity));
		mHandler = new Handler();
		contextt = (AppContext) AppContext.getCurrent().getApplicationContext();
		trendLiked = new TrendLiked();
		options = Options.getListOptions2();
		context = (AppContext) AppContext.getCurrent()
				.getApplicationContext();
		auth = context.getAuthentication();
		// The extra key is spelled passpordId, and callers must use that exact key; a missing
		// extra gives 0.
		passportId = getIntent().getLongExtra("passpordId", 0);
		registerBoradcastReceiver();
		if (AppUtil.isNetworkAvailable(mActivity)) {
			getlist();
		} else {
			ToastUtil.showShortToast(this, "请检查网络");
		}

	}

	@Override
	protected int getLayoutId() {
		return R.layout.hehomelayout;
	}

	public final static String TAG = "HeHomeActivity";

	@Override
	protected void initView() {
		trendList = (MyListview) findViewById(R.id.one_trend);
		loading = (LinearLayout) findViewById(R.id.loading);
		imagsex = (ImageView) findViewById(R.id.imagsex);
		tvhaowai = (TextView) findViewById(R.id.tvhaowai);
		tvfansi = (TextView) findViewById(R.id.tvfansi);
		tvgaunzhu = (TextView) findViewById(R.id.tvgaunzhu);
		imagquanzi = (ImageView) findViewById(R.id.imagquanzi);
		imaghaowai = (ImageView) findViewById(R.id.imaghaowai);
		relaquzbi = (RelativeLayout) findViewById(R.id.relaquzbi);
		relahaowaii = (RelativeLayout) findViewById(R.id.relahaowaii);
		relaquzbi.setOnClickListener(this);
		relahaowaii.setOnClickListener(this);
		imagadd = (ImageView) findViewById(R.id.imagadd);
		relajia = (RelativeLayout) findViewById(R.id.relajia);
		relajia.setOnClickListener(this);
		butsong = (Button) findViewById(R.id.butsong);
		butguanzhu = (Button) findViewById(R.id.butguanzhu);
		butsong.setOnClickListener(this);
		butguanzhu.setOnClickListener(this);
		imagdengji = (TextView) findViewById(R.id.imagdengji);
		listview = (MyListview) findViewById(R.id.listview);
		title = (TextView) findViewById(R.id.title);
		tvname = (TextView) findViewById(R.id.tv_name);
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		tvtime = (TextView) findViewById(R.id.tvtime);
		imagview = (RoundImage) findViewById(R.id.imagview);
		tvid = (TextView) findViewById(R.id.tvid);
		tvweizhi = (TextView) findViewById(R.id.tvweizhi);
		tvhaowainumber = (TextView) findViewById(R.id.tvhaowainumber);
		tvfansinumber = (TextView) findViewById(R.id.tvfansinumber);
		tvguanzhunumber = (TextView) findViewById(R.id.tvguanzhunumber);
		tvliwu = (TextView) findViewById(R.id.tvliwu);
		relaguanzhu = (RelativeLayout) findViewById(R.id.relaguanzhu);
		relaguanzhu.setOnClickListener(this);
		relafansi = (RelativeLayout) findViewById(R.id.relafansi);
		relafansi.setOnClickListener(this);
		relahaowai = (RelativeLayout) findViewById(R.id.relahaowai);
		relahaowai.setOnClickListener(this);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		// initData must run here because it sets context, which the own-page check at the end of
		// this method reads.
		initData();
		emptyImage = (ImageView) findViewById(R.id.image_empty);

		// Opens the tapped circle; the position indexes listban.circle, the same list the adapter
		// was built from.
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent mIntent = new Intent(mActivity, StarHomeActivity.class);
				mIntent.putExtra("CircleId", "" + listban.circle.get(arg2).CircleId);
				mActivity.startActivity(mIntent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left); 
			}
		});
		trendList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent in = new Intent();
				Bundle bun = new Bundle();
				// Always opens list.get(0), the single trend the list holds, whatever position was
				// tapped.
				long trendId = list.get(0).TrendId;
				bun.putLong("trendid", trendId);
				in.putExtras(bun);
				in.setClass(mActivity, SoldeRelInFoActivity.class);
				startActivity(in);
				mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left); 
			}
		});
		// On the user's own page, swaps the labels and the circle and trend icons for their
		// first-person versions before any data has loaded.
		if (context.getCurrentAccount().PassportId == passportId) {
			tvhaowai.setText("我的号外");
			tvfansi.setText("我的粉丝");
			tvgaunzhu.setText("我的关注");
			title.setText("我的主页");
			imagquanzi.setImageResource(R.drawable.myquanzi);
			imaghaowai.setImageResource(R.drawable.myhaowai);
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		// Sends a friend request with a fixed greeting; this needs a logged-in user.
		case R.id.relajia:
			if (SolderelUtils.checkLogin(this)) {
				new Thread() {
					public void run() {
						super.run();
						r3 = FanFriendRepository.Join(passportId, "您好！我想加您为好友，期待你的验证。");
						mHandler.post(runadd);
					}
				}.start();
			}
			break;
		case R.id.butguanzhu:
			if (SolderelUtils.checkLogin(this)) {
				// Follows only once the profile has loaded and only if it is not already followed;
				// otherwise the tap does nothing.
				if (listban != null && !listban.IsFollowed)// 没有关注的话
				{
					new Thread() {
						public void run() {
							super.run();
							lresult4 = FollowedFanRepository
									.Set(listban.PassportId);
							guanzhu = lresult4.data;
							mHandler.post(runguanzhuRunnable);
						}
					}.start();
				}
			}
			break;
		// Both trend rows open the trend list for this passport, labelled by whether this is the
		// user's own page.
		case R.id.relahaowai:
		case R.id.relahaowaii:
			Intent intent = new Intent(mActivity, TrendListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putLong("passportId", passportId);
			bundle.putString(TrendListActivity.EXTRA_TREND_PAGE,
					context.getCurrentAccount().PassportId == passportId ? "我的号外"
							: "TA的号外");
			intent.putExtras(bundle);
			mActivity.startActivity(intent);
			mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left); 
			break;
		case R.id.relafansi:
			Intent mIntent2 = new Intent(mActivity, HeFensi.class);
			// Passes the id as a string under passpordId, while the trend list receives it as a
			// long under passportId.
			mIntent2.putExtra("passpordId", "" + passportId);
			mActivity.startActivity(mIntent2);
			mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left); 
			break;
		// Unlike the fans row, the follows list requires login.
		case R.id.relaguanzhu:
			if (SolderelUtils.checkLogin(this)) {
				Intent mIntent = new Intent(mActivity, HeGuanzhu.class);
				mIntent.putExtra("passpordId", "" + passportId);
				mActivity.startActivity(mIntent);
				mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left); 
			}
			break;
		case R.id.butsong:
			if (SolderelUtils.checkLogin(this)) {
				SongLiWuDialog();
			}
			break;
		case R.id.relaquzbi:
			Intent mIntent4 = new Intent(mActivity, HeQuanziActivity.class);
			mIntent4.putExtra("passpordId", "" + passportId);
			mActivity.startActivity(mIntent4);
			mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left); 
			break;

		}
	}

	/**
	 * 取消赞
	 */
	public void setNolike() {
		// Cancels the like on the first loaded trend. It needs listban to be loaded with at least
		// one trend.
		new Thread() {
			public void run() {
				super.run();
				lresult = TrendLikedRepository.Cancel(listban.trend.get(0).TrendId);
				mHandler.post(nolikeRunnable);
			}
		}.start();
	}

	/**
	 * 设置赞
	 */
	public void setlike() {
		// Likes the first loaded trend, with the same precondition as setNolike; runs on a new
		// thread and reports through setLikeRunnable.
		new Thread() {
			public void run() {
				super.run();
				lresult = TrendLikedRepository.Set(listban.trend.get(0).TrendId);
				mHandler.post(setLikeRunnable);
			}
		}.start();
	}

	private void getlist() {
		new Thread() {
			public void run() {
				super.run();
				// Blocking repository call kept off the main thread; the Handler brings the result
				// back to the UI thread.
				result = FanRepository.GetByPassportId(passportId);
				mHandler.post(runnableUi4);
			}
		}.start();
	}

	private void SongLiWuDialog() {
		final SongLiWuDialog my = new SongLiWuDialog(mActivity);
		Window window = my.getWindow();
		WindowManager m = mActivity.getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = mActivity.getWindow()
				.getAttributes(); // 获取当前窗口的参数值
		// Sets p to the full display size and applies it to the activity's window attributes.
		p.height = d.getHeight();
		p.width = d.getWidth(); // 宽度设置为屏幕
		mActivity.getWindow().setAttributes(p); // 设置生效
		// The dialog is laid out with the width taken from p and a height of 220dp converted to
		// pixels, centered, with its own animation style.
		int px = ScreenUtils.dip2px(mActivity, 220);
		window.setLayout(p.width, px);
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.AnimationDialog);
		my.setCancelable(true);
		Button butsure = (Button) my.getWindow().findViewById(R.id.butsure);
		Button butjian = (Button) my.getWindow().findViewById(R.id.butjian);
		Button butjia = (Button) my.getWindow().findViewById(R.id.butjia);
		final EditText ed1 = (EditText) my.getWindow().findViewById(R.id.ed1);
		ed1.setText(who + "");
		butjian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// The minus button stops at 0: from 1, one tap gives 0, and further taps change
				// nothing.
				if (who == 0) {

				} else {
					who--;
					ed1.setText(who + "");
				}
			}
		});
		butjia.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				who++;
				ed1.setText(who + "");
			}
		});
		butsure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Empty text counts as 0. The dialog closes before the login check, and a count of
				// 0 sends nothing and asks the user to choose a quantity.
				final int quan = TextUtils.isEmpty(ed1.getText()) ? 0 : Integer.parseInt(ed1.getText().toString());
				my.dismiss();
				if (SolderelUtils.checkLogin(HeHomeActivity.this)) {
					if (quan != 0) {
						new Thread() {
							public void run() {
								super.run();
								// Sends quan gifts of the named kind to this passport, with a
								// fixed 10 as the last argument.
								r1 = AccountGiftRepository.Set(passportId,
										"鲜花", quan, 10);
								mHandler.post(runliwu);
							}
						}.start();
					} else {
						ToastUtil.showShortToast(HeHomeActivity.this, "请选择发送数量");
					}
				}
			}
		});
		my.show();
	}

	/**
	 * 注册广播
	 */
	public void registerBoradcastReceiver() {
		// Listens for four trend actions (comment, like, reward and delete changes), all handled
		// by the shared TrendReceiver.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("ACTION_TREND_COMMENT_CHANGE");
		myIntentFilter.addAction("ACTION_TREND_LIKED_CHANGE");
		myIntentFilter.addAction("ACTION_TREND_REWARD_CHANGE");
		myIntentFilter.addAction("ACTION_DELETE_TREND");
		// 注册广播
		mActivity.registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/**
	 * 解注册广播
	 */
	@Override
	public void onDestroy() {
		// Unregisters the receiver that initData registered; this must come before super.onDestroy
		// while the activity is still valid.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	/**
	 * Adapter for a grid of square images loaded from URL strings, three cells across.
	 */
	class GridViewAdapter extends BaseAdapter {

		private List<String> ADList;
		private int pageWidth;
		private int pageHeight;

		public GridViewAdapter(Context cnt, List<String> aDList) {
			ADList = aDList;
			// Cell side is the screen width minus 86dp, split in three: on a 1080px screen where
			// 86dp is 258px, each cell is (1080 - 258) / 3 = 274px.
			pageWidth = (ScreenUtils.getScreenWidth(cnt) - Dip2pxUtil.dip2px(
					mActivity, 86)) / 3;
			temp = 1;
		}

		private int temp = 0;

		@Override
		public int getCount() {
			// Caps the count at nine items; a null list counts as zero.
			return ADList == null ? 0 : ADList.size() < 9 ? ADList.size() : 9;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int positon, View arg1, ViewGroup parent) {
			// Reuses the recycled row when there is one, and inflates gallery_item only when there
			// is not.
			if (arg1 == null) {
				arg1 = LayoutInflater.from(mActivity).inflate(
						R.layout.gallery_item, null);
			}

			ImageView img = (ImageView) arg1.findViewById(R.id.home_img);

			// Square params are applied on every call, so recycled rows also get the computed
			// size.
			android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					pageWidth, pageWidth);
			img.setLayoutParams(params);

			String imageName = ADList.get(positon);
			// A null or empty name shows the xuanzhuan placeholder; any other value is loaded
			// through the shared image loader.
			if (imageName == null || "".equals(imageName)) {
				img.setImageResource(R.drawable.xuanzhuan);
			} else {
				if (!TextUtils.isEmpty(imageName)) {
					imageLoader.displayImage(imageName, img, options);
				} else {
					img.setImageResource(R.drawable.xuanzhuan);
					
				}

			}
			return arg1;
		}

	}
}

/*
 * Shows one star circle's home screen, with a header of circle details and one pull-to-refresh
 * list below whose contents switch between trends, schedules, call-ups and videos. onCreate reads
 * CircleId from the intent, builds the header in initview and calls getCircle, whose worker thread
 * stores the reply in a field and posts runnableUi to mHandler to fill the header and the trends
 * list. Other loads follow the same pattern: a worker thread or a TrendTask writes shared fields
 * such as Trends, dangqilist, listzhao and videoModelsList2, and a runnable or onPostExecute on
 * the main thread binds them to adapters. Follow, sign-in and gift actions run their repository
 * calls off the main thread and update icons and counts when the reply is posted back. A receiver
 * registered in onCreate and removed in onDestroy reloads schedules for a picked date or after a
 * new schedule is created.
 */
package com.melnodor.zc.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solderel.app.AppContext;
import com.solderel.app.models.CallTogether;
import com.solderel.app.models.Circle;
import com.solderel.app.models.ResultModel;
import com.solderel.app.models.Trend;
import com.solderel.app.models.Values;
import com.solderel.app.models.VideoModels;
import com.solderel.app.repositories.CallTogetherRepository;
import com.solderel.app.repositories.CircleGiftRepository;
import com.solderel.app.repositories.CircleRepository;
import com.solderel.app.repositories.CircleSignRepository;
import com.solderel.app.repositories.FollowedCircleRepository;
import com.solderel.app.repositories.FollowedFanRepository;
import com.solderel.app.repositories.ScheduleRepository;
import com.solderel.app.repositories.TrendRepository;
import com.solderel.app.repositories.Video;
import com.solderel.libs.IAuthentication;
import com.solderel.libs.utils.AppUtil;
import com.solderel.libs.utils.ScreenUtils;
import com.solderel.libs.utils.ToastUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.adapter.CallUpListAdapter;
import com.melnodor.zc.adapter.Gridview_idAdapter;
import com.melnodor.zc.adapter.Heng_Adapter;
import com.melnodor.zc.adapter.Start_dangqi_Adapter;
import com.melnodor.zc.adapter.TrendAdapter;
import com.melnodor.zc.adapter.VideoAdapter;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.global.SolderelUtils;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.my.MyReservationInFoActivity;
import com.melnodor.zc.services.TrendReceiver;
import com.melnodor.zc.view.AbPullListView;
import com.melnodor.zc.view.AddPopWindow;
import com.melnodor.zc.view.DataChusheng;
import com.melnodor.zc.view.HorizontalListView;
import com.melnodor.zc.view.SongLiWuDialog;
import com.melnodor.zc.view.listener.AbOnListViewListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.Serializable;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Star circle home page. A header holds the circle banner, counts, fan ranking and video strip,
 * and one pull list below switches between four tabs by currentTab: 1 trends, 2 schedules, 4 call-ups, 5
 * videos. The initial 0 behaves as trends.
 */
public class StarHomeActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = "StarHomeActivity";
	private AbPullListView heartHopeListView;
	private Context mContext;
	private BaseActivity mActivity;
	private ImageView iamg_show, imagguanzhu, imagdang, Buttonzhao;
	private ImageView imagdongtai;
	private LinearLayout loading;
	private TextView title, back, tvpaiming, tvliwu, tvfan;
	/**
	 * List shown by the trends adapter. runnableUi and the trends tab set it from circle.Trends,
	 * TrendTask replaces it on a first load, and a load-more replaces it with a longer copy.
	 */
	private List<Trend> Trends = new ArrayList<Trend>();
	private String circleId;
	private Handler mHandler;
	private TrendAdapter dongtaiadapter;
	private ResultModel.CircleAPIResult result;
	private Circle circle;
	/**
	 * Read by the item listeners, pull-to-refresh and load-more to decide which list to act on;
	 * set by the four tab buttons in onClick.
	 */
	private int currentTab = 0;
	private TextView tvLoading;
	private TextView tvfansnumber;// 关注
	/**
	 * The values "dang", "zhao" and "dong" select FaBuDangqiactivity, FabuZhaojiling or
	 * FaBuActivity when the publish button is tapped.
	 */
	private String fabuFlag = "dong";// 当前动态or当期or招聘令标识
	private ImageView iamg_right;
	private HorizontalListView heng_listview;
	private VideoAdapter video_adapter;
	private Start_dangqi_Adapter DangQiAdapter;
	/**
	 * OrderId of the last call-up in the most recent first-page load.
	 */
	private long ZhaoID;
	private HorizontalListView gridview_id; // 关注榜单
	public ImageLoader imageLoader;
	private DisplayImageOptions options;
	private DisplayImageOptions optionsred;
	private ImageView emptyImage;
	private ImageView imag_live;
	private ImageView imag_qiandao;

	private List<Values> dangqilist;
	private Heng_Adapter heng_adapter;

	private ImageView iamg_xuanze;
	private TextView tv_xuanze;
	private String time;
	/**
	 * ScheduleId of the last schedule loaded so far, passed to ScheduleRepository.GetNextPage as
	 * the paging cursor.
	 */
	private long dangLadtID;

	ResultModel.BooleanAPIResult bresult;// 签到

	private RelativeLayout relashijain;

	AddPopWindow addPopWindow;
	IAuthentication auth;
	TextView tv_qian;

	private RelativeLayout rela_ishsow;
	
	ResultModel.IntegerAPIResult giftResult;
	private RelativeLayout rela4; // 关注榜单

	ResultModel.StartFanListAPIResult fanresult;
	/**
	 * TrendId of the last trend in Trends, used as the cursor for the next trends page.
	 */
	private long mLastId;

	/**
	 * True after a successful follow and false after a successful unfollow; onBackPressed returns
	 * RESULT_OK only while it is true.
	 */
	boolean hasFollowed;

	/**
	 * Reply of FollowedCircleRepository.Set, written on a worker thread and read by
	 * runguanzhuRunnable once posted to the main thread.
	 */
	ResultModel.LongAPIResult lresult; // 关注
	ResultModel.BooleanAPIResult bresult2;
	

	/**
	 * 返回加载结果进行处理
	 */
	Runnable runguanzhuRunnable2 = new Runnable() {
		public void run() {
			// onClick disables the follow button before starting the request, so re-enabling it
			// here keeps a second tap from starting a second request while one is pending.
			imagguanzhu.setClickable(true);
			// A true data field means the unfollow went through.
			if (bresult2.data) {
				circle.CircleHead.IsFollowed = false;
				imagguanzhu.setImageResource(R.drawable.btn_attention);
				// The fan count is parsed back from its own text, so the view must hold a plain
				// integer; for example "25" becomes "24".
				tvfansnumber.setText((Integer.parseInt(tvfansnumber.getText()
						.toString()) - 1) + "");
				// Notifies receivers registered for these two actions that the followed state
				// changed.
				mContext.sendBroadcast(new Intent(
						"ACTION_FOLLOWED_CHANGE"));

				Intent intent = new Intent();
				intent.setAction("ACTION_KTV_ROOMNUMBER");
				mContext.sendBroadcast(intent);

				hasFollowed = false;
				Toast.makeText(mContext, "取消成功", Toast.LENGTH_SHORT).show();
			} else {
				// On failure the icon goes back to btn_cancel, the followed look that onClick
				// replaced before sending the request.
				imagguanzhu.setImageResource(R.drawable.btn_cancel);
				Toast.makeText(mContext, "操作失败：" + bresult2.message,
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Run on the main thread after CircleSignRepository.Set returns, with bresult set to that
	 * request's result. The signed icon was already shown in onClick before the request, and only
	 * the toast depends on the result.
	 */
	Runnable runqiandao = new Runnable() {

		@Override
		public void run() {
			if (bresult.success) {
				showToast("签到成功");
			} else {
				showToast("签到失败：" + bresult.message);
			}
		}
	};

	/**
	 * 返回加载结果进行处理
	 */
	Runnable runguanzhuRunnable = new Runnable() {
		public void run() {
			imagguanzhu.setClickable(true);
			// Only a successful reply with data above 0 updates the state; a successful reply with
			// 0 or less leaves the icon as onClick set it and shows no toast.
			if (lresult.success) {
				guanzhu = lresult.data;
				if (guanzhu > 0) {

					circle.CircleHead.IsFollowed = true;
					imagguanzhu.setImageResource(R.drawable.btn_cancel);

					Intent intent = new Intent();
					intent.setAction("ACTION_KTV_ROOMNUMBER");
					mContext.sendBroadcast(intent);

					// Same text-parsing as on unfollow, in the other direction: "24" becomes "25".
					tvfansnumber.setText((Integer.parseInt(tvfansnumber
							.getText().toString()) + 1)
							+ "");
					showToast("关注成功");
					hasFollowed = true;
					mContext.sendBroadcast(new Intent(
							"ACTION_FOLLOWED_CHANGE"));
				}
			} else {
				imagguanzhu.setImageResource(R.drawable.btn_attention);
				showToast("操作失败：" + lresult.message);
			}
		}
	};
	/**
	 * Size of the last trends batch. For tab 0, load-more only asks for another page when this is
	 * at least 10, i.e. when the last batch was full.
	 */
	int sizemore1 = 0;

	Runnable runnableUi = new Runnable() {
		public void run() {
			loading.setVisibility(View.GONE);
			// Runs on the main thread after getCircle has stored the reply in result.
			if (result.success) {
				circle = result.data;

				// A creator cannot follow their own circle. INVISIBLE rather than GONE keeps the
				// button's space in the layout.
				if (circle.CircleHead.IsCreator) {
					imagguanzhu.setVisibility(View.INVISIBLE);
				} else {
					imagguanzhu.setVisibility(View.VISIBLE);
				}
				if (circle.CircleHead.IsFollowed) {
					imagguanzhu.setImageResource(R.drawable.btn_cancel);
				}

				if (circle.CircleHead.IsSigned) {
					imag_qiandao.setImageResource(R.drawable.btn_yiqian);
				} else {
					imag_qiandao.setImageResource(R.drawable.btn_qiandao1);
				}
				title.setText(circle.CircleHead.CircleName);
				tvpaiming.setText(circle.CircleHead.Ranking);
				tvliwu.setText(circle.CircleHead.GiftCount);
				tvfansnumber.setText(circle.CircleHead.FollowedCount);
				imageLoader.displayImage(circle.CircleHead.CircleBanner,
						iamg_show, optionsred);

				// The fan ranking row is shown only when FanOrder has at least one entry; a null
				// or empty list hides it.
				if (circle.CircleHead.FanOrder != null
						&& circle.CircleHead.FanOrder.size() > 0) {
					Gridview_idAdapter gridview = new Gridview_idAdapter(
							mActivity, mContext, circle.CircleHead.FanOrder,
							imageLoader);
					gridview_id.setAdapter(gridview);
					rela4.setVisibility(View.VISIBLE);
				} else {

					rela4.setVisibility(View.GONE);
				}
				// checkEmpty runs before the null check so that a null list still shows the empty
				// image; the list is then replaced by an empty one so the adapter and the size
				// checks never see null.
				Trends = circle.Trends;
				checkEmpty(Trends);
				if (Trends == null) {
					Trends = new ArrayList<Trend>();
				}

				sizemore1 = Trends.size();
				dongtaiadapter = new TrendAdapter(StarHomeActivity.this,
						Trends, "StarHomeActivity");
				heartHopeListView.setAdapter(dongtaiadapter);
				if (Trends.size() > 0) {
					mLastId = Trends.get(Trends.size() - 1).TrendId;
				}

				// dangqisize is set only by a first-page schedule load in TrendTask, so unless
				// such a load has already finished it is still 0 here and the date picker stays
				// hidden.
				if (dangqisize > 10) {

					tv_xuanze.setVisibility(View.VISIBLE);
					iamg_xuanze.setVisibility(View.VISIBLE);

				} else {
					tv_xuanze.setVisibility(View.INVISIBLE);
					iamg_xuanze.setVisibility(View.INVISIBLE);

				}

			} else {
				Toast.makeText(mContext, result.message, Toast.LENGTH_SHORT)
						.show();

				// When the server reports the circle gone, a CIRCLE_NO_EXIST broadcast carries its
				// id as a long so listeners can drop it, and this screen closes.
				if (result.code.equals("CIRCLE_NO_EXIST")) {
					Intent in = new Intent();
					in.setAction("CIRCLE_NO_EXIST");
					in.putExtra("CircleId", Long.parseLong(circleId));
					mContext.sendBroadcast(in);
					finish();
				}
			}
		}
	};

	ResultModel.VideoModelsListAPIResult videoModelsList;
	Runnable runvideo = new Runnable() {
		public void run() {
			// Fills the horizontal video strip in the header from the reply that Getlivelist
			// stores in videoModelsList.
			if (videoModelsList.success) {

				if (videoModelsList.data != null) {
					heng_adapter = new Heng_Adapter(mContext,
							videoModelsList.data, imageLoader);
					heng_listview.setAdapter(heng_adapter);

					// An empty strip also hides its whole section, relashijain.
					if (videoModelsList.data.size() <= 0) {
						// 公开课没数据的时候，话题也不显示
						relashijain.setVisibility(View.GONE);
					} else {
						relashijain.setVisibility(View.VISIBLE);
					}
				} else {
					showToast("获取失败" + videoModelsList.message);
				}

			} else {
				showToast("获取失败" + videoModelsList.message);

			}

		}
	};

	ResultModel.VideoModelsListAPIResult videoModelsList2;
	Runnable runvideo2 = new Runnable() {
		public void run() {
			// Fills the main list with the first video page and records the last video id as the
			// cursor for the next page.
			if (videoModelsList2.success) {
				if (videoModelsList2.data != null) {
					checkEmpty(videoModelsList2.data);
					video_adapter = new VideoAdapter(mActivity, mContext,
							videoModelsList2.data, imageLoader);
					heartHopeListView.setAdapter(video_adapter);
					if (videoModelsList2.data.size() > 0) {
						video_lastId = videoModelsList2.data
								.get(videoModelsList2.data.size() - 1)
								.getVedioId();
					}

				} else {
					showToast("获取失败" + videoModelsList2.message);

				}
			} else {
				showToast("获取失败" + videoModelsList2.message);
			}
		}
	};

	Runnable rundangqi = new Runnable() {
		// Posted from worker threads; it reads dangqilist when it runs on the main thread, so it
		// binds whatever list the field holds at that moment.
		public void run() {
			checkEmpty(dangqilist);
			DangQiAdapter = new Start_dangqi_Adapter(mContext, dangqilist);
			heartHopeListView.setAdapter(DangQiAdapter);
			
			// Both pull indicators are stopped because this runnable serves first loads and
			// date-picked reloads alike.
			heartHopeListView.stopLoadMore();
			heartHopeListView.stopRefresh();

		}
	};

	/**
	 * Size of the last schedule page returned by load-more.
	 */
	int dangsize;
	/**
	 * Reply of the next call-up page; onPostExecute appends its data to listzhao.
	 */
	ResultModel.CallTogetherListAPIResult result4;

	/**
	 * Value returned by the last successful follow request.
	 */
	private long guanzhu;
	/**
	 * Id of the last video in the main list, the cursor for the next video page.
	 */
	long video_lastId = 0;
	/**
	 * Kept after the first call-up load so that returning to the call-up tab reuses it instead of
	 * fetching again.
	 */
	CallUpListAdapter Callbumeng;
	/**
	 * OrderId of the last call-up, recomputed from listzhao just before each next-page request.
	 */
	long lastId = 0;
	
	/**
	 * Builds the call-up list and wraps the item listener set in initview, which still handles
	 * taps while another tab is shown.
	 */
	Runnable runzhao = new Runnable() {
		public void run() {
			checkEmpty(listzhao);

			Callbumeng = new CallUpListAdapter(mActivity, listzhao,imageLoader);
			final AdapterView.OnItemClickListener tabListener = heartHopeListView.getOnItemClickListener();
			heartHopeListView.setAdapter(Callbumeng);


			heartHopeListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Subtracting 2 turns a list position into an index into listzhao;
							// position 2 is index 0, and positions 0 and 1 are ignored.
							int postion = position - 2;
							if (currentTab != 4) {
								tabListener.onItemClick(parent, view, position, id);
							} else if (postion >= 0) {

								Intent in = new Intent();
								Bundle bun = new Bundle();
								// The detail screen receives the whole list plus the tapped index,
								// and the OrderId as a string.
								bun.putSerializable("list",
										(Serializable) listzhao);
								bun.putInt("postion", postion);
								bun.putString(
										"callID",
										""
												+ listzhao.get(postion).OrderId);

								in.putExtras(bun);
								in.setClass(mContext, CallUpInfoActivity.class);
								startActivity(in);
								mActivity.overridePendingTransition(
										R.anim.slide_in_right,
										R.anim.slide_out_left);
							}
						}
					});

			heartHopeListView.stopLoadMore();
			heartHopeListView.stopRefresh();
			
		
		}
	};
	/**
	 * Replaced by each first-page call-up load and extended in place by addAll on load-more.
	 */
	List<CallTogether> listzhao = new ArrayList<CallTogether>();

	/**
	 * Reply of the next video page, read by onPostExecute for tab 5.
	 */
	ResultModel.VideoModelsListAPIResult videoModelsList3;
	/**
	 * Index into the current tab's data, computed as the list position minus 2.
	 */
	private int clickPosition;
	/**
	 * Number of schedules in the first schedule page; more than 10 shows the date picker and lets
	 * tv_xuanze open it.
	 */
	int dangqisize = 0;
	private BroadcastReceiver mBroadcastReceiver = new TrendReceiver(
			"StarHomeActivity"){
		// Runs TrendReceiver's handling first for every action, then adds handling for the
		// schedule date and new-schedule actions.
		@Override
		public void onReceive(Context context, Intent intent) {
			super.onReceive(context, intent);
			String action = intent.getAction();

			// "shuju" carries a picked date in the pos extra; an empty value is ignored.
			if (action.equals("shuju")) {
				final String pos = intent.getStringExtra("pos");
				if (pos.length() > 0) {
					new Thread() {
						public void run() {
							super.run();
							// Replaces 年 and 月 with "/" and drops the last character, so a value
							// shaped like YYYY年MM月DD日 becomes YYYY/MM/DD.
							String replace = pos.replace("年", "/").replace("月",
									"/");
							String substring1 = replace.substring(0,
									replace.length() - 1);
							dangqilist = ScheduleRepository
									.GetByScheduleTime(
											Long.parseLong(circleId),
											substring1);
							// rundangqi is queued before dangLadtID is updated, but it reads
							// dangqilist, which is already set.
							mHandler.post(rundangqi);
							if (dangqilist.size() > 0) {
								dangLadtID = dangqilist
										.get(dangqilist.size() - 1).ScheduleId;
							}

						}
					}.start();
				}
			}else if("ACTION_NEW_SCHEDULE_CREATED".equals(action)){
				// The array is {cursor 0, page size 10, mode 1 first load, type 2 schedules,
				// circle id}, the same request the schedule tab makes.
				new TrendTask().execute(new Long[]{0l,10l,1l,2l,Long.parseLong(circleId)});
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.starthome);
		mContext = this;
		mActivity = this;
		imageLoader = ImageLoader.getInstance();
		// 创建配置ImageLoader
		ImageLoaderConfiguration config = ImageLoaderConfiguration
				.createDefault(mContext);
		// Initialize ImageLoader with configuration.
		imageLoader.init(config);
		options = Options.getListOptions2();

		optionsred = Options.getListOptions6();
		addPopWindow = new AddPopWindow(this);
		AppContext contextt = (AppContext) AppContext.getCurrent()
				.getApplicationContext();

		auth = contextt.getAuthentication();
		loading = (LinearLayout) findViewById(R.id.loading);
		tvLoading = (TextView) findViewById(R.id.tv_loading);
		mHandler = new Handler();
		// CircleId must be a decimal long held as a string; it is parsed with Long.parseLong
		// throughout, which rejects null.
		circleId = getIntent().getStringExtra("CircleId");

		dangqilist = new ArrayList<Values>();
		// Current time as text, given to the date picker dialog as its starting value.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日HH:mm",
				Locale.CHINA);
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		time = formatter.format(curDate);
		// initview starts getCircle, whose result comes back through mHandler, so runnableUi
		// cannot run before onCreate returns on the main thread.
		initview();
		registerBoradcastReceiver();
	}

	private void initview() {
		tv_qian = (TextView) addPopWindow.getContentView().findViewById(
				R.id.tv_qian);
		heartHopeListView = (AbPullListView) findViewById(R.id.hearthope_listview);
		View view = mInflater.inflate(R.layout.starhomelayout, null);
		// The circle header is a header view of the pull list, so it scrolls with the list and
		// takes list positions ahead of the rows.
		heartHopeListView.addHeaderView(view);
		tv_xuanze = (TextView) view.findViewById(R.id.tv_xuanze);
		iamg_xuanze = (ImageView) view.findViewById(R.id.iamg_xuanze);
		imagguanzhu = (ImageView) view.findViewById(R.id.imagguanzhu);
		imagguanzhu.setOnClickListener(this);
		tv_xuanze.setOnClickListener(this);
		imag_live = (ImageView) view.findViewById(R.id.imag_live);
		imag_live.setOnClickListener(this);
		imag_qiandao = (ImageView) view.findViewById(R.id.imag_qiandao);
		imag_qiandao.setOnClickListener(this);
		relashijain = (RelativeLayout) view.findViewById(R.id.relashijain);
		tvfan = (TextView) view.findViewById(R.id.tvfan);
		imagdang = (ImageView) view.findViewById(R.id.imagdang);
		imagdongtai = (ImageView) view.findViewById(R.id.imagdongtai);
		imagdang.setOnClickListener(this);
		imagdongtai.setOnClickListener(this);
		gridview_id = (HorizontalListView) view.findViewById(R.id.gridview_id);
		heng_listview = (HorizontalListView) view
				.findViewById(R.id.h_listview);

		Buttonzhao = (ImageView) findViewById(R.id.button);
		tvpaiming = (TextView) findViewById(R.id.tvpaiming);
		tvliwu = (TextView) findViewById(R.id.tvliwu);
		tvfansnumber = (TextView) findViewById(R.id.tvfansnumber);
		iamg_show = (ImageView) view.findViewById(R.id.iamg_show);

		rela_ishsow = (RelativeLayout) view.findViewById(R.id.rela_ishsow);
		// The schedule date row is shown only while the schedule tab is open.
		rela_ishsow.setVisibility(View.GONE);

		rela4 = (RelativeLayout) view.findViewById(R.id.rela4);

		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		iamg_right = (ImageView) findViewById(R.id.iamg_right);
		iamg_right.setVisibility(View.VISIBLE);
		iamg_right.setOnClickListener(this);
		iamg_right.setImageResource(R.drawable.icon_listing);
		// The publish button of the current tab (see the imagfabu case of onClick).
		findViewById(R.id.imagfabu).setOnClickListener(this);

		emptyImage = (ImageView) findViewById(R.id.image_empty);

		Buttonzhao.setOnClickListener(this);
		tvfan.setOnClickListener(this);

		title.setText("明星");
		rela4.setOnClickListener(this);

		// Starts loading the circle before the list listeners are set; the reply arrives later on
		// the main thread.
		getCircle(Long.parseLong(circleId));

		setRefreshAndLoadMore();
		// Default row listener. runzhao later wraps it and keeps calling it for tabs other than
		// call-ups.
		heartHopeListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Position 2 is the first data row; taps on positions 0 and 1 do nothing.
						clickPosition = position - 2;

						if (clickPosition >= 0) {
							// Tab 1 and the initial tab 0 both open trend detail by TrendId;
							// schedule and video rows do nothing here.
							if (currentTab == 1) {
								Intent in = new Intent();
								Bundle bun = new Bundle();
								bun.putLong("trendid",
										Trends.get(clickPosition).TrendId);
								in.putExtras(bun);
								in.setClass(mContext, SoldeRelInFoActivity.class);
								startActivity(in);
							} else if (currentTab == 2 || currentTab == 5) {

							} else if (currentTab == 4) {
								Intent in = new Intent();
								Bundle bun = new Bundle();
								bun.putSerializable("list", (Serializable) listzhao);
								bun.putInt("postion", clickPosition);
								bun.putString(
										"callID",
										"" + listzhao.get(clickPosition).OrderId);

								in.putExtras(bun);
								in.setClass(mContext, CallUpInfoActivity.class);
								startActivity(in);
								mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
							} else {
								Intent in = new Intent();
								Bundle bun = new Bundle();
								bun.putLong("trendid", Trends.get(clickPosition).TrendId);
								in.putExtras(bun);
								in.setClass(mContext, SoldeRelInFoActivity.class);
								startActivity(in);
							}

						}
					}
				});

		// The strip has no header views, so the position indexes videoModelsList.data directly.
		heng_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext, MyReservationInFoActivity.class);
				Bundle bun = new Bundle();
				bun.putLong("videoId", videoModelsList.data.get(position).getVedioId());
				intent.putExtras(bun);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the fan chart screen with the circle id as a string.
		case R.id.rela4:
			Intent intent4 = new Intent(mContext, FanChartsActivity.class);
			intent4.putExtra("circleId", circleId);
			mContext.startActivity(intent4);
			mActivity.overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.back:
			onBackPressed();
			break;
		// Publishing needs a login; the screen chosen by fabuFlag is started for a result that
		// onActivityResult handles.
		case R.id.imagfabu:
			if (SolderelUtils.checkLogin(mContext)) {
				Intent intent2 = new Intent();
				intent2.putExtra("circleId", Long.parseLong(circleId));
				// The circle name is added only once the circle has loaded.
				if (circle != null) intent2.putExtra("circleName", circle.CircleHead.CircleName);
				if ("dang".equals(fabuFlag)) {
					intent2.setClass(mContext, FaBuDangqiactivity.class);
				} else if ("zhao".endsWith(fabuFlag)) {
					intent2.setClass(mContext, FabuZhaojiling.class);
				} else if ("dong".equals(fabuFlag)) {
					intent2.setClass(mContext, FaBuActivity.class);
				}
				startActivityForResult(intent2, 0);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			break;
		case R.id.tvfan:
			Intent intent3 = new Intent(mContext, FriendsListActivity.class);
			intent3.putExtra("circleId", circleId);
			mContext.startActivity(intent3);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		// Signing in needs a login, a network and a followed circle. The signed icon is set before
		// the request, and runqiandao only toasts the outcome.
		case R.id.imag_qiandao:
			addPopWindow.dismiss();
			if (SolderelUtils.checkLogin(mContext)) {
				if (SolderelUtils.checkNetworkState(mContext)) {
					if (circle.CircleHead != null) {
						if (circle.CircleHead.IsFollowed) {

							imag_qiandao
									.setImageResource(R.drawable.btn_yiqian);
							new Thread() {
								public void run() {
									super.run();
									final ResultModel.BooleanAPIResult r = CircleSignRepository
											.Set(Long.parseLong(circleId));
									mHandler.post(new Runnable() {
										public void run() {
											// bresult is assigned on the main thread, just before
											// runqiandao reads it there.
											bresult = r;
											runqiandao.run();
										}
									});
								}
							}.start();
						} else {
							showToast("请先关注该明星圈");
						}
					}
				}
			}

			break;
		case R.id.imagguanzhu:

			// Network is checked before login, so without a network no login prompt appears.
			if (AppUtil.isNetworkAvailable(this)) {
				if (SolderelUtils.checkLogin(this)) { // 检查是否登录
					// The button stays disabled until runguanzhuRunnable or runguanzhuRunnable2
					// re-enables it, and the icon is flipped at once before the reply.
					imagguanzhu.setClickable(false);
					if (circle.CircleHead.IsFollowed) {

						imagguanzhu.setImageResource(R.drawable.btn_attention);
						new Thread() {
							public void run() {
								super.run();
								bresult2 = FollowedCircleRepository
										.Cancel(Long.parseLong(circleId));
								mHandler.post(runguanzhuRunnable2);
							}
						}.start();
					} else {
						imagguanzhu.setImageResource(R.drawable.btn_cancel);
						new Thread() {
							public void run() {
								super.run();
								lresult = FollowedCircleRepository
										.Set(Long.parseLong(circleId));
								mHandler.post(runguanzhuRunnable);
							}
						}.start();
					}
				}
			} else {
				ToastUtil.showShortToast(this, "关注失败, 请检查网络");
			}
			break;
		// The trends tab rebuilds its list from circle.Trends, the trends of the last getCircle
		// reply, without a network call.
		case R.id.imagdongtai:
			imag_live.setImageResource(R.drawable.btn_shi);
			currentTab = 1;
			imagdang.setImageResource(R.drawable.btn_dang);
			Buttonzhao.setImageResource(R.drawable.btn_zhao);
			rela_ishsow.setVisibility(View.GONE);
			relashijain.setVisibility(View.GONE);

			Trends = circle.Trends;
			checkEmpty(Trends);
			if (Trends == null) {
				Trends = new ArrayList<Trend>();
			}

			dongtaiadapter = new TrendAdapter(this, Trends, "StarHomeActivity");
			heartHopeListView.setAdapter(dongtaiadapter);
			fabuFlag = "dong";
			if (circle.CircleHead.IsCreator) {
			} else {
			}
			break;
		case R.id.imagdang:
			rela_ishsow.setVisibility(View.VISIBLE);
			imagdang.setImageResource(R.drawable.btn_dang_pres);
			Buttonzhao.setImageResource(R.drawable.btn_zhao);
			imag_live.setImageResource(R.drawable.btn_shi);

			// Each visit to the schedule tab loads the first page again through TrendTask.
			new TrendTask().execute(new Long[] { 0l, 10l, 1l, 2l,
					Long.parseLong(circleId) });
			fabuFlag = "dang";
			currentTab = 2;

			if (circle.CircleHead.IsCreator) {
			} else {
			}
			relashijain.setVisibility(View.GONE);

			break;
		// Call-ups are fetched only the first time; later visits reuse Callbumeng.
		case R.id.button:
			imagdang.setImageResource(R.drawable.btn_dang);
			Buttonzhao.setImageResource(R.drawable.btn_zhao_pres);
			imag_live.setImageResource(R.drawable.btn_shi);

			if (Callbumeng != null) {
				heartHopeListView.setAdapter(Callbumeng);
			} else {
				getZhaojiling(Long.parseLong(circleId));
			}

			rela_ishsow.setVisibility(View.GONE);
			relashijain.setVisibility(View.GONE);
			fabuFlag = "zhao";
			currentTab = 4;
			if (circle.CircleHead.IsCreator) {
			} else {
			}

			break;
		// If the strip was already loaded, both video adapters are reattached; otherwise
		// Getlivelist fetches the strip and the first list page.
		case R.id.imag_live:
			rela_ishsow.setVisibility(View.GONE);
			imagdang.setImageResource(R.drawable.btn_dang);
			imag_live.setImageResource(R.drawable.btn_shi_pres);
			Buttonzhao.setImageResource(R.drawable.btn_zhao);
			currentTab = 5;
			if (heng_adapter != null) {
				heng_listview.setAdapter(heng_adapter);
				heartHopeListView.setAdapter(video_adapter);
				if (videoModelsList.data.size() <= 0) {
					relashijain.setVisibility(View.GONE);
				} else {
					relashijain.setVisibility(View.VISIBLE);
				}

				// 没直播视频公开课
				checkEmpty(videoModelsList2 != null ? videoModelsList2.data : null);
			} else {
				Getlivelist();
			}

			break;
		// The picker opens only when the first schedule page held more than 10 entries; otherwise
		// a toast says every schedule is already shown.
		case R.id.tv_xuanze:
			if (dangqisize > 10 ) {
			

				DataChusheng dateTimePicKDialog = new DataChusheng(
						StarHomeActivity.this, time, "start");
				dateTimePicKDialog.setMaxDate();
				dateTimePicKDialog.dateTimePicKDialog(tv_xuanze);
			} else {
				showToast("已经是全部档期");
			}
			break;
		// The popup's two row listeners are set again each time the popup opens.
		case R.id.iamg_right:
			addPopWindow.showPopupWindow(iamg_right);
			LinearLayout teamMemberLayout = (LinearLayout) addPopWindow
					.getContentView().findViewById(R.id.team_member_layout);
			LinearLayout lin_song = (LinearLayout) addPopWindow
					.getContentView().findViewById(R.id.lin_song);
			teamMemberLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					addPopWindow.dismiss();
					if (SolderelUtils.checkLogin(mContext)) {
						Intent mIntent = new Intent(mContext,
								LaXinActivity.class);
						mIntent.putExtra("CircleId", circleId);
						mContext.startActivity(mIntent);
						mActivity.overridePendingTransition(
								R.anim.slide_in_right, R.anim.slide_out_left);
					}
				}
			});
			lin_song.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					addPopWindow.dismiss();
					if (SolderelUtils.checkLogin(mContext)) {
						SongLiWuDialog();
					}
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * Gift count shared by the dialog's three buttons; each tap reads it again from the field
	 * first.
	 */
	int quan;

	/**
	 * Sets the activity window's attributes to the display's full width and height, then shows the
	 * gift dialog centred, as wide as the display and 200dp high.
	 */
	private void SongLiWuDialog() {
		final SongLiWuDialog my = new SongLiWuDialog(mContext);
		Window window = my.getWindow();

		WindowManager m = mActivity.getWindowManager();
		Display d = m.getDefaultDisplay();

		android.view.WindowManager.LayoutParams p = mActivity.getWindow()
				.getAttributes();

		p.height = d.getHeight();
		p.width = d.getWidth();
		mActivity.getWindow().setAttributes(p);

		int px = ScreenUtils.dip2px(mContext, 200);
		window.setLayout(p.width, px);
		// 设置显示动画

		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.AnimationDialog);
		my.setCancelable(true);

		Button butsure = (Button) my.getWindow().findViewById(R.id.butsure);
		Button butjian = (Button) my.getWindow().findViewById(R.id.butjian);
		Button butjia = (Button) my.getWindow().findViewById(R.id.butjia);
		final EditText ed1 = (EditText) my.getWindow().findViewById(R.id.ed1);

		butjian.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The count never goes below 0.
				quan = quantity(ed1);
				// A count of 0 stays 0, so the minus button never goes below it.
				if (quan != 0) {
					quan--;
					ed1.setText(quan + "");
				}
			}
		});
		butjia.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				quan = quantity(ed1);
				quan++;
				ed1.setText(quan + "");
			}
		});

		butsure.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				quan = quantity(ed1);

				// Counts above 999999 are refused with a toast and the dialog stays open.
				if (quan <= 999999) {
					my.dismiss();
					if (ed1.getText().toString() != null
							&& ed1.getText().toString().length() > 0) {
						new Thread() {
							public void run() {
								super.run();
								// Runs off the main thread; giftResult is read by the posted
								// runnable once the request returns.
								giftResult = CircleGiftRepository.Set(Long.parseLong(circleId),"鲜花",quan, 10);
									
									mHandler.post(new Runnable(){

									@Override
									public void run() {
										if(giftResult.success){
											showToast("送礼物成功");
											// The reply's data replaces the gift count, and the
											// fan ranking is fetched again since the gift may
											// change it.
											tvliwu.setText(giftResult.data+"");
											getfansbang();
										}
										else
											showToast("送礼物失败："+giftResult.message);
										
									}
									});
							}
							}.start();
						} else {
							showToast("请选择发送数量");
						}

				} else {
					showToast("最多一次送999999朵");
				}
			}
		});
		my.show();

	}

	/** The count typed in the gift dialog's field; an empty field counts as 0. */
	private static int quantity(EditText field) {
		return field.length() > 0 ? Integer.parseInt(field.getText().toString()) : 0;
	}

	/**
	 * 下拉刷新与上拉加载监听
	 */
	public void setRefreshAndLoadMore() {
		heartHopeListView.setAbOnListViewListener(new AbOnListViewListener() {
			@Override
			public void onRefresh() {
				// ismore tells onPostExecute whether to replace the list or show a merged one.
				ismore = false;
				getHeartHopeList();
			}

			@Override
			public void onLoadMore() {
				ismore = true;
				getHeartHopeListPage();
				
			}
		});
	}

	/**
	 * Set by the last pull gesture: false for refresh, true for load-more.
	 */
	boolean ismore;
	/**
	 * After a trends load-more this is the same list as Trends; tab 0's load-more branch binds it.
	 */
	List<Trend> moreTrends;

	/**
	 * 首次获取热爱数据
	 */
	private void getHeartHopeList() {
		// Array layout for TrendTask is {cursor, page size, mode 1 first or 2 more, type, circle
		// id}; tabs 0 and 5 take the last branch and reload trends.
		if (1 == currentTab) {
			new TrendTask()
			.execute(new Long[] { 0l, 10l, 1l, 1l, Long.parseLong(circleId) });
		}else if (2 == currentTab) {
			new TrendTask()
					.execute(new Long[] { 0l, 10l, 1l, 2l, Long.parseLong(circleId) });
		} else if (4 == currentTab) {
			new TrendTask()
					.execute(new Long[] { 0l, 10l, 1l, 4l, Long.parseLong(circleId) });
		}else{
			new TrendTask()
			.execute(new Long[] { 0l, 10l, 1l, 1l, Long.parseLong(circleId) });
			
		}
	}
	// 上拉加载下一页
	private void getHeartHopeListPage() {
		// Each tab pages from its own cursor: mLastId for trends, dangLadtID for schedules, lastId
		// for call-ups. Type 5 pages by video_lastId inside the task, not by the id passed here.
		if (1 == currentTab) {
			new TrendTask().execute(new Long[] {mLastId, 10l, 2l, 1l, Long.parseLong(circleId) });
		} else if (2 == currentTab) {
			new TrendTask().execute(new Long[] { dangLadtID, 10l, 2l, 2l, Long.parseLong(circleId) });
		} else if (4 == currentTab) {
			new TrendTask().execute(new Long[] { lastId, 10l, 2l, 4l, Long.parseLong(circleId) });
		} else if (5 == currentTab) {
			new TrendTask().execute(new Long[] { dangLadtID, 10l, 2l, 5l, Long.parseLong(circleId) });
		} else {
			// Tab 0 asks for another page only when the last batch was a full page of 10.
			if (sizemore1 >= 10) {
				new TrendTask().execute(new Long[] { mLastId, 10l, 2l, 1l, Long.parseLong(circleId) });
			}
		}
	}
	/**
	 * 加载列表数据的任务
	 */
	private class TrendTask extends AsyncTask<Long, Void, List<?>> {
		
		
		/**
		 * Only used for its class in onPostExecute.
		 */
		ResultModel.VideoModelsListAPIResult liveresult = new ResultModel.VideoModelsListAPIResult();
		/**
		 * Tab type this task was started with, kept so onPostExecute can route the result.
		 */
		private int mType;
		@Override
		protected List<?> doInBackground(final Long... params) {
			// params[0] is the cursor and params[1] the page size.
			final long minId = params[0];
			final int number = params[1].intValue();
			final int trendType = params[2].intValue();
			int datetype = mType = params[3].intValue();
			int Id = params[4].intValue();

			// 1：首次加载，2：加载更多
			if (1 == trendType) {
				// Mode 1 is a first load, which replaces the tab's list.
				switch (datetype) {
				case 1:// 动态
					Trends = TrendRepository.GetByCircleId(Id, minId, number);
					if (Trends == null) {
						Trends = new ArrayList<Trend>();
					}
					break;
				case 2:// 当期
					// The schedule load always asks for the first 10, whatever cursor and size
					// were passed.
					dangqilist = ScheduleRepository.FindByCircleId(Id, 0,10);
					// Posting rundangqi here, before doInBackground returns, queues it on the main
					// thread ahead of onPostExecute, so DangQiAdapter exists when onPostExecute
					// calls setDataList on it.
					mHandler.post(rundangqi);
					if (dangqilist.size() > 0) {
						dangLadtID = dangqilist.get(dangqilist.size() - 1).ScheduleId;
					}
					dangqisize=dangqilist.size();
					break;
				case 4:// 招聘令
					// listzhao is replaced by the repository's list right after this check.
					if (listzhao == null) {
						listzhao = new ArrayList<CallTogether>();
					}
					listzhao = CallTogetherRepository.GetByCircleId(Id, minId,number);
					if (listzhao.size() > 0) {
						ZhaoID = listzhao.get(listzhao.size() - 1).OrderId;
					}
					break;
				default:
					Trends = TrendRepository.GetByCircleId(Id, minId, number);
					if (Trends == null) {
						Trends = new ArrayList<Trend>();
					}
					break;
				}
			}else if (2 == trendType) {
				switch (datetype) {
				case 1:// 动态
					// Appends to a copy of Trends that then replaces it. moreTrends points at the same list, and mLastId
					// moves to its new last row.
					List<Trend> listmore1 = TrendRepository
							.GetNextPageByCircleId(
									Long.parseLong(circleId),
									mLastId, 10);
					if (listmore1 != null && listmore1.size() != 0) {
						sizemore1 = listmore1.size();
						Trends = new ArrayList<Trend>(Trends);
						for (Trend h : listmore1) {
							Trends.add(h);
						}

						moreTrends = Trends;
						mLastId = Trends.get(Trends.size() - 1).TrendId;
					}

					break;
				case 2:// 当期
					// Example: with 10 schedules loaded and a next page of 4, dangqilist becomes a
					// new 14-entry list and dangLadtID the ScheduleId of the 14th.
					dangsize = 0;
					List<Values> listmore = ScheduleRepository
							.GetNextPage(Long.parseLong(circleId),
									dangLadtID, 10);
					dangsize = listmore.size();
					if (listmore != null && listmore.size() != 0) {
						dangqilist = new ArrayList<Values>(dangqilist);
						for (Values h : listmore) {
							dangqilist.add(h);
						}
						dangLadtID = listmore.get(listmore.size() - 1).ScheduleId;
					}
					break;
				case 4:// 招聘令
					// The cursor is the OrderId of the last call-up already shown; result4 is
					// merged into listzhao in onPostExecute.
					if (listzhao != null && listzhao.size() > 0) {
						lastId = listzhao.get(listzhao.size() - 1).OrderId;
					}
					result4 = CallTogetherRepository
							.GetNextPageByCircleId(
									Long.parseLong(circleId),
									lastId, 10);

					break;
				case 5: // 视频直播
					// The next video page is requested only when the first page had entries;
					// otherwise videoModelsList3 keeps its earlier value.
					if (videoModelsList2.data!=null&& videoModelsList2.data.size() > 0) {
						videoModelsList3 = Video
								.GetVideoListByCicle(
										Long.parseLong(circleId),
										video_lastId, 10);
						List<VideoModels> videolist = videoModelsList3.data;
						if (videoModelsList3.success && videoModelsList3.data != null
								&& videoModelsList3.data.size() != 0) {
							video_lastId = videolist.get(
									videolist.size() - 1)
									.getVedioId();
						}
					}

					break;
				default:
					if (Trends == null) {
						Trends = new ArrayList<Trend>();
					}
					break;
				}
			}
			// Only the first-load branches for types 1 and 0 read this return value in
			// onPostExecute; the others read the fields directly.
			return ( 1 == datetype) ? Trends : (2 == datetype) ? dangqilist : (4 == datetype) ? listzhao : Trends;
		}

		@Override
		protected void onPostExecute(List<?> objects) {
			super.onPostExecute(objects);
			// The result is routed by the tab type the task was started with.
			Class<?> resultType = objects.getClass();
			Class<?> typeTrends = Trends.getClass();
			Class<?> typedangqilist = dangqilist.getClass();
			Class<?> typelistzhao = listzhao.getClass();
			Class<?> typevideoModelsList2 = liveresult.getClass();

			// ismore is read from the activity when the task finishes, so it reflects the most
			// recent refresh or load-more gesture.
			if (!ismore) {
				if (1 == mType) {
					Trends = (ArrayList<Trend>) objects;
					if (Trends == null) {
						ToastUtil.showShortToast(mContext, "请求错误");
						return;
					}
					if (Trends != null) {
						checkEmpty(Trends);
						heartHopeListView.requestLayout();
						// dongtaiadapter is created by runnableUi once the circle has loaded.
						dongtaiadapter.setDataList(Trends);
						heartHopeListView.stopRefresh();
					}
				} else if (2 == mType) {
					if (dangqilist == null) {
						ToastUtil.showShortToast(mContext, "请求错误");
						return;
					}
					if (dangqilist != null) {
						checkEmpty(dangqilist);
						heartHopeListView.requestLayout();
						// DangQiAdapter was created by the rundangqi runnable queued earlier by
						// doInBackground.
						DangQiAdapter.setDataList(dangqilist);
						heartHopeListView.stopLoadMore();
						heartHopeListView.stopRefresh();
					}
				} else if (4 == mType) {
					if (listzhao == null) {
						ToastUtil.showShortToast(mContext, "请求错误");
						return;
					}
					if (listzhao != null) {
						checkEmpty(listzhao);
						heartHopeListView.requestLayout();
						Callbumeng.setDataList(listzhao);
						heartHopeListView.stopRefresh();
					}
				} else {
					Trends = (ArrayList<Trend>) objects;
					if (Trends == null) {
						ToastUtil.showShortToast(mContext, "请求错误");
						return;
					}
					if (Trends != null) {
						checkEmpty(Trends);
						heartHopeListView.requestLayout();
						dongtaiadapter.setDataList(Trends);
						heartHopeListView.stopRefresh();
					}
				}
			} else {
				if (1 == mType) {

					heartHopeListView.requestLayout();
					// Trends holds the merged list after a load-more.
					dongtaiadapter.setDataList(Trends);
					dongtaiadapter.notifyDataSetChanged();
					heartHopeListView.stopRefresh();
					heartHopeListView.stopLoadMore();
				} else if (2 == mType) {
					heartHopeListView.requestLayout();
					DangQiAdapter.setDataList(dangqilist);
					DangQiAdapter.notifyDataSetChanged();
					heartHopeListView.stopRefresh();
					heartHopeListView.stopLoadMore();
					
				} else if (4 == mType) {
					if (!result4.success) {
						ToastUtil.showShortToast(mContext, result4.message);
					} else {
						// Appends in place, so listzhao, which runzhao's listener also reads,
						// grows with the adapter.
						listzhao.addAll(result4.data);
						heartHopeListView.requestLayout();
						Callbumeng.setDataList(listzhao);
						heartHopeListView.stopRefresh();
						heartHopeListView.stopLoadMore();
					}
				} else if (5 == mType) {
					// A null reply means no next page was requested, so only the load-more
					// indicator is stopped.
					if (videoModelsList3 == null) {
						heartHopeListView.stopLoadMore();
					} else if (!videoModelsList3.success) {
						ToastUtil.showShortToast(mContext,
								videoModelsList3.message);
					} else {
						// Appends to the first video page's list, which video_adapter was built
						// with, then rebinds it.
						videoModelsList2.data.addAll(videoModelsList3.data);
						heartHopeListView.requestLayout();
						video_adapter.setDataList(videoModelsList2.data);
						heartHopeListView.stopRefresh();
						heartHopeListView.stopLoadMore();
					}
				}else{
					heartHopeListView.requestLayout();
					// moreTrends is set by a trends load-more that received rows.
					dongtaiadapter.setDataList(moreTrends);
					dongtaiadapter.notifyDataSetChanged();
					heartHopeListView.stopRefresh();
					heartHopeListView.stopLoadMore();
				}
			}

		}

	}

	private void getZhaojiling(final Long id) {
		// First call-up page off the main thread; runzhao builds the adapter and reads listzhao
		// when it runs.
		new Thread() {
			public void run() {
				super.run();
				listzhao = CallTogetherRepository.GetByCircleId(id, 0, 10);
				// runzhao is queued before ZhaoID is updated, but it uses only listzhao, which is
				// already set.
				mHandler.post(runzhao);
				if (listzhao.size() > 0) {
					ZhaoID = listzhao.get(listzhao.size() - 1).OrderId;
				}
			}
		}.start();
	}

	private void getCircle(final Long id) {
		// result is shared with runnableUi, which reads it once posted to the main thread.
		new Thread() {
			public void run() {
				super.run();
				result = CircleRepository.GetById(id);
				mHandler.post(runnableUi);
			}
		}.start();
	}

	private void Getlivelist() {
		// Two requests run one after the other on one thread; runvideo is queued first so the
		// header strip can show while the main list loads.
		new Thread() {
			@Override
			public void run() {
				super.run();
				videoModelsList = Video.GetVideoByCicle(Long
						.parseLong(circleId));
				mHandler.post(runvideo);
				videoModelsList2 = Video.GetVideoListByCicle(
						Long.parseLong(circleId), 0, 10);
				mHandler.post(runvideo2);
			}
		}.start();
	}

	public void registerBoradcastReceiver() {
		// Only shuju and ACTION_NEW_SCHEDULE_CREATED are handled in this class's override; every
		// action also goes to TrendReceiver's onReceive through the super call.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("shuju");
		myIntentFilter.addAction("ACTION_TREND_LIKED_CHANGE");
		myIntentFilter.addAction("ACTION_TREND_COMMENT_CHANGE");
		myIntentFilter.addAction("ACTION_TREND_AWARD_CHANGE");
		myIntentFilter.addAction("ACTION_DELETE_TREND");
		myIntentFilter.addAction("ACTION_NEW_SCHEDULE_CREATED");
		// 公开视频点赞评论信息
		myIntentFilter.addAction("ACTION_XINGMENG_LIKE_CHANGE");
		myIntentFilter.addAction("ACTION_XINGMENG_COMMENT_UPDATE");
		myIntentFilter.addAction("XINGMENG_LIKE_NUMBER");
		
		mContext.registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration made in onCreate; the receiver is removed before the
		// activity is torn down.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// hasFollowed holds the outcome of the last follow or unfollow, so the caller gets
		// RESULT_OK only if the circle ended up followed here.
		if (hasFollowed) {
			setResult(Activity.RESULT_OK, new Intent());
		}
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked. Result code 11 reloads the whole circle, 1 reloads the
		// current tab's first page, and any result with data scrolls back to the top.
		if (data != null) {
			if (resultCode == 11) {
				getCircle(Long.parseLong(circleId));
			} else if (resultCode == 1) {
				getHeartHopeList();
			}
			heartHopeListView.setSelection(0);
		}
	}

	/*
	 * 加载为空
	 */
	private void checkEmpty(List<?> list) {
		loading.setVisibility(View.GONE);
		// An empty or null list shows the empty image and turns off load-more, so pulling up does
		// nothing until a non-empty list is checked.
		if (list == null || list.size() == 0) {
			emptyImage.setVisibility(View.VISIBLE);
			heartHopeListView.setPullLoadEnable(false);
		} else {
			emptyImage.setVisibility(View.GONE);
			heartHopeListView.setPullLoadEnable(true);
		}
	}

	/*
	 * 粉丝小排名
	 */
	private void getfansbang(){
		new Thread(){
			@Override
			public void run() {
				super.run();
				// fanresult is read again on the main thread by whichever runnable is posted.
				fanresult = FollowedFanRepository.GetTAfanPassportId(circleId);
				
				// A successful reply with null data leaves the ranking row as it was.
				if(fanresult.success){
					mHandler.post(new Runnable(){

						@Override
						public void run() {
							if(fanresult.data!=null){
								rela4.setVisibility(View.VISIBLE);
								Gridview_idAdapter gridview = new Gridview_idAdapter(mActivity, mContext, fanresult.data,imageLoader);
								gridview_id.setAdapter(gridview);
							}
						}
					});
				}else{

					mHandler.post(new Runnable(){

						@Override
						public void run() {
							ToastUtil.showShortToast(mContext, fanresult.message);
						}
					});
				}
			}
		}.start();
	}
	
}

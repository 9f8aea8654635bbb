/*
 * Shows one trend fetched by the id in the intent extras: the author, text, pictures or video
 * thumbnail, like, reward and comment counts, and a paged comment list. The user can like, reward,
 * comment on, share, report or delete the trend. Server calls run on background threads that store
 * their results in fields and post a Runnable to a main-thread Handler, which reads those fields
 * and updates the views. init() must run before fillTrendDetail, because the detail Runnable
 * writes into the views that init binds. Like, comment and reward changes are broadcast as
 * ACTION_TREND_* intents. This activity also listens for those intents, and for connectivity
 * changes, and re-fetches the detail when they arrive.
 */
package com.melnodor.zc.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solderel.app.AppContext;
import com.solderel.app.models.AnonymousAccount;
import com.solderel.app.models.ResultModel;
import com.solderel.app.models.Trend;
import com.solderel.app.models.TrendAdd;
import com.solderel.app.models.TrendComment;
import com.solderel.app.models.TrendLiked;
import com.solderel.app.repositories.TrendCommentRepository;
import com.solderel.app.repositories.TrendLikedRepository;
import com.solderel.app.repositories.TrendRepository;
import com.solderel.app.repositories.TrendRewardRepository;
import com.solderel.libs.IAuthentication;
import com.solderel.libs.utils.Dip2pxUtil;
import com.solderel.libs.utils.ScreenUtils;
import com.solderel.libs.utils.ToastUtil;
import com.example.facedemo.FaceConversionUtil;
import com.melnodor.zc.Config;
import com.melnodor.zc.R;
import com.melnodor.zc.adapter.SoldeRelInFoAdapter;
import com.melnodor.zc.adapter.TrendPictureAdapter;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.fragment.EmojiFragment;
import com.melnodor.zc.global.SolderelUtils;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.services.TrendReceiver;
import com.melnodor.zc.view.AbPullListView;
import com.melnodor.zc.view.DaShangDialog;
import com.ab.view.pullview.NoScrollGridView;
import com.melnodor.zc.view.RoundImage;
import com.melnodor.zc.view.SendWithEmojiView;
import com.melnodor.zc.view.listener.AbOnListViewListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements EmojiEditTextProvider through getEditText, so the emoji fragment targets the comment
 * box. Implements OnSendClickListener through onSendClick, which posts the comment or reply.
 */
public class SoldeRelInFoActivity extends BaseActivity implements EmojiFragment.EmojiEditTextProvider, View.OnClickListener, SendWithEmojiView.OnSendClickListener {

	private static final String TAG = SoldeRelInFoActivity.class.getSimpleName();
	/**
	 * Request code passed to startActivityForResult when the author's avatar opens their home
	 * page.
	 */
	private static int REQUEST_STARHOME = 0;

    public static final String EXTRA_IS_MY_TREND = "IS_MY_TREND";
	/**
	 * Extra key for the trend id; onCreate reads it with -1 as the default when the key is absent.
	 */
	public static final String EXTRA_TREND_ID = "trendid";
	public PopupWindow popupWindow;
	private Long trendId;
	private NoScrollGridView gridview;
	private TextView tvzan;
	private TextView tvdashang;
	List<TrendComment> Comments2;
	private TextView tvname;
	private TextView dengji;
	private AbPullListView hearthope_listview;
	private RoundImage roundimag;
	public ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Becomes true once runnableUi has rendered a successful load. The connectivity branch of the
	 * receiver reloads only while it is still false.
	 */
	private boolean isnetwork;
	private LinearLayout loading;
	private BaseActivity mActivity;
	private InputMethodManager inputMethodManager;
	private ImageView imag_sex2;
	SoldeRelInFoAdapter listadapter;
	private TrendLiked trendLiked ;
	private TextView back;
	private TextView tvcontent;
	private Context mcontext;
	private AppContext contextt;
	private TrendAdd trend;
	private TextView title;
	private TextView tvtime;
	boolean boo;
	Handler mHandler;
	private int BIGGER = 1;//放大
	private int SMALLER = 2;//缩小
	private final int MSG_RESIZE = 1;
	private boolean isshowsoft = false;//键盘是否可见
	private boolean isshowbiao = false;//表情是否可见
	private TextView right_text;
	int dianzan = 0; // 0：未操作；1：已赞；2：已取消赞
	private TrendComment trend1;
	long id;
	private List<TrendComment> Comments = new ArrayList<TrendComment>();
	ResultModel.TrendCommentAPIResult rr1;
	ResultModel.TrendAddAPIResult rr2;
	/**
	 * Number of comments in the initial detail response. onLoadMore stops at once when it is below
	 * 10, and loadMore does not update it.
	 */
	int comsize = 0;
	private AppContext appContext;
	private TextView tv_num;
	public SendWithEmojiView commentView;
	public EditText commentEditText;
	private boolean isMyTrend = false;
	private Bundle mBundle;
	private Trend trendDetail;
	IAuthentication auth;
	private Handler mhandler;
	int isshow = 0;
	int who = 0;
	/**
	 * Runs on the main thread after fillTrendDetail's thread. It reads the shared result and
	 * trendDetail fields. A failed refetch can still be posted here when trendDetail survives from
	 * an earlier load, so the success check comes first.
	 */
	Runnable runnableUi = new Runnable() {
		@Override
		public void run() {
			if (!result.success) {
				showToast("加载失败：" + result.message);
				loading.setVisibility(View.GONE);
				return;
			}
			AnonymousAccount account=appContext.getCurrentAccount();
			// IsSelfTrend is derived by comparing passport ids. The right-hand menu uses it to
			// offer delete for the user's own trend and report otherwise.
			trendDetail.IsSelfTrend=(trendDetail.PassportId==account.PassportId);
			// Gender 0 shows the woman icon; every other value shows the man icon.
			if (0 == trendDetail.Gender) {
				imag_sex2.setImageResource(R.drawable.icon_sex_woman);
			}else {
				imag_sex2.setImageResource(R.drawable.icon_sex_man);
			}
			tv_num.setText(trendDetail.CommentCount + "评论");
			tvname.setText(trendDetail.NickName);
			tvtime.setText(trendDetail.CreatedText);

			// Builds the content text through FaceConversionUtil as a spannable, so emoji
			// expressions in the text render in the view.
			SpannableString spannableString = FaceConversionUtil.getInstace()
					.getExpressionString(mcontext, trendDetail.Contents);
			tvcontent.setText(spannableString);
			tvzan.setText(String.valueOf(trendDetail.LikedCount));
			tvdashang.setText(String.valueOf(trendDetail.RewardCount));
			if (trendDetail.IsLiked) {
				tvzan.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.icon_like) , null, null, null);
			} else {
				tvzan.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.icon_like_gray) , null, null, null);
			}
			imageLoader.displayImage(trendDetail.Avatar, roundimag, options);
			ImageView singlePicture = (ImageView) findViewById(R.id.imageview_single);
			String singlePictureUrl = null;
			// TrendType chooses the media area. Type 2 shows the grid of SmallPictures. Type 0
			// hides the whole picture container. Type 1 shows one picture sized to its aspect
			// ratio. Any other type shows the video thumbnail at 4:3 and keeps the play icon
			// visible.
			if (trendDetail.TrendType == 2) {
				singlePicture.setVisibility(View.GONE);
				findViewById(R.id.image_video_play).setVisibility(View.GONE);
				gridview.setVisibility(View.VISIBLE);
				TrendPictureAdapter pictureAdapter = new TrendPictureAdapter(mcontext, trendDetail.SmallPictures, gridview);	
				gridview.setAdapter(pictureAdapter);
			} else {
				gridview.setVisibility(View.GONE);
				if (trendDetail.TrendType == 0){
					findViewById(R.id.fl_picture_container).setVisibility(View.GONE);
				}else if (trendDetail.TrendType == 1) {
					singlePictureUrl = trendDetail.SinglePicture.PictureUrl;
					// Scales the height to the screen width by the picture's aspect ratio. For
					// example, a 1080-pixel screen and an 800x600 picture give 1080*600/800 = 810.
					singlePicture.getLayoutParams().height = (int) (ScreenUtils
							.getScreenWidth(mActivity) * trendDetail.SinglePicture.Height / trendDetail.SinglePicture.Width);
					findViewById(R.id.image_video_play).setVisibility(View.GONE);
				} else {
					// A fixed 4:3 box for the thumbnail; a 1080-pixel screen gives 1080*3/4 = 810.
					singlePicture.getLayoutParams().height = ScreenUtils.getScreenWidth(mActivity) * 3 / 4;
					singlePictureUrl = trendDetail.TrendUGC.ThumbnailUrl;
				}
				// A type-1 trend whose picture URL is null ends up hidden here. The click listener
				// is attached only when there is an image to open.
				if (singlePictureUrl != null) {
					imageLoader.displayImage(singlePictureUrl, singlePicture, options);
					singlePicture.setVisibility(View.VISIBLE);
					singlePicture.setOnClickListener(SoldeRelInFoActivity.this);
				} else {
					singlePicture.setVisibility(View.GONE);
				}
			}

			// Comments is replaced by the server list and may be null, in which case comsize keeps
			// its old value. The adapter gets this same list object, so loadMore and runadd change
			// it in place and call notifyDataSetChanged.
			Comments=trendDetail.Comments;
			if(null!=Comments){
				comsize = trendDetail.Comments.size();
			}
			listadapter = new SoldeRelInFoAdapter(SoldeRelInFoActivity.this,
					mcontext, Comments, imageLoader, trendId);
			hearthope_listview.setAdapter(listadapter);
			SolderelUtils.setLevel(dengji, trendDetail.Level);
			loading.setVisibility(View.GONE);
			isnetwork = true;
		}
	};
	public Button but_jiajing;
	public Button but_zhiding;
	public Button but_jubao;
	private RelativeLayout rela4;
	public Button buttijiao;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init(), because init looks up the views in it.
		setContentView(R.layout.bumenginfoactivity);
		loading = (LinearLayout) findViewById(R.id.loading);
		mcontext = this;
		mhandler = new Handler();
		contextt = (AppContext) AppContext.getCurrent().getApplicationContext();
		trendLiked = new TrendLiked();
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mActivity = this;
		appContext = (AppContext) AppContext.getCurrent().getApplicationContext();
		auth = appContext.getAuthentication();
		mHandler = new Handler();
		imageLoader = ImageLoader.getInstance();
		// Configures the shared ImageLoader singleton with defaults before any displayImage call
		// in this screen.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mcontext));
		// Must precede setRefreshAndLoadMore and fillTrendDetail, which use the list view and
		// header views bound here.
		init();
		options = Options.getListImageOptions();
		mBundle = getIntent().getExtras();
		// The intent must carry extras, since getExtras returns null otherwise and this line
		// dereferences it.
		trendId = mBundle.getLong(EXTRA_TREND_ID, -1);
		isMyTrend = mBundle.getBoolean(EXTRA_IS_MY_TREND);
		// Registered here and unregistered in onDestroy.
		registerBroadcastReceiver();
		setRefreshAndLoadMore();
		fillTrendDetail();
		// The grid shows SmallPictures, but a tap opens the full-size Pictures URLs in
		// PlayActivity. The tapped position is passed as the start index into that list.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String[] str = new String[trendDetail.Pictures.size()];
				for (int i = 0; i < trendDetail.Pictures.size(); i++) {
					str[i] = trendDetail.Pictures.get(i).PictureUrl;
				}
				Intent intent;
				Bundle bundle;
				intent = new Intent(mcontext, PlayActivity.class);
				bundle = new Bundle();
				bundle.putStringArray("PicArray", str);
				intent.putExtras(bundle);
				intent.putExtra("Index", position);
				mcontext.startActivity(intent);
			}
		});
	}

	/**
	 * Pull-to-refresh is disabled in init, so onRefresh has no work; only load-more does anything.
	 */
	private void setRefreshAndLoadMore() {
		hearthope_listview.setAbOnListViewListener(new AbOnListViewListener() {
			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				// With fewer than 10 initial comments there is no further page. For example, 7
				// comments stop the footer at once, while 10 or more always fetch the next page.
				if (comsize < 10) {
					hearthope_listview.stopLoadMore();
				} else {
					loadMore();
				}
			}
		});
	}

	ResultModel.TrendCommentListAPIResult result2;
	private void loadMore() {
		new Thread(new Runnable(){
			@Override
			public void run() {
				// Pages by cursor: it asks for the 10 comments after the last one held. The
				// comsize check in onLoadMore means the list is non-empty when this runs.
				result2 = TrendCommentRepository.GetNextPageByTrendId(trendId, Comments.get(Comments.size() - 1).CommentId, 10);
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						hearthope_listview.stopLoadMore();
						if (result2.success) {
							// Appends the new page to the end of the list the adapter already
							// holds.
							Comments2 = result2.data;
							Comments.addAll(Comments2);
							listadapter.notifyDataSetChanged();
						} else {
							showToast("加载失败：" + result2.message);
						}
					}});	
			}}).start();
	}

	ResultModel.StringListAPIResult r1;
    ResultModel.TrendAPIResult result ;
	/***
	 * 获取动态详情
	 */
	private void fillTrendDetail() {
		new Thread(){
			@Override
			public void run() {
				super.run();
				result = TrendRepository.GetById(trendId);
				// On failure trendDetail keeps its previous value, which is null on the first
				// load.
				if (result.success) {
					trendDetail = result.data;
				}
				// With no detail at all, the toast and finish must run on the main thread, hence
				// the post.
				if(trendDetail==null){
					 mhandler.post(new Runnable() {
						@Override
						public void run() {
							ToastUtil.showShortToast(mcontext, "动态数据不存在");
							finish();
						}
					});
				}else{
					// The likes are kept as an ArrayList, because the like broadcasts send them
					// with putParcelableArrayListExtra. A null list becomes empty so that like
					// toggling can add to it.
					likes=(ArrayList<TrendLiked>) (trendDetail.Likeds);
					if (likes==null) {
						likes = new ArrayList<TrendLiked>();
					}
					mHandler.post(runnableUi);
				}
			}
		}.start();
	}
	
	ArrayList<TrendLiked> likes ;
	/**
	 * Removes the first entry whose nickname equals trendLiked.NickName, so onClick must set that
	 * name first. Running this before every toggle keeps the user's own entry from appearing
	 * twice, because the like branches then re-add it.
	 */
	private void dislike(ArrayList<TrendLiked> likes) {
		for (int i = 0; i < likes.size(); i++) {
			if (trendLiked.NickName.equals(likes.get(i).NickName)) {
				likes.remove(i);
				break;
			}
		}
	}


	public void init() {
		// Most detail views live in this inflated list header and are found through view. The
		// title bar, buttons and comment box come from the activity layout.
		View view = mInflater.inflate(R.layout.bumenginfo, null);
		hearthope_listview = (AbPullListView) findViewById(R.id.hearthope_listview);
		hearthope_listview.addHeaderView(view);
		commentView = (SendWithEmojiView) findViewById(R.id.comment_view);
		commentView.setOnSendClickListener(this);
		commentEditText = commentView.getEditText();
		right_text = (TextView) findViewById(R.id.right_text);
		right_text.setVisibility(View.VISIBLE);
		right_text.setOnClickListener(this);
		imag_sex2 = (ImageView) findViewById(R.id.imag_sex2);
		dengji=(TextView) view.findViewById(R.id.image_user_level);
		roundimag = (RoundImage) view.findViewById(R.id.user_icon);
		gridview = (NoScrollGridView) view.findViewById(R.id.gridview);
		tvdashang = (TextView) view.findViewById(R.id.tv_reward_value);
		tvzan = (TextView) view.findViewById(R.id.tvzan);
		tvcontent = (TextView) view.findViewById(R.id.content);
		title = (TextView) findViewById(R.id.title);
		tvtime = (TextView) view.findViewById(R.id.tv2);
		back = (TextView) findViewById(R.id.back);
		tvname = (TextView) view.findViewById(R.id.tv1);
		buttijiao = (Button) findViewById(R.id.buttijiao);
		rela4 = (RelativeLayout) findViewById(R.id.rela4);
		but_jiajing = (Button) findViewById(R.id.but_jiajing);
		but_jiajing.setOnClickListener(this);
		but_zhiding = (Button) findViewById(R.id.but_zhiding);
		but_zhiding.setOnClickListener(this);
		but_jubao = (Button) findViewById(R.id.but_jubao);
		but_jubao.setOnClickListener(this);
		tv_num = (TextView) view.findViewById(R.id.tv_num);
		buttijiao.setOnClickListener(this);
		tvdashang.setOnClickListener(this);
		tvzan.setOnClickListener(this);
		findViewById(R.id.tv_share).setOnClickListener(this);
		back.setOnClickListener(this);
		initData();
		// Matches the listener set in setRefreshAndLoadMore: no pull-to-refresh, only load-more.
		hearthope_listview.setPullRefreshEnable(false);
		hearthope_listview.setPullLoadEnable(true);
		roundimag.setOnClickListener(this);
		commentEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				// Only warns once the text reaches 200 characters; the text itself is not cut.
				if (commentEditText.getText().toString().length() > 199) {
					showToast("已达到最大输入长度");
				}
			}
		});
	}

	private void initData() {
		title.setText("详情");
		right_text.setBackgroundResource(R.drawable.dot);
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		// Most branches read trendDetail, which stays null until the first successful load.
		switch (view.getId()) {
		case R.id.user_icon:
			Intent mIntent = new Intent(mcontext,HeHomeActivity.class);
    		mIntent.putExtra("passpordId", trendDetail.PassportId);
    		startActivityForResult(mIntent, REQUEST_STARHOME);
			break;
		case R.id.imageview_single:
			Intent intent3 = new Intent();
			Bundle bundle3 = new Bundle();
			// Type 3 plays the video's SD URL. Any other type opens the first full-size picture in
			// the viewer at index 0.
			if (trendDetail.TrendType == 3) {
				intent3.setClass(this, VideoPlayerActivity.class);
				intent3.putExtra("video_url", trendDetail.TrendUGC.SDUrl);
			} else {
				bundle3.putStringArray("PicArray", new String[] { trendDetail.Pictures.get(0).PictureUrl });
				intent3.putExtras(bundle3);
				intent3.putExtra("Index", 0);
				intent3.setClass(this, PlayActivity.class);
			}
			startActivity(intent3);
			break;
			 // 打赏
		case R.id.tv_reward_value:
			// Rewarding needs both a network connection and a login before the dialog opens.
			if (SolderelUtils.checkNetworkState(this) && SolderelUtils.checkLogin(this)) {
				dashangdialog();
			}
			break;
			// 点赞
		case R.id.tvzan:
			if (SolderelUtils.checkLogin(this)) {
				// IsLiked (the server state) and dianzan (the taps on this screen) decide the
				// toggle direction. For a trend already liked, the first tap unlikes it (count
				// minus 1, dianzan 2) and the next tap likes it again (count plus 1, dianzan 1).
				// For an unliked trend, the first tap likes it and puts the user at the head of
				// the list. The count and icon change at once; the server call follows in setlike
				// or setNolike.
				trendLiked.NickName = contextt.getCurrentAccount().NickName;
				dislike(likes);
				if (trendDetail.IsLiked == true) {
					// Uses the non-short-circuit | on two booleans, which gives the same result
					// here as ||.
					if (dianzan == 0|dianzan == 1) {
						trendDetail.LikedCount--;
						tvzan.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.icon_like_gray), null, null, null);
						tvzan.setText("" + trendDetail.LikedCount);
						setNolike(); // 取消
						dianzan = 2;
					} else if (dianzan == 2) {
						tvzan.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.icon_like), null, null, null);
						trendDetail.LikedCount++;
						likes.add(trendLiked);
						tvzan.setText(String.valueOf(trendDetail.LikedCount));
						setlike(); // 设置点赞
						dianzan = 1;
					}
				} else {
					if (dianzan == 0|dianzan == 2) {
						tvzan.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.icon_like), null, null, null);
						trendDetail.LikedCount++;
						likes.add(0, trendLiked);
						tvzan.setText(String.valueOf(trendDetail.LikedCount));
						setlike(); // 设置点赞
						dianzan = 1;
					} else if (dianzan == 1) {
						trendDetail.LikedCount--;
						tvzan.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.icon_like_gray), null, null, null);
						tvzan.setText(String.valueOf(trendDetail.LikedCount));
						setNolike(); // 取消
						dianzan = 2;
					}
				}
			}
			break;

		case R.id.tv_share:
			if (SolderelUtils.checkLogin(this)) {
				mActivity.setShareUrl(trendDetail.ShareUrl,trendDetail.ShareTitle,trendDetail.ShareContent,trendDetail.SharePic);
				mActivity.openController();
			}
			break;

		case R.id.buttijiao:
			if(SolderelUtils.checkLogin(this)){
				// Opens the comment box: focus, show the box, hide the button and toggle the
				// keyboard. Setting ishuifu to -1 marks the next send as a new comment rather than
				// a reply; onSendClick and runadd both read it.
				commentEditText.requestFocus();
				commentView.setVisibility(View.VISIBLE);
				buttijiao.setVisibility(View.GONE);
				inputMethodManager.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN, InputMethodManager.HIDE_NOT_ALWAYS);
				Config.ishuifu = -1;
			}	
			break;
		case R.id.but_jiajing:
			// These two buttons only show a toast and hide rela4; no server call is made.
			showToast("加精成功");
			rela4.setVisibility(View.GONE);
			isshow = 0;
			break;
		case R.id.but_zhiding:
			showToast("置顶成功");
			rela4.setVisibility(View.GONE);
			isshow = 0;
			break;
		case R.id.back:
			onBackPressed();
			break;
		case R.id.right_text:
			// Builds a one-item menu shown under the right title button. Its label and action
			// follow IsSelfTrend.
			TextView textView = new TextView(this);
			textView.setText(trendDetail.IsSelfTrend ? "删除" : "举报");
			textView.setTextSize(16);
			textView.setTextColor(Color.WHITE);
			textView.setBackgroundResource(R.color.title_color);
			textView.setPadding(20, 10, 20, 10);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					if (popupWindow != null){
						popupWindow.dismiss();
					}
					if (trendDetail.IsSelfTrend) {
						delete();
					} else {
						report();
					}
				}});
			int rightWidth = ScreenUtils.dip2px(this, 33);
			int height = ScreenUtils.dip2px(this, 66);
			// The PopupWindow constructor takes width before height, so this popup is 66dp wide
			// and 33dp tall. Being focusable lets it take touches and be dismissed.
			popupWindow = new PopupWindow(textView, height, rightWidth, true);
			// A background drawable is set so that setOutsideTouchable can dismiss the popup on an
			// outside touch.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.showAsDropDown(right_text);
			break;
		default:
			break;
		}
	}

	/**
	 * Asks for confirmation first. Touching outside does not close the dialog, and only the
	 * positive button goes on, after re-checking network and login, to deleteFromServer.
	 */
	public void delete() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 builder.setMessage("确定要删除此条动态?")
	        .setTitle("删除动态")
	        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {
	                dialog.dismiss();
	                if (SolderelUtils.checkNetworkState(mActivity) && SolderelUtils.checkLogin(mActivity)) {
	        			deleteFromServer(trendId);
	        		}
	            }
	        })
	        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {
	                dialog.dismiss();
	            }
	        });
		 AlertDialog dialog = builder.create();
		 dialog.setCanceledOnTouchOutside(false);
		 dialog.show();
	}

	/**
	 * Opens the report screen with the trend id, author passport id and text, all as strings.
	 * Without a loaded trend it asks the user to reload instead. Either way rela4 is hidden.
	 */
	public void report() {
		if (SolderelUtils.checkNetworkState(this) && SolderelUtils.checkLogin(this)) {
			if (trendDetail != null) {
				Intent intent = new Intent();
				intent.setClass(mcontext, JuBaoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("cid", "" + trendDetail.TrendId);
				bundle.putString("PassportId", "" + trendDetail.PassportId);
				bundle.putString("content", "" + trendDetail.Contents);
				intent.putExtras(bundle);
				mcontext.startActivity(intent);
				((Activity) mcontext).overridePendingTransition( R.anim.slide_in_right, R.anim.slide_out_left);
			} else {
				showToast("请重新加载");
			}
			rela4.setVisibility(View.GONE);
			isshow = 0;
		}
	}
	private void deleteFromServer(final Long trendId) {
		if (SolderelUtils.checkNetworkState(this) && SolderelUtils.checkLogin(this)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The removal uses trendDetail's id, while the broadcast carries the trendId
					// argument. On success the activity finishes so that the deleted trend is no
					// longer shown.
					final ResultModel.BooleanAPIResult booleanResult = TrendRepository.Remove(trendDetail.TrendId);
					mHandler.post(new Runnable(){
						@Override
						public void run() {
							if (booleanResult.success) {
								Intent intent = new Intent("ACTION_DELETE_TREND");
								intent.putExtra(TrendReceiver.EXTRA_TREND_ID, trendId);
								sendBroadcast(intent);
								finish();
							} else {
								ToastUtil.showShortToast(mActivity, "删除失败" + booleanResult.message);
							}
						}
					});
				}
			}).start();
		}
	}

	/**
	 * Run by setlike on the main thread. It broadcasts only when the server returns an id above 0.
	 * The broadcast carries the count and likes list as already updated by onClick.
	 */
	Runnable runnzan = new Runnable() {
		@Override
		public void run() {
			if (lresult.success) {
				id = lresult.data;
				if (id > 0) {
					Intent intent = new Intent("ACTION_TREND_LIKED_CHANGE");
					intent.putExtra("likedCount", trendDetail.LikedCount);
					intent.putExtra("liked", true);
					intent.putExtra(TrendReceiver.EXTRA_TREND_ID, trendId);
					intent.putParcelableArrayListExtra("likes", likes);
					mActivity.sendBroadcast(intent);
				}
			} else {
				showToast("操作失败：" + lresult.message);
			}
		}
	};

	/**
	 * Run by setNolike. Unlike runnzan, it broadcasts on any successful result without checking
	 * the returned data.
	 */
	Runnable runnQuzan = new Runnable() {
		@Override
		public void run() {
			if (lresult.success) {
				Intent intent = new Intent("ACTION_TREND_LIKED_CHANGE");
				intent.putExtra(TrendReceiver.EXTRA_TREND_ID, trendId);
				intent.putExtra("likedCount", trendDetail.LikedCount);
				intent.putExtra("liked", false);
				intent.putParcelableArrayListExtra("likes", likes);
				mActivity.sendBroadcast(intent);
			} else {
				showToast("操作失败：" + lresult.message);
			}
		}
	};

	/**
	 * Shared by the two like paths. Each posted task assigns it and runs its Runnable in the same
	 * main-thread step, so each Runnable reads its own result.
	 */
	ResultModel.LongAPIResult lresult;
	public void setNolike() {
		new Thread(){
			@Override
			public void run() {
				super.run();
				final ResultModel.LongAPIResult r = TrendLikedRepository.Cancel(trendDetail.TrendId);
				mhandler.post(new Runnable() {
					@Override
					public void run() {
						lresult = r;
						runnQuzan.run();
					}
				});
			}
		}.start();
	}

	public void setlike() {
		new Thread(){
			@Override
			public void run() {
				super.run();
				final ResultModel.LongAPIResult r = TrendLikedRepository.Set(trendDetail.TrendId);
				mhandler.post(new Runnable() {
					@Override
					public void run() {
						lresult = r;
						runnzan.run();
					}
				});
			}
		}.start();
	}

	/**
	 * Sets the activity window to the display size. The reward dialog is then laid out at that
	 * width, 200dp tall, centred and animated.
	 */
	private void dashangdialog() {
		final DaShangDialog my = new DaShangDialog(mcontext);
		Window window = my.getWindow();
		WindowManager m = mActivity.getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = mActivity.getWindow().getAttributes();
		p.height = d.getHeight();
		p.width = d.getWidth();
		mActivity.getWindow().setAttributes(p);
		int px = ScreenUtils.dip2px(mcontext, 200);
		window.setLayout(p.width, px);
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.AnimationDialog);
		my.setCancelable(true);
		Button butsure = (Button) my.getWindow().findViewById(R.id.butsure);
		butsure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				NBSEventTrace.onClickEvent(arg0);
				// The dialog's flag 1 to 4 picks 10, 20, 50 or 100 coins. The balance must be
				// strictly greater than the amount, so a balance of exactly 10 cannot give 10.
				// Other flag values send nothing, and the dialog closes in every case.
				switch (my.flag) {
				case 1:
					if (contextt.getCurrentAccount().GoldValue > 10) {
						setdashang(10);
					} else {
						Toast.makeText(mcontext, "金币不足", Toast.LENGTH_LONG).show();
					}
					break;
				case 2:
					if (contextt.getCurrentAccount().GoldValue > 20) {
						setdashang(20);
					} else {
						Toast.makeText(mcontext, "金币不足", Toast.LENGTH_SHORT).show();
					}
					break;
				case 3:
					if (contextt.getCurrentAccount().GoldValue > 50) {
						setdashang(50);
					} else {
						Toast.makeText(mcontext, "金币不足", Toast.LENGTH_SHORT).show();
					}
					break;
				case 4:
					if (contextt.getCurrentAccount().GoldValue > 100) {
						setdashang(100);
					} else {
						Toast.makeText(mcontext, "金币不足", Toast.LENGTH_SHORT).show();
					}
					break;
				}
				my.dismiss();
			}
		});
		my.show();
	}

	private void setdashang(final int GoldCoins) {
		new Thread(){
			@Override
			public void run() {
				super.run();
				// Runs off the main thread; the view and broadcast updates are posted back through
				// mHandler.
				r1 = TrendRewardRepository.Set(trendId, GoldCoins);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (r1.success) {
							// Adds the amount to the number currently shown rather than to
							// trendDetail. For example, showing 35 and rewarding 20 displays 55,
							// and the broadcast sends 55 with the server's list and this page's
							// TAG.
							int reward = SolderelUtils.getNumberInString(tvdashang.getText().toString()) + GoldCoins;
							tvdashang.setText(String.valueOf(reward));
							Intent intent = new Intent("ACTION_TREND_REWARD_CHANGE");
							intent.putExtra(TrendReceiver.EXTRA_REWARD_VALUE, reward);
							intent.putExtra(TrendReceiver.EXTRA_TREND_ID, trendId);
							intent.putStringArrayListExtra(TrendReceiver.EXTRA_REWARD_LIST, r1.data);
							intent.putExtra(TrendReceiver.EXTRA_PAGE_NAME, TAG);
							mActivity.sendBroadcast(intent);
							showToast("打赏成功");
						} else {
							showToast("打赏失败:" + r1.message);
						}
					}
				});
			}
		}.start();
	}
	@Override
	public EditText getEditText() {
		return commentEditText;
	}
	@Override
	public void onSendClick(final String content) {
		if (SolderelUtils.checkLogin(this) && SolderelUtils.checkNetworkState(this)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (Config.ishuifu == 1) {
						rr1 = TrendCommentRepository.Replay(trendId, content, Config.huifuid);
						if (rr1.success) {
							trend1 = rr1.data;
						}
					} else {
						 rr2 =TrendCommentRepository.Add(trendId, content);
						 if (rr2.success) {
								trend=rr2.data;
							}
					}
					mHandler.post(runadd);
				}
			}).start();
		}
	}

	/**
	 * Inserts a copy of the returned comment at the head of the list. The reply copy also carries
	 * TrendId and CommentId. A plain comment with null data is not inserted, but the count still
	 * rises.
	 */
	Runnable runadd = new Runnable() {
		@Override
		public void run() {
			if (Config.ishuifu == 1) {
				if (!rr1.success) {
					showToast("操作失败：" + rr1.message);
					return;
				}
					TrendComment trr = new TrendComment();
					trr.Avatar = trend1.Avatar;
					trr.NickName = trend1.NickName;
					trr.Contents = trend1.Contents;
					trr.CreatedTime = trend1.CreatedTime;
					trr.ReplyNickName = trend1.ReplyNickName;
					trr.TrendId = trend1.TrendId;
					trr.CommentId = trend1.CommentId;
					Comments.add(0, trr);
				
			} else {
				if (!rr2.success) {
					showToast("操作失败：" + rr2.message);
					return;
				}
				if (trend != null) {
					TrendComment tr=new TrendComment();
					tr.Avatar=trend.Avatar;
					tr.NickName = trend.NickName;
					tr.Contents = trend.Contents;
					tr.CreatedTime = trend.CreatedTime;
					tr.ReplyNickName = trend.ReplyNickName;
					if(Comments == null){
						Comments = new ArrayList<TrendComment>();
					}
					Comments.add(0, tr);
				}
			}
			// Increments the number in the displayed count; for example, 12 becomes 13. The new
			// count is then broadcast.
			int newCommentCount = SolderelUtils.getNumberInString(tv_num.getText().toString()) + 1;
			tv_num.setText(newCommentCount + "评论");
			Intent intent = new Intent("ACTION_TREND_COMMENT_CHANGE");
			intent.putExtra("commentCount", newCommentCount);
			intent.putExtra(TrendReceiver.EXTRA_TREND_ID, trendId);
			mActivity.sendBroadcast(intent);
			listadapter.notifyDataSetChanged();
			// Restores the screen as it was before buttijiao opened the box: the box hidden, the
			// button shown and the keyboard closed.
			commentView.setVisibility(View.GONE);
			buttijiao.setVisibility(View.VISIBLE);
			inputMethodManager.hideSoftInputFromWindow(commentEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	};


	/**
	 * Listens for the same three actions this activity sends. Its own like, comment and reward
	 * broadcasts therefore also trigger fillTrendDetail here.
	 */
	public void registerBroadcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("ACTION_TREND_COMMENT_CHANGE");
		myIntentFilter.addAction("ACTION_TREND_LIKED_CHANGE");
		myIntentFilter.addAction("ACTION_TREND_REWARD_CHANGE");
		myIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");   //网络发生变化
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
				ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				// Mobile info is null-checked because a device may lack that network type. Wi-Fi
				// info is used directly.
				if (((mobNetInfo != null && mobNetInfo.isConnected()) || wifiNetInfo.isConnected())) {
					// Reloads only while no load has rendered yet, so a detail already shown is
					// not fetched again on every network change.
					if (!isnetwork) {
						fillTrendDetail();
						isnetwork = false;
					}
				}
			} else {
				// Each trend change action re-fetches the whole detail from the server.
				fillTrendDetail();
			}
			}
	};

	/**
	 * Pairs with registerBroadcastReceiver in onCreate, so the receiver does not outlive the
	 * activity.
	 */
	@Override public void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	/**
	 * A grid adapter of up to 9 square image cells. The cell side is (screen width minus 124dp) /
	 * 3; for example, a 1080-pixel screen at density 3 gives (1080 - 372) / 3 = 236.
	 */
	class GridViewAdapter extends BaseAdapter {
		private List<String> ADList;
		private int pageWidth;
		private int temp = 0;
		private int pageHeight;

		public GridViewAdapter(Context cnt, List<String> aDList) {
			ADList = aDList;
			// The screen width comes from cnt, while the dp conversion uses the activity context.
			pageWidth = (ScreenUtils.getScreenWidth(cnt) - Dip2pxUtil.dip2px(mcontext, 124)) / 3;
			temp = 1;
		}

		@Override
		public int getCount() {
			// A null list gives 0 cells, and a longer list is capped at 9.
			int size = 0;
			if (ADList == null) {
				size = 0;
			} else if (ADList.size() <= 9) {
				size = ADList.size();
			} else {
				size = 9;
			}
			return size;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int positon, View convertView, ViewGroup parent) {
			// Reuses recycled cells, but sets the square size again on every call.
			if (convertView == null) {
				convertView = LayoutInflater.from(mcontext).inflate(R.layout.gallery_item, null);
			}
			ImageView img = (ImageView) convertView.findViewById(R.id.home_img);
			img.setLayoutParams(new RelativeLayout.LayoutParams(pageWidth, pageWidth));
			String imageName = ADList.get(positon);
			// Null or empty names show the xuanzhuan placeholder; anything else loads through the
			// shared ImageLoader.
			if (imageName == null || "".equals(imageName)) {
				img.setImageResource(R.drawable.xuanzhuan);
			} else {
				if (!TextUtils.isEmpty(imageName) ) {
					imageLoader.displayImage(imageName, img, options);
				} else {
					img.setImageResource(R.drawable.xuanzhuan);
				}
			}
			return convertView;
		}}
}

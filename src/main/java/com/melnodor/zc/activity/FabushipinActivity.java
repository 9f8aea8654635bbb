/*
 * Screen for publishing a recorded local video with a text caption. It plays the video on a
 * SurfaceView, offers an emoji panel for the caption, and fetches upload credentials on a
 * background thread at startup. Pressing send uploads the file through the Tencent UploadManager.
 * When the upload succeeds, a second background call posts the caption, circle, coordinates, video
 * URL and base64 thumbnail. Background results are applied on the main thread through the two
 * Handlers created in onCreate. Send depends on GetToken having already filled Sign, destFilePath
 * and the static Config values.
 */
package com.melnodor.zc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.solderel.app.models.FollowedCircle;
import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.Video;
import com.solderel.libs.utils.BitmapUtils;
import com.solderel.libs.utils.ToastUtil;
import com.example.facedemo.ChatEmoji;
import com.example.facedemo.FaceAdapter;
import com.example.facedemo.FaceConversionUtil;
import com.example.facedemo.ViewPagerAdapter;
import com.melnodor.zc.Config;
import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.base.BmapLocation;
import com.melnodor.zc.fragment.SelectCircleFragment;
import com.melnodor.zc.shipin.VideoNewActivity;
import com.melnodor.zc.view.Myrela;
import com.melnodor.zc.view.XWEditText;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.upload.Const;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.VideoAttr;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.VideoUploadTask;

import java.util.ArrayList;
import java.util.List;

public class FabushipinActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SurfaceHolder.Callback,SelectCircleFragment.OnFragmentInteractionListener {
	MediaPlayer player;
	private TextView back, right_text, title;
	SurfaceHolder surfaceHolder;
	private Button imagbiaoqing;
	/**
	 * Direction codes carried in msg.arg1 from the resize listener to InputHandler: BIGGER when
	 * the root layout grew, SMALLER when it shrank.
	 */
	private int BIGGER = 1;
	private int SMALLER = 2;
	private final int MSG_RESIZE = 1;
	/**
	 * True while the circle-creation dialog is showing, so that resize events are ignored until
	 * onCreateCircleDialogDismiss clears it.
	 */
	private boolean hideExtraSelector;
	/**
	 * isshowsoft becomes true once the emoji button is pressed; isshowbiao tracks whether that
	 * button last opened the emoji panel. InputHandler reads both to decide whether a growing
	 * layout may keep the panel.
	 */
	private boolean isshowsoft = false;
	private boolean isshowbiao = false;
	private Myrela ResizeLayout;
	private InputHandler inputHandler;
	private XWEditText editId_my_hope;
	private RelativeLayout ll_facechoose;
	SurfaceView surface;
	/**
	 * srcFilePath comes from the launching intent. destFilePath stays null until GetToken's result
	 * arrives.
	 */
	String srcFilePath, destFilePath;
	ImageView imag_play;
	private RelativeLayout rela2;
	private ProgressBar pbar_upload;
	private LinearLayout loading;
	private LinearLayout iv_image;
	private Handler mHandler;

	VideoUploadTask task;
	private Context mcontext;
	private FrameLayout fram;
	private List<List<ChatEmoji>> emojis;
	private List<FaceAdapter> faceAdapters;
	private ViewPager vp_contains;
	private LinearLayout layout_point;
	private ArrayList<View> pageViews;
	private ArrayList<ImageView> pointViews;
	String Sign;
	String iswho;
	ResultModel.luBOTokenAPIResult resulttoken;
	ResultModel.LongAPIResult longresult;
	/**
	 * Set only through onCircleSelect from SelectCircleFragment and sent as-is by Shangchuan.
	 */
	long circleId;
	String AccessUrl;
	private Handler mhandler;
	private String bas64;
	private Bitmap suoBitmap;
	private UploadManager mVideoUploadManager;
	private List<FollowedCircle> list_circle;
	private ArrayAdapter mcircleadapter;
	private String circleName;

	private String[] mcircle;
	private KeyListener mKeyListener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fabushipinlayout);
		mHandler=new Handler();
		inputHandler = new InputHandler();
		mcontext = FabushipinActivity.this;
		emojis = FaceConversionUtil.getInstace().getEmojiLists(this);
		mhandler = new Handler();
		initview();
		initData();
		Init_viewPager();
		Init_Point();
		Init_Data();
	}



	private void initview() {
		getFragmentManager().beginTransaction().replace(R.id.select_circle_container, new SelectCircleFragment()).commit();
		// Built with whatever Config.APPID holds at startup; GetToken replaces it once the server
		// returns its own AppId.
		mVideoUploadManager = new UploadManager(mcontext, Config.APPID,
				Const.FileType.Video, null);
		fram = (FrameLayout) findViewById(R.id.frame);
		title = (TextView) findViewById(R.id.title);
		right_text = (TextView) findViewById(R.id.right_text);
		back = (TextView) findViewById(R.id.back);
		rela2 = (RelativeLayout) findViewById(R.id.rela2);
		imagbiaoqing = (Button) findViewById(R.id.imagbiaoqing);
		ResizeLayout = (Myrela) findViewById(R.id.root_layout);
		ll_facechoose = (RelativeLayout) findViewById(R.id.ll_facechoose);
		vp_contains = (ViewPager) findViewById(R.id.vp_contains);
		iv_image = (LinearLayout) findViewById(R.id.iv_image);
		editId_my_hope = (XWEditText) findViewById(R.id.editId_my_hope);
		layout_point = (LinearLayout) findViewById(R.id.iv_image);
		imag_play = (ImageView) findViewById(R.id.imag_play);
		pbar_upload = (ProgressBar) findViewById(R.id.pbar_upload);
		loading = (LinearLayout) findViewById(R.id.loading);
		imagbiaoqing.setOnClickListener(this);
		imag_play.setOnClickListener(this);
		back.setOnClickListener(this);
		right_text.setOnClickListener(this);
		right_text.setVisibility(View.VISIBLE);
		surface = (SurfaceView) findViewById(R.id.surface);
		surface.setZOrderOnTop(false);
		surfaceHolder = surface.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		// The starting intent must carry extras: the local video path and the iswho flag that
		// Shangchuan uses to choose which screens to close.
		srcFilePath = getIntent().getExtras().getString("srcFilePath");
		iswho = getIntent().getExtras().getString("iswho");
		surface.setZOrderMediaOverlay(false);
		width = this.getWindowManager().getDefaultDisplay().getWidth();
		FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) surface.getLayoutParams();
		// Integer division gives a 3:4 portrait box; for example, width 1080 gives 360 * 4 = 1440
		// px, and width 1081 also gives 1440.
		layoutParam.height = width / 3 * 4;
		surface.setLayoutParams(layoutParam);
	}

	private void initData() {
		title.setText("发布视频");
		right_text.setText("发送");
		// Runs on a background thread and returns at once; the upload credentials arrive later
		// through mhandler.
		GetToken();
		ResizeLayout.setOnResizeListener(new Myrela.OnResizeListener() {

			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				// A shrinking height (for example, when the soft keyboard opens) is reported as
				// SMALLER, anything else as BIGGER. The message is handled by InputHandler on the
				// main thread.
				int change = BIGGER;
				if (hideExtraSelector) {
					return;
				}
				if ( h < oldh) {
					change = SMALLER;
				}
				Message msg = Message.obtain();
				msg.what = MSG_RESIZE;
				msg.arg1 = change;
				inputHandler.sendMessage(msg);
			}
		});
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
			case R.id.imagbiaoqing:
				isshowsoft = true;
				if (!ll_facechoose.isShown()) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// Hides the keyboard, then blocks the UI thread for 120 ms before the emoji
					// panel is made visible.
					imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					try {
						Thread.sleep(120);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					ll_facechoose.setVisibility(View.VISIBLE);
					isshowbiao = true;
				} else {
					ll_facechoose.setVisibility(View.GONE);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// Closing the panel toggles the soft keyboard back so typing can resume.
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					isshowbiao = false;
				}
				break;
			case R.id.imag_play:
				// The play icon is hidden only if the player reports playing right after start;
				// onCompletion shows it again.
				player.start();
				if (player.isPlaying()) {
					imag_play.setVisibility(View.INVISIBLE);
				} else {
					imag_play.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.back:
				onBackPressed();
				break;
			case R.id.right_text:
				// Only non-blank captions are sent. Send is disabled and the key listener is
				// removed to freeze the text; the saved mKeyListener is put back on every failure
				// path.
				if (editId_my_hope.getText().toString().trim().length() > 0) {
					loading.setVisibility(View.VISIBLE);
					UpViedio(srcFilePath, destFilePath);
					right_text.setClickable(false);
					mKeyListener = editId_my_hope.getKeyListener();
					editId_my_hope.setKeyListener(null);
				} else {
					ToastUtil.showShortToast(mcontext, "请输入发布内容");
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The surface can be created more than once, so any earlier player is released before a
		// new one is built. If setDataSource or prepare throws, the new player is left unstarted.
		if (player != null) {
			player.release();
		}
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setDisplay(surfaceHolder);
		try {
			player.setDataSource(srcFilePath);
			player.prepare();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		player.start();
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				imag_play.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	int width;


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops playback only when it is still running, then releases the player.
		if (player.isPlaying()) {
			player.stop();
		}
		player.release();
	}

	class InputHandler extends Handler {

		public InputHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// BIGGER hides both the toolbar row (rela2) and the emoji panel, unless isshowsoft
				// and isshowbiao are both true, which keeps a panel opened by the button. SMALLER
				// shows rela2 and hides the panel.
				case MSG_RESIZE:

					if (msg.arg1 == BIGGER) {

						if (isshowsoft == false) {
							ll_facechoose.setVisibility(View.GONE);
							rela2.setVisibility(View.GONE);

						} else {
							if (isshowbiao == false) {
								ll_facechoose.setVisibility(View.GONE);
								rela2.setVisibility(View.GONE);
							}

						}
					} else {
						rela2.setVisibility(View.VISIBLE);
						ll_facechoose.setVisibility(View.GONE);
					}
					break;

				default:
					break;
			}
			super.handleMessage(msg);
		}
	}

	@Override
	public void onCircleSelect(String circleName, long circleId) {
		this.circleId = circleId;
		this.circleName = circleName;
	}

	@Override
	public void onCreateCircleDialogDismiss() {
		// Re-enables resize handling and hides the toolbar row after the circle dialog closes.
		hideExtraSelector = false;
		rela2.setVisibility(View.GONE);
	}

	@Override
	public void onCreateCircleDialogShown() {
		hideExtraSelector = true;
	}

	/**
	 * Pages are a blank view, one GridView per emoji list, and another blank view. With 3 emoji
	 * lists, for example, there are 5 pages, and pages 0 and 4 are blank.
	 */
	private void Init_viewPager() {
		pageViews = new ArrayList<View>();

		View nullView1 = new View(mcontext);
		nullView1.setBackgroundColor(0x00000000);
		pageViews.add(nullView1);

		faceAdapters = new ArrayList<FaceAdapter>();
		for (int i = 0; i < emojis.size(); i++) {
			GridView view = new GridView(mcontext);
			FaceAdapter adapter = new FaceAdapter(mcontext, emojis.get(i));
			view.setAdapter(adapter);
			faceAdapters.add(adapter);
			view.setOnItemClickListener(this);
			view.setNumColumns(7);
			view.setBackgroundColor(Color.TRANSPARENT);
			view.setHorizontalSpacing(1);
			view.setVerticalSpacing(1);
			view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			view.setCacheColorHint(0);
			view.setPadding(5, 0, 5, 0);
			view.setSelector(new ColorDrawable(Color.TRANSPARENT));
			view.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
			view.setGravity(Gravity.CENTER);
			pageViews.add(view);
		}

		View nullView2 = new View(mcontext);
		nullView2.setBackgroundColor(0x00000000);
		pageViews.add(nullView2);
	}

	private void Init_Point() {
		pointViews = new ArrayList<ImageView>();
		ImageView imageView;
		// One indicator dot per page. The dots for the two blank end pages are GONE, and dot 1
		// starts highlighted (d2) because page 1 is shown first.
		for (int i = 0; i < pageViews.size(); i++) {
			imageView = new ImageView(mcontext);
			imageView.setBackgroundResource(R.drawable.d1);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			layoutParams.width = 8;
			layoutParams.height = 8;
			layout_point.addView(imageView, layoutParams);
			if (i == 0 || i == pageViews.size() - 1) {
				imageView.setVisibility(View.GONE);
			}
			if (i == 1) {
				imageView.setBackgroundResource(R.drawable.d2);
			}
			pointViews.add(imageView);

		}
	}

	private void Init_Data() {
		initLocation();
		vp_contains.setAdapter(new ViewPagerAdapter(pageViews));
		// Opens on page 1, the first emoji grid. current is the page index minus 1, so it indexes
		// faceAdapters directly.
		vp_contains.setCurrentItem(1);
		current = 0;
		vp_contains.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int positon) {
				current = positon - 1;
				draw_Point(positon);
				// Landing on a blank end page pushes the pager back to the neighbouring grid. For
				// example, with 5 pages, selecting page 4 moves back to 3, and that selection sets
				// current to 2.
				if (positon == pointViews.size() - 1 || positon == 0) {
					if (positon == 0) {
						vp_contains.setCurrentItem(positon + 1);
						pointViews.get(1).setBackgroundResource(R.drawable.d2);

					} else {
						vp_contains.setCurrentItem(positon - 1);
						pointViews.get(positon - 1).setBackgroundResource(R.drawable.d2);

					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});
		// The thumbnail is taken once at startup and kept until Shangchuan encodes it.
		suoBitmap = getVideoThumbnail(srcFilePath, 400, 300, MediaStore.Images.Thumbnails.MINI_KIND);
	}

	private void initLocation() {
		@SuppressWarnings("unused")
		BmapLocation location = new BmapLocation(getApplicationContext()) {
			@Override
			public void onLocateOver(BDLocation location) {
				// Coordinates are stored only when the location result includes an address string.
				// Otherwise they stay empty strings, and those empty values are what Shangchuan
				// sends.
				if(location!=null){
					String address = location.getAddrStr();
					if (address != null) {
						if (address.startsWith("中国")) {
							address = address.substring(2);
						}
						strLongitude = location.getLongitude() + "";
						strLatitude = location.getLatitude() + "";
					}
				}
			}
		};
	}

	public void draw_Point(int index) {
		// Starts at 1, so dot 0 is never touched; only the dot at index gets d2, and all others
		// get d1.
		for (int i = 1; i < pointViews.size(); i++) {
			if (index == i) {
				pointViews.get(i).setBackgroundResource(R.drawable.d2);
			} else {
				pointViews.get(i).setBackgroundResource(R.drawable.d1);

			}
		}
	}

	String strLongitude = "";
	String strLatitude = "";
	private int current = 0;

	@SuppressWarnings("unused")
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// current picks the adapter for the visible grid page, and arg2 is the cell position
		// within that grid.
		ChatEmoji emoji = (ChatEmoji) faceAdapters.get(current).getItem(arg2);

		if (emoji.getId() == R.drawable.face_del_icon) {
			int selection = editId_my_hope.getSelectionStart();
			String text = editId_my_hope.getText().toString();
			if (selection > 0) {
				// text2 is everything from the cursor minus one to the end, so it equals "]" only
				// when the cursor is at the end and the text ends with "]". For example,
				// "hi[smile]" with the cursor at 9 deletes from the last "[" (index 2) to 9,
				// leaving "hi". Otherwise one character before the cursor is removed, and nothing
				// is removed at position 0.
				String text2 = text.substring(selection - 1);
				if ("]".equals(text2) && text.lastIndexOf("[") >= 0) {
					int start = text.lastIndexOf("[");
					editId_my_hope.getText().delete(start, selection);
					return;
				}
				editId_my_hope.getText().delete(selection - 1, selection);
			}
		}
		// Any emoji with a non-empty character string is inserted at the cursor.
		if (!TextUtils.isEmpty(emoji.getCharacter())) {
			if (mListener != null)
				mListener.onCorpusSelected(emoji);
			String content = emoji.getCharacter();
			insertEmotion2(content, emoji.getId());
		}
	}

	private OnCorpusSelectedListener mListener;

	private void insertEmotion2(String emojiText, int id) {
		String oriContent = editId_my_hope.getText().toString();
		int index = this.editId_my_hope.getSelectionStart();
		// A selection start of -1 is clamped to 0, so the text is inserted at the front.
		int start = Math.max(index, 0);
		StringBuilder sBuilder = new StringBuilder(oriContent);
		sBuilder = sBuilder.insert(start, emojiText);
		// The whole caption is re-rendered as a spannable, and the cursor goes to the end of the
		// text. For example, inserting "[x]" into "ab" at 1 gives "a[x]b" with the cursor at 5.
		SpannableString spannableString2 = FaceConversionUtil.getInstace().getExpressionString(mcontext, sBuilder.toString());
		editId_my_hope.setText(spannableString2);
		editId_my_hope.setSelection(sBuilder.length());
	}

	public interface OnCorpusSelectedListener {

		public void onCorpusSelected(ChatEmoji emoji);

		public void onCorpusDeleted();
	}


	private void UpViedio(String srcFilePath, String destFilePath) {
		VideoAttr videoAttr = new VideoAttr();
		videoAttr.title = "Android_fileName";
		// Uses the bucket, destination path and Sign filled in by GetToken. UI work in every
		// callback is posted to the main thread through mHandler.
		task = new VideoUploadTask(Config.bucket, srcFilePath, destFilePath, "", videoAttr, new IUploadTaskListener() {
			@Override
			public void onUploadSucceed(final FileInfo result) {
				Log.i("Demo", "upload succeed: " + result.url);
				// The returned URL is saved first because Shangchuan reads AccessUrl when it posts
				// the record.
				AccessUrl = result.url;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						bas64 = BitmapUtils.bitmapToBase64(suoBitmap);
						Shangchuan();
					}
				});
			}

			@Override
			public void onUploadStateChange(ITask.TaskState arg0) {
			}

			@Override
			public void onUploadProgress(long totalSize, long sendSize) {
				// 100 * sendSize is computed in long arithmetic before the float division. For
				// example, 512 of 2048 bytes gives 51200 / 2048.0 = 25.
				final long p = (long) (100 * sendSize / (totalSize * 1.0f));
				Log.i("Demo", "上传进度: " + p + "%");
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						pbar_upload.setProgress((int) p);
					}
				});
			}

			@Override
			public void onUploadFailed(int arg0, final String arg1) {
				Log.i("Demo", "上传结果:失败! ret:" + arg0 + " msg:" + arg1);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Restores the loading view, the send button and text editing, and shows
						// the library's message.
						loading.setVisibility(View.GONE);
						ToastUtil.showShortToast(mcontext, arg1);
						right_text.setClickable(true);
						editId_my_hope.setKeyListener(mKeyListener);
					}
				});
			}

		});
		task.setAuth(Sign);
		task.setAppid(Config.APPID);
		mVideoUploadManager.upload(task);
	}

	private void Shangchuan() {
		new Thread() {
			public void run() {
				super.run();
				// Runs on a worker thread and sends the circle, caption, latitude, longitude,
				// video URL and base64 thumbnail in one call. The result is applied on the main
				// thread.
				longresult = Video.Ugc_Add(circleId, circleName, editId_my_hope.getText().toString(), strLatitude, strLongitude, AccessUrl, bas64);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (longresult.success) {
							if (longresult.data != null) {
								loading.setVisibility(View.GONE);
								ToastUtil.showShortToast(mcontext, "发送成功");
								right_text.setClickable(true);
								// Closes the recording screen through its static instance field.
								// When iswho is anything other than "0", it also closes
								// PreviousVideoActivity.instance.
								if ("0".equals(iswho)) {
									VideoNewActivity.instance.finish();
								} else {
									VideoNewActivity.instance.finish();
									PreviousVideoActivity.instance.finish();
								}
								// Broadcasts ACTION_UPDATE_TREND before finishing with a slide
								// transition.
								sendBroadcast(new Intent("ACTION_UPDATE_TREND"));
								FabushipinActivity.this.finish();
								overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
							} else {
								loading.setVisibility(View.GONE);
								right_text.setClickable(true);
								editId_my_hope.setKeyListener(mKeyListener);
							}

						} else {
							loading.setVisibility(View.GONE);
							right_text.setClickable(true);
							editId_my_hope.setKeyListener(mKeyListener);
							ToastUtil.showShortToast(mcontext, longresult.message);
						}
					}
				});
			}
		}.start();
	}

	private Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
		Bitmap bitmap = null;
		// Takes a frame of the given kind, then scales and crops it to the requested size.
		// OPTIONS_RECYCLE_INPUT recycles the intermediate frame bitmap.
		bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}

	private void GetToken() {
		new Thread() {
			public void run() {
				super.run();
				// Network call on a worker thread; the fields below are written on the main thread
				// through mhandler.
				resulttoken = Video.GetLuBoAPIResultList();
				mhandler.post(new Runnable() {
					@Override
					public void run() {
						if (resulttoken.success) {
							if (resulttoken.data != null) {
								// Overwrites the static Config.APPID and Config.bucket, then
								// rebuilds the upload manager so it uses the new AppId.
								Config.APPID = resulttoken.data.AppId + "";
								mVideoUploadManager = new UploadManager(mcontext, Config.APPID, Const.FileType.Video, null);
								Config.bucket = resulttoken.data.BucketName + "";
								Sign = resulttoken.data.Sign;
								// The server's remote path plus ".mp4" becomes the upload
								// destination.
								destFilePath = resulttoken.data.RemotePath + ".mp4";
							}
						} else {
							// On failure only a toast is shown, and Sign and destFilePath keep
							// their earlier values, null if no earlier result set them.
							ToastUtil.showShortToast(mcontext, resulttoken.message);
						}
					}
				});
			}
		}.start();
	}
}

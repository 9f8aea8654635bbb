/*
 * Runs a screen for composing a wish: text with emoji, up to nine photos, a background colour code
 * and the last known coordinates, all posted to the server, which also supplies the user's avatar,
 * name and a list of suggested wishes. onCreate builds the views and the emoji pager, starts
 * location updates and asks the server for the user record and the suggestion list, whose replies
 * land in setData. Photos move through the static Bimp lists: pickers add file paths to Bimp.drr,
 * GridxyViewAdapter.loading decodes pending paths into Bimp.bmp on a background thread, and
 * Bimp.max counts how many are done. post_CreateXY sends the wish, opens a result screen, encodes
 * Bimp.bmp as base64 for a background service, caches a temporary Hope and clears the selection. A
 * separate chain picks, crops and uploads a new avatar through onActivityResult.
 */
package com.melnodor.zc.activity.login;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.JsonObjectHttpResponseListener;
import com.ab.util.AbAppUtil;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.example.facedemo.ChatEmoji;
import com.example.facedemo.FaceAdapter;
import com.example.facedemo.FaceConversionUtil;
import com.example.facedemo.ViewPagerAdapter;
import com.melnodor.zc.Config;
import com.melnodor.zc.MainApplication;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.MainTabActivity;
import com.melnodor.zc.activity.album.Bimp;
import com.melnodor.zc.activity.album.FileUtils;
import com.melnodor.zc.phont.GetSysAlbumActivity;
import com.melnodor.zc.activity.album.PhotoActivity;
import com.melnodor.zc.activity.heartHope.DreamRedPackageActivity1;
import com.melnodor.zc.activity.heartHope.DreamResultActivity;
import com.melnodor.zc.utils.AndroidUtil;
import com.melnodor.zc.utils.BitmapUtil;
import com.melnodor.zc.utils.ExpressionUtil;
import com.melnodor.zc.utils.HttpParamsUtil;
import com.melnodor.zc.utils.Options;
import com.melnodor.zc.view.PhotoDialog;
import com.melnodor.zc.view.RoundImage;
import com.melnodor.zc.view.ZhuxiaoDialog;
import com.ralravia.zc.model.CreateXY;
import com.ralravia.zc.model.ErrorInfo;
import com.ralravia.zc.model.Hope;
import com.ralravia.zc.model.IndexList;
import com.ralravia.zc.model.IndexXY;
import com.ralravia.zc.model.UserInfo;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the colour and emoji-panel buttons, as the AMap location
 * listener, and as the item listener of every emoji page grid built in Init_viewPager.
 */
@SuppressWarnings("deprecation")
public class CEishi extends AbActivity implements
		OnClickListener, AMapLocationListener,
        android.widget.AdapterView.OnItemClickListener {
	private ImageView button_change_id, ImgId_jumpINDEX, imadonghua, iamg,
			imagqing, btnid_key_open;
	/**
	 * Request codes that onActivityResult routes on: 0 (camera) and 1 (album) lead into the crop
	 * step, 3 is the crop result that gets uploaded, 2 adds a grid photo and 4 uploads an avatar
	 * without cropping. The values must stay distinct, since each result is matched by code alone.
	 */
	private static final int HEAD_PHOTO_MODIFY = 3;
	private static final int HEAD_PHOTO_CAMERA = 0;
	private static final int HEAD_PHOTO_ALBUM = 1;
	private static int RESULT_LOAD_IMAGE = 2;
	private LinearLayout lin3;
	/**
	 * File Uri of camera.jpg in the external storage root, set just before the avatar camera
	 * starts and read back when HEAD_PHOTO_CAMERA returns.
	 */
	private Uri mCameraUri;
	/**
	 * Content Uri of the empty MediaStore row that takePhoto inserts as camera output; used as the
	 * picture when the result Intent is null.
	 */
	private Uri photoUri;
	private InputMethodManager imm;
	private EditText editId_my_hope;
	private TextView dream_city_text, text_jumpindex, txtId_postCreatexy,
			txtId_nextjumpINDEX;
	private ListView listView_other;
	private GridView gridview_id;
	private GridxyViewAdapter gridxyViewAdapter;
	private ListxyViewAdapter xyAdapter;
	/**
	 * Suggested wishes from the last GetIndexList reply; setData replaces it and the list click
	 * handler reads this field, not the adapter's copy.
	 */
	private List<IndexXY> xy;
	private List<Bitmap> gridimgList = new ArrayList<Bitmap>();
	private AbHttpUtil mAbHttpUtil = null;
	/**
	 * One service Intent reused for every post; post_CreateXY puts the new wish id under "op"
	 * before startService.
	 */
	private Intent intent;
	private static int HEADPIC_RESULT_LOAD_IMAGE = 4;
	public static final int USER_INFO_HEAD_UPDATE_CODE = 1007;
	private Context mContext;
	private RoundImage roundImageView;
	private EditText et_sendmessage;
	private PopupWindow pop = null;
	private LinearLayout biaoqing_pop;
	private View parentView;
	private List<List<ChatEmoji>> emojis;
	List<Integer> imgs;
	private DisplayImageOptions options;
	public ImageLoader imageLoader;
	private ProgressDialog pd;
	RelativeLayout ll_facechoose;
	private RelativeLayout rela2;
	/**
	 * Code of the background chosen in inidialog, "1" to "40", sent as the bgcolor parameter; the
	 * default "1" matches the color001 swatch.
	 */
	String bgcolor = "1";

	private LinearLayout layout_point;
	ViewPager vp_contains;
	private ArrayList<View> pageViews;
	private ArrayList<ImageView> pointViews;
	private List<FaceAdapter> faceAdapters;
	/**
	 * Index of the emoji page shown, counted from the first real page: pager page 1 is current 0,
	 * because pager page 0 is a blank filler.
	 */
	private int current = 0;
	private OnCorpusSelectedListener mListener;
	public static final int USER_INFO_EDIT_RESULT_CODE = 1006;

	/**
	 * Static reference to the most recently created instance, set in onCreate.
	 */
	public static CEishi instance = null;
	/**
	 * Server id of the last wish created, handed to the upload service as "op".
	 */
	private String YWId;

	/**
	 * Persists the flag in the private preferences file "jumpIndex" under "isJumpIndex"; commit
	 * writes synchronously, so the value is on disk before the skip link starts the next screen.
	 */
	public static void savejumpIndex(boolean isJumpIndex) {
		SharedPreferences preferences = MainApplication.getInstance()
				.getSharedPreferences(
						"jumpIndex", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("isJumpIndex", isJumpIndex);
		editor.commit();
	}

	/**
	 * Reads the same key; it returns false when savejumpIndex has never run.
	 */
	public static boolean getsavejumpIndex() {
		SharedPreferences sp = MainApplication.getInstance()
				.getSharedPreferences(
						"jumpIndex", MODE_PRIVATE);
		return sp.getBoolean("isJumpIndex", false);
	}

	/**
	 * The setup order matters: init binds layout_point and vp_contains, Init_viewPager needs
	 * emojis loaded at the top, Init_Point sizes its dots from pageViews, and Init_Data needs both
	 * lists.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		parentView = getLayoutInflater().inflate(
				R.layout.published_wish_activity, null);
		setContentView(parentView);
		mContext = this;
		// Holds the emoji groups as loaded so far; onResume reloads them and rebuilds the pager if
		// the shared set is not fully read.
		emojis = FaceConversionUtil.getInstace().emojiLists;

		imageLoader = ImageLoader.getInstance();
		// Initialises the universal image loader with defaults each time the screen is created; it
		// later draws the avatar using options from Options.getListOptions3.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		options = Options.getListOptions3();

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mAbHttpUtil = AbHttpUtil.getInstance(mContext);
		mAbHttpUtil.setDebug(true);
		intent = new Intent("com.melnodor.zc.activity.setting.SendServer");
		// Services are started by explicit intents only (Android 5+); the package makes it so.
		intent.setPackage(getPackageName());
		instance = this;

		// 获取单例
		mAMapLocManager = LocationManagerProxy.getInstance(this);
		// 注册监听
		mAMapLocManager.requestLocationUpdates(
				"lbs", 5000, 10, this);

		init();
		Init_viewPager();
		Init_Point();
		Init_Data();

		// 启动app
		GetApp_Start();

		// A saved non-anonymous user also gets the list fetched straight away; otherwise
		// GetApp_Start is called a second time. Together with the calls in init and in
		// GetApp_Start's success handler, GetIndexList can be requested several times at startup,
		// and each reply simply replaces the list through setData.
		if (Config.readUserInfo() != null
				&& !Config.readUserInfo().isAnonymous()) {
			getData(Config.readUserInfo().UserId);
		} else {
			GetApp_Start();
		}
	}

	/**
	 * Binds the views, installs every listener, picks welcome or normal mode from the "iswho"
	 * extra, starts the intro animation and sends the first list request.
	 */
	private void init() {
		button_change_id = (ImageView) findViewById(R.id.button_change_id);
		imadonghua = (ImageView) findViewById(R.id.imadonghua);
		imagqing = (ImageView) findViewById(R.id.imagqing);
		ImgId_jumpINDEX = (ImageView) findViewById(R.id.ImgId_jumpINDEX);
		lin3 = (LinearLayout) findViewById(R.id.lin3);

		layout_point = (LinearLayout) findViewById(R.id.iv_image);
		vp_contains = (ViewPager) findViewById(R.id.vp_contains);
		ll_facechoose = (RelativeLayout) findViewById(R.id.ll_facechoose);

		editId_my_hope = (EditText) findViewById(R.id.editId_my_hope);
		button_change_id.setOnClickListener(this);
		imagqing.setOnClickListener(this);

		gridview_id = (GridView) findViewById(R.id.gridview_id);
		BitmapDrawable bitd = (BitmapDrawable) getResources().getDrawable(
				R.drawable.ph);
		// Keeps the R.drawable.ph placeholder bitmap in gridimgList; the grid itself decodes ph
		// again for its add tile.
		gridimgList.add(bitd.getBitmap());

		dream_city_text = (TextView) findViewById(R.id.dream_city_text);
		txtId_nextjumpINDEX = (TextView) findViewById(R.id.txtId_nextjumpINDEX);
		text_jumpindex = (TextView) findViewById(R.id.text_jumpindex);
		txtId_postCreatexy = (TextView) findViewById(R.id.txtId_postCreatexy);

		// update() starts the loader thread, so any paths still pending in the static Bimp.drr,
		// left from an earlier visit, are decoded before the first draw.
		gridxyViewAdapter = new GridxyViewAdapter(this);
		gridxyViewAdapter.update();
		gridview_id.setAdapter(gridxyViewAdapter);

		roundImageView = (RoundImage) findViewById(R.id.user_icon);
		listView_other = (ListView) findViewById(R.id.listView_other);
		rela2 = (RelativeLayout) findViewById(R.id.rela2);

		iamg = (ImageView) findViewById(R.id.iamg);

		// Only the exact extra "welcome" shows the skip row lin3 and hides the back image iamg;
		// any other value, including a missing extra, does the reverse. Writing the literal first
		// keeps a null extra from throwing.
		String from = getIntent().getStringExtra("iswho");
		if (!"welcome".equals(from)) {
			lin3.setVisibility(View.GONE);
			iamg.setVisibility(View.VISIBLE);
		} else {
			lin3.setVisibility(View.VISIBLE);
			iamg.setVisibility(View.GONE);
		}
		// xy is still null here; getCount returns 0 for a null list, so the list stays empty until
		// setData installs a new adapter.
		xyAdapter = new ListxyViewAdapter(xy);
		// Returning false leaves every key to the EditText's own handling.
		editId_my_hope.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				String str = editId_my_hope.getText().toString();
				return false;
			}
		});

		editId_my_hope.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				editId_my_hope.getText();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				editId_my_hope.getText();
			}

			@Override
			public void afterTextChanged(Editable s) {
				editId_my_hope.getText();
			}
		});

		// 上传图片
		roundImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				photoDialog();
			}
		});

		// 小键盘开始
		btnid_key_open = (ImageView) findViewById(R.id.btnid_key_open);
		// Focuses the text, hides the emoji panel and resets isshow so the next tap on imagqing
		// opens it again. toggleSoftInput flips the keyboard, so a tap while it is already visible
		// hides it.
		btnid_key_open.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				editId_my_hope.requestFocus();
				ll_facechoose.setVisibility(View.GONE);
				isshow = false;
				imm.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});

		iamg.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});

		listView_other.setAdapter(xyAdapter);

		// 跳过引导页
		text_jumpindex.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Persists the current state of the ImgId_jumpINDEX toggle, so the flag is true
				// only if the user switched the icon on before skipping.
				savejumpIndex(icon_press);

				/** 清除图片内容 */
				Bimp.bmp.clear();
				// Bimp's lists are static, so they are emptied, and the saved copies deleted, to
				// keep this selection from showing up the next time the grid is built.
				Bimp.drr.clear();
				Bimp.max = 0;
				FileUtils.deleteDir();

				Intent intent = new Intent(mContext, MainTabActivity.class);
				startActivity(intent);
				finish();
			}
		});

		ImgId_jumpINDEX.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpindexPage();
			}
		});

		txtId_nextjumpINDEX.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpindexPage();
			}
		});

		gridview_id.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// 点击最后一格（添加图片）时弹出选图对话框，否则查看图片
				if (position == Bimp.bmp.size()) {
					photoDialog2();

				} else {
					// Positions before the add tile index Bimp.bmp directly; with three photos,
					// positions 0 to 2 open PhotoActivity with that "ID" and position 3 opens the
					// picker.
					Intent intent = new Intent(mContext, PhotoActivity.class);
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});

		// 切动画
		ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1,
				ScaleAnimation.RELATIVE_TO_SELF, 0,
				ScaleAnimation.RELATIVE_TO_SELF, 1);
		// Grows imadonghua from nothing to full size, pivoting on its left-bottom corner (pivot 0
		// and 1 relative to itself), for 500 ms after a 1000 ms delay.
		animation.setDuration(500);
		animation.setStartOffset(1000);

		imadonghua.setAnimation(animation);
		animation.startNow();

		// First request for six suggested wishes; the reply is handled by setData.
		getData();

		// Empty text only shows a toast. Otherwise a progress dialog, created once and reused,
		// covers the request. With no saved user, GetApp_Start runs in place of the post, and its
		// callbacks close the dialog, so the wish is sent only on a later tap.
		txtId_postCreatexy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String content = editId_my_hope.getText().toString();
				if (TextUtils.isEmpty(content)) {
					Toast.makeText(mContext, "发布心愿不能为空", Toast.LENGTH_LONG)
							.show();

				} else {
					if (pd == null) {
						pd = ProgressDialog.show(mContext, "", "请稍等...", true,
								true);
					} else {
						pd.show();
					}

					if (Config.readUserInfo() == null) {
						GetApp_Start();
					} else {
						String userId = Config.readUserInfo().UserId;
						post_CreateXY(userId, content);
					}
				}
			}
		});
	}

	@Override
	protected void onResume() {

		// Fewer than 42 entries in the shared emoji set means its file was not fully read, so it
		// is read again and the pager, dots and adapter are rebuilt from the new groups.
		if (FaceConversionUtil.emojis.size() < 42) {
			FaceConversionUtil.getInstace().getFileText(getApplication());
			emojis = FaceConversionUtil.getInstace().emojiLists;
			Init_viewPager();
			Init_Point();
			Init_Data();
		}

		// onPause removes the listener, so it has to be registered again each time the screen
		// returns.
		if (mAMapLocManager != null) {
			mAMapLocManager.requestLocationUpdates(
					"lbs", 5000, 10, this);
		}

		super.onResume();

	}

	@Override
	protected void onRestart() {

		// Decodes paths added to Bimp.drr while another screen, such as the album picker, was in
		// front.
		gridxyViewAdapter.update();

		super.onRestart();
	}

	/** 绑定控件事件 处理事件 */

	@Override
	// 单击事件
	public void onClick(View v) {
		// Opens the colour dialog, or toggles the emoji panel and tracks the state in isshow. The
		// keyboard is hidden on every emoji toggle, so panel and keyboard are not shown together.
		switch (v.getId()) {
		case R.id.button_change_id:
			 inidialog();
			break;
		case R.id.imagqing:
			if (isshow == false) {
				ll_facechoose.setVisibility(View.VISIBLE);
				isshow = true;

			} else {
				ll_facechoose.setVisibility(View.GONE);
				isshow = false;

			}
			imm.hideSoftInputFromWindow(editId_my_hope.getWindowToken(), 0);
			break;
		}

	}

	// 标示
	boolean isshow = false;
	/**
	 * isshow mirrors whether ll_facechoose is visible, and every path that hides the panel resets
	 * it. icon_press is flipped by jumpindexPage and is the value the skip link saves.
	 */
	boolean icon_press = false;

	@SuppressWarnings("deprecation")
	public void getPhoto() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Item 0 opens GetSysAlbumActivity with startActivity, so no result reaches
		// onActivityResult; item 1 takes a grid photo under RESULT_LOAD_IMAGE.
		String[] items = new String[] { "从相册选择", "拍照" };
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					Intent intent = new Intent();
					intent.setClass(mContext, GetSysAlbumActivity.class);
					startActivity(intent);
					break;
				case 1:
					takePhoto(RESULT_LOAD_IMAGE);
					break;
				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}

	// 照相获取图片
	private void takePhoto(int way) {
		// With storage mounted, an empty MediaStore row is inserted to get an output Uri, kept in
		// photoUri for when the result Intent is null. The way argument is the request code, so
		// the same helper serves the grid (2) and the avatar (4). Without storage only a toast
		// appears and nothing starts.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			ContentValues values = new ContentValues();
			photoUri = this.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, way);
		} else {
			Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Uri selectedImage;
		Bitmap bitmap;
		String picturePath;
		String[] filePathColumn;
		Cursor cursor;
		int columnIndex = 0;

		// The three checks below are separate ifs, not a chain, but their request codes never
		// overlap, so each result is handled by one branch at most. This one turns a picked or
		// shot picture straight into the avatar without cropping.
		if ((requestCode == HEADPIC_RESULT_LOAD_IMAGE)
				&& (resultCode == RESULT_OK)) {
			if (data != null) {
				selectedImage = data.getData();
			} else {
				selectedImage = photoUri;
			}

			filePathColumn = new String[] { MediaStore.Images.Media.DATA };

			cursor = getContentResolver().query(selectedImage, filePathColumn,
					null, null, null);
			// The file path is read from the DATA column of the first row the Uri resolves to.
			cursor.moveToFirst();

			columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			picturePath = cursor.getString(columnIndex);
			cursor.close();

			// The picture is downsampled first, so both the preview and the base64 upload use the
			// smaller bitmap.
			bitmap = compressImageFromFile(picturePath);
			roundImageView.setImageBitmap(bitmap);

			// 上传服务端
			AbRequestParams params = new AbRequestParams();
			// The image goes as a base64 string in the logoUrl form field. A success saves the
			// returned user record, and failures redraw the previously saved logo URL over the
			// local preview.
			params.put("userId", Config.readUserInfo().UserId);
			params.put("logoUrl", AndroidUtil.bitmapToBase64(bitmap));

			mAbHttpUtil
					.post(Config.SNS_SERVER_URI + "User/Post_SetUserLogoUrl",
							params,
							new JsonObjectHttpResponseListener<UserInfo>(
									UserInfo.class) {

								@Override
								public void onSuccess(int statusCode,
										UserInfo userInfo, String httpTag) {
									if (userInfo != null) {
										Config.saveUserInfo(CEishi.this,
												userInfo);
									}

								}

								@Override
								public void onFailure(int statusCode,
										String content, Throwable error) {
									imageLoader.displayImage(Config.readUserInfo()
											.getLogoUrl(), roundImageView, options);
									Toast.makeText(mContext, "头像上传失败",
											Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onError(ErrorInfo error) {
									imageLoader.displayImage(Config.readUserInfo()
											.getLogoUrl(), roundImageView, options);
									Toast.makeText(mContext, "头像上传失败",
											Toast.LENGTH_SHORT).show();
								}
							});

		}
		// Adds a grid photo: the resolved path is appended to Bimp.drr, and the loader decodes it.
		if ((requestCode == RESULT_LOAD_IMAGE) && (resultCode == RESULT_OK)) {
			if (data != null) {
				selectedImage = data.getData();
			} else {
				selectedImage = photoUri;
			}

			filePathColumn = new String[] { MediaStore.Images.Media.DATA };

			cursor = getContentResolver().query(selectedImage, filePathColumn,
					null, null, null);
			cursor.moveToFirst();

			columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			picturePath = cursor.getString(columnIndex);
			cursor.close();
			// At most nine paths are kept, matching the grid that hides its add tile at position 9.
			if (Bimp.drr.size() < 9 && resultCode == RESULT_OK) {
				Bimp.drr.add(picturePath);
			}

			// notifyDataSetChanged only redraws what is decoded already; update() starts the
			// thread that decodes the new path and refreshes again once it is in Bimp.bmp.
			gridxyViewAdapter.notifyDataSetChanged();
			gridxyViewAdapter.update();

		}

		// Avatar chain: a camera (0) or album (1) result goes to modifyHeadPhoto, which starts a
		// crop under code 3, and the crop result comes back here with the bitmap under "data".
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case HEAD_PHOTO_CAMERA:
				modifyHeadPhoto(mCameraUri);
				break;
			case HEAD_PHOTO_ALBUM:
				// Album results carry the chosen content Uri in the Intent data, unlike the
				// camera, whose file Uri was set in advance.
				modifyHeadPhoto(data.getData());
				break;
			case HEAD_PHOTO_MODIFY:

				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = extras.getParcelable("data");
					// A crop without a returned bitmap ends the branch with no preview or upload.
					if (photo == null) break;
					roundImageView.setImageBitmap(photo);
					// A local copy goes to cyleza/head on external storage before upload, and
					// each crop overwrites it.
					saveBitmap(photo);
					File file = new File(Environment
							.getExternalStorageDirectory()
							+ "/cyleza/head");

					// 上传服务端
					AbRequestParams params = new AbRequestParams();
					// Same upload and fallback as the direct avatar branch above, but with the
					// cropped bitmap.
					params.put("userId", Config.readUserInfo().UserId);
					params.put("logoUrl", AndroidUtil.bitmapToBase64(photo));

					mAbHttpUtil
							.post(Config.SNS_SERVER_URI + "User/Post_SetUserLogoUrl",
									params,
									new JsonObjectHttpResponseListener<UserInfo>(
											UserInfo.class) {

										@Override
										public void onSuccess(int statusCode,
												UserInfo userInfo,
												String httpTag) {
											if (userInfo != null) {
												Config.saveUserInfo(
														CEishi.this, userInfo);
											}

										}

										@Override
										public void onFailure(int statusCode,
												String content, Throwable error) {
											imageLoader.displayImage(Config.readUserInfo()
													.getLogoUrl(), roundImageView, options);
											Toast.makeText(mContext, "头像上传失败",
													Toast.LENGTH_SHORT).show();
										}

										@Override
										public void onError(ErrorInfo error) {
											imageLoader.displayImage(Config.readUserInfo()
													.getLogoUrl(), roundImageView, options);
											Toast.makeText(mContext, "头像上传失败",
													Toast.LENGTH_SHORT).show();
										}
									});
				}
				break;
			}
		}
	}

	/**
	 * Writes the bitmap as JPEG at quality 80 to one fixed file, creating the cyleza directory
	 * first. Failures are only logged, and the stream is closed in every case.
	 */
	private void saveBitmap(Bitmap bitmap) {
		FileOutputStream fos = null;
		try {
			if (Environment.getExternalStorageDirectory() == null) {
				Log.d("", "SD卡不可用");
			}
			File dir = new File(Environment.getExternalStorageDirectory()
					+ "/cyleza/");
			if (!dir.exists()) {
				// A failed mkdirs is not checked here; the FileOutputStream below then throws
				// FileNotFoundException, which is only logged.
				dir.mkdirs();
			}
			File file = new File(Environment.getExternalStorageDirectory()
					+ "/cyleza/" + "head");
			fos = new FileOutputStream(file);
			// JPEG at quality 80; flush before close pushes the bytes out while the stream is
			// still open.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 修改头像
	 * 
	 * @param uri
	 */
	public void modifyHeadPhoto(Uri uri) {
		// Asks the system crop activity for a square cut (aspect 1:1) scaled to 172 by 172 pixels.
		// return-data true puts the bitmap in the result extras, which the HEAD_PHOTO_MODIFY
		// branch reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 172);
		intent.putExtra("outputY", 172);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, HEAD_PHOTO_MODIFY);
	}

	private Bitmap compressImageFromFile(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;// 只读边,不读内容
		// With inJustDecodeBounds set, the decode returns null and only fills outWidth and
		// outHeight; a file that cannot be read leaves both at -1, so no scaling branch runs.
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 800f;
		float ww = 480f;
		int be = 1;// be=1表示不缩放
		// The sample size comes from the longer side: landscape wider than 480 uses width/480,
		// portrait taller than 800 uses height/800, truncated. A 1920x1080 photo gives 4 and
		// decodes near 480x270. A square image matches neither test and stays at full size.
		if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		// Keeps the size at least 1; the decoder may also round a size down to a power of two, so
		// 5 can act as 4.
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		newOpts.inPurgeable = true;// 同时设置才会有效
		newOpts.inInputShareable = true;// 当系统内存不够时候图片自动被回收

		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		return bitmap;
	}

	public void getData() {
		// Network down means a toast and no request. Failures and errors are ignored, so the list
		// keeps its last contents.
		if (!AbAppUtil.isNetworkAvailable(mContext)) {
			Toast.makeText(mContext, "当前网络不可用，请检查网络设置", Toast.LENGTH_SHORT)
					.show();
		} else {

			String serverUri = Config.SNS_SERVER_URI;
			HttpParamsUtil httpParamsUtil = new HttpParamsUtil();
			serverUri = serverUri + "XY/GetIndexList";

			// Builds a GET on XY/GetIndexList with size=6, adding userId only when the saved id is
			// not empty.
			httpParamsUtil.addParam("size", 6);
			String userId = Config.readUserInfo().getUserId();
			if (!TextUtils.isEmpty(userId)) {
				httpParamsUtil.addParam("userId", userId);
			}

			String urlString = httpParamsUtil.generateGetUri(serverUri);
			mAbHttpUtil.get(urlString,
					new JsonObjectHttpResponseListener<IndexList>(
							IndexList.class) {

						@Override
						public void onSuccess(int statusCode,
								IndexList indexList, String httpTag) {
							setData(indexList);
						}

						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {
						}

						@Override
						public void onError(ErrorInfo error) {
						}
					});
		}
	}

	/**
	 * Replaces the suggestions with the server list, redraws avatar and name from the saved user
	 * record, and installs a fresh adapter and click handler.
	 */
	public void setData(IndexList indexList) {

		xy = new ArrayList<IndexXY>();
		xy = indexList.getXy();

		String name = Config.readUserInfo().getName();
		String logoUrl = Config.readUserInfo().getLogoUrl();

		imageLoader.displayImage(logoUrl, roundImageView, options);
		if (!TextUtils.isEmpty(name)) {
			dream_city_text.setText(name);
		}

		xyAdapter = new ListxyViewAdapter(xy);
		listView_other.setAdapter(xyAdapter);

		listView_other.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// Marks only the tapped row as default and clears all others, so exactly one row
				// is highlighted. Its content replaces the wish text, while an empty content keeps
				// the text and still moves the highlight.
				for (int i = 0; i < xy.size(); i++) {
					if (i == arg2) {
						xy.get(i).setIsDefault(true);
						if (!TextUtils.isEmpty(xy.get(i).getContent())) {
							editId_my_hope.setText("");
							editId_my_hope.setText(xy.get(i).getContent());
						}

					} else {
						xy.get(i).setIsDefault(false);
					}

				}

				// 更新数据显示
				xyAdapter.notifyDataSetChanged();

			}
		});

	}

	/**
	 * Builds a popup holding a grid of twenty expression drawables found by name through
	 * reflection, whose clicks insert a text code at the cursor.
	 */
	public void initpopexpression() {
		pop = new PopupWindow(mContext);

		View view = getLayoutInflater().inflate(R.layout.biaoqing_pop, null);
		biaoqing_pop = ((LinearLayout) view.findViewById(R.id.biaoqing_pop));

		pop.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
		pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		imgs = new ArrayList<Integer>();
		int len = 20;
		for (int i = 1; i <= len; i++) {
			try {
				try {
					// Names are zero-padded to three digits: 1 to 9 become "f001" to "f009", 10 to
					// 20 become "f010" to "f020"; with len 20, i never reaches 100.
					if (i < 10) {
						// The static int field of R.drawable is read with get(null), then turned
						// into a resource id through its string form. A missing name throws
						// NoSuchFieldException, which is logged, and that index is left out.
						int imageId = Integer.parseInt(R.drawable.class
								.getDeclaredField("f00" + i).get(null)
								.toString());
						imgs.add(imageId);
					} else {
						if (i < 100) {
							int imageId = Integer.parseInt(R.drawable.class
									.getDeclaredField("f0" + i).get(null)
									.toString());
							imgs.add(imageId);
						} else {
							int imageId = Integer.parseInt(R.drawable.class
									.getDeclaredField("f" + i).get(null)
									.toString());
							imgs.add(imageId);
						}
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}

		GridexpressionViewAdapter gridexpressionViewAdapter = new GridexpressionViewAdapter(
				imgs);
		GridView gridId_expression = (GridView) view
				.findViewById(R.id.gridId_expression);
		gridId_expression.setAdapter(gridexpressionViewAdapter);
		gridId_expression.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						imgs.get(arg2));
				ImageSpan imagespan = new ImageSpan(mContext, bitmap);
				// Maps the grid position back to the code: position 0 gives "f001" and position 11
				// gives "f012".
				String str = "f" + (arg2 + 1);
				if (arg2 + 1 < 10) {
					str = "f00" + (arg2 + 1);
				} else {
					if (arg2 + 1 < 100) {
						str = "f0" + (arg2 + 1);
					} else {
						str = "f" + (arg2 + 1);
					}
				}

				insertEmotion(str);
			}
		});
	}

	private void insertEmotion(String insertEmotion) {
		String oriContent = editId_my_hope.getText().toString();
		// getSelectionStart is -1 with no cursor, so index is clamped to 0 and the code goes at
		// the start.
		int index = Math.max(editId_my_hope.getSelectionStart(), 0);
		StringBuilder sBuilder = new StringBuilder(oriContent);
		sBuilder.insert(index, insertEmotion);
		// 表情对应的正则表达式
		String zhengze = "f0[0-9]{2}|f10[0-7]";
		SpannableString spannableString;
		try {
			spannableString = ExpressionUtil.getExpressionString(mContext, ""
					+ sBuilder.toString(), zhengze);
			editId_my_hope.setText(spannableString);

		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		// The cursor lands just after the inserted code: "ab" with the cursor at 1 and "f003"
		// gives "af003b" with the cursor at 5.
		editId_my_hope.setSelection(index + insertEmotion.length());
	}

	// 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 45 dp at density 1.5 is 67.5,
		// which becomes 68.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 改变图片
	 */
	public void jumpindexPage() {
		// Flips the skip icon between jump_first and jump_first_pres and keeps icon_press in step
		// with it.
		if (icon_press == false) {
			ImgId_jumpINDEX.setImageResource(R.drawable.jump_first_pres);
			icon_press = true;
		} else {
			ImgId_jumpINDEX.setImageResource(R.drawable.jump_first);
			icon_press = false;
		}
	}

	/**
	 * Shows a full-width colour dialog 120 dp tall at the bottom of the screen; each of its 40
	 * swatch callbacks sets rela2's background and the matching bgcolor code.
	 */
	private void inidialog() {

		final ZhuxiaoDialog colorDialog = new ZhuxiaoDialog(mContext);
		Window window = colorDialog.getWindow();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		// These are the activity's own window attributes; they are set to the display size and
		// written back before the dialog window gets its own layout.
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.height = d.getHeight();
		p.width = d.getWidth();
		getWindow().setAttributes(p);
		int px = dip2px(mContext, 120);
		window.setLayout(p.width, px);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.AnimationDialog);
		colorDialog.setCancelable(true);
		colorDialog.clickImagView1(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				rela2.setBackgroundResource(R.drawable.color001);
				bgcolor = "1";
			}
		});
		colorDialog.clickImagView2(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				rela2.setBackgroundResource(R.drawable.color002);
				bgcolor = "2";
			}
		});
		colorDialog.clickImagView3(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				rela2.setBackgroundResource(R.drawable.color003);
				bgcolor = "3";
			}
		});
		colorDialog.clickImagView4(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				rela2.setBackgroundResource(R.drawable.color004);
				bgcolor = "4";
			}
		});
		colorDialog.clickImagView5(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				rela2.setBackgroundResource(R.drawable.color005);
				bgcolor = "5";
			}
		});
		colorDialog.clickImagView6(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				rela2.setBackgroundResource(R.drawable.color006);
				bgcolor = "6";
			}
		});
		colorDialog.clickImagView7(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				rela2.setBackgroundResource(R.drawable.color007);
				bgcolor = "7";
			}
		});
		colorDialog.clickImagView8(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				rela2.setBackgroundResource(R.drawable.color008);
				bgcolor = "8";
			}
		});
		colorDialog.clickImagView9(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				rela2.setBackgroundResource(R.drawable.color009);
				bgcolor = "9";
			}
		});
		colorDialog.clickImagView10(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				rela2.setBackgroundResource(R.drawable.color0010);
				bgcolor = "10";
			}
		});

		// The callback numbers do not follow the codes here: clickImagView21 to 29 give codes 11
		// to 19 with drawables color_41 to color_49, and clickImagView20 gives 20 with color_40.
		colorDialog.clickImagView21(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				rela2.setBackgroundResource(R.drawable.color_41);
				bgcolor = "11";
			}
		});
		colorDialog.clickImagView22(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				rela2.setBackgroundResource(R.drawable.color_42);
				bgcolor = "12";
			}
		});

		colorDialog.clickImagView23(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				rela2.setBackgroundResource(R.drawable.color_43);
				bgcolor = "13";
			}
		});

		colorDialog.clickImagView24(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				rela2.setBackgroundResource(R.drawable.color_44);
				bgcolor = "14";
			}
		});
		colorDialog.clickImagView25(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				rela2.setBackgroundResource(R.drawable.color_45);
				bgcolor = "15";
			}
		});

		colorDialog.clickImagView26(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				rela2.setBackgroundResource(R.drawable.color_46);
				bgcolor = "16";
			}
		});

		colorDialog.clickImagView27(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				rela2.setBackgroundResource(R.drawable.color_47);
				bgcolor = "17";
			}
		});
		colorDialog.clickImagView28(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				rela2.setBackgroundResource(R.drawable.color_48);
				bgcolor = "18";
			}
		});
		colorDialog.clickImagView29(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				rela2.setBackgroundResource(R.drawable.color_49);
				bgcolor = "19";
			}
		});
		colorDialog.clickImagView20(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				rela2.setBackgroundResource(R.drawable.color_40);
				bgcolor = "20";
			}
		});
		// Same shift in this group: clickImagView31 to 39 give codes 21 to 29 and clickImagView30
		// gives 30, with drawables color31 to color39 and color30.
		colorDialog.clickImagView31(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				rela2.setBackgroundResource(R.drawable.color31);
				bgcolor = "21";
			}
		});
		colorDialog.clickImagView32(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				rela2.setBackgroundResource(R.drawable.color32);
				bgcolor = "22";
			}
		});

		colorDialog.clickImagView33(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				rela2.setBackgroundResource(R.drawable.color33);
				bgcolor = "23";
			}
		});

		colorDialog.clickImagView34(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				rela2.setBackgroundResource(R.drawable.color34);
				bgcolor = "24";
			}
		});
		colorDialog.clickImagView35(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				rela2.setBackgroundResource(R.drawable.color35);
				bgcolor = "25";
			}
		});

		colorDialog.clickImagView36(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				rela2.setBackgroundResource(R.drawable.color36);
				bgcolor = "26";
			}
		});

		colorDialog.clickImagView37(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				rela2.setBackgroundResource(R.drawable.color37);
				bgcolor = "27";
			}
		});
		colorDialog.clickImagView38(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				rela2.setBackgroundResource(R.drawable.color38);
				bgcolor = "28";
			}
		});
		colorDialog.clickImagView39(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				rela2.setBackgroundResource(R.drawable.color39);
				bgcolor = "29";
			}
		});
		colorDialog.clickImagView30(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				rela2.setBackgroundResource(R.drawable.color30);
				bgcolor = "30";
			}
		});

		// And here: clickImagView41 to 49 give codes 31 to 39 and clickImagView40 gives 40. The
		// drawables color41 to color49 are different resources from color_41 to color_49 above.
		colorDialog.clickImagView41(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				rela2.setBackgroundResource(R.drawable.color41);
				bgcolor = "31";
			}
		});

		colorDialog.clickImagView42(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				rela2.setBackgroundResource(R.drawable.color42);
				bgcolor = "32";
			}
		});

		colorDialog.clickImagView43(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				rela2.setBackgroundResource(R.drawable.color43);
				bgcolor = "33";
			}
		});

		colorDialog.clickImagView44(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				rela2.setBackgroundResource(R.drawable.color44);
				bgcolor = "34";
			}
		});

		colorDialog.clickImagView45(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				rela2.setBackgroundResource(R.drawable.color45);
				bgcolor = "35";
			}
		});

		colorDialog.clickImagView46(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				rela2.setBackgroundResource(R.drawable.color46);
				bgcolor = "36";
			}
		});

		colorDialog.clickImagView47(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				rela2.setBackgroundResource(R.drawable.color47);

				bgcolor = "37";
			}
		});

		colorDialog.clickImagView48(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				rela2.setBackgroundResource(R.drawable.color48);

				bgcolor = "38";
			}
		});

		colorDialog.clickImagView49(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				rela2.setBackgroundResource(R.drawable.color49);
				bgcolor = "39";
			}
		});

		colorDialog.clickImagView40(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				rela2.setBackgroundResource(R.drawable.color40);
				bgcolor = "40";
			}
		});

		colorDialog.show();
	}

	// 定位请求部分
	private LocationManagerProxy mAMapLocManager = null;

	/**
	 * 停止定位
	 */
	@Override
	protected void onPause() {

		// Location updates stop whenever the screen leaves the foreground and resume in onResume.
		super.onPause();
		// The null check matters after onDestroy has cleared the field.
		if (mAMapLocManager != null) {
			mAMapLocManager.removeUpdates(this);
		}
	}

	/**
	 * 销毁定位
	 */
	@Override
	public void onDestroy() {
		// The listener is removed before the proxy is destroyed, and the field is cleared so the
		// null checks in onResume and onPause skip it later.
		if (mAMapLocManager != null) {
			mAMapLocManager.removeUpdates(this);
			mAMapLocManager.destory();
		}
		mAMapLocManager = null;
		super.onDestroy();
	}

	/**
	 * The plain Location overload does nothing; fixes are taken from the AMapLocation overload
	 * below.
	 */
	@Override
	public void onLocationChanged(Location arg0) {
	}

	@Override
	public void onProviderDisabled(String arg0) {

	}

	@Override
	public void onProviderEnabled(String arg0) {

	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

	}

	/**
	 * Both start empty, so a wish posted before the first fix sends empty lat and lng values.
	 */
	String strLongitude = "";
	String strLatitude = "";
	String imagsBitMapBase64s = "";

	@Override
	public void onLocationChanged(AMapLocation aLocation) {

		// The boxed doubles become decimal strings, so a longitude of 116.3 is stored as "116.3".
		if (aLocation != null) {
			Double geolng = aLocation.getLongitude();
			Double geoLat = aLocation.getLatitude();
			strLongitude = geolng + "";
			strLatitude = geoLat + "";
		}
	}

	// 启动app
	public void GetApp_Start() {
		// GETs User/GetApp_Start with device_Id from Config.getImei and a userId that is always
		// present, empty when none is saved. A success saves the returned user, shows the avatar
		// (with default_image as placeholder) and name, and refreshes the list.
		if (!AbAppUtil.isNetworkAvailable(mContext)) {
			Toast.makeText(mContext, "当前网络不可用，请检查网络设置", Toast.LENGTH_SHORT)
					.show();
		} else {

			String serverUri = Config.SNS_SERVER_URI;
			HttpParamsUtil httpParamsUtil = new HttpParamsUtil();
			serverUri = serverUri + "User/GetApp_Start";

			httpParamsUtil.addParam("device_Id", Config.getImei());
			String userId = Config.readUserInfo().getUserId();
			if (!TextUtils.isEmpty(userId)) {
				httpParamsUtil.addParam("userId", userId);
			} else {
				httpParamsUtil.addParam("userId", "");
			}

			String urlString = httpParamsUtil.generateGetUri(serverUri);
			mAbHttpUtil.get(urlString,
					new JsonObjectHttpResponseListener<UserInfo>(
							UserInfo.class) {

						@Override
						public void onSuccess(int statusCode,
								UserInfo userinfo, String httpTag) {

							// Each outcome closes the progress dialog if it is showing; that is
							// how the post button's dialog closes when it triggered this call
							// instead of a post.
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							if (userinfo != null) {
								Config.saveUserInfo(mContext, userinfo);
								String Name = Config.readUserInfo().getName();
								String LogoUrl = Config.readUserInfo()
										.getLogoUrl();
								if (!TextUtils.isEmpty(LogoUrl)) {
									UrlImageViewHelper.setUrlDrawable(
											roundImageView, LogoUrl,
											R.drawable.default_image);
								}

								if (!TextUtils.isEmpty(Name)) {
									dream_city_text.setText(Name);
								}

							}

							// Runs even when the reply held no user record, reading whatever
							// record is saved.
							getData(Config.readUserInfo().getUserId());

						}

						@Override
						public void onError(ErrorInfo error) {

							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}

						}

						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {

							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
						}

					});

		}

	}

	public void getData(String id) {
		if (!AbAppUtil.isNetworkAvailable(mContext)) {
			Toast.makeText(mContext, "当前网络不可用，请检查网络设置", Toast.LENGTH_SHORT)
					.show();
		} else {

			String serverUri = Config.SNS_SERVER_URI;
			HttpParamsUtil httpParamsUtil = new HttpParamsUtil();
			serverUri = serverUri + "XY/GetIndexList";

			httpParamsUtil.addParam("size", 6);
			String userId = "";
			// The saved user's id wins; the id argument is used only when no user is saved or its
			// UserId is empty.
			if (Config.readUserInfo() != null
					&& !TextUtils.isEmpty(Config.readUserInfo().UserId)) {
				userId = Config.readUserInfo().UserId;
			} else {
				userId = id;
			}

			if (!TextUtils.isEmpty(userId)) {
				httpParamsUtil.addParam("userId", userId);
			}

			String urlString = httpParamsUtil.generateGetUri(serverUri);
			mAbHttpUtil.get(urlString,
					new JsonObjectHttpResponseListener<IndexList>(
							IndexList.class) {

						@Override
						public void onSuccess(int statusCode,
								IndexList indexList, String httpTag) {
							setData(indexList);
						}

						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {
						}

						@Override
						public void onError(ErrorInfo error) {
						}
					});
		}
	}

	// 发布心愿
	public void post_CreateXY(String userId, final String content) {
		if (!AbAppUtil.isNetworkAvailable(mContext)) {
			Toast.makeText(mContext, "当前网络不可用，请检查网络设置", Toast.LENGTH_SHORT)
					.show();
		} else {
			// images_count is the number of bitmaps already decoded, not the paths in Bimp.drr.
			// The button stays unclickable until a callback runs, which keeps a second tap from
			// posting twice.
			String size = Bimp.bmp.size() + "";
			txtId_postCreatexy.setClickable(false);
			AbRequestParams params = new AbRequestParams();
			params.put("userId", userId);
			params.put("content", content);
			params.put("bgcolor", bgcolor);
			params.put("images_count", size);
			params.put("lat", strLatitude);
			params.put("lng", strLongitude);

			mAbHttpUtil.post(Config.SNS_SERVER_URI + "XY/Post_CreateXY", params,
					new JsonObjectHttpResponseListener<CreateXY>(
							CreateXY.class) {

						@Override
						public void onSuccess(int statusCode, CreateXY createXY,
								String httpTag) {

							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}

							// The reply's fields travel as a Bundle under "createXY".
							// isRedPacketSuccess chooses DreamRedPackageActivity1, otherwise
							// DreamResultActivity opens, and both receive from_activity "index".
							String UName = createXY.getUName();
							String Content = createXY.getContent();
							String Percenttext = createXY.getPrcentText();
							String ResultContent = createXY.getResultContent();
							int ResultBG = createXY.getResultBG();
							int ResultPic = createXY.getResultPic();
							boolean isRedPacketSuccess = createXY
									.isRedPacketSuccess();
							String drawUrl = createXY.getDrawUrl();
							boolean isDrawSuccess = createXY.isDrawSuccess();
							int continuousDays = createXY.getContinuousDays();
							String ContinuousDayText = createXY
									.getContinuousDayText();
							String ContinuousDayText2 = createXY
									.getContinuousDayText2();
							YWId = createXY.getYWId();
							String ShareUrl = createXY.getShareUrl();
							String ShareContent = createXY.getShareContent();
							String SharePic = createXY.getSharePic();
							String ShareTitle = createXY.getShareTitle();

							Bundle bundle = new Bundle();
							bundle.putString("Content", Content);
							bundle.putString("Percent", Percenttext);
							bundle.putString("ResultContent", ResultContent);
							bundle.putInt("ResultBG", ResultBG);
							bundle.putInt("ResultPic", ResultPic);

							bundle.putInt("continuousDays", continuousDays);

							bundle.putString("drawUrl", drawUrl);
							bundle.putBoolean("isDrawSuccess", isDrawSuccess);
							bundle.putString("ShareUrl", ShareUrl);
							bundle.putString("ContinuousDayText",
									ContinuousDayText);
							bundle.putString("ContinuousDayText2",
									ContinuousDayText2);
							bundle.putString("ShareContent", ShareContent);
							bundle.putString("SharePic", SharePic);
							bundle.putString("ShareTitle", ShareTitle);
							bundle.putString("from_activity", "index");
							if (isRedPacketSuccess == true) {
								Intent intent = new Intent();
								intent.setClass(mContext,
										DreamRedPackageActivity1.class);
								intent.putExtra("createXY", bundle);
								startActivity(intent);
								txtId_postCreatexy.setClickable(true);
							} else {
								Intent intent = new Intent();
								intent.setClass(mContext,
										DreamResultActivity.class);

								intent.putExtra("createXY", bundle);
								startActivity(intent);
								txtId_postCreatexy.setClickable(true);
							}

							// Comma-joins the base64 of each non-null bitmap: two photos give
							// "A,B". Null bitmaps are skipped, so the string can hold fewer images
							// than images_count said.
							String images = "";
							// 格式为=字符串,
							if (Bimp.bmp != null && Bimp.bmp.size() > 0) {
								for (int i = 0; i < Bimp.bmp.size(); i++) {
									Bitmap b = Bimp.bmp.get(i);
									if (b != null) {
										String base64 = AndroidUtil
												.bitmapToBase64(b);

										if (images.length() > 0) {
											images += "," + base64;
										} else {
											images += base64;
										}
									}
								}
							}

							// 临时处理：创建临时hope对象
							String ywId = createXY.getYWId();
							// The images are kept under the wish id the server returned, and a
							// Hope marked istemp is stored under the same id in
							// Config.Hopelisttemp.
							BitmapUtil.tempBase64.put(ywId, images);
							Hope hope = new Hope();
							hope.setContent(Content);
							hope.setUserName(UName);
							hope.setCreatedText(createXY.getCreatedText());
							hope.setUserLogo(createXY.getLogoUrl());
							hope.setBgColor(createXY.getBgColor());
							hope.setDataType("XY");

							hope.istemp = true;
							hope.setId(ywId);
							Config.Hopelisttemp.put(ywId, hope);

							// 清空选图
							Bimp.bmp.clear();
							Bimp.drr.clear();
							Bimp.max = 0;

							FileUtils.deleteDir();
							// 清空文本
							editId_my_hope.setText("");
							// The service starts only when at least one image was encoded.
							// putExtras adds to the reused field intent, so each post overwrites
							// the earlier "op" value.
							if (!(images.length() > 0)) {
							} else {
								Bundle bundle_ = new Bundle();

								bundle_.putString("op", YWId);

								intent.putExtras(bundle_);
								startService(intent);
							}

						}

						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							txtId_postCreatexy.setClickable(true);
						}

						@Override
						public void onError(ErrorInfo error) {
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							// The server's error message is printed and shown in a long toast.
							System.out.println("err:" + error.errormsg);
							Toast.makeText(mContext, error.errormsg,
									Toast.LENGTH_LONG).show();
							txtId_postCreatexy.setClickable(true);
						}
					});
		}
	}

	/***************************************************************************************************/
	// 个人设置更新个人头像
	public void getHeadPicPhoto() {

		// Both choices use HEADPIC_RESULT_LOAD_IMAGE, so the picture is uploaded straight away
		// with no crop step, unlike photoDialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String[] items = new String[] { "从相册选择", "拍照" };
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					Intent i = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

					startActivityForResult(i, HEADPIC_RESULT_LOAD_IMAGE);

					break;
				case 1:
					takePhoto(HEADPIC_RESULT_LOAD_IMAGE);
					break;
				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();

	}

	/**
	 * Avatar picker opened by tapping roundImageView, shown as a centred full-width dialog 200 dp
	 * tall. The camera writes camera.jpg to the storage root and returns under HEAD_PHOTO_CAMERA,
	 * the album returns under HEAD_PHOTO_ALBUM, both lead to the crop, and the third button
	 * closes.
	 */
	private void photoDialog() {

		final PhotoDialog sourceDialog = new PhotoDialog(mContext);
		Window window = sourceDialog.getWindow();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.height = d.getHeight();
		p.width = d.getWidth();
		getWindow().setAttributes(p);
		int px = dip2px(mContext, 200);
		window.setLayout(p.width, px);
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.AnimationDialog);
		sourceDialog.setCancelable(true);
		sourceDialog.but1("", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent cameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				File out = new File(Environment.getExternalStorageDirectory(),
						"camera.jpg");
				mCameraUri = Uri.fromFile(out);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
				cameraIntent.putExtra("android.intent.extra.videoQuality", 0);
				startActivityForResult(cameraIntent, HEAD_PHOTO_CAMERA);
			}
		});
		sourceDialog.but2("", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				Intent photoIntent = new Intent(Intent.ACTION_GET_CONTENT);
				photoIntent.setType("image/*");
				startActivityForResult(photoIntent, HEAD_PHOTO_ALBUM);
			}
		});
		sourceDialog.but3("", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				sourceDialog.dismiss();
			}
		});

		sourceDialog.show();

	}

	// 选择要添加的图片
	private void photoDialog2() {

		// Grid photo picker: the camera path returns through onActivityResult under
		// RESULT_LOAD_IMAGE. The album opens GetSysAlbumActivity without asking for a result, so
		// the grid picks up new paths only when update() runs again, as onRestart does.
		final PhotoDialog sourceDialog = new PhotoDialog(mContext);
		Window window = sourceDialog.getWindow();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.height = d.getHeight();
		p.width = d.getWidth();
		getWindow().setAttributes(p);
		int px = dip2px(mContext, 200);
		window.setLayout(p.width, px);
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.AnimationDialog);
		sourceDialog.setCancelable(true);
		sourceDialog.but1("", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				takePhoto(RESULT_LOAD_IMAGE);
			}
		});
		sourceDialog.but2("", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				Intent intent = new Intent();
				intent.setClass(mContext, GetSysAlbumActivity.class);
				startActivity(intent);

			}
		});
		sourceDialog.but3("", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				sourceDialog.dismiss();
			}
		});

		sourceDialog.show();

	}

	public void getHeadPicPhoto2() {

		// Same avatar chain as photoDialog, offered as a list with the camera first.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String[] items = new String[] { "拍照", "从相册选择" };
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:

					Intent cameraIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					File out = new File(
							Environment.getExternalStorageDirectory(),
							"camera.jpg");
					mCameraUri = Uri.fromFile(out);
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
					cameraIntent.putExtra("android.intent.extra.videoQuality",
							0);
					startActivityForResult(cameraIntent, HEAD_PHOTO_CAMERA);

					break;
				case 1:
					Intent photoIntent = new Intent(Intent.ACTION_GET_CONTENT);
					photoIntent.setType("image/*");
					startActivityForResult(photoIntent, HEAD_PHOTO_ALBUM);
					break;
				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back clears the shared picture selection. It then goes to MainTabActivity when the
		// screen was opened from the welcome flow and simply finishes otherwise. Other keys return
		// false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			/** 清除图片内容 */
			Bimp.bmp.clear();
			Bimp.drr.clear();
			Bimp.max = 0;
			FileUtils.deleteDir(); 

			String from = getIntent().getStringExtra("iswho");
			if (!"welcome".equals(from)) {
				finish();
			} else {
				Intent intent = new Intent(mContext, MainTabActivity.class);
				startActivity(intent);
				finish();
			}
			return true;
		}
		return false;
	}

	private void Init_viewPager() {
		// Pages are a blank filler, one GridView per emoji group and a second filler: three groups
		// make five pages. Every grid reports clicks to this activity, which uses current to tell
		// them apart.
		pageViews = new ArrayList<View>();
		// 左侧添加空页
		View nullView1 = new View(this);
		// 设置透明背景
		nullView1.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(nullView1);

		faceAdapters = new ArrayList<FaceAdapter>();
		for (int i = 0; i < emojis.size(); i++) {
			GridView view = new GridView(this);
			FaceAdapter adapter = new FaceAdapter(this, emojis.get(i));
			view.setAdapter(adapter);
			faceAdapters.add(adapter);
			view.setOnItemClickListener(this);
			// Seven stretched columns with transparent selector and background, so only the emoji
			// images show.
			view.setNumColumns(7);
			view.setBackgroundColor(Color.TRANSPARENT);
			view.setHorizontalSpacing(1);
			view.setVerticalSpacing(1);
			view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			view.setCacheColorHint(0);
			view.setPadding(5, 0, 5, 0);
			view.setSelector(new ColorDrawable(Color.TRANSPARENT));
			view.setLayoutParams(new WindowManager.LayoutParams(
					WindowManager.LayoutParams.FILL_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT));
			view.setGravity(Gravity.CENTER);
			pageViews.add(view);
		}

		View nullView2 = new View(this);
		// 设置透明背景
		nullView2.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(nullView2);

	}

	private void Init_Point() {
		// Adds one 8x8 px dot, with 10 px side margins, per pager page. The dots for the two
		// fillers are hidden and dot 1, the first real page, starts highlighted.
		pointViews = new ArrayList<ImageView>();
		ImageView imageView;
		for (int i = 0; i < pageViews.size(); i++) {
			imageView = new ImageView(this);
			imageView.setBackgroundResource(R.drawable.d1);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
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
		// Opens on page 1, the first real page, which is current 0.
		vp_contains.setAdapter(new ViewPagerAdapter(pageViews));

		vp_contains.setCurrentItem(1);
		current = 0;
		vp_contains.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Landing on a filler bounces one page inward: with five pages, page 4 goes back
				// to 3 and page 0 forward to 1, and that dot is highlighted. The bounce selects a
				// real page, which runs this method again and sets current right.
				current = arg0 - 1;
				draw_Point(arg0);
				// 设置背景资源
				if (arg0 == pointViews.size() - 1 || arg0 == 0) {
					if (arg0 == 0) {
						vp_contains.setCurrentItem(arg0 + 1);// 第二屏
						pointViews.get(1).setBackgroundResource(R.drawable.d2);
					} else {
						vp_contains.setCurrentItem(arg0 - 1);// 倒数第二屏
						pointViews.get(arg0 - 1).setBackgroundResource(
								R.drawable.d2);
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
	}

	public void draw_Point(int index) {
		// Starts at 1 because dot 0 belongs to the hidden filler; only the dot at index shows d2.
		for (int i = 1; i < pointViews.size(); i++) {
			if (index == i) {
				pointViews.get(i).setBackgroundResource(R.drawable.d2);
			} else {
				pointViews.get(i).setBackgroundResource(R.drawable.d1);
			}
		}
	}

	/**
	 * 表情选择监听
	 */
	public interface OnCorpusSelectedListener {

		/**
		 * Called with the chosen emoji just before it is inserted, when a listener is set.
		 */
		void onCorpusSelected(ChatEmoji emoji);

		void onCorpusDeleted();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		// arg2 is the position inside the visible page's grid, so current picks that page's
		// adapter.
		ChatEmoji emoji = (ChatEmoji) faceAdapters.get(current).getItem(arg2);
		if (emoji.getId() == R.drawable.face_del_icon) {
			int selection = editId_my_hope.getSelectionStart();
			String text = editId_my_hope.getText().toString();
			if (selection > 0) {
				String text2 = text.substring(selection - 1);
				// substring(selection - 1) runs to the end of the text, so it equals "]" only when
				// the cursor sits at the end right after a ']'. In that case, if the text has a '[',
				// everything from the last '[' to the cursor is removed: "hi[smile]" with the cursor
				// at 9 deletes 2 to 9.
				if ("]".equals(text2) && text.lastIndexOf("[") >= 0) {
					int start = text.lastIndexOf("[");
					int end = selection;
					editId_my_hope.getText().delete(start, end);
					return;
				}
				// Otherwise a single character before the cursor is removed; with the cursor at 0
				// nothing is deleted.
				editId_my_hope.getText().delete(selection - 1, selection);
			}
		}
		// Only emoji with a non-empty character text are inserted; the delete icon stops here when
		// its text is empty.
		if (!TextUtils.isEmpty(emoji.getCharacter())) {
			if (mListener != null)
				mListener.onCorpusSelected(emoji);

			insertEmotion2(emoji.getCharacter(), emoji.getId());

		}

	}

	/**
	 * Inserts the emoji text at the cursor, converts the whole text to images through
	 * FaceConversionUtil, then puts the cursor at the end of the text rather than after the
	 * insertion: "abc" with the cursor at 1 and "[x]" gives "a[x]bc" with the cursor at 6.
	 */
	private void insertEmotion2(String character, int id) {
		String oriContent = editId_my_hope.getText().toString();
		int index = Math.max(editId_my_hope.getSelectionStart(), 0);
		StringBuilder sBuilder = new StringBuilder(oriContent);
		sBuilder.insert(index, character);
		// 将表情文字转换为图片
		SpannableString spannableString = FaceConversionUtil.getInstace()
				.getExpressionString(mContext, sBuilder.toString());
		editId_my_hope.setText(spannableString);
		editId_my_hope.setSelection(sBuilder.length());
	}

	/**
	 * Shows the decoded photos plus one add tile, so its count is Bimp.bmp.size() + 1. Its handler
	 * resizes the grid to 90 dp when more than four photos are loaded and 45 dp otherwise.
	 */
	@SuppressLint("HandlerLeak")
	public class GridxyViewAdapter extends BaseAdapter {
		public class ViewHolder {
			public ImageView image;
		}

		/**
		 * Created on the thread that builds the adapter, the UI thread in init, so handleMessage
		 * runs there and the loader thread can trigger layout and refresh through it.
		 */
		Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:

					if (Bimp.bmp.size() > 4) {
						LinearLayout.LayoutParams linearParams = (android.widget.LinearLayout.LayoutParams) gridview_id
								.getLayoutParams();
						linearParams.height = dip2px(CEishi.this, 90);
						gridview_id.setLayoutParams(linearParams);
					} else {
						if (Bimp.bmp.size() <= 4) {
							LinearLayout.LayoutParams linearParams = (android.widget.LinearLayout.LayoutParams) gridview_id
									.getLayoutParams();
							linearParams.height = dip2px(CEishi.this, 45);
							gridview_id.setLayoutParams(linearParams);
						}
					}

					gridxyViewAdapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		private int selectedPosition = -1;

		private LayoutInflater inflater;

		public GridxyViewAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void update() {
			loading();
		}

		@Override
		public int getCount() {
			// The extra item is the add tile, drawn at the position equal to the photo count.
			return (Bimp.bmp.size() + 1);
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.dream_city_gridview_item, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.imgId_select_photo);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (position == Bimp.bmp.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.ph));
				// Position 9 means nine photos are loaded, the most onActivityResult accepts, so
				// the add tile is hidden.
				if (position == 9) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(Bimp.bmp.get(position));
			}

			return convertView;
		}

		// 在后台线程中加载新选的图片，每加载一张通知刷新一次
		public void loading() {
			// Decodes every path from index Bimp.max up to the end of Bimp.drr in order, appends
			// each bitmap to Bimp.bmp, saves a copy, advances max and posts message 1 after each,
			// and posts once more when done. With three paths and max 1, two are decoded and three
			// messages sent.
			new Thread(new Runnable() {
				public void run() {
					// Holding Bimp.drr's lock makes overlapping calls, such as from init,
					// onRestart and onActivityResult, run one after another; a later one finds max
					// equal to the size and only posts a refresh.
					synchronized (Bimp.drr) {
					while (true) {
						if (Bimp.max == Bimp.drr.size()) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							break;
						} else {
							String path = Bimp.drr.get(Bimp.max);
							System.out.println(path);
							Bitmap bm = Bimp.getimage(path);
							Bimp.bmp.add(bm);
							// The copy is named by the file name without its extension:
							// "/sdcard/DCIM/IMG_01.jpg" is saved as "IMG_01".
							String newStr = path.substring(
									path.lastIndexOf("/") + 1,
									path.lastIndexOf("."));
							FileUtils.saveBitmap(bm, "" + newStr);

							Bimp.max += 1;
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					}
					}
				}
			}).start();
		}
	}

	/**
	 * Shows suggested wishes; getCount is 0 for a null list. A row whose isDefault is set gets the
	 * xm_text_cur background with white text, others xm_text with grey #969696.
	 */
	class ListxyViewAdapter extends BaseAdapter {
		List<IndexXY> Items = new ArrayList<IndexXY>();

		public ListxyViewAdapter(List<IndexXY> list) {
			Items = list;
		}

		@Override
		public int getCount() {
			return (Items == null) ? 0 : Items.size();
		}

		@Override
		public Object getItem(int position) {
			return Items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A holder is made every time but kept only when a new row is inflated; recycled rows
			// use the holder stored in their tag.
			ViewHolder holder = new ViewHolder();
			IndexXY element = Items.get(position);
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.dream_city_list_item,
						parent, false);
				holder.txt_dreamcontent = (TextView) convertView
						.findViewById(R.id.txt_dreamcontent);
				holder.imgId_select_hope = (ImageView) convertView
						.findViewById(R.id.imgId_select_hope);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.txt_dreamcontent.setText("" + element.getContent());

			if (element.isIsDefault()) {
				holder.txt_dreamcontent
						.setBackgroundResource(R.drawable.xm_text_cur);
				holder.txt_dreamcontent.setTextColor(Color.parseColor("#ffffff"));
			} else {
				holder.txt_dreamcontent.setBackgroundResource(R.drawable.xm_text);
				holder.txt_dreamcontent.setTextColor(Color.parseColor("#969696"));
			}

			return convertView;
		}

		class ViewHolder {

			TextView txt_dreamcontent;
			ImageView imgId_select_hope;
		}
	}

	/**
	 * Grid of expression drawable ids for the popup; an id of 0 leaves the cell's image unchanged.
	 */
	class GridexpressionViewAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		List<Integer> imgs = new ArrayList<Integer>();

		public GridexpressionViewAdapter(List<Integer> list) {
			imgs = list;
			mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return (imgs == null) ? 0 : imgs.size();
		}

		@Override
		public Object getItem(int position) {
			return imgs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			ImageView image;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = new ViewHolder();
			int element = 0;
			if (imgs != null || imgs.size() > 0) {
				element = imgs.get(position);
			}
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.expression_cell,
						parent, false);
				holder.image = (ImageView) convertView.findViewById(R.id.image);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (element != 0)
				holder.image.setImageResource(element);

			return convertView;
		}
	}

	/** 按下时若点在表情面板和表情按钮之外，则隐藏表情面板 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Runs before any child sees the touch, so each press outside the panel and the emoji
		// button hides the panel. The event is still passed on through super.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				ll_facechoose.setVisibility(View.GONE);
				isshow = false;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 判定是否需要隐藏
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
		// 获取表情面板所在区域的左上右下

		if (v != null && (v instanceof EditText)) {
			// Hides only while an EditText has focus; with any other focus the method returns
			// false. Both areas are measured in window coordinates with left and top exclusive and
			// right and bottom inclusive: a button at x 100 and 40 wide keeps the panel for x in
			// (100, 140].
			int[] l = { 0, 0 };
			ll_facechoose.getLocationInWindow(l);
			int left = l[0];
			int top = l[1];
			int bottom = top + ll_facechoose.getHeight();
			int right = left + ll_facechoose.getWidth();

			// 表情按钮所在区域
			int[] l2 = { 0, 0 };
			imagqing.getLocationInWindow(l2);
			int left2 = l2[0];
			int top2 = l2[1];
			int bottom2 = top2 + imagqing.getHeight();
			int right2 = left2 + imagqing.getWidth();
			// 点在表情按钮上不隐藏
			if (event.getX() > left2 && event.getX() <= right2 && event.getY() > top2 && event.getY() <= bottom2) {
				return false;
			} else if (event.getX() > left && event.getX() <= right && event.getY() > top && event.getY() <= bottom) {
				// 点击的是表情面板区域，不隐藏
				return false;
			} else {

				return true;
			}
		}
		return false;
	}
}

/*
 * Shows a pull-to-refresh list of hopes under a banner gallery, and after about a minute checks
 * the server for a newer APK that it can download and install. onCreateView wires the list, the
 * gallery and their click handlers, then fetches the first page with getHeartHopeList. Later pages
 * come from getHeartHopeListPage, which uses mLastId as the paging cursor. The update path runs
 * TimeCount → checkVersion → gengxindialog → jindudialog → downloadApk. A worker thread writes the
 * file and reports to mHandler, which updates the progress dialog and finally calls installApk,
 * gated by a signature check.
 */
package com.melnodor.zc.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.JsonObjectHttpResponseListener;
import com.ab.util.AbAppUtil;
import com.ab.util.AbMd5;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.example.facedemo.FaceConversionUtil;
import com.melnodor.zc.Config;
import com.melnodor.zc.MainApplication;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.heartHope.HeartHopeDetailActivity;
import com.melnodor.zc.activity.login.CEishi;
import com.melnodor.za.login.LoginActivity;
import com.melnodor.zc.activity.starHope.StarHopeDetailActivity;
import com.melnodor.zc.activity.webView.WebViewActivity;
import com.melnodor.zc.adapter.HopeListAdapter;
import com.melnodor.zc.adapter.PosterGalleryAdapter;
import com.melnodor.zc.protocol.CheckVersionProtocol;
import com.melnodor.zc.protocol.HeartHopeProtocol;
import com.melnodor.zc.utils.BitmapUtil;
import com.melnodor.zc.utils.UpdateManager;
import com.melnodor.zc.view.CustomGallery;
import com.melnodor.zc.view.FlowIndicator;
import com.melnodor.zc.view.GengxinDialog;
import com.melnodor.zc.view.JindutiaoDialog;
import com.ralravia.zc.model.ADinfo;
import com.ralravia.zc.model.CheckVersion;
import com.ralravia.zc.model.ErrorInfo;
import com.ralravia.zc.model.HeartHope;
import com.ralravia.zc.model.HeartHopeResp;
import com.ralravia.zc.model.Hope;
import com.solderel.app.models.Banner;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Must be attached to an AbActivity, because onAttach casts the host and later code calls its
 * loading, animation and window methods.
 */
public class HeartHopeFragment2 extends Fragment {
	public Context mContext;
	AbActivity mActivity = null;
	View heartHopeView;
	View headerView;
	AbHttpUtil mAbHttpUtil = null;
	AbPullListView heartHopeListView;
	HopeListAdapter adapter;
	List<Hope> dataList;
	PosterGalleryAdapter postAdapter;
	/**
	 * Page size requested on each load-more; the first page comes from a separate endpoint that
	 * takes no size.
	 */
	private int pageSize = 5;
	public ImageLoader imageLoader;
	CustomGallery poster_gallery;
	FlowIndicator indicator;

	/**
	 * Any broadcast with this action reloads the whole list through mBroadcastReceiver.
	 */
	public String ACTION_NAME = "123";//广播
	String str3="";

	/**
	 * Registered in onCreateView and unregistered in onDestroyView, so each pair of view creation
	 * and destruction keeps exactly one registration.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals(ACTION_NAME)){
				getHeartHopeList();
		}
			}
	};
	HeartHope mHeartHope = null;



	/**
	 * The first two entries are empty ADinfo slots. They keep gallery positions 0 and 1 for the
	 * invite and CEishi pages, so server ads start at index 2.
	 */
	private List<ADinfo> adInfoList = new ArrayList<ADinfo>();
	/**
	 * Id of the last loaded item. The next page request starts after it, and each successful load
	 * resets it.
	 */
	String mLastId = "";
	List<HeartHope> heartHopeList = new ArrayList<HeartHope>();//正在执行的心愿
	List<HeartHope> addheartHopeList = new ArrayList<HeartHope>();
	
	private ImageButton imag;
	@Override
	public void onAttach(Activity activity) {
		mContext = activity;
		mActivity = (AbActivity) activity;
		// Starts the update check on every attach: after 60000 ms the timer's onFinish calls
		// checkVersion, and the 1000 ms ticks do nothing.
		time = new TimeCount(60000, 1000);//初始化检测版本
		time.start();//开始计时
		super.onAttach(activity);
	}
	private RelativeLayout rela_login;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mAbHttpUtil = AbHttpUtil.getInstance(mContext);
		mAbHttpUtil.setDebug(true);

		// The gallery layout is inflated without a parent and added below as a list header, so it
		// scrolls with the list.
		headerView = inflater.inflate(R.layout.movie_navigation_gallery, null);
		heartHopeView = inflater.inflate(R.layout.hearthope_fragment,
				container, false);
		heartHopeListView = (AbPullListView) heartHopeView
				.findViewById(R.id.hearthope_listview);
		poster_gallery = (CustomGallery) headerView
				.findViewById(R.id.home_gallery);
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		imag= (ImageButton) heartHopeView.findViewById(R.id.imbut);
		rela_login= (RelativeLayout) heartHopeView.findViewById(R.id.rela_login);

		// The login button and bar show only for anonymous users. onResume repeats this check, so
		// they hide after the user returns from LoginActivity.
		if (Config.readUserInfo().isAnonymous()) {
			imag.setVisibility(View.VISIBLE);
			rela_login.setVisibility(View.VISIBLE);
		}else{
			imag.setVisibility(View.GONE);
			rela_login.setVisibility(View.GONE);
		}
		//登录
		imag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				in.setClass(mActivity, LoginActivity.class);
				startActivity(in);
			}
		});


		if (!AbAppUtil.isNetworkAvailable(mContext)) {
			Toast.makeText(mContext, "当前网络不可用，请检查网络设置", Toast.LENGTH_SHORT)
					.show();
		}
		indicator = (FlowIndicator) headerView.findViewById(R.id.gallery_indicator);

		poster_gallery.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				indicator.setSeletion(position);
				poster_gallery.clearTimer();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			
			}

		});
		
		poster_gallery.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions 0 and 1 match the two empty slots at the front of adInfoList. The
				// invite URL carries the user id and an MD5 of the lower-cased id joined to a
				// fixed suffix.
				if(position==0){//邀请好友
					Intent intentlayout_pleaseFriend = new Intent();
					Bundle bundlelayout_pleaseFriend = new Bundle();
					bundlelayout_pleaseFriend.putString("titleName", "赚红包");
					String urlpleasered=Config.WEBVIEW_URI+"url/zc_user_invite?userId="+Config.readUserInfo().getUserId()+"&auth="+ AbMd5.MD5(Config.readUserInfo().getUserId().toLowerCase()+"AUTH_SALT_PLACEHOLDER");
					bundlelayout_pleaseFriend.putString("url", urlpleasered);
					intentlayout_pleaseFriend.putExtra("webView", bundlelayout_pleaseFriend);
					intentlayout_pleaseFriend.setClass(mContext, WebViewActivity.class);
					startActivity(intentlayout_pleaseFriend);
					//跳转
				}else if(position==1){
					Intent intent = new Intent();
					intent.setClass(mContext, CEishi.class);
					startActivity(intent);
			}else{
				Intent intent = new Intent(mContext,
						StarHopeDetailActivity.class);
				intent.putExtra("ZCId", adInfoList.get(position).getZCId());
				mContext.startActivity(intent);
			}
				
			}
			
		});

		// This header is one of the two rows in front of the data, which is why the item click
		// handler subtracts 2 from the position.
		heartHopeListView.addHeaderView(headerView);

		android.view.ViewGroup.LayoutParams lps = poster_gallery
				.getLayoutParams();
		// The gallery fills the screen width at a 3:1 ratio; for example, a 1080 px wide screen
		// gives a 360 px tall gallery.
		lps.width = MainApplication.systemWidth;// 设置Gallery的宽
		lps.height = MainApplication.systemWidth / 3;// 设置Gallery的高
		poster_gallery.setLayoutParams(lps);

		// dataList is still null at this point; the adapter receives the real list later through
		// setDataList.
		adapter = new HopeListAdapter(mActivity, mContext, dataList, imageLoader);
		heartHopeListView.setPullRefreshEnable(true);
		heartHopeListView.setPullLoadEnable(true);
		heartHopeListView.setAdapter(adapter);
		
		setRefreshAndLoadMore();
		// heartHopeList is never filled in this class, so this branch always shows the loading
		// view and fetches.
		if (heartHopeList == null || heartHopeList.size() == 0) {
			mActivity.showLoading();
			getHeartHopeList();
		} else {
			heartHopeListView.setAdapter(adapter);
			adapter.setDataList(dataList);
		}

		// Items of type "ZC" open the star-hope detail by id. Any other item passes the whole Hope
		// to the heart-hope detail and waits for a result with REQUEST_CODE.
		heartHopeListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					// 列表前有下拉头和广播头两个头部
					if (dataList.get(position-2).getDataType().equals("ZC")) {
						Intent intent = new Intent(mContext,
								StarHopeDetailActivity.class);
						Bundle bundle = new Bundle();
				        bundle.putSerializable("ZCId", dataList.get(position-2).getId());
				        intent.putExtras(bundle);
						mContext.startActivity(intent);
						return;
					}else{
						Intent intent = new Intent(mContext,
								HeartHopeDetailActivity.class);
						Bundle bundle = new Bundle();
				        bundle.putSerializable("Hope", dataList.get(position-2));
				        intent.putExtras(bundle);
				        startActivityForResult(intent, REQUEST_CODE);
						return;
					}
				}
			
		});
		
		registerBoradcastReceiver();//注册广播
		// If there is no network, no request was sent, so the loading view shown above is
		// dismissed here.
		if (!AbAppUtil.isNetworkAvailable(mContext)) {
			mActivity.dismissLoading();
		}
		
		return heartHopeView;
	}

	/**
	 * 注册滚动广播
	 */
	public void registerBoradcastReceiver(){
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		mActivity.registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
	public void onDestroyView() {
		// Unregisters with the same activity used in registerBoradcastReceiver.
		mActivity.unregisterReceiver(mBroadcastReceiver);
		super.onDestroyView();
	}
	private InputMethodManager getSystemService(String inputMethodService) {
		return null;
	}


	private final static int REQUEST_CODE = 1;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Pull-down reloads from the first page, while pull-up appends from mLastId.
	 */
	public void setRefreshAndLoadMore() {
		heartHopeListView.setAbOnListViewListener(new AbOnListViewListener() {

			@Override
			public void onRefresh() {
				getHeartHopeList();
			}

			@Override
			public void onLoadMore() {
				getHeartHopeListPage(pageSize, mLastId);
			}
		});
	}

	@Override
	public void onResume() {
		// Reloads the emoji table whenever fewer than 42 entries are loaded.
		if(FaceConversionUtil.emojis.size()<42){
			FaceConversionUtil.getInstace().getFileText(mContext);
		}
		if (Config.readUserInfo().isAnonymous()) {
			imag.setVisibility(View.VISIBLE);
			rela_login.setVisibility(View.VISIBLE);
		}else{
			imag.setVisibility(View.GONE);
			rela_login.setVisibility(View.GONE);
		}
		super.onResume();
	}

	void getHeartHopeList() {
		// Without a network, only a toast is shown and the refresh header is left as it is.
		if (!AbAppUtil.isNetworkAvailable(mContext)) {
			Toast.makeText(mContext, "当前网络不可用，请检查网络设置", Toast.LENGTH_SHORT)
					.show();
			
		}else{
		HeartHopeProtocol protocol = new HeartHopeProtocol();
		String urlString = protocol.heartHopeList2GetUri();
		mAbHttpUtil.get(urlString,
				new JsonObjectHttpResponseListener<HeartHopeResp>(
						HeartHopeResp.class) {

					@Override
					public void onSuccess(int statusCode, HeartHopeResp resp,
							String httpTag) {
						// The refresh header stops on every outcome. On success with a null body,
						// this is the only thing that happens.
						heartHopeListView.stopRefresh();
						if (resp != null) {
							// Rebuilds the banner source: two empty front slots, then the server's
							// ads.
							adInfoList.clear();
							ADinfo ad = new ADinfo();
							
							adInfoList.add(ad);
							adInfoList.add(ad);
							adInfoList.addAll(resp.getAdlist());
							dataList = resp.getXylist();
							
							// Merges locally held hopes from Config.Hopelisttemp. Ones the server
							// does not return yet are put first, and ones it now returns are
							// dropped from the temp map and from BitmapUtil.tempBase64. For
							// example, temp {A,B} and server [B,C] give [A,B,C], and B leaves the
							// temp map.
							if(Config.Hopelisttemp!=null&&Config.Hopelisttemp.size()>0){
								List<Hope> l2 = new ArrayList<Hope>();
								for (Iterator<String> it = Config.Hopelisttemp.keySet().iterator(); it.hasNext();) {
									boolean delete = false;
									String key = it.next();
									Hope hp=(Hope) Config.Hopelisttemp.get(key);
									
									for (int j = 0; j < dataList.size(); j++) {	
										if(dataList.get(j).getId().equals(hp.getId())){						
											delete=true;
											break;
										}
									}
						
									if (!delete){
										l2.add(hp);
									}else{
										System.out.println("删除删除");
										// Removing through the iterator avoids a
										// ConcurrentModificationException while walking the key
										// set.
										it.remove();
										if(BitmapUtil.tempBase64.containsKey(key)){
											BitmapUtil.tempBase64.remove(key);
										}
									}
				
								}
								dataList.addAll(0, l2);
							}
							adapter.setDataList(dataList);
							// The cursor is taken after the merge, so it is the id of the last
							// server item whenever the server list is non-empty.
							if (dataList != null && dataList.size() != 0) {
								mLastId = dataList.get(dataList.size() - 1).getId();
							}

							// The poster gallery draws Banners: each ad's picture and link.
							List<Banner> banners = new ArrayList<Banner>();
							// Each banner copies an ad's id, title, preview image and link, so the
							// two empty slots become banners with empty fields.
							for (ADinfo a : adInfoList) {
								Banner b = new Banner();
								b.ObjectId = a.getZCId();
								b.Message = a.getTitle();
								b.PictureUrl = a.getPreview_img();
								b.LinkUrl = a.getLinkUrl();
								banners.add(b);
							}
							postAdapter = new PosterGalleryAdapter(mContext,banners, imageLoader);
							poster_gallery.setAdapter(postAdapter);
							poster_gallery.runPlayer();
							// The indicator count includes the two front slots, so it matches the
							// gallery's item count.
							indicator.setCount(adInfoList.size());
							mActivity.dismissLoading();
							mActivity.push_in_anim(heartHopeListView, mContext);
							heartHopeListView.setHeaderViewRefreshTime2();
						}
					}

					@Override
					public void onError(ErrorInfo error) {
						heartHopeListView.stopRefresh();
						mActivity.dismissLoading();
						Toast.makeText(mActivity, "网络连接超时", Toast.LENGTH_SHORT).show();
						
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						heartHopeListView.stopRefresh();
						mActivity.dismissLoading();
						Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
					}
				});
		}
	}

	/**
	 * Appends one page after lastId. Unlike the first load, it skips the network check; errors and
	 * failures only stop the load-more footer.
	 */
	void getHeartHopeListPage(int size, String lastId) {
		HeartHopeProtocol protocol = new HeartHopeProtocol();
		String urlString = protocol.heartHopeListGetUri(size, lastId);
		mAbHttpUtil.get(urlString,
				new JsonObjectHttpResponseListener<HeartHopeResp>(
						HeartHopeResp.class) {

					@Override
					public void onSuccess(int statusCode, HeartHopeResp resp,
							String httpTag) {
						heartHopeListView.stopLoadMore();
						if (resp != null) {
							// Guards a load-more that arrives before any first page has set
							// dataList.
							if (dataList == null) {
								dataList = new ArrayList<Hope>();
							}
							dataList.addAll(resp.getXylist());
							adapter.setDataList(dataList);
							if (dataList != null && dataList.size() != 0) {
								mLastId = dataList.get(dataList.size() - 1).getId();
							}
							mActivity.dismissLoading();
						} else {
							Toast.makeText(mContext, "网络连接错误", Toast.LENGTH_SHORT)
									.show();
							
						}
					}

					@Override
					public void onError(ErrorInfo error) {
						heartHopeListView.stopLoadMore();
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						heartHopeListView.stopLoadMore();
					}
				});
	}
	
	//检测升级
	private static final String savePath = "/sdcard/pumeng_download/";
	/**
	 * Asks the server for the latest version of this app on Android. Errors and failures are
	 * ignored, so a failed check shows nothing.
	 */
	public void checkVersion() {
		CheckVersionProtocol cp = new CheckVersionProtocol();
		String url = cp.getUri("yooshow_zhongchou", "Android");
		mAbHttpUtil.get(url, new JsonObjectHttpResponseListener<CheckVersion>(CheckVersion.class) {

			@Override
			public void onSuccess(int statusCode, CheckVersion versions, String httpTag) {
				int cuVersionCode=AbAppUtil.getCurtainAPPPackageCode(mContext, AbAppUtil.getPackageName(mContext));
				// Versions are compared as integers, so a server code of "12" against installed 11
				// opens the update dialog, while an equal code does nothing.
				if(Integer.parseInt(versions.getVersionCode())>cuVersionCode){
					//跳到更新
					apkUrl=versions.getSrc();
					// apkUrl is stored on the fragment because the download runnable reads it
					// later from its own thread.
					upDateManager=new UpdateManager(mContext,apkUrl);
					gengxindialog();
					
				}
			}

			@Override
			public void onError(ErrorInfo error) {
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
			}
		});
	}
	
	
	String apkUrl;
	UpdateManager upDateManager;
	/**
	 * Rounds to the nearest pixel; for example, 230 dp at density 2.0 gives 460.5, which becomes
	 * 460.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	/**
	 * Before showing the dialog, the activity window is set to the full display size. The dialog
	 * is screen-wide, 230 dp tall and centred, and cannot be cancelled with back, so one of its
	 * two buttons must be used.
	 */
	public void gengxindialog() {
		GengxinDialog updateDialog = new GengxinDialog(mContext);
		Window window = updateDialog.getWindow();
			WindowManager m = mActivity.getWindowManager();
	        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
	        android.view.ViewGroup.LayoutParams p = mActivity.getWindow().getAttributes();  //获取当前窗口的参数值
	        p.height = d.getHeight();   //高度设置为屏幕
	        p.width = d.getWidth();    //宽度设置为屏幕
	        mActivity.getWindow().setAttributes((android.view.WindowManager.LayoutParams) p); //设置生效
		int px=dip2px(mContext, 230);
		window.setLayout(p.width, px);
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.AnimationDialog);
		updateDialog.setCancelable(false);
		updateDialog.but1("", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				updateDialog.dismiss();

			}

		});
		// The second button leaves the update dialog open and opens the progress dialog, which
		// starts the download.
		updateDialog.but2("", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				//弹出进度条并下载
				jindudialog();
			}

		});
		updateDialog.show();
	}
	private Thread downLoadThread;

	private JindutiaoDialog progressDialog;

	private int progress;
	private boolean interceptFlag = false;

	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	/**
	 * Uses the same window sizing as gengxindialog. Its one button closes the dialog and sets
	 * interceptFlag, which the download loop checks after each write.
	 */
	private void jindudialog() {
		progressDialog = new JindutiaoDialog(mContext);
		Window window = progressDialog.getWindow();
		WindowManager m = mActivity.getWindowManager();
		Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
		android.view.ViewGroup.LayoutParams p = mActivity.getWindow().getAttributes();  //获取当前窗口的参数值
		p.height = d.getHeight();   //高度设置为屏幕
		p.width = d.getWidth();    //宽度设置为屏幕
		mActivity.getWindow().setAttributes((android.view.WindowManager.LayoutParams) p); //设置生效
		int px=dip2px(mContext, 230);
		window.setLayout(p.width, px);
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.AnimationDialog);
		progressDialog.setCancelable(false);
		progressDialog.but1("", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				progressDialog.dismiss();
				interceptFlag=true;


			}

		});
		progressDialog.show();
		downloadApk();
	}
	private void downloadApk() {
		// The flag is cleared before the thread starts, so a cancel from an earlier download does
		// not stop this one.
		interceptFlag = false;
		downLoadThread = new Thread(mdownApkRunnable);
		downLoadThread.start();
	}
	/**
	 * Runs on the download thread. It streams apkUrl into a file under savePath and reports to
	 * mHandler, never touching views directly. IO or URL errors post a failure toast, and the
	 * finally block closes the streams and the connection on every path.
	 */
	private Runnable mdownApkRunnable = new Runnable() {
		@Override
		public void run() {
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				URL url = new URL(apkUrl);

				conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				int length = conn.getContentLength();
				is = conn.getInputStream();

				// mkdir creates only the last directory level, so the parent must already exist.
				File file = new File(savePath);
				if (!file.exists()) {
					file.mkdir();
				}
				// The file name uses the installed version code, not the new one; for example,
				// installed code 11 gives pm_zc_11.apk.
				saveFileName = savePath + "pm_zc_"+AbAppUtil.getCurtainAPPPackageCode(mContext, AbAppUtil.getPackageName(mContext)) + ".apk";
				File ApkFile = new File(saveFileName);
				fos = new FileOutputStream(ApkFile);

				int count = 0;
				byte[] buf = new byte[1024];

				while (true) {
					int numread = is.read(buf);
					count += numread;
					// Progress is sent only when the server reports a length; for example, 512000
					// of 1024000 bytes gives 50.
					if (length > 0) {
						progress = (int) (((float)count / length) * 100);
						//更新进度
						mHandler.sendEmptyMessage(DOWN_UPDATE);
					}
					// A read of zero or less ends the loop and triggers install. A cancelled
					// download leaves through the break below without sending DOWN_OVER, so it
					// never installs.
					if (numread <= 0) {
						//下载完成通知安装
						mHandler.sendEmptyMessage(DOWN_OVER);
						break;
					}
					fos.write(buf, 0, numread);

					if (interceptFlag) {//点击取消就停止下载.

						break;
					}

				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				notifyDownloadFailed();
			} catch (IOException e) {
				e.printStackTrace();
				notifyDownloadFailed();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}

		}
	};
	/**
	 * Posted to mHandler so the dialog and toast calls leave the download thread.
	 */
	private void notifyDownloadFailed() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();
				Toast.makeText(mContext, "网络连接错误", Toast.LENGTH_SHORT).show();
			}
		});
	}
	private String saveFileName;
	/**
	 * Handles the worker's messages on the looper of the thread that created the fragment, so
	 * dialog updates come from there rather than from the download thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case DOWN_UPDATE:
					progressDialog.setprograsbar(progress);
					break;
				case DOWN_OVER:
					progressDialog.dismiss();
					// Install starts only after the dialog closes, on the finished-download
					// message.
					installApk();
					break;
				default:
					break;
			}
		};
	};





	private void installApk() {
		File apkfile = new File(saveFileName);
		// Install is skipped silently if the file is missing or fails the signature and package
		// check.
		if (!apkfile.exists() || !hasSameSignature(apkfile)) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}
	/**
	 * Returns true only when the archive's package name equals this app's and its signature array
	 * matches the installed one element by element. An unparseable archive, missing signatures or
	 * a missing installed package all give false.
	 */
	private boolean hasSameSignature(File apkfile) {
		PackageManager pm = mContext.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			return mContext.getPackageName().equals(archive.packageName)
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	private TimeCount time;
	/**
	 * A one-shot countdown used only as a delay; just onFinish does work.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			//初始化检测版本
			checkVersion();
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示

		}
	}
}

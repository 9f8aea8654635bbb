/*
 * A settings screen that shows the signed-in account's avatar, opens another screen or a bundled
 * HTML document for each row, checks for a newer version and logs out. The update path runs from
 * the update row through a background version query and a main-thread runnable that compares
 * version codes. It then goes through a confirm dialog and a progress dialog to a download thread
 * that reports through a Handler, and ends in a signature check before the install intent. The
 * download thread and the main thread share apkUrl, saveFileName, progress and interceptFlag.
 */
package com.melnodor.zc.set;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solderel.app.AppContext;
import com.solderel.app.models.ResultModel;
import com.solderel.app.models.VerCoder;
import com.solderel.app.repositories.Version;
import com.solderel.libs.IAuthentication;
import com.solderel.libs.utils.AppConfigUtil;
import com.solderel.libs.utils.AppUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.MyDatumActivity;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.db.MessageDB;
import com.melnodor.zc.global.SolderelUtils;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.view.GengxinDialog;
import com.melnodor.zc.view.JindutiaoDialog;
import com.melnodor.zc.view.RoundImage;
import com.melnodor.zc.utils.UpdateManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

public class SetActivity extends BaseActivity implements View.OnClickListener {

	private Context mcontext;
	private TextView title;
	AppContext context;
	private RoundImage imag_user;
	public ImageLoader imaglod;
	private DisplayImageOptions options;
	private Handler mhandler;
	/**
	 * Passed to setResult by logout so the screen that started this one can tell that a logout
	 * ended it.
	 */
	public static final int RESULT_LOGOUT = 1;
	AppContext contextt;

	/* 下载包安装路径 */
	private static final String savePath = "/sdcard/pumeng_download/";
	/**
	 * Percentage written by the download thread and read on the main thread when mHandler gets
	 * DOWN_UPDATE.
	 */
	private int progress;
	private Thread downLoadThread;
	private String saveFileName;
	/**
	 * Set by the progress dialog's cancel button; the download loop checks it after each chunk is
	 * written.
	 */
	private boolean interceptFlag = false;
	/**
	 * Message codes for mHandler: DOWN_UPDATE is sent once per read, and DOWN_OVER when the stream
	 * ends.
	 */
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	UpdateManager upDateManager;
	String apkUrl;
	/**
	 * The progress dialog that mHandler updates; gengxindialog uses its own local dialog, which
	 * shadows this field.
	 */
	JindutiaoDialog my;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setlayout);
		mcontext = this;
		imaglod = ImageLoader.getInstance();
		imaglod.init(ImageLoaderConfiguration.createDefault(mcontext));
		options = Options.getListOptions2();
		mhandler = new Handler();
		imag_user = (RoundImage) findViewById(R.id.imag_user);
		title = (TextView) findViewById(R.id.title);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.layout_red_pakeget).setOnClickListener(this);
		findViewById(R.id.layout_userinfo).setOnClickListener(this);
		findViewById(R.id.layout_pleaseFriend).setOnClickListener(this);
		findViewById(R.id.rela_about).setOnClickListener(this);
		findViewById(R.id.rela_fuwu).setOnClickListener(this);
		findViewById(R.id.rela_yinsi).setOnClickListener(this);
		findViewById(R.id.rela_changjian).setOnClickListener(this);
		findViewById(R.id.rela_fankui).setOnClickListener(this);
		findViewById(R.id.rela_gengxin).setOnClickListener(this);
		findViewById(R.id.but_tuichu).setOnClickListener(this);
		initData();
	}

	private void initData() {
		title.setText("设置");
		// Kept in a field because onRestart and logout read the current account and authentication
		// from it.
		context = (AppContext) AppContext.getCurrent().getApplicationContext();
		imaglod.displayImage(context.getCurrentAccount().Avatar, imag_user,
				options);
	}

	@Override
	protected void onRestart() {
		// Reloads the avatar so it shows any change made while another screen was in front.
		super.onRestart();
		imaglod.displayImage(context.getCurrentAccount().Avatar, imag_user,
				options);
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
		case R.id.rela_about:
			startActivity(new Intent(mcontext, AboutUsActivity.class));
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.layout_red_pakeget:
			startActivity(new Intent(mcontext, AccountSettingActivity.class));
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.back:
			onBackPressed();
			break;
		case R.id.layout_userinfo:
			startActivity(new Intent(mcontext, MyDatumActivity.class));
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.layout_pleaseFriend:
			startActivity(new Intent(mcontext, PrivacySetActivity.class));
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.rela_fuwu:

			intent = new Intent(mcontext, DocumentWebViewActivity.class);
			intent.putExtra("EXTRA_DOCUMENT_URL",
					"file:///android_asset/documents/fuwuxieyi.html");
			intent.putExtra("title", "服务与协议");
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.rela_yinsi:
			intent = new Intent(mcontext, DocumentWebViewActivity.class);
			intent.putExtra("EXTRA_DOCUMENT_URL",
					"file:///android_asset/documents/yinsicelue.html");
			intent.putExtra("title", "隐私策略");
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.rela_changjian:
			intent = new Intent(mcontext, DocumentWebViewActivity.class);
			intent.putExtra("EXTRA_DOCUMENT_URL",
					"file:///android_asset/documents/changjianwenti.html");
			intent.putExtra("title", "常见问题");
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.rela_gengxin:
			// The version query runs off the main thread; runn is posted to mhandler, which was
			// created on the main thread in onCreate, so runn can touch the UI.
			new Thread() {
				public void run() {
					super.run();
					String channel = AppConfigUtil.getUMChannel();
					vresult = Version.getVersion(channel);
					mhandler.post(runn);
				};
			}.start();

			break;
		case R.id.rela_fankui:
			startActivity(new Intent(mcontext, FeedBackActivity.class));
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.but_tuichu:
			// Logout only starts when the network check passes; otherwise the click does nothing.
			if (SolderelUtils.checkNetworkState(this)) {
				logout();
			}
			break;
		}
	}

	private ResultModel.VerCoderAPIResult vresult;
	Runnable runn = new Runnable() {

		@Override
		public void run() {
			// For example, a server VersionCode of 12 against an installed code of 11 opens the
			// update dialog, while 11 against 11 shows the up-to-date toast.
			if (vresult.success) {
				VerCoder ver = vresult.data;
				int cuVersionCode = AppUtil.getCurtainAPPPackageCode(mcontext,
						AppUtil.getPackageName(mcontext));
				if (ver.VersionCode > cuVersionCode) {
					apkUrl = ver.DownloadUrl;
					upDateManager = new UpdateManager(mcontext, apkUrl);
					gengxindialog();
				} else {
					showToast("已是最新版本");
				}
			} else {
				showToast("检查新版本失败：" + vresult.message);
			}
		};
	};

	/**
	 * Sign-out runs on its own thread and is not awaited: the local flag, the message store, the
	 * broadcasts, the result and finish all happen at once.
	 */
	public void logout() {
		contextt = (AppContext) AppContext.getCurrent().getApplicationContext();
		final IAuthentication auth = context.getAuthentication();

		new Thread(new Runnable() {

			@Override
			public void run() {
				auth.signOut();

			}
		}).start();

		AppContext.hasLogout = true;

		// Stored messages are cleared and the message broadcast is sent, so any receiver refreshes
		// against the now-empty store.
		MessageDB.getInstance().Clearmessage();
		sendBroadcast(new Intent("jpush_message_onreceive_messageentity"));
		sendBroadcast(new Intent("Log out success"));

		setResult(RESULT_LOGOUT);
		finish();
	}

	// 更新对话框
	public void gengxindialog() {
		// The activity window's attributes are set to the full display size, and the dialog spans
		// that width at a fixed height of 230dp, centred.
		final GengxinDialog my = new GengxinDialog(mcontext);
		Window window = my.getWindow();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.height = d.getHeight();
		p.width = d.getWidth();
		getWindow().setAttributes(p);
		int px = dip2px(mcontext, 230);
		window.setLayout(p.width, px);
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.AnimationDialog);
		my.setCancelable(false);
		// The first button only closes the dialog; the second opens the progress dialog, which
		// starts the download.
		my.but1("", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				my.dismiss();
			}
		});
		my.but2("", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				jindudialog();
			}
		});

		my.show();
	}

	private void jindudialog() {

		// Assigned to the field before downloadApk runs, because mHandler updates and dismisses
		// whatever dialog the field holds.
		my = new JindutiaoDialog(mcontext);
		Window window = my.getWindow();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.height = d.getHeight();
		p.width = d.getWidth();
		getWindow().setAttributes(p);
		int px = dip2px(mcontext, 230);
		window.setLayout(p.width, px);
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.AnimationDialog);
		my.setCancelable(false);
		my.but1("", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				my.dismiss();
				// The worker stops after its current chunk and exits without sending DOWN_OVER, so
				// no install follows a cancel.
				interceptFlag = true;
			}
		});

		my.show();
		downloadApk();
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: at density 2.0, 230dp gives 460.5, which becomes
		// 460; at density 1.5 it gives 345.5, which becomes 345.
		return (int) (dpValue * scale + 0.5f);
	}

	private void downloadApk() {
		// A download cancelled earlier in this screen left the flag set; this one starts clear.
		interceptFlag = false;
		downLoadThread = new Thread(mdownApkRunnable);
		downLoadThread.start();
	}

	private Runnable mdownApkRunnable = new Runnable() {
		@Override
		public void run() {
			try {

				// Runs on downLoadThread; apkUrl was set by runn before any dialog could start
				// this.
				URL url = new URL(apkUrl);
				HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation
						.openConnection(url.openConnection());
				conn.connect();
				int length = conn.getContentLength();
				InputStream ins = conn.getInputStream();
				File file = new File(savePath);
				// mkdir creates only the last directory level of savePath.
				if (!file.exists()) {
					file.mkdir();
				}
				// Named after the installed version code, so code 11 gives pm_zc_11.apk under
				// savePath; FileOutputStream truncates any earlier file of that name.
				saveFileName = savePath
						+ "pm_zc_"
						+ AppUtil.getCurtainAPPPackageCode(mcontext,
								AppUtil.getPackageName(mcontext)) + ".apk";
				String apkFile = saveFileName;
				File ApkFile = new File(apkFile);
				FileOutputStream fos = new FileOutputStream(ApkFile);

				int count = 0;
				byte[] buf = new byte[1024];

				// Copy until the stream ends or the user cancels the download
				do {
					// read returns -1 at the end of the stream, which the numread check below
					// treats as completion.
					int numread = ins.read(buf);
					count += numread;

					// For example, 512000 of 1024000 bytes gives 50; the float cast keeps the
					// division from truncating to 0.
					progress = (int) (((float) count / length) * 100);
					mHandler.sendEmptyMessage(DOWN_UPDATE);
					// This check comes before the write, so a non-positive read is never written;
					// DOWN_OVER follows the last DOWN_UPDATE.
					if (numread <= 0) {
						mHandler.sendEmptyMessage(DOWN_OVER);
						break;
					}
					fos.write(buf, 0, numread);
				} while (!interceptFlag);

				fos.close();
				ins.close();

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and can
	 * update the dialog.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:

				my.setprograsbar(progress);
				break;
			case DOWN_OVER:

				my.dismiss();
				installApk();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Accepts the archive only if it parses, carries signatures, has this app's package name, and
	 * has a signature array equal element by element, in order, to the installed one.
	 */
	private boolean isSignedAsThisApp(File apkfile) {
		PackageManager pm = mcontext.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(
				apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !mcontext.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(
					mcontext.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] own = installed.signatures;
			// An installed package with no signatures also rejects the archive, so two empty
			// arrays never count as a match.
			return own != null && own.length > 0
					&& Arrays.equals(own, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Runs on the main thread after DOWN_OVER; a missing file does nothing, and an archive that
	 * fails the signature check is deleted before the toast.
	 */
	private void installApk() {
		File apkfile = new File(saveFileName);
		if (apkfile.exists()) {
			if (!isSignedAsThisApp(apkfile)) {
				apkfile.delete();
				showToast("安装包校验失败");
				return;
			}
			// Views the file as a package archive through a file URI; NEW_TASK is set because the
			// intent is started through mcontext.
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
					"application/vnd.android.package-archive");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mcontext.startActivity(i);
		}
	}

}

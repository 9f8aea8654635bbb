/*
 * Shows the signed-in user's profile screen (nickname, ID, avatar, gold, growth value, level,
 * counters) and sends taps on its rows to other screens. onCreate binds the views and then calls
 * getinfo, which onResume calls again each time. getinfo fetches the account menu on a worker
 * thread and posts the view updates through mhandler back to the main thread. When the fetch
 * yields null, the two link strings are built from the cached account's PassportId and initData
 * fills the views from that cached account. onRestart only redraws avatar, nickname and gender
 * icon from the cache, without a fetch.
 */
package com.melnodor.zc.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solderel.app.AppContext;
import com.solderel.app.models.AccountMenu;
import com.solderel.app.models.AnonymousAccount;
import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.MenuRepository;
import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.my.MyCircleActivity;
import com.melnodor.zc.my.MyConcernAcitivty;
import com.melnodor.zc.my.MyFansActivity;
import com.melnodor.zc.my.MyHaowaiActivity;
import com.melnodor.zc.my.MyLiWuActivity;
import com.melnodor.zc.my.MyReservationActivity;
import com.melnodor.zc.my.MyRewardActivity;
import com.melnodor.zc.my.MyZhaojilingactivity;
import com.melnodor.zc.my.ViewingHistoryActivity;
import com.melnodor.zc.set.RechargeActivity;
import com.melnodor.zc.set.SetActivity;
import com.melnodor.zc.view.RoundImage;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class GeRenActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 金
	 */
	private TextView tv_jin;
	/**
	 * 您的ID
	 */
	private TextView tv_id;
	/**
	 * 金币值
	 */
	private TextView tv_jinbi;
	/**
	 * 充值金币
	 */
	private TextView tv_chongzhi;
	/**
	 * 装逼等级
	 */
	private TextView tv_grader;
	/**
	 * 关注的用户个数
	 */
	private TextView tv_gaunzhu_number;
	/**
	 * 收到的豪外的总个数
	 */
	private TextView tv_haowai_number;
	/**
	 * 粉丝的个数
	 */
	private TextView tv_fensi_number;
	/**
	 * 名字
	 */
	private TextView tv_name;

	/**
	 * 成长值
	 */
	private TextView tv_chengzhang;

	/**
	 * 头像
	 */
	private RoundImage imag_user;
	/**
	 * Application-wide AppContext whose getCurrentAccount() supplies the cached profile; it is
	 * assigned in onCreate before getinfo runs, because getinfo's posted Runnable reads it.
	 */
	AppContext context;// 全局变量的实例
	public ImageLoader imaglod;
	private DisplayImageOptions options;
	/**
	 * Written by getinfo's worker thread and read in the posted Runnable; null switches that
	 * Runnable to the cached-account fallback path.
	 */
	AccountMenu accmenu;
	/**
	 * Created in onCreate on the main thread, so Runnables posted to it run where views may be
	 * changed.
	 */
	private Handler mhandler;
	private TextView main_tab_title;
	private TextView tvdeng;
	private ImageView imag_sex;
	/**
	 * Static reference assigned in onCreate, so it points at the most recently created instance of
	 * this screen.
	 */
	public static GeRenActivity instance;
	/**
	 * tijiao and yaoqing come from menu entries 10 and 9, or are built from the PassportId when
	 * the menu fetch returns null.
	 */
	String tijiao;
	String yaoqing;
	/**
	 * Overlay shown until the first getinfo result arrives; it is hidden at the end of the posted
	 * Runnable.
	 */
	private LinearLayout loading;
	private TextView tvLoading;

	private Context mContext;

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.gerenlayout);
		loading = (LinearLayout) findViewById(R.id.loading);
		// Returning true consumes every touch, so taps cannot reach the views beneath while the
		// overlay is visible.
		loading.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				NBSEventTrace.onTouchEvent(v, event);
				return true;
			}
		});
		tvLoading = (TextView) findViewById(R.id.tv_loading);
		instance = this;
		// The ImageLoader singleton is initialised with a default configuration before any
		// displayImage call uses it.
		imaglod = ImageLoader.getInstance();
		imaglod.init(ImageLoaderConfiguration.createDefault(mContext));
		options = Options.getListOptions2();
		mhandler = new Handler();
		tvdeng = (TextView) findViewById(R.id.tvdeng);
		imag_sex = (ImageView) findViewById(R.id.imag_sex);
		main_tab_title = (TextView) findViewById(R.id.main_tab_title);
		// The header's right image serves as the settings button, which onClick routes to
		// SetActivity.
		ImageView imageview_setting = (ImageView) findViewById(R.id.text_right);
		imageview_setting.setOnClickListener(this);
		imageview_setting.setVisibility(View.VISIBLE);
		tv_grader = (TextView) findViewById(R.id.tv_grader);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_id = (TextView) findViewById(R.id.tv_id);
		findViewById(R.id.back).setOnClickListener(this);
		tv_jin = (TextView) findViewById(R.id.tv_jin);
		tv_jin.setOnClickListener(this);
		tv_jinbi = (TextView) findViewById(R.id.tv_jinbi);
		tv_jinbi.setOnClickListener(this);
		tv_chongzhi = (TextView) findViewById(R.id.tv_chongzhi);
		tv_gaunzhu_number = (TextView) findViewById(R.id.tv_gaunzhu_number);
		tv_haowai_number = (TextView) findViewById(R.id.tv_haowai_number);
		tv_fensi_number = (TextView) findViewById(R.id.tv_fensi_number);

		tv_chengzhang = (TextView) findViewById(R.id.tv_chengzhang);
		imag_user = (RoundImage) findViewById(R.id.imag_user);

		findViewById(R.id.relazhaojiling).setOnClickListener(this);
		findViewById(R.id.real_myquanzi).setOnClickListener(this);
		findViewById(R.id.rela_myhaowai).setOnClickListener(this);
		findViewById(R.id.rela_myguanzhu).setOnClickListener(this);
		findViewById(R.id.rela_myfensi).setOnClickListener(this);
		findViewById(R.id.rela_myliwu).setOnClickListener(this);
		findViewById(R.id.rela_mydashang).setOnClickListener(this);
		findViewById(R.id.imag_user).setOnClickListener(this);
		tv_chongzhi.setOnClickListener(this);

		context = (AppContext) AppContext.getCurrent().getApplicationContext();
		findViewById(R.id.relayuyue).setOnClickListener(this);
		findViewById(R.id.relajilu).setOnClickListener(this);
		// onResume follows onCreate and calls getinfo again, so opening the screen starts two
		// fetches, and each posts its own update.
		getinfo();
		main_tab_title.setText("我的");

	}

	// 赋值
	private void initData() {
		tv_jin.setText(context.getCurrentAccount().GoldValue + "");
		tv_name.setText(context.getCurrentAccount().NickName);
		tv_id.setText("ID:" + context.getCurrentAccount().PassportId);
		imaglod.displayImage(
				context.getCurrentAccount().Avatar,
				imag_user,
				options);
		tv_jin.setText(context.getCurrentAccount().GoldValue + "");
		tv_chengzhang.setText("成长值:"
				+ context.getCurrentAccount().PrestigeValue);
		// Gender 0 selects the woman icon; any other value, including unexpected ones, shows the
		// man icon.
		if (context.getCurrentAccount().Gender == 0) {
			imag_sex.setImageResource(R.drawable.icon_sex_woman);
		} else {
			imag_sex.setImageResource(R.drawable.icon_sex_man);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		imaglod.displayImage(
				context.getCurrentAccount().Avatar,
				imag_user, options);
		tv_name.setText(context.getCurrentAccount().NickName);
		if (context.getCurrentAccount().Gender == 0) {
			imag_sex.setImageResource(R.drawable.icon_sex_woman);
		} else {
			imag_sex.setImageResource(R.drawable.icon_sex_man);
		}

	}

	ResultModel.BooleanAPIResult bresult;
	boolean boo;

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.imag_user:
			startActivity(new Intent(mContext, MyDatumActivity.class));
			// overridePendingTransition must come right after startActivity for the slide
			// animation to apply to that transition.
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.back:
			onBackPressed();
			break;
		case R.id.tv_jin:
			startActivity(new Intent(mContext, GoldRecordActivity.class));
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.text_right:
			startActivity(new Intent(mContext, SetActivity.class));
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.tv_jinbi:
			startActivity(new Intent(mContext, GoldRecordActivity.class));
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.tv_chongzhi:
			startActivity(new Intent(mContext, RechargeActivity.class));
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;

		case R.id.rela_myhaowai:
			startActivity(new Intent(mContext, MyHaowaiActivity.class));
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.rela_myguanzhu:
			startActivity(new Intent(mContext, MyConcernAcitivty.class));
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.rela_myfensi:
			startActivity(new Intent(mContext, MyFansActivity.class));
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.rela_myliwu:
			startActivity(new Intent(mContext, MyLiWuActivity.class));
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.relayuyue:
			startActivity(new Intent(mContext, MyReservationActivity.class));
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.rela_mydashang:
			startActivity(new Intent(mContext, MyRewardActivity.class));
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.real_myquanzi:
			startActivity(new Intent(mContext, MyCircleActivity.class));
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.relazhaojiling:
			startActivity(new Intent(mContext, MyZhaojilingactivity.class));
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.relajilu:
			startActivity(new Intent(mContext, ViewingHistoryActivity.class));
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		getinfo();
		super.onResume();

	}

	private void getinfo() {
		new Thread() {
			public void run() {
				super.run();
				// The blocking menu call runs here, off the main thread, and views are touched
				// only inside the posted Runnable.
				accmenu = MenuRepository.GetAccountMenu();
				mhandler.post(new Runnable() {

					@Override
					public void run() {
						// The account is read when the Runnable runs on the main thread, not when
						// the fetch finished.
						AnonymousAccount account = context
								.getCurrentAccount();
						if (accmenu != null) {
							// Menu entries 0, 1 and 2 fill the three counters, and entries 9 and
							// 10 fill the links, so the list must hold at least 11 entries or get
							// throws IndexOutOfBoundsException.
							tv_haowai_number.setText(accmenu.Menu.get(0).ExtValue);
							tv_gaunzhu_number
									.setText(accmenu.Menu.get(1).ExtValue);
							tv_fensi_number
									.setText(accmenu.Menu.get(2).ExtValue);
							tv_jin.setText(String.valueOf(accmenu.GoldValue));

							yaoqing = accmenu.Menu.get(9).ExtValue;
							tijiao = accmenu.Menu.get(10).ExtValue;
							// Only a nonzero balance is copied into the cache; with 50 cached and
							// 0 returned, tv_jin shows 0 while the cached GoldValue stays 50.
							if (accmenu.GoldValue != 0)
								context.getCurrentAccount().GoldValue = accmenu.GoldValue;
						} else {
							// The fallback appends the current PassportId as the query value of
							// each link.
							yaoqing = "http://m2.invite-host.example/invite?passportId="
									+ account.PassportId;
							tijiao = "http://m2.invite-host.example/invite/submit?passportId="
									+ account.PassportId;
							// The lines below then set name, ID, avatar and growth value again
							// from the same account, so both paths finish with identical fields.
							initData();
						}
						if (accmenu != null) {
							// The two level views differ in format; with Levels 5, tvdeng shows
							// "[5]" and tv_grader shows "[ 5 ]".
							tvdeng.setText(String.format("[%s]", accmenu.Levels));
						}
						tv_name.setText(account.NickName);
						tv_id.setText("ID:" + account.PassportId);
						imaglod.displayImage(
								account.Avatar, imag_user,
								options);
						tv_chengzhang.setText("成长值:"
								+ account.PrestigeValue);
						if (accmenu != null) {
							// Copying the level into the cached account lets other code that reads
							// the current account see the latest value.
							account.Levels = accmenu.Levels;
							tv_grader.setText("[ " + accmenu.Levels + " ]");
						}

						if (account.Gender == 0) {
							imag_sex.setImageResource(R.drawable.icon_sex_woman);
						} else {
							imag_sex.setImageResource(R.drawable.icon_sex_man);
						}
						// The overlay is hidden after every fetch, whether the menu came back or
						// was null.
						loading.setVisibility(View.GONE);
					}
				});
			}
		}.start();
	}

	/**
	 * Shows the check-in result toast from bresult's success flag, adding its message on failure.
	 */
	Runnable runna = new Runnable() {

		@Override
		public void run() {
			if (bresult.success) {
				showToast("签到成功");
			} else {
				showToast("签到失败：" + bresult.message);
			}

		}
	};

}

/*
 * Profile screen for the signed-in account: it shows name, ID, avatar, level, gold and follower
 * counts, and opens the matching activity for each tapped entry. AccountTask fetches the account
 * menu on a background pool, stores it in accmenu and posts ShowAccountTask to a Handler, so the
 * views are filled on the thread that created the Handler. initView must run before initData,
 * because initData shows loadingView and the tasks use the Handler and views that initView sets
 * up. When the fetch returns no menu, ShowAccountTask schedules another fetch after
 * RETRY_DELAY_MILLIS.
 */
package com.melnodor.zc.fragment;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderel.app.AppContext;
import com.solderel.app.ThreadManager;
import com.solderel.app.models.AccountMenu;
import com.solderel.app.models.AnonymousAccount;
import com.solderel.app.repositories.MenuRepository;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.GoldRecordActivity;
import com.melnodor.zc.activity.HaoyouActivity;
import com.melnodor.zc.activity.MyDatumActivity;
import com.melnodor.zc.activity.XiaoxiActivity;
import com.melnodor.zc.base.BaseFragment;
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

/**
 * @ClassName: GeRenFragment
 * @Description: 个人页面
 */
public class GeRenFragment extends BaseFragment implements View.OnClickListener {
	private TextView tv_chongzhi;
	private TextView tv_jin;
	private TextView tv_jinbi;
	private TextView main_tab_title;
	private RoundImage imag_user;
	/* 好外的人数 */
	private TextView tv_haowai_number;
	/* 我的关注的人数 */
	private TextView tv_gaunzhu_number;
	/* 我的粉丝的人数 */
	private TextView tv_fensi_number;
	/* 用户的ID */
	private TextView tv_id;
	/* 用户的等级 */
	private TextView tv_grader;
	/* 用户的名字 */
	private TextView tv_name;
	/* 邀请的链接 */
	private String yaoqing;
	/*提交的链接*/
	private String tijiao;
	/* 成长值 */
	private TextView tv_chengzhang;
	/* 性别 */
	private ImageView imag_sex;
	/**
	 * Application context; its current account supplies name, ID, avatar and gender, and receives
	 * gold and level updates.
	 */
	private AppContext context;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private GeRenFragment instance;
	/**
	 * ShowAccountTask runs on this Handler's looper, so that is where the views are touched.
	 */
	private Handler mhandler;
	/**
	 * Written by AccountTask on a pool thread and read by ShowAccountTask after the post.
	 */
	private AccountMenu accmenu;
	/* 等级显示 */
	private TextView tvdeng;
	private TextView tvLoading;
	private View loadingView;
	/** 调转到设置界面 */
	public static final int REQUEST_SET = 1;
	/**
	 * Delay before retrying a fetch that returned no account menu.
	 */
	private static final long RETRY_DELAY_MILLIS = 5000;

	@Override
	protected void initData() {
		// Shows the overlay before queuing the fetch; ShowAccountTask hides it when results
		// arrive, whether or not a menu came back.
		loadingView.setVisibility(View.VISIBLE);
		// 因为ui组件需要在此线程中更新,所以采用handler
		ThreadManager.getLongPool().execute(new AccountTask());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.gerenlayout;
	}

	@Override
	protected void initView() {
		// 记载
		tvLoading = getViewById(R.id.tv_loading);
		loadingView = mRootView.findViewById(R.id.loading);
		instance = this;
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));
		options = Options.getListOptions2();
		// 创建一个handler对象
		mhandler = new Handler();
		tvdeng = getViewById(R.id.tvdeng);
		imag_sex = getViewById(R.id.imag_sex);
		main_tab_title = getViewById(R.id.main_tab_title);
		ImageView text_right = getViewById(R.id.text_right);
		text_right.setOnClickListener(this);
		text_right.setVisibility(View.VISIBLE);
		tv_grader = getViewById(R.id.tv_grader);
		tv_name = getViewById(R.id.tv_name);
		tv_id = getViewById(R.id.tv_id);
		mRootView.findViewById(R.id.back)
				.setVisibility(View.GONE);
		tv_jin = getViewById(R.id.tv_jin);
		tv_jin.setOnClickListener(this);

		tv_jinbi = getViewById(R.id.tv_jinbi);
		tv_jinbi.setOnClickListener(this);

		tv_chongzhi = getViewById(R.id.tv_chongzhi);

		tv_gaunzhu_number = getViewById(R.id.tv_gaunzhu_number);
		tv_haowai_number = getViewById(R.id.tv_haowai_number);
		tv_fensi_number = getViewById(R.id.tv_fensi_number);
		tv_chengzhang = getViewById(R.id.tv_chengzhang);
		imag_user = getViewById(R.id.imag_user);
		mRootView.findViewById(R.id.relazhaojiling).setOnClickListener(this);
		mRootView.findViewById(R.id.rl_message).setOnClickListener(this);
		mRootView.findViewById(R.id.rl_friend).setOnClickListener(this);
		mRootView.findViewById(R.id.relazhaojiling).setOnClickListener(this);
		mRootView.findViewById(R.id.real_myquanzi).setOnClickListener(this);
		mRootView.findViewById(R.id.rela_myhaowai).setOnClickListener(this);
		mRootView.findViewById(R.id.rela_myguanzhu).setOnClickListener(this);
		mRootView.findViewById(R.id.rela_myfensi).setOnClickListener(this);
		mRootView.findViewById(R.id.rela_myliwu).setOnClickListener(this);
		mRootView.findViewById(R.id.rela_mydashang).setOnClickListener(this);
		mRootView.findViewById(R.id.imag_user).setOnClickListener(this);
		tv_chongzhi.setOnClickListener(this);
		// 获取全局的上下文
		context = (AppContext) AppContext.getCurrent()
				.getApplicationContext();

		mRootView.findViewById(R.id.relayuyue).setOnClickListener(this);
		mRootView.findViewById(R.id.relajilu).setOnClickListener(this);
		main_tab_title.setText("我的");
	}

	@SuppressWarnings("unchecked")
	public <T> T getViewById(int id) {
		return (T) mRootView.findViewById(id);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		// 我的资料
		case R.id.imag_user:
			startActivity(new Intent(mActivity, MyDatumActivity.class));
			break;
		// 我的金币
		case R.id.tv_jin:
			startActivity(new Intent(mActivity, GoldRecordActivity.class));
			break;
		// 设置
		case R.id.text_right:
			mActivity.startActivityForResult(new Intent(mActivity, SetActivity.class),
					REQUEST_SET);
			break;
		// 我的金币
		case R.id.tv_jinbi:
			startActivity(new Intent(mActivity, GoldRecordActivity.class));
			break;
		// 点击充值
		case R.id.tv_chongzhi:
			startActivity(new Intent(mActivity, RechargeActivity.class));
			break;
		// 我的好外
		case R.id.rela_myhaowai:
			startActivity(new Intent(mActivity, MyHaowaiActivity.class));
			break;
		// 我的关注
		case R.id.rela_myguanzhu:
			startActivity(new Intent(mActivity, MyConcernAcitivty.class));
			break;
		// 我的粉丝
		case R.id.rela_myfensi:
			startActivity(new Intent(mActivity, MyFansActivity.class));
			break;
		// 我的礼物
		case R.id.rela_myliwu:
			startActivity(new Intent(mActivity, MyLiWuActivity.class));
			break;
		//我的约吧
		case R.id.relayuyue:
			startActivity(new Intent(mActivity, MyReservationActivity.class));
			break;
		//我的打赏
		case R.id.rela_mydashang:
			startActivity(new Intent(mActivity, MyRewardActivity.class));
			break;
		//我的圈子
		case R.id.real_myquanzi:
			startActivity(new Intent(mActivity, MyCircleActivity.class));
			break;
		//我的招集令
		case R.id.relazhaojiling:
			startActivity(new Intent(mActivity, MyZhaojilingactivity.class));
			break;
		//浏览记录
		case R.id.relajilu:
			startActivity(new Intent(mActivity, ViewingHistoryActivity.class));
			break;
		//好友
		case R.id.rl_friend:
			startActivity(new Intent(mActivity, HaoyouActivity.class));
			break;
		//消息
		case R.id.rl_message:
			startActivity(new Intent(mActivity, XiaoxiActivity.class));
			break;

		default:
			break;
			
		}
	}
	@Override
	public void onResume() {
		// Queues another fetch besides the one from initData. Each completion posts its own
		// ShowAccountTask, which reads whatever accmenu holds when it runs, so the later result
		// wins.
		super.onResume();
		//刷新账户数据
		ThreadManager.getLongPool().execute(new AccountTask());
	}

	private class AccountTask implements Runnable {
		@Override
		public void run() {
			/* 获取用户账户的信息 */
			accmenu = MenuRepository.GetAccountMenu();
			// Hands the result to the Handler thread; the views are only touched there.
			mhandler.post(new ShowAccountTask());
		}
	}

	private class ShowAccountTask implements Runnable {

		@Override
		public void run() {
			// Read fresh on each run, so name, ID and avatar come from the current account; the
			// fallback links below use its PassportId when accmenu is null.
			AnonymousAccount cu = context.getCurrentAccount();
			if (accmenu != null) {
				// Menu positions are fixed: 0, 1 and 2 feed the haowai, follow and fan counts, and
				// 9 and 10 give the invite and submit links, so Menu needs at least 11 entries.
				tv_haowai_number.setText(accmenu.Menu.get(0).ExtValue);
				tv_gaunzhu_number.setText(accmenu.Menu.get(1).ExtValue);
				tv_fensi_number.setText(accmenu.Menu.get(2).ExtValue);
				tv_jin.setText(String.valueOf(accmenu.GoldValue));
				yaoqing = accmenu.Menu.get(9).ExtValue;
				tijiao = accmenu.Menu.get(10).ExtValue;
				// A zero GoldValue leaves the account's stored gold untouched, while the label
				// still shows 0.
				if (accmenu.GoldValue != 0) {
					context
							.getCurrentAccount().GoldValue = accmenu.GoldValue;
				}
				// Level 3, for example, shows as "[3]" here and as "[ 3 ]" in tv_grader.
				tvdeng.setText(String.format("[%s]", accmenu.Levels));
				tv_name.setText(cu.NickName);
				tv_id.setText(String.format("ID:%s", cu.PassportId));
				imageLoader.displayImage(cu.Avatar, imag_user,
						options);
				tv_chengzhang.setText(String.format("成长值:%s",
						cu.PrestigeValue));
				// Copies the level into the shared account object, so other readers of the current
				// account see the new value.
				cu.Levels = accmenu.Levels;
				tv_grader.setText(String.format("[ %s ]", accmenu.Levels));
				// Gender 0 shows the female icon; any other value shows the male icon.
				if (cu.Gender == 0) {
					imag_sex.setImageResource(R.drawable.icon_sex_woman);
				} else {
					imag_sex.setImageResource(R.drawable.icon_sex_man);
				}
			} else {
				// Without a menu, the invite and submit links are built from the account's
				// PassportId instead of being taken from menu entries 9 and 10.
				yaoqing = "http://m2.host.example/invite?passportId="
						+ cu.PassportId;
				tijiao = "http://m2.host.example/invite/submit?passportId="
						+ cu.PassportId;
				// Retries by running initData again after RETRY_DELAY_MILLIS, which queues another
				// fetch. While fetches keep returning null, one retry runs per delay.
				mhandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						initData();
					}
				}, RETRY_DELAY_MILLIS);
			}
			// Also runs after the retry above is scheduled, so the overlay is hidden until the
			// retry shows it again.
			loadingView.setVisibility(View.GONE);
		}
	}
}

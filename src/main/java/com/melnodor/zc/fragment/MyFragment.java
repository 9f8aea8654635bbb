/*
 * Profile tab that shows the user's name, continuous days, red packet amount and avatar fetched
 * from the server, and sends taps on its rows to other screens. onCreateView binds every view,
 * sets up the HTTP helper and the image loader, calls checkLogin and registers this fragment as
 * the click listener; onClick then switches on the view id. Login state is read from
 * Config.readUserInfo() at each use rather than kept here, and checkLogin runs again on every
 * onResume, so the header switches between the hint text and the user block after a return from
 * login. Several rows open WebViewActivity with a URL that carries the user id and an MD5 auth
 * value. The host activity must be an AbActivity, because getUserInfoDetail casts mContext to show
 * and dismiss its loading indicator.
 */
package com.melnodor.zc.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.JsonObjectHttpResponseListener;
import com.ab.util.AbAppUtil;
import com.ab.util.AbMd5;
import com.melnodor.zc.Config;
import com.melnodor.zc.R;
import com.melnodor.za.login.LoginActivity;
import com.melnodor.zc.activity.my.MyAddressActivity;
import com.melnodor.zc.activity.my.MyMessagesActivity;
import com.melnodor.zc.activity.my.MyOrders2Activity;
import com.melnodor.zc.activity.my.UserInfoActivity;
import com.melnodor.zc.activity.setting.SettingAcivity;
import com.melnodor.zc.activity.webView.WebViewActivity;
import com.melnodor.zc.mydrme.MyDreamActivity2;
import com.melnodor.zc.mydrme.StarDreamActivity;
import com.melnodor.zc.protocol.MineProtocol;
import com.melnodor.zc.utils.Options;
import com.melnodor.zc.view.RoundImage;
import com.ralravia.zc.model.ErrorInfo;
import com.ralravia.zc.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyFragment extends Fragment implements View.OnClickListener {


	/**
	 * 我的梦想
	 */
	RelativeLayout layout_hearthope;
	/**
	 * 梦想探索
	 */
	RelativeLayout layout_starhope;
	/**
	 * 我的订单
	 */
	RelativeLayout layout_orders;
	/**
	 * 收货地址
	 */
	RelativeLayout layout_address;
	/**
	 * 我的消息
	 */
	RelativeLayout layout_message;
	/**
	 * 我的红包
	 */
	RelativeLayout layout_red_pakeget;
	/**
	 * 邀请好友
	 */
	RelativeLayout layout_pleaseFriend;
	/**
	 * 我的邀请码
	 */
	RelativeLayout layout_post_redpassword;
	/**
	 * 我的奖品
	 */
	RelativeLayout layout_Prize;

	RoundImage imgId_headLogo;
	TextView textId_userName;
	TextView txtId_ContinuousDays;
	TextView txtId_money;
	ImageView img_id_set;
	TextView main_tab_title;
	/**
	 * Visible only when the user is not anonymous; txtId_wxts is the reverse (see checkLogin).
	 */
	LinearLayout layout_isorLogin;
	TextView txtId_wxts;

	RelativeLayout layout_userinfo;
	
	/**
	 * Holds the result of the last successful profile fetch and stays null until one arrives.
	 */
	UserInfo userInfo = null;
	AbHttpUtil mAbHttpUtil = null;

	public MyFragment() {
		super();
	}

	/**
	 * Set in onAttach to the host activity; it is used to build intents, start screens and show
	 * toasts, and it is cast to AbActivity for the loading indicator.
	 */
	Context mContext;

	@Override
	public void onAttach(Activity activity) {
		mContext = activity;
		super.onAttach(activity);
	}
	/**
	 * Display options for the avatar, taken from Options.getListOptions3 in onCreateView.
	 */
	private DisplayImageOptions options;

	/** 网络图片图片加载类 */
	public ImageLoader imageLoader;
	View myFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		myFragment = inflater.inflate(R.layout.activity_mine, container, false);

		mAbHttpUtil = AbHttpUtil.getInstance(mContext);
		mAbHttpUtil.setDebug(true);
		imageLoader = ImageLoader.getInstance();
		// The image loader is a shared singleton and is configured here with defaults before
		// getUserInfoDetail calls displayImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		options = Options.getListOptions3();

		layout_userinfo = (RelativeLayout) myFragment.findViewById(R.id.layout_userinfo);
		
		layout_hearthope = (RelativeLayout) myFragment
				.findViewById(R.id.layout_hearthope);
		layout_starhope = (RelativeLayout) myFragment
				.findViewById(R.id.layout_starhope);
		layout_orders = (RelativeLayout) myFragment
				.findViewById(R.id.layout_orders);
		layout_address = (RelativeLayout) myFragment
				.findViewById(R.id.layout_address);
		layout_message = (RelativeLayout) myFragment
				.findViewById(R.id.layout_message);
		layout_red_pakeget = (RelativeLayout) myFragment
				.findViewById(R.id.layout_red_pakeget);
		layout_pleaseFriend = (RelativeLayout) myFragment
				.findViewById(R.id.layout_pleaseFriend);
		layout_post_redpassword=(RelativeLayout) myFragment.findViewById(R.id.layout_post_redpassword);
		layout_Prize=(RelativeLayout) myFragment.findViewById(R.id.layout_Prize);
		
		img_id_set = (ImageView) myFragment.findViewById(R.id.img_id_set);
		main_tab_title = (TextView) myFragment
				.findViewById(R.id.main_tab_title);
		txtId_wxts = (TextView) myFragment.findViewById(R.id.txtId_wxts);
		layout_isorLogin = (LinearLayout) myFragment
				.findViewById(R.id.layout_isorLogin);
		main_tab_title.setText("我的");
		imgId_headLogo = (RoundImage) myFragment
				.findViewById(R.id.imgId_headLogo);
		textId_userName = (TextView) myFragment.findViewById(R.id.textId_userName);
		txtId_ContinuousDays = (TextView) myFragment
				.findViewById(R.id.txtId_ContinuousDays);
		txtId_money = (TextView) myFragment.findViewById(R.id.txtId_money);

		// checkLogin calls getUserInfoDetail in both of its branches, and the next check issues
		// another request when UserId is non-empty, so a stored user id leads to two profile
		// fetches on view creation.
		checkLogin();
		// TextUtils.isEmpty is true for both null and "", so either value skips this extra fetch.
		if(!TextUtils.isEmpty(Config.readUserInfo().UserId)){
			getUserInfoDetail();
		}
		
		layout_userinfo.setOnClickListener(this);
		layout_hearthope.setOnClickListener(this);
		layout_starhope.setOnClickListener(this);
		layout_orders.setOnClickListener(this);
		layout_address.setOnClickListener(this);
		layout_message.setOnClickListener(this);
		img_id_set.setOnClickListener(this);
		
		layout_red_pakeget.setOnClickListener(this);
		layout_pleaseFriend.setOnClickListener(this);
		layout_post_redpassword.setOnClickListener(this);
		layout_Prize.setOnClickListener(this);
		

		return myFragment;
	}

	@Override
	public void onClick(View v) {
		// Ids that match no case fall to default and do nothing.
		switch (v.getId()) {
		// An anonymous user gets LoginActivity with request code 1, and a signed-in user gets
		// UserInfoActivity with code 2; onActivityResult does not branch on these codes, so the
		// header refresh comes from onResume calling checkLogin.
		case R.id.layout_userinfo:
			if(Config.readUserInfo().isAnonymous()){
				Intent intent = new Intent(mContext,LoginActivity.class);
				this.startActivityForResult(intent,1);
			}else{
				Intent intent = new Intent(mContext,UserInfoActivity.class);
				this.startActivityForResult(intent, 2);
			}
			break;
		// Requires login; otherwise it opens the same login screen with code 1.
		case R.id.layout_red_pakeget:{
			if(Config.readUserInfo().isAnonymous()){
				Intent intent = new Intent(mContext,LoginActivity.class);
				this.startActivityForResult(intent,1);
			}else{
				Intent intentlayout_red_pakeget = new Intent();
				Bundle bundlelayout_red_pakeget = new Bundle();
				bundlelayout_red_pakeget.putString("titleName", "红包详情");
				
				// The auth value is the MD5 of the lowercased user id followed by a fixed suffix;
				// for user id "AbC" the hashed input begins with "abc". The title and URL travel
				// in one Bundle under the extra key "webView".
				String urlred = Config.WEBVIEW_URI+"url/zc_user_mypacklist?userId="+Config.readUserInfo().getUserId()
						+"&auth="+AbMd5.MD5(Config.readUserInfo().getUserId().toLowerCase()+"YOUR_AUTH_SALT");
				bundlelayout_red_pakeget.putString("url",urlred );
				intentlayout_red_pakeget.putExtra("webView", bundlelayout_red_pakeget);
				intentlayout_red_pakeget.setClass(mContext, WebViewActivity.class);
				startActivity(intentlayout_red_pakeget);
			}
		

		}
			break;
		// Unlike the red packet row, this row does not check for an anonymous user and builds the
		// link from whatever id readUserInfo returns.
		case R.id.layout_pleaseFriend:
			Intent intentlayout_pleaseFriend = new Intent();
			Bundle bundlelayout_pleaseFriend = new Bundle();
			bundlelayout_pleaseFriend.putString("titleName", "赚红包");
			String urlpleasered =Config.WEBVIEW_URI+"url/zc_user_invite?userId="+Config.readUserInfo().getUserId()
					+"&auth="+AbMd5.MD5(Config.readUserInfo().getUserId().toLowerCase()+"YOUR_AUTH_SALT");
			bundlelayout_pleaseFriend.putString("url",urlpleasered);
			intentlayout_pleaseFriend.putExtra("webView", bundlelayout_pleaseFriend);
			intentlayout_pleaseFriend.setClass(mContext, WebViewActivity.class);
			startActivity(intentlayout_pleaseFriend);
			break;
			
			
			
		case R.id.layout_post_redpassword:{
			
				Intent intentlayout_post_redpassword = new Intent();
				Bundle bundlelayout_post_redpassword = new Bundle();
				bundlelayout_post_redpassword.putString("titleName", "红包邀请码");
				
				// Adds device_id from Config.getImei(); the hash input is the lowercased user id,
				// then the lowercased IMEI, then the fixed suffix, so both values must match what
				// the page receives.
				String urlredpassword =Config.WEBVIEW_URI+"url/zc_user_commit_invitecode?userId="+Config.readUserInfo().getUserId()
				+"&device_id="+Config.getImei()
				+"&auth="+AbMd5.MD5(Config.readUserInfo().getUserId().toLowerCase()+Config.getImei().toLowerCase()+"YOUR_AUTH_SALT");
				bundlelayout_post_redpassword.putString("url",urlredpassword);
				intentlayout_post_redpassword.putExtra("webView", bundlelayout_post_redpassword);
				intentlayout_post_redpassword.setClass(mContext, WebViewActivity.class);
				startActivity(intentlayout_post_redpassword);
			
		}
		
			break;
		case R.id.layout_hearthope:
			// Started through mContext, not the fragment, so no result is expected back.
			Intent myd = new Intent(mContext,MyDreamActivity2.class);
			mContext.startActivity(myd);
			break;
		case R.id.layout_starhope:
			Intent myStarHope = new Intent(mContext,StarDreamActivity.class);
			mContext.startActivity(myStarHope);
			break;
		// Same pattern as the red packet link (gift list path, user id plus MD5 auth), but without
		// the login check.
		case R.id.layout_Prize:{
			Intent intentlayout_post_MyPrize = new Intent();
			Bundle bundlelayout_post_MyPrize = new Bundle();
			bundlelayout_post_MyPrize.putString("titleName", "我的奖品");
			
			String urlMyPrize = Config.WEBVIEW_URI+"url/zc_user_giftlist?userId="+Config.readUserInfo().getUserId()
					+"&auth="+AbMd5.MD5(Config.readUserInfo().getUserId().toLowerCase()+"YOUR_AUTH_SALT");
			bundlelayout_post_MyPrize.putString("url",urlMyPrize );
			intentlayout_post_MyPrize.putExtra("webView", bundlelayout_post_MyPrize);
			intentlayout_post_MyPrize.setClass(mContext, WebViewActivity.class);
			startActivity(intentlayout_post_MyPrize);
		}
			break;
			
			
		case R.id.layout_orders:
			Intent myOrders = new Intent(mContext,MyOrders2Activity.class);
			mContext.startActivity(myOrders);
			break;
		case R.id.layout_address:
			Intent myAddress = new Intent(mContext,MyAddressActivity.class);
			mContext.startActivity(myAddress);
			break;
		case R.id.layout_message:
			Intent myMessages = new Intent(mContext,MyMessagesActivity.class);
			mContext.startActivity(myMessages);
			break;

		// The settings screen is reachable only when logged in; otherwise login opens with code 1.
		case R.id.img_id_set:
			if(Config.readUserInfo().isAnonymous()){
				Intent intent = new Intent(mContext,LoginActivity.class);
				this.startActivityForResult(intent,1);
			}else{
				Intent setting = new Intent(mContext,SettingAcivity.class);
				mContext.startActivity(setting);
			}
			break;

		default:
			break;
		}
	}
	
	void getUserInfoDetail(){
		// When offline, only a toast appears; no request is sent and the header keeps its current
		// text.
		if(!AbAppUtil.isNetworkAvailable(mContext)){
			Toast.makeText(mContext, "当前网络不可用，请检查网络设置",Toast.LENGTH_SHORT).show();
		}else{
			((AbActivity) mContext).showLoading();
			MineProtocol protocol = new MineProtocol();
			String urlString = protocol.userInfoDetailGetUri();
			mAbHttpUtil.get(urlString,
					new JsonObjectHttpResponseListener<UserInfo>(UserInfo.class) {
		
						@Override
						public void onSuccess(int statusCode, UserInfo info,
								String httpTag) {
							userInfo = info;
							// The "" + value concatenation turns a null name into the text "null"
							// rather than throwing.
							textId_userName.setText(""+userInfo.getName());
							txtId_ContinuousDays.setText(""+userInfo.getContinuousDays());
							// The amount is prefixed with a yen sign, so a red packet value of 5
							// shows as "¥5".
							txtId_money.setText("¥"+userInfo.getRedPacket());
							imageLoader.displayImage(userInfo.getLogoUrl(), imgId_headLogo, options );
							((AbActivity) mContext).dismissLoading();
						}
		
						@Override
						public void onError(ErrorInfo error) {
							((AbActivity) mContext).dismissLoading();
							// Error and failure are handled alike: the indicator is dismissed and
							// the same toast is shown, and the old header values remain.
							Toast.makeText(mContext, "获取用户信息失败", Toast.LENGTH_SHORT).show();
						}
		
						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {
							((AbActivity) mContext).dismissLoading();
							Toast.makeText(mContext, "获取用户信息失败", Toast.LENGTH_SHORT).show();
						}
					});
		}
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // With only a default branch, every result goes to the superclass; nothing here reacts to
	    // request codes 1 or 2.
	    switch (requestCode) {
	    default:
	        super.onActivityResult(requestCode, resultCode, data);
	    }
	}
	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the login state each time the tab becomes visible, for example after
		// LoginActivity finishes.
		checkLogin();
	}
	
	public void checkLogin(){
		// An anonymous user sees the hint text with the user block hidden, and a signed-in user
		// sees the reverse; both branches then fetch the profile.
		if(Config.readUserInfo().isAnonymous()){
			txtId_wxts.setVisibility(View.VISIBLE);
			layout_isorLogin.setVisibility(View.GONE);
			getUserInfoDetail();
		}else{
			txtId_wxts.setVisibility(View.GONE);
			layout_isorLogin.setVisibility(View.VISIBLE);
			getUserInfoDetail();
		}
	}

}

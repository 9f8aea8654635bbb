/*
 * Links an account from another login method to a newly registered phone account. Tapping the code
 * button posts the phone number to the step-one endpoint, which returns a token and a verification
 * code and starts a 60-second countdown. The register button then checks the form locally and
 * calls register, which posts the step-two request with that token and the o_ values taken from
 * the launching intent. The token and vcode written by the first callback are read by the register
 * click. The one progress dialog pd is reused by both requests.
 */
package com.melnodor.zc.activity.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.JsonObjectHttpResponseListener;
import com.melnodor.za.login.LoginActivity;
import com.melnodor.zc.Config;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.webView.WebViewActivity;
import com.ralravia.zc.model.ErrorInfo;
import com.ralravia.zc.model.Registersuccess;
import com.ralravia.zc.model.TelCheck;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BindNotExsitAccountActivity2 extends AbActivity{
	/**
	 * 此类是没有账号时候 绑定账号 的activity
	 * */
	Context mContext;
	AbHttpUtil mAbHttpUtil = null;
	ImageView setpwd,imgCheck_protocol;
	/**
	 * Tracks password visibility for the eye icon: false means masked, true means shown as plain
	 * text.
	 */
	private boolean isselect = false; //点击眼睛的标志 
	ProgressDialog pd;
	TextView btnId_gettelCheckcode, txtId_user_protocol; //获取验证码，用户协议
	Button btnId_register;
	EditText editId_for_usertel, editId_for_checktext, editId_for_password; //手机号，验证码，密码
	ImageView imag;
	String telNum;
	/**
	 * True while the imag toggle has made the register button unclickable; each tap flips it.
	 */
	boolean issee = false;
	private TimeCount time;
	/**
	 * The register click submits only while this is true; it starts as true.
	 */
	boolean protocol_check = true; //是否同意用户协议
	/**
	 * Set by the step-one success callback and sent back unchanged in step two.
	 */
	public String token ;//服务器返回的令牌
	/**
	 * Stays null until a code request succeeds, so any code typed before then fails the check and
	 * shows "验证码不正确".
	 */
	public String vcode ;//验证码
	/**
	 * These defaults are replaced in onCreate by getStringExtra, which gives null when the intent
	 * lacks that extra.
	 */
	public String o_userId = "";//其他方式登陆的userid
	public String o_name = "";//名字
	public String o_type = "";//登陆的方式
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.relation_layout2);
		mContext = this;
		mAbHttpUtil = AbHttpUtil.getInstance(mContext);
		mAbHttpUtil.setDebug(true);
		initView();
		// 60000 ms total with 1000 ms ticks. The timer is built here but only started after a code
		// request succeeds.
		time = new TimeCount(60000, 1000);
		//初始化导航功能
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogoOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
		}});
		mAbTitleBar.setTitleText("绑定新账号");
		mAbTitleBar.setTitleBarBackgroundColor(Color.parseColor("#11d1ac"));
		//获取登陆时候返回来的参数
		o_userId = getIntent().getStringExtra("o_userId");
		o_name = getIntent().getStringExtra("o_name");
		o_type = getIntent().getStringExtra("o_type");
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from touching the button after the activity is
		// gone.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}
	
	private void initView() {
		//获取验证码
		btnId_gettelCheckcode = (TextView) findViewById(R.id.btnId_gettelCheckcode);
		//user协议
		txtId_user_protocol = (TextView) findViewById(R.id.txtId_user_protocol);
		//确定注册的按钮
		btnId_register = (Button) findViewById(R.id.btnId_register);
		editId_for_usertel = (EditText) findViewById(R.id.editId_for_usertel);
		editId_for_checktext = (EditText) findViewById(R.id.editId_for_checktext);
		editId_for_password = (EditText) findViewById(R.id.editId_for_password);
		imag = (ImageView) findViewById(R.id.imag);
		imag.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
			// The first tap greys out the register button and makes it unclickable; the next tap
			// restores its look and clickability.
			if (!issee) {
					imag.setBackgroundResource(R.drawable.bangding_xuan);
					btnId_register.setBackgroundResource(R.drawable.btn_noselect);
					btnId_register.setClickable(false);
					issee = true;
				} else {
					btnId_register.setClickable(true);
					imag.setBackgroundResource(R.drawable.bangding_no);
					btnId_register.setBackgroundResource(R.drawable.login_button);
					issee = false;
				}
			}
		});
		setpwd = (ImageView) findViewById(R.id.setpwd);
		setpwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!isselect) {
					setpwd.setImageResource(R.drawable.eyes_selext);
					// The visible-password variation shows the text; the branch below goes back to
					// the masked variation.
					editId_for_password.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					isselect = true;
				} else {
					setpwd.setImageResource(R.drawable.eyes_nomal);
					editId_for_password.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					isselect = false;
				}
			}
		});
		//点击获取验证码
		btnId_gettelCheckcode.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// The input is trimmed here, but the register click reads the same field
						// without trimming.
						telNum = editId_for_usertel.getText().toString().trim();
						if (TextUtils.isEmpty(telNum)) {
							Toast.makeText(mContext, "电话号码不能为空", Toast.LENGTH_LONG).show();
						} else {
							if (isPhone(telNum)) {
								/**获取验证码*/
								if (pd == null) {
									pd = ProgressDialog.show(mContext, "", "请稍等...", true, true);
								} else {
									pd.show();
								}
								AbRequestParams params = new AbRequestParams();
								params.put("mobile", telNum);
								mAbHttpUtil.post(Config.SNS_SERVER_URI+"User/Post_Regist_Step1", params,
										new JsonObjectHttpResponseListener<TelCheck>(TelCheck.class) {
											@Override
											public void onSuccess(int statusCode, TelCheck telCheck, String httpTag) {
												// A null body leaves any token and vcode from an
												// earlier request in place, but the countdown and
												// success toast still run.
												if (telCheck!=null) {
													token = telCheck.getToken();//保存token
													vcode = telCheck.getVcode();
												}
												time.start();
												Toast.makeText(BindNotExsitAccountActivity2.this, "验证码已经发送", Toast.LENGTH_LONG).show();
												if (pd != null && pd.isShowing() == true) {
													pd.dismiss();
												}
											}

											@Override
											public void onError(ErrorInfo error) {
												// A server-reported error shows its message and
												// dismisses the dialog; the countdown does not
												// start, so the button stays usable.
												Toast.makeText(BindNotExsitAccountActivity2.this, error.errormsg, Toast.LENGTH_LONG).show();
												if (pd != null && pd.isShowing() == true) {
													pd.dismiss();
												}
											}

											@Override
											public void onFailure(int statusCode, String content, Throwable error) {
												if (pd != null && pd.isShowing() == true) {
													pd.dismiss();
												}
												// On a transport failure the raw response content is
												// shown as the message.
												Toast.makeText(BindNotExsitAccountActivity2.this, content, Toast.LENGTH_LONG).show();
											}
								});
							} else {
								Toast.makeText(BindNotExsitAccountActivity2.this, "请输入正确手机号", Toast.LENGTH_LONG).show();
							}
						}
					}
				});
				//确定注册的按钮
				btnId_register.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// The checks run in order: empty phone, phone format, empty code,
								// empty password, length under six, protocol flag, code match. The
								// first failure shows a toast and stops. For example, a password
								// of "12345" has length 5 and is rejected.
								telNum = editId_for_usertel.getText().toString();
								String checkcodeString = editId_for_checktext.getText().toString();
								String pwd = editId_for_password.getText().toString();
								if (TextUtils.isEmpty(telNum)) {
									Toast.makeText(mContext, "电话号码不能为空", Toast.LENGTH_LONG).show();
								} else {
									if (isPhone(telNum)) {
										 if (TextUtils.isEmpty(checkcodeString)) {
											Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_LONG).show();
										}else {
											if (TextUtils.isEmpty(pwd)) {
												Toast.makeText(mContext, "密码不能为空", Toast.LENGTH_LONG).show();
											}else{
												if (pwd.length()<6) {
													Toast.makeText(mContext, "密码不能小于六位数", Toast.LENGTH_LONG).show();
												}else{
													if (protocol_check) {
														// The typed code is compared locally with the vcode
														// from step one, using exact string equality, before
														// any request is sent.
														if (!TextUtils.isEmpty(vcode)&&vcode.equals(checkcodeString)) {
															if (pd == null) {
																pd = ProgressDialog.show(mContext, "", "请稍等...", true, true);
															} else {
																pd.show();
															}
															// The name goes out as an empty string; the checked
															// code and the saved token are passed through.
															register(telNum,checkcodeString,token,"",pwd);
														}else {
															Toast.makeText(mContext, "验证码不正确", Toast.LENGTH_LONG).show();
														}
													}else{
														Toast.makeText(mContext, "没有同意注册条款", Toast.LENGTH_LONG).show();
													}
												}
											}
										}
									} else {
										Toast.makeText(mContext, "请输入正确手机号", Toast.LENGTH_LONG).show();
									}
								}
							}
						});
						
				//user协议
				txtId_user_protocol.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								//进入用户协议
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putString("titleName", "用户协议");
								bundle.putString("url", "http://203.0.113.10:9090/ys/url/zc_reg_protocal");
								// WebViewActivity gets the title and page address inside one
								// bundle stored under the key "webView".
								intent.putExtra("webView", bundle);
								intent.setClass(mContext, WebViewActivity.class);
								startActivity(intent);
							}
						});
		
	}
	/**注册服务*/
	public void register(String mobile,String vcode,String token,String name,String password){
		AbRequestParams params = new AbRequestParams();
		// The mobile value sent is the telNum field, which the register click sets just before
		// calling this method.
		params.put("mobile", telNum);
		params.put("vcode", vcode);
		params.put("token", token);
		params.put("name", name);
		params.put("password", password);
		params.put("device_Id", Config.getImei());
		// Adds the user id from the locally stored user info alongside the other-login fields
		// below.
		params.put("userId", Config.readUserInfo().getUserId());
		params.put("o_userId", o_userId);//其他方式登陆的userid
		params.put("o_name", o_name);//名字
		params.put("o_type", o_type);//登陆的方式
		params.put("regType", "OAuth");
		mAbHttpUtil.post(
				Config.SNS_SERVER_URI+"User/Post_Regist_Step2",
				params,
				new JsonObjectHttpResponseListener<Registersuccess>(
						Registersuccess.class) {
					@Override
					public void onFailure(int statusCode,String content, Throwable error) {
						if (pd != null && pd.isShowing() == true) {
							pd.dismiss();
						}
						Toast.makeText(mContext, content, Toast.LENGTH_LONG).show();
					}
					@Override
					public void onSuccess(int statusCode,Registersuccess registersuccess, String httpTag) {
						if (registersuccess != null) {
							registersuccess.getUserId();
						}
						if(pd!= null && pd.isShowing()){
							pd.dismiss();
						}
						// On success the activity closes itself, and also closes the login screen
						// when LoginActivity.instans is non-null, so the user leaves both screens.
						Toast.makeText(mContext, "关联成功，可以用您的三方账号登陆", Toast.LENGTH_LONG).show();
						finish();
						if (LoginActivity.instans!=null) {
							LoginActivity.instans.finish();
						}
					}
					@Override
					public void onError(ErrorInfo error) {
						if(pd!= null && pd.isShowing()){
							pd.dismiss();
						}
						Toast.makeText(mContext, error.errormsg, Toast.LENGTH_LONG).show();
					}
		});
	}
	/**判断是不是手机号的方法 */
	public static boolean isPhone(String number) {
		// Anchored pattern for 11 digits in all. "13812345678" matches; "12812345678" fails on the
		// second digit; a 10-digit number fails on length.
		String num = "^1[3-8]{1}\\d{9}$";// 第1位为数字1，第二位为3～8中的一个，后面是9位0～9的数字
		Pattern p = Pattern.compile(num);
		Matcher m = p.matcher(number);
		return m.matches();
	}
	
	/** 记录获取验证码的时间,计时器 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}
		@Override
		public void onFinish() {// 计时完毕时触发
			// When the countdown ends the button is clickable again, so the user can request a new
			// code.
			btnId_gettelCheckcode.setText("重新获取");
			btnId_gettelCheckcode.setClickable(true);
		}
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Each tick keeps the button unclickable and shows the whole seconds left by integer
			// division; for example, 45500 ms shows "重新获取45秒".
			btnId_gettelCheckcode.setClickable(false);
			btnId_gettelCheckcode.setText("重新获取"+ millisUntilFinished /1000 + "秒");
		}
	}
}

/*
 * Runs the same two-step phone registration without a nickname field: an empty name is sent. It
 * adds a number-format check, a six-character password minimum, a show-password toggle and a
 * 60-second countdown on the code button. A step-one success stores token and vcode and starts
 * TimeCount, which keeps the code button unclickable and shows the seconds left. A step-two
 * success writes the number to Config.mobile, cancels the timer and closes the screen; onDestroy
 * also cancels the timer. Taps on the tick image alternately disable and re-enable the register
 * button.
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
import com.ab.view.titlebar.AbTitleBar;
import com.melnodor.zc.Config;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.webView.WebViewActivity;
import com.ralravia.zc.model.ErrorInfo;
import com.ralravia.zc.model.Registersuccess;
import com.ralravia.zc.model.TelCheck;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity2 extends AbActivity {
	/**UI Object**/
	TextView btnId_gettelCheckcode = null;
	TextView txtId_user_protocol = null;
	Button btnId_register = null;
	EditText editId_for_usertel = null;
	EditText editId_for_checktext = null;
	EditText editId_for_password = null;
	ImageView setpwd = null;
	ImageView imag = null;

	/**Context**/
	Context mContext = null;
	
	/**title bar**/
	private AbTitleBar mAbTitleBar = null;
		
	/**Local Data**/
	public String token;
	public String vcode;
	String telNum = null;
	
	/**Http**/
	AbHttpUtil mAbHttpUtil = null;
	
	ProgressDialog pd = null;
	//协议勾选与密码小眼睛状态
	private boolean issee = false;
	/**
	 * issee is flipped by the tick image and isselect by the eye image. Both start false.
	 */
	private boolean isselect = false;
	
	boolean protocol_check = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**设置主页面视图**/
		setAbContentView(R.layout.register_layout2);
		mContext = this;
		mAbHttpUtil = AbHttpUtil.getInstance(mContext);
		mAbHttpUtil.setDebug(true);
		// time is created after initView. This is still in time, because it is only used from
		// clicks and network callbacks, and those cannot fire before onCreate returns.
		initView();
		//验证码倒计时
		time = new TimeCount(60000, 1000);
		/**设置标题栏**/
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogoOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		 });
		// titleBar文字
		mAbTitleBar.setTitleText("注册");
		mAbTitleBar.setTitleBarBackgroundColor(Color.parseColor("#11d1ac"));
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further onTick and onFinish calls, which would otherwise keep writing
		// to the code button after the screen is gone.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}
	private void initView() {
		btnId_gettelCheckcode = (TextView)findViewById(R.id.btnId_gettelCheckcode);
		txtId_user_protocol = (TextView)findViewById(R.id.txtId_user_protocol);
		btnId_register = (Button)findViewById(R.id.btnId_register);
		editId_for_usertel = (EditText)findViewById(R.id.editId_for_usertel);
		editId_for_checktext = (EditText)findViewById(R.id.editId_for_checktext);
		editId_for_password = (EditText)findViewById(R.id.editId_for_password);
        setpwd = (ImageView) findViewById(R.id.setpwd);//密码小眼睛
		setpwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!isselect) {//点击后
					//小眼睛变成选择后的效果
					setpwd.setImageResource(R.drawable.eyes_selext);
					// TYPE_CLASS_TEXT is combined with the variation because a variation only
					// takes effect inside its class. The visible-password variation shows the
					// characters, and the plain password variation masks them again.
					editId_for_password
							.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					isselect = true;
				} else {
					setpwd.setImageResource(R.drawable.eyes_nomal);
					editId_for_password
							.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					isselect = false;
				}

			}
		});
        imag = (ImageView) findViewById(R.id.imag);//勾勾
        imag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap, with issee false, sets the bangding_xuan background, greys the
                // register button and makes it unclickable, so taps on it no longer reach its
                // click listener. The next tap restores clickability and the login_button1 look.
                if(!issee){//点击后
                	//设置居勾勾
                    imag.setBackgroundResource(R.drawable.bangding_xuan);
                    //注册按钮变灰
                    btnId_register.setBackgroundResource(R.drawable.btn_noselect);
                    btnId_register.setClickable(false);
                    issee = true;
                }else{
                    btnId_register.setClickable(true);
                	imag.setBackgroundResource(R.drawable.bangding_no);
                    btnId_register.setBackgroundResource(R.drawable.login_button1);
                    issee = false;
                }
            }
        });
		
		btnId_gettelCheckcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				telNum = editId_for_usertel.getText().toString();
				if(TextUtils.isEmpty(telNum)) {
					Toast.makeText(RegisterActivity2.this, "电话号码不能为空", Toast.LENGTH_LONG).show();
					return;
				} else if (!isPhone(telNum)) {
					Toast.makeText(RegisterActivity2.this, "请输入正确手机号", Toast.LENGTH_LONG).show();
					return;
				}   
					else {
					/**展示progress dialog**/
					if (pd == null ){
						pd = ProgressDialog.show(mContext, "", "请稍等...", true,true);
					}else {
						pd.show();
					}
					String url = Config.SNS_SERVER_URI + "User/Post_Regist_Step1";
					AbRequestParams params = new AbRequestParams();
					params.put("mobile", telNum);
					mAbHttpUtil.post(url, params, new JsonObjectHttpResponseListener<TelCheck>(TelCheck.class) {
						@Override
						public void onSuccess(int statusCode,
								TelCheck telCheck, String httpTag) {
							if (telCheck != null) {
								token = telCheck.getToken();
								vcode = telCheck.getVcode();
							}
							// The countdown starts only after the server confirms the send. An
							// error or failure leaves the code button clickable, so the user can
							// retry at once.
							time.start();
							Toast.makeText(RegisterActivity2.this, "验证码已经发送", Toast.LENGTH_LONG).show();
							if(pd!=null && pd.isShowing()){
								pd.dismiss();
							}
						}
						@Override
						public void onError(ErrorInfo errorInfo) {
							if(pd!=null && pd.isShowing()){
								pd.dismiss();
							}
							Toast.makeText(RegisterActivity2.this, errorInfo.errormsg, Toast.LENGTH_SHORT).show();
						}
						@Override
						public void onFailure(int statusCode, String content,Throwable error) {
							if(pd!=null && pd.isShowing()){
								pd.dismiss();
							}
							Toast.makeText(RegisterActivity2.this, content, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
		btnId_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				telNum = editId_for_usertel.getText().toString();
				String checkTextTxt = editId_for_checktext.getText().toString();
				String passwordTxt = editId_for_password.getText().toString();
				if(TextUtils.isEmpty(telNum)) {
					Toast.makeText(RegisterActivity2.this, "电话号码不能为空", Toast.LENGTH_LONG).show();
					return;
				}
				else if(TextUtils.isEmpty(checkTextTxt)){
					Toast.makeText(RegisterActivity2.this, "验证码不能为空", Toast.LENGTH_LONG).show();
					return;
				}
				else if(TextUtils.isEmpty(passwordTxt)){
					Toast.makeText(RegisterActivity2.this, "密码不能为空", Toast.LENGTH_LONG).show();
					return;
				}
				else if(passwordTxt.length()<6){
					Toast.makeText(RegisterActivity2.this, "密码不能小于六位数", Toast.LENGTH_LONG).show();
					return;
				}
				else if(!protocol_check){
					Toast.makeText(RegisterActivity2.this, "没有同意注册条款", Toast.LENGTH_LONG).show();
					return;
				}
				else if(!(TextUtils.isEmpty(vcode))&&vcode.equals(checkTextTxt)){
					/**展示progress dialog**/
					if (pd == null ){
						pd = ProgressDialog.show(mContext, "", "请稍等...", true,true);
					}else {
						pd.show();
					}
					// An empty name is sent because this layout has no nickname box.
					register(telNum, checkTextTxt, token, "", passwordTxt);
				}
				else {
					Toast.makeText(RegisterActivity2.this, "验证码不正确", Toast.LENGTH_LONG).show();
				}
			}
		});
		txtId_user_protocol.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("titleName","用户协议");
				bundle.putString("url","http://203.0.113.10:9090/ys/url/zc_reg_protocal");
				intent.putExtra("webView", bundle);
				intent.setClass(mContext, WebViewActivity.class);
				startActivity(intent);
			}
		});
	}
	/**
	 * Same step-two request as the other registration screen. The caller must already have shown
	 * pd, and the mobile parameter is read from telNum.
	 */
	public void register(String mobile,final String vcode,final String token
			,String name,String password){
		String url = Config.SNS_SERVER_URI + "User/Post_Regist_Step2";
		AbRequestParams params = new AbRequestParams();
		params.put("mobile", telNum);
		params.put("vcode", vcode);
		params.put("token", token);
		params.put("name",name);
		params.put("password", password);
		params.put("device_Id", Config.getImei());
		params.put("userId", Config.readUserInfo().getUserId());
		mAbHttpUtil.post(url, params, new JsonObjectHttpResponseListener<Registersuccess>(Registersuccess.class) {
			@Override
			public void onSuccess(int statusCode,Registersuccess registersuccess, String httpTag) {
				if(registersuccess != null){
					String userId = registersuccess.getUserId();
				}
				if(pd!=null && pd.isShowing()){
					pd.dismiss();
				}
				Toast.makeText(mContext, "注册成功",Toast.LENGTH_LONG).show();
				// Config.mobile is reached through the class, so the number outlives this activity
				// after finish.
				Config.mobile = telNum;
				// Stops the countdown before the screen closes, so no tick updates the button
				// after registration.
				time.cancel();
				finish();
			}
			@Override
			public void onError(ErrorInfo errorInfo) {
				if(pd!=null && pd.isShowing()){
					pd.dismiss();
				}
				Toast.makeText(RegisterActivity2.this, errorInfo.errormsg, Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onFailure(int statusCode, String content,Throwable error) {
				if(pd!=null && pd.isShowing()){
					pd.dismiss();
				}
				// Unlike step two on the other screen, a failure toasts the raw response content
				// rather than a fixed message.
				Toast.makeText(RegisterActivity2.this, content, Toast.LENGTH_SHORT).show();
			}
		});
	}

    //验证手机号码是否正确11位
	public static boolean isPhone(String number) {
		// Matches exactly 11 digits: a 1, then a digit from 3 to 8, then nine more digits.
		// "13812345678" passes, "12812345678" fails on its second digit, and "1381234567" fails
		// for having only ten digits.
		String pattern = "^1[3-8]{1}\\d{9}$";
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(number);
		return m.matches();
	}

	/*定义一个倒计时的内部类*/
	private TimeCount time;
	/**
	 * Created in onCreate for a total of 60000 ms with ticks every 1000 ms. Started by a step-one
	 * success and cancelled by a step-two success or by onDestroy.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {//计时完毕时触发
			// Restores the button once the time is up, so a new code can be requested.
			btnId_gettelCheckcode.setText("重新获取");
			btnId_gettelCheckcode.setClickable(true);
		}
		@Override
		public void onTick(long millisUntilFinished){//计时过程显示
			// Locks the button on every tick while time remains. The seconds shown use integer
			// division: with 45300 ms left the text ends in 45.
			btnId_gettelCheckcode.setClickable(false);
			btnId_gettelCheckcode.setText("重新获取" + millisUntilFinished/1000 +"秒");
		}
	}
}

/*
 * Resets an account password with an SMS code. The code button posts the typed phone number to the
 * code-generation endpoint. On success it keeps the returned token and code, plus the number they
 * were issued for, and starts a 60-second TimeCount that locks the button. The submit button
 * checks the fields in order, then requires the typed code and phone to match the stored pair
 * before post_ResetPassword sends the reset request. Both requests share one lazily created
 * ProgressDialog, pd.
 */
package com.melnodor.zc.activity.login;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.ralravia.zc.model.ErrorInfo;
import com.ralravia.zc.model.TelCheck;
import com.ralravia.zc.model.UserInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditPassword2Activity extends AbActivity {

	Context mContext;
	private AbTitleBar mAbTitleBar = null;
	AbHttpUtil mAbHttpUtil = null;
	TextView btnId_gettelCheckcode;
	
	public String vcode;
	public String token;
	String telNum;
	/**
	 * Phone number the current vcode was issued for, set only in the code request's success
	 * callback; submit requires the phone field to still equal it.
	 */
	private String codeTelNum;
	/**
	 * True while the password is shown as plain text; starts false to match the field's masked
	 * state and is flipped by the setpwd click handler.
	 */
	private boolean isselect = false;

	EditText editId_for_userTel, editId_for_checktext, editId_for_password;
	TextView btnId_editPassword;
	
	private TimeCount time;
	private ImageView setpwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.editpassword_layout3);
		mContext = this;

		mAbHttpUtil = AbHttpUtil.getInstance(mContext);
		mAbHttpUtil.setDebug(true);
		// 60000 ms total with 1000 ms ticks, so the button label counts down in whole seconds,
		// e.g. 45000 ms left shows 45.
		time = new TimeCount(60000, 1000);
		// Must run before the code below, which dereferences the views it assigns (the phone field
		// and both buttons).
		initView();

		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogoOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		mAbTitleBar.setTitleBarBackgroundColor((Color.parseColor("#11d1ac")));
		String user=getIntent().getStringExtra("user");
		// Only the extra value "1" picks the reset title and prefills the saved mobile; a missing
		// extra gives null, which "1".equals treats as false, so it falls to the retrieve title.
		if ("1".equals(user)) {
			mAbTitleBar.setTitleText("重置密码");
			if (!TextUtils.isEmpty(Config.readUserInfo().Mobile))
				editId_for_userTel.setText(Config.readUserInfo().Mobile);
		} else {
			mAbTitleBar.setTitleText("找回密码");
		}

		btnId_gettelCheckcode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				telNum = editId_for_userTel.getText().toString();
				if (TextUtils.isEmpty(telNum)) {
					Toast.makeText(mContext, "电话号码不能为空", Toast.LENGTH_LONG)
							.show();
				} else {
					// The dialog is created on the first request and reused afterwards; the last
					// argument makes it cancelable by the user.
					if (pd == null) {
						pd = ProgressDialog.show(mContext, "", "请稍等...", true,
								true);
					} else {
						pd.show();
					}
					AbRequestParams params = new AbRequestParams();

					params.put("mobile", telNum);
					// Freezes the number this request was for, because the telNum field can be
					// overwritten by another click before the response arrives.
					final String requestedTel = telNum;

					mAbHttpUtil
							.post(Config.SNS_SERVER_URI
									+ "User/Post_GenVCodeForResetPassword",
									params,
									new JsonObjectHttpResponseListener<TelCheck>(
											TelCheck.class) {

										@Override
										public void onSuccess(int statusCode,
												TelCheck obj, String httpTag) {

											// A new response replaces any earlier token and code,
											// so only the latest code is accepted at submit.
											token = obj.getToken();
											vcode = obj.getVcode();
											codeTelNum = requestedTel;

											if (pd != null && pd.isShowing()) {
												pd.dismiss();
											}
											
											// The countdown starts only after a successful
											// response, so a failed request leaves the button
											// clickable for an immediate retry.
											time.start();// 一分钟倒数
											Toast.makeText(mContext, "验证码已发送",
													Toast.LENGTH_LONG).show();
										}

										@Override
										public void onError(ErrorInfo error) {
											if (pd != null && pd.isShowing()) {
												pd.dismiss();
											}
											// Server-reported errors show the server's message;
											// transport failures below show a fixed text instead.
											Toast.makeText(mContext,
													error.errormsg,
													Toast.LENGTH_LONG).show();
										}

										@Override
										public void onFailure(int statusCode,
												String content,
												Throwable error) {
											if (pd != null && pd.isShowing()) {
												pd.dismiss();
											}
											Toast.makeText(mContext, "服务器异常",
													Toast.LENGTH_LONG).show();
										}
									});
				}
			}
		});

		btnId_editPassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order and the first failing one shows its toast and stops, e.g. an
				// empty code plus a 3-character password reports only the empty code.
				telNum = editId_for_userTel.getText().toString();
				String checkText = editId_for_checktext.getText().toString();
				String passwordTxt = editId_for_password.getText().toString();
				if (TextUtils.isEmpty(telNum)) {
					Toast.makeText(mContext, "电话号码不能为空", Toast.LENGTH_LONG)
							.show();
				} else {
					if (TextUtils.isEmpty(checkText)) {
						Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_LONG)
								.show();
					} else {
						if (TextUtils.isEmpty(passwordTxt)) {
							Toast.makeText(mContext, "密码不能为空",
									Toast.LENGTH_LONG).show();
						} else {
							// Counts characters: "12345" is rejected, "123456" passes.
							if (passwordTxt.length() < 6) {
								Toast.makeText(mContext, "密码不能小于六位数",
										Toast.LENGTH_LONG).show();
							} else {
								// vcode stays null until a code has been requested
								if (checkText.equals(vcode) && telNum.equals(codeTelNum)) {
									post_ResetPassword(telNum, passwordTxt);
								} else {
									Toast.makeText(mContext, "验证码不正确",
											Toast.LENGTH_LONG).show();
								}
							}
						}
					}
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further onTick and onFinish calls from updating the button after the
		// activity is gone.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	public void initView() {
		editId_for_userTel = (EditText) findViewById(R.id.editId_for_userTel);
		editId_for_checktext = (EditText) findViewById(R.id.editId_for_checktext);
		editId_for_password = (EditText) findViewById(R.id.editId_for_password);
		btnId_gettelCheckcode = (TextView) findViewById(R.id.btnId_gettelCheckcode);
		btnId_editPassword = (Button) findViewById(R.id.btnId_editPassword);
		setpwd = (ImageView) findViewById(R.id.setpwd);
		setpwd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!isselect){
					setpwd.setImageResource(R.drawable.eyes_selext);
					// Switching the input type between the visible and masked password variations
					// is what shows or hides the typed password.
					editId_for_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					isselect = true;
				}else{
					setpwd.setImageResource(R.drawable.eyes_nomal);
					editId_for_password.setInputType(InputType.TYPE_CLASS_TEXT |InputType.TYPE_TEXT_VARIATION_PASSWORD);
					isselect = false;
				}
				
			}
		});
	}

	ProgressDialog pd;

	/**
	 * The code is read again from the field, and the token is the one from the last successful
	 * code request.
	 */
	public void post_ResetPassword(String mobile, String password) {
		AbRequestParams params = new AbRequestParams();
		params.put("mobile", mobile);
		params.put("password", password);
		params.put("vcode", editId_for_checktext.getText().toString());
		params.put("token", token);

		if (pd == null) {
			pd = ProgressDialog.show(mContext, "", "请稍等...", true, true);
		} else {
			pd.show();
		}

		mAbHttpUtil.post(Config.SNS_SERVER_URI + "User/Post_ResetPassword",
				params, new JsonObjectHttpResponseListener<UserInfo>(
						UserInfo.class) {

					@Override
					public void onSuccess(int statusCode, UserInfo obj,
							String httpTag) {
						if (pd != null && pd.isShowing()) {
							pd.dismiss();
						}
						if (obj != null) {
							// A non-null returned user is saved before finish() closes this
							// screen.
							Config.saveUserInfo(mContext, obj);
						}
						Toast.makeText(mContext, "修改成功", Toast.LENGTH_LONG)
								.show();
						finish();
					}

					@Override
					public void onError(ErrorInfo error) {
						if (pd != null && pd.isShowing()) {
							pd.dismiss();
						}

						Toast.makeText(mContext, error.errormsg,
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						if (pd != null && pd.isShowing()) {
							pd.dismiss();
						}

						// Shows the raw response content rather than a fixed message.
						Toast.makeText(mContext, content, Toast.LENGTH_LONG)
								.show();
					}
				});
	}

	/**
	 * Whole-string match: 11 digits, first 1, second 3–8. "13812345678" passes; "12812345678"
	 * fails on the second digit, and "1381234567" fails with only 10 digits.
	 */
	public static boolean isPhone(String number) {

		String str = "^1[3-8]{1}\\d{9}$";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(number);
		return m.matches();// 这个方法判断整个字符串是否与正则表达式匹配，也就是是否为号码本身。
	}
	
	/**
	 * Inner class so its callbacks can reach btnId_gettelCheckcode directly.
	 */
	class TimeCount extends CountDownTimer{  
        public TimeCount(long millisInFuture, long countDownInterval) {  
             super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔  
        }  
        @Override  
        public void onFinish() {//计时完毕时触发  
        	btnId_gettelCheckcode.setText("重新获取");  
        	// Restoring clickability here is what allows a new code request after the 60 seconds.
        	btnId_gettelCheckcode.setClickable(true);  
        	btnId_gettelCheckcode.setTextColor((Color.parseColor("#7ca7eb")));
        }  
        @Override  
        public void onTick(long millisUntilFinished){//计时过程显示  
        	// Re-applied on every tick, so the button stays locked for the whole countdown.
        	btnId_gettelCheckcode.setClickable(false);
        	btnId_gettelCheckcode.setText("重新获取"+millisUntilFinished /1000+"秒");  
        	btnId_gettelCheckcode.setTextColor((Color.parseColor("#dbdbdb")));
        }  
   }

}

/*
 * Binds an outside account to an existing account, as the second step reached from
 * BindAccountActivity, by logging in with phone number and password. Confirm runs checkLogin,
 * which requires both fields, starts login and then shows a progress dialog. login posts to
 * User/PostLogin with the o_* extras, regType "OAuth" and the device id. Success replaces the
 * stored user info, sets RESULT_OK and closes this screen and any open login screen. An eye icon
 * switches the password field between masked and visible text.
 */
package com.melnodor.zc.activity.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.JsonObjectHttpResponseListener;
import com.ab.view.titlebar.AbTitleBar;
import com.melnodor.za.login.LoginActivity;
import com.melnodor.zc.Config;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.MainTabActivity;
import com.melnodor.zc.view.RoundImage;
import com.ralravia.zc.model.ErrorInfo;
import com.ralravia.zc.model.UserInfo;

public class BindExsitAccountActivity2 extends AbActivity implements
		View.OnClickListener {
	AbTitleBar mAbTitleBar = null;
	RoundImage user_icon;
	TextView user_name, bind_existaccount, bind_notexistaccount, txt_confirm;
	String o_userId = "";
	String o_name = "";
	String o_type = "";
	/**
	 * Assigned in onCreate; used by the progress dialog, the toasts and Config when the login
	 * reply is stored.
	 */
	Context mContext;
	/**
	 * Made on the first submit and reused on later ones, so repeated taps never stack dialogs.
	 */
	ProgressDialog pd;
	/** 手机号 */
	EditText editext_phone;
	/** 密码 */
	EditText editext_pw;
	AbHttpUtil mAbHttpUtil = null;
	private ImageView setpwd;
	/**
	 * false means the password is masked. Each tap on setpwd flips this flag, the icon and the
	 * input type together, so the three always agree.
	 */
	private boolean isselect = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.bind_exsit_account2);
		initTitleBar();
		findViews();
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		// Set after findViews but before any click can reach checkLogin, which needs it for
		// ProgressDialog.show.
		mContext = this;
		o_userId = this.getIntent().getStringExtra("o_userId");
		o_name = this.getIntent().getStringExtra("o_name");
		// getStringExtra gives null for a missing extra, so these can replace the "" defaults with
		// null, and login then sends them as is.
		o_type = this.getIntent().getStringExtra("o_type");

	}

	void findViews() {
		editext_phone = (EditText) this.findViewById(R.id.editext_phone);
		editext_pw = (EditText) this.findViewById(R.id.editext_pw);
		txt_confirm = (TextView) this.findViewById(R.id.txt_confirm);
		setpwd = (ImageView) this.findViewById(R.id.setpwd);
		setpwd.setOnClickListener(this);
		txt_confirm.setOnClickListener(this);

	}

	void initTitleBar() {
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogoOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				BindExsitAccountActivity2.this.finish();
			}
		});
		mAbTitleBar.setTitleText("绑定已有账号");
		mAbTitleBar.setTitleBarBackgroundColor(Color.parseColor("#11d1ac"));
	}

	public void checkLogin() {
		String userName = editext_phone.getText().toString();
		String password = editext_pw.getText().toString();

		if (TextUtils.isEmpty(userName)) {
			Toast.makeText(this, "用户名不能为空", Toast.LENGTH_LONG).show();

		} else if (TextUtils.isEmpty(password)) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
		} else {
			// The request starts before the dialog exists; the callbacks null-check pd, so an
			// early reply finds nothing to dismiss.
			this.login(userName, password);
			if (pd == null) {
				// Indeterminate and cancelable: back dismisses the dialog but the request keeps
				// running.
				pd = ProgressDialog.show(mContext, "", "请稍等...", true, true);
			} else {
				pd.show();
			}

		}
	}

	public void login(String userName, String password) {
		AbRequestParams params = new AbRequestParams();
		params.put("userName", userName);
		params.put("password", password);
		params.put("regType", "OAuth");
		params.put("o_userId", o_userId);
		params.put("o_name", o_name);
		params.put("o_type", o_type);
		params.put("device_id", Config.getImei());

		mAbHttpUtil.post(Config.SNS_SERVER_URI + "User/PostLogin", params,
				new JsonObjectHttpResponseListener<UserInfo>(UserInfo.class) {

					@Override
					public void onSuccess(int statusCode, UserInfo response,
							String rawJsonResponse) {
						if (pd != null && pd.isShowing()) {
							pd.dismiss();
						}
						// Removal happens even when response is null, so a success with an empty
						// body leaves no stored user.
						Config.removeUserInfo(mContext);
						if (response != null) {
							Config.saveUserInfo(mContext, response);
						}
						Toast.makeText(mContext, "登录成功", Toast.LENGTH_LONG)
								.show();
						Intent intent = new Intent();
						intent.setClass(mContext, MainTabActivity.class);
						// The intent naming MainTabActivity only reaches a caller that used
						// startActivityForResult; this screen does not start it.
						// BindAccountActivity opens this screen with startActivity.
						BindExsitAccountActivity2.this.setResult(
								Activity.RESULT_OK, intent);
						BindExsitAccountActivity2.this.finish();
						// Closing the static login screen keeps back navigation from returning to
						// it after a successful bind.
						if (LoginActivity.instans != null) {
							LoginActivity.instans.finish();
						}
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						// HTTP failures give no message; only the dialog goes away, and the typed
						// fields stay for a retry.
						if (pd != null && pd.isShowing()) {
							pd.dismiss();
						}
					}

					@Override
					public void onError(ErrorInfo errorInfo) {
						if (pd != null && pd.isShowing()) {
							pd.dismiss();
						}
						// The server's message is shown directly, with no "" + prefix.
						Toast.makeText(mContext, errorInfo.errormsg,
								Toast.LENGTH_LONG).show();
					}

				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_confirm:
			this.checkLogin();
			break;
		case R.id.setpwd:
			// 切换密码是否可见
			if (!isselect) {
				setpwd.setImageResource(R.drawable.eyes_selext);
				// TYPE_CLASS_TEXT is combined with VISIBLE_PASSWORD so the characters show while
				// the field stays plain text input.
				editext_pw.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				isselect = true;
			} else {
				setpwd.setImageResource(R.drawable.eyes_nomal);
				// Switching back to TYPE_TEXT_VARIATION_PASSWORD masks the characters again.
				editext_pw.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				isselect = false;
			}
			break;
		}

	}

}

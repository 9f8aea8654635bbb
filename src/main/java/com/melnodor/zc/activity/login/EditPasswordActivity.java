/*
 * Changes a password with an SMS code and a typed confirmation. The code button posts the phone
 * number and stores the returned token and code. The submit button requires both password fields
 * to be equal and the typed code to match the stored one before post_ResetPassword sends the reset
 * request. Both requests share one lazily created ProgressDialog, pd.
 */
package com.melnodor.zc.activity.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class EditPasswordActivity extends AbActivity {

	Context mContext;
	private AbTitleBar mAbTitleBar = null;
	AbHttpUtil mAbHttpUtil = null;
	TextView btnId_gettelCheckcode;
	
	/**
	 * Set by the latest successful code request, each one overwriting the previous pair; vcode
	 * stays null until then.
	 */
	public String vcode;
	public String token;
	String telNum;

	EditText editId_for_userTel, editId_for_checktext, editId_for_password,
			editId_for_password2;
	TextView btnId_editPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.editpassword_layout);
		mContext = this;

		mAbHttpUtil = AbHttpUtil.getInstance(mContext);
		mAbHttpUtil.setDebug(true);

		// Must run before the listeners below, which use the views it looks up.
		initView();

		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogoOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		mAbTitleBar.setTitleText("修改密码");

		btnId_gettelCheckcode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				telNum = editId_for_userTel.getText().toString();
				if (TextUtils.isEmpty(telNum)) {
					Toast.makeText(mContext, "电话号码不能为空", Toast.LENGTH_LONG)
							.show();
				} else {
					// The dialog is created once and reused by both requests; the final true lets
					// the user cancel it.
					if (pd == null) {
						pd = ProgressDialog.show(mContext, "", "请稍等...", true,
								true);
					} else {
						pd.show();
					}
					AbRequestParams params = new AbRequestParams();

					params.put("mobile", telNum);

					mAbHttpUtil
							.post(Config.SNS_SERVER_URI
									+ "User/Post_GenVCodeForResetPassword",
									params,
									new JsonObjectHttpResponseListener<TelCheck>(
											TelCheck.class) {

										@Override
										public void onSuccess(int statusCode,
												TelCheck obj, String httpTag) {

											// Only the code and token are kept, not the number
											// they were issued for.
											token = obj.getToken();
											vcode = obj.getVcode();

											if (pd != null && pd.isShowing()) {
												pd.dismiss();
											}

											Toast.makeText(mContext, "验证码已发送",
													Toast.LENGTH_LONG).show();
										}

										// Shows a fixed text even for server-reported errors,
										// unlike the reset request's onError, which shows
										// error.errormsg.
										@Override
										public void onError(ErrorInfo error) {
											if (pd != null && pd.isShowing()) {
												pd.dismiss();
											}
											Toast.makeText(mContext, "服务器异常",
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
				// Fields are checked in order and the first failure stops the chain with one
				// toast, e.g. "abc123" against "abc124" reports the mismatch before the code is
				// compared.
				telNum = editId_for_userTel.getText().toString();
				String checkText = editId_for_checktext.getText().toString();
				String passwordTxt = editId_for_password.getText().toString();
				String password2Txt = editId_for_password2.getText()
						.toString();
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
							if (TextUtils.isEmpty(password2Txt)) {
								Toast.makeText(mContext, "密码不能为空",
										Toast.LENGTH_LONG).show();
							} else {
								// String.equals is exact, so a trailing space or a different
								// letter case counts as a mismatch.
								if (passwordTxt.equals(password2Txt)) {
									// vcode stays null until a code has been requested
									if (checkText.equals(vcode)) {
										post_ResetPassword(telNum, passwordTxt);
									} else {
										Toast.makeText(mContext, "验证码不正确",
												Toast.LENGTH_LONG).show();
									}
								} else {
									Toast.makeText(mContext, "两次输入密码不同",
											Toast.LENGTH_LONG).show();
								}
							}
						}

					}
				}
			}
		});
	}

	public void initView() {
		editId_for_userTel = (EditText) findViewById(R.id.editId_for_userTel);
		editId_for_checktext = (EditText) findViewById(R.id.editId_for_checktext);
		editId_for_password = (EditText) findViewById(R.id.editId_for_password);
		editId_for_password2 = (EditText) findViewById(R.id.editId_for_password2);
		btnId_gettelCheckcode = (TextView) findViewById(R.id.btnId_gettelCheckcode);
		btnId_editPassword = (Button) findViewById(R.id.btnId_editPassword);
	}

	ProgressDialog pd;

	public void post_ResetPassword(String mobile, String password) {
		AbRequestParams params = new AbRequestParams();
		params.put("mobile", mobile);
		params.put("password", password);
		// The code is taken from the field again, not from the value checked on submit.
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
						// A non-null returned user is saved before the screen closes.
						if (obj != null) {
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

						// Shows the raw response content as the failure message.
						Toast.makeText(mContext, content, Toast.LENGTH_LONG)
								.show();
					}
				});
	}
}

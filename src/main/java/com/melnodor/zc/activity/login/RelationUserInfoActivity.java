/*
 * Links a third-party account, whose id, name and type come from the launching Intent, to a
 * phone-number account in two server steps. Tapping the code button posts the phone number to
 * User/Post_Regist_Step1 and keeps the returned token and vcode in fields. The register button
 * then checks every input and the agreement flag, and compares the typed code with the stored
 * vcode on the device. Only if all checks pass does register post step two. One ProgressDialog in
 * pd is shared by both requests and is dismissed in each of their callbacks.
 */
package com.melnodor.zc.activity.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.melnodor.zc.Config;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.webView.WebViewActivity;
import com.ralravia.zc.model.ErrorInfo;
import com.ralravia.zc.model.Registersuccess;
import com.ralravia.zc.model.TelCheck;

public class RelationUserInfoActivity extends AbActivity {

	Context mContext;
	TextView btnId_gettelCheckcode;
	Button btnId_register;
	EditText editId_for_usertel;
	EditText editId_for_checktext;
	EditText editId_for_password;
	EditText editId_for_name;
	TextView txtId_user_protocol;
	AbHttpUtil mAbHttpUtil = null;
	ProgressDialog pd;
	/**
	 * Set only by a step-one success with a non-null model; while still null, the register check
	 * fails and shows the incorrect-code toast without sending anything.
	 */
	public String vcode;
	public String token;
	String telNum;
	ImageView imgCheck_protocol;
	/**
	 * Starts true, so the agreement counts as accepted until the user taps the checkbox image.
	 */
	boolean protocol_check = true;

	/**
	 * These defaults are replaced in onCreate by getStringExtra, which yields null when the Intent
	 * lacks the extra.
	 */
	public String o_userId = "";
	public String o_name = "";
	public String o_type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	
		setAbContentView(R.layout.relation_layout);
		mContext=this;
		mAbHttpUtil = AbHttpUtil.getInstance(mContext);
		mAbHttpUtil.setDebug(true);
		initView();
		this.mAbTitleBar = getTitleBar();

		this.mAbTitleBar
				.setLogoOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		this.mAbTitleBar.setTitleText("关联账号");

		// third-party account to link
		o_userId = getIntent().getStringExtra("o_userId");
		o_name = getIntent().getStringExtra("o_name");
		o_type = getIntent().getStringExtra("o_type");
	}

	private void initView() {
		btnId_gettelCheckcode = (TextView) findViewById(R.id.btnId_gettelCheckcode);
		txtId_user_protocol = (TextView) findViewById(R.id.txtId_user_protocol);
		btnId_register = (Button) findViewById(R.id.btnId_register);
		editId_for_usertel = (EditText) findViewById(R.id.editId_for_usertel);
		editId_for_checktext = (EditText) findViewById(R.id.editId_for_checktext);
		editId_for_password = (EditText) findViewById(R.id.editId_for_password);
		editId_for_name = (EditText) findViewById(R.id.editId_for_name);
		imgCheck_protocol = (ImageView) findViewById(R.id.imgCheck_protocol);
		// Each tap flips protocol_check and swaps the image to match, so the image always shows
		// the current flag.
		imgCheck_protocol.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!protocol_check) {
					imgCheck_protocol
							.setImageResource(R.drawable.prptocol_check_pre);
					protocol_check = true;
				} else {
					imgCheck_protocol
							.setImageResource(R.drawable.prptocol_check);
					protocol_check = false;
				}
			}
		});
		btnId_gettelCheckcode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				telNum = editId_for_usertel.getText().toString();
				if (TextUtils.isEmpty(telNum)) {
					Toast.makeText(mContext, "电话号码不能为空",
							Toast.LENGTH_LONG).show();
				} else {
					// The dialog is created on the first request and reused after that; the last
					// two arguments make it indeterminate and cancelable.
					if (pd == null) {
						pd = ProgressDialog.show(mContext, "", "请稍等...", true,
								true);
					} else {
						pd.show();
					}

					AbRequestParams params = new AbRequestParams();
					params.put("mobile", telNum);
					mAbHttpUtil.post(Config.SNS_SERVER_URI+ "User/Post_Regist_Step1",
							params,
							new JsonObjectHttpResponseListener<TelCheck>(TelCheck.class) {

								@Override
								public void onSuccess(int statusCode,
										TelCheck model, String httpTag) {
									// If the model is null, token and vcode keep their earlier
									// values, but the "code sent" toast is still shown.
									if (model != null) {
										token = model.getToken();
										vcode = model.getVcode();
									}
									Toast.makeText(
											RelationUserInfoActivity.this,
											"验证码已经发送", Toast.LENGTH_LONG)
											.show();
									if (pd != null && pd.isShowing()) {
										pd.dismiss();
									}
								}

								@Override
								public void onError(ErrorInfo error) {
									Toast.makeText(
											RelationUserInfoActivity.this,
											error.errormsg, Toast.LENGTH_LONG)
											.show();
									if (pd != null && pd.isShowing()) {
										pd.dismiss();
									}
								}

								@Override
								public void onFailure(int statusCode,
										String content, Throwable error) {
									if (pd != null && pd.isShowing()) {
										pd.dismiss();
									}
									Toast.makeText(
											RelationUserInfoActivity.this,
											content, Toast.LENGTH_LONG).show();
								}
							});
				}
			}
		});
		btnId_register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				telNum = editId_for_usertel.getText().toString();
				String checkText = editId_for_checktext.getText().toString();
				String passwordTxt = editId_for_password.getText().toString();
				String userName = editId_for_name.getText().toString();
				// Checks run in order (phone, code, password, nickname, agreement), and only the
				// first failing one shows a toast.
				if (TextUtils.isEmpty(telNum)) {
					Toast.makeText(mContext, "电话号码不能为空",
							Toast.LENGTH_LONG).show();
				} else if (TextUtils.isEmpty(checkText)) {
					Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_LONG)
							.show();
				} else if (TextUtils.isEmpty(passwordTxt)) {
					Toast.makeText(mContext, "密码不能为空", Toast.LENGTH_LONG)
							.show();
				} else if (TextUtils.isEmpty(userName)) {
					Toast.makeText(mContext, "昵称不能为空", Toast.LENGTH_LONG)
							.show();
				} else if (protocol_check) {
					// The code is checked against the vcode from step one: if the server returned
					// "1234", typing "1234" proceeds and typing "1235" shows the incorrect-code
					// toast with no request.
					if (!TextUtils.isEmpty(vcode) && vcode.equals(checkText)) {
						if (pd == null) {
							pd = ProgressDialog.show(mContext, "", "请稍等...",
									true, true);
						} else {							
							pd.show();
						}
						// The typed checkText, already equal to the stored vcode, is passed as
						// vcode, along with the token from step one.
						register(telNum, checkText, token, userName,
								passwordTxt);
					} else {
						Toast.makeText(mContext, "验证码不正确", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(mContext, "没有同意注册条款",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		txtId_user_protocol.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("titleName", "用户协议");
				bundle.putString("url",
						"http://203.0.113.10:9090/ys/url/zc_reg_protocal");
				intent.putExtra("webView", bundle);
				intent.setClass(mContext, WebViewActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Builds the step-two request from the account fields, the device id, the current stored user
	 * id and the three third-party fields. It posts to User/Post_Regist_Step2 and closes the
	 * screen on success. The vcode and token parameters shadow the fields of the same name.
	 */
	public void register(String mobile, String vcode, String token,
			String name, String password) {
		AbRequestParams params = new AbRequestParams();
		// The mobile value comes from the telNum field, which the register click handler sets just
		// before calling here. From that caller it therefore matches the mobile argument.
		params.put("mobile", telNum);
		params.put("vcode", vcode);
		params.put("token", token);

		params.put("name", name);
		params.put("password", password);
		params.put("device_Id", Config.getImei());

		params.put("userId", Config.readUserInfo().getUserId());

		params.put("o_userId", o_userId);
		params.put("o_name", o_name);
		params.put("o_type", o_type);

		mAbHttpUtil.post(Config.SNS_SERVER_URI
				+ "User/Post_Regist_Step2", params,
				new JsonObjectHttpResponseListener<Registersuccess>(Registersuccess.class) {
					@Override
					public void onSuccess(int statusCode, Registersuccess model,
							String httpTag) {
						if (model != null) {
							model.getUserId();
						}
						if (pd != null && pd.isShowing()) {
							pd.dismiss();
						}
						Toast.makeText(mContext, "关联成功，可以用您的三方账号登陆", Toast.LENGTH_LONG).show();
					
						// After a successful link the activity closes and returns to whatever
						// screen launched it.
						finish();
					}

					@Override
					public void onError(ErrorInfo error) {
						// Both failure paths dismiss the dialog and keep the screen open, so the
						// user can fix the input and try again.
						if (pd != null && pd.isShowing()) {
							pd.dismiss();
						}
						Toast.makeText(mContext, error.errormsg, Toast.LENGTH_LONG).show();
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						if (pd != null && pd.isShowing()) {
							pd.dismiss();
						}
						Toast.makeText(mContext, content, Toast.LENGTH_LONG).show();
					}
				});
	}
}

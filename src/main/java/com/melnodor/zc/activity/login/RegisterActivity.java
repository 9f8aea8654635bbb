/*
 * Runs a two-step phone registration screen. Tapping the code button posts the typed number to
 * Post_Regist_Step1 and keeps the token and vcode from the reply. Tapping register checks that
 * every field is filled, that the agreement flag is set and that the typed code equals the stored
 * vcode; only then does register post everything to Post_Regist_Step2. The token and vcode fields
 * carry state between the two requests, so step two cannot start until a step-one success has
 * arrived. One ProgressDialog is shared by both requests and is closed in every callback.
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
import com.ab.view.titlebar.AbTitleBar;
import com.melnodor.zc.Config;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.webView.WebViewActivity;
import com.ralravia.zc.model.ErrorInfo;
import com.ralravia.zc.model.Registersuccess;
import com.ralravia.zc.model.TelCheck;

public class RegisterActivity extends AbActivity {
	/**UI Object**/
	TextView btnId_gettelCheckcode = null;
	TextView txtId_user_protocol = null;
	Button btnId_register = null;
	EditText editId_for_usertel = null;
	EditText editId_for_checktext = null;
	EditText editId_for_password = null;
	EditText editId_for_name = null;
	ImageView imgCheck_protocol = null;
	
	/**Context**/
	Context mContext = null;
	
	/**title bar**/
	private AbTitleBar mAbTitleBar = null;
		
	/**Local Data**/
	public String token;
	/**
	 * Both stay null until a step-one reply with a body arrives. Each later non-null reply
	 * overwrites them, so only the newest vcode is accepted.
	 */
	public String vcode;
	/**
	 * Both click handlers set this from the phone box. register reads this field for the mobile
	 * parameter, so it must be set before register is called.
	 */
	String telNum = null;
	
	/**Http**/
	AbHttpUtil mAbHttpUtil = null;
	
	/**
	 * Created on the first request and reused afterwards. The last two show arguments make it
	 * indeterminate and cancelable, so the user can close it while a request is still running.
	 */
	ProgressDialog pd = null;
	
	/**
	 * Starts true, so the agreement counts as accepted until the user taps the tick image. The
	 * register click stops while it is false.
	 */
	boolean protocol_check = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**设置主页面视图**/
		setAbContentView(R.layout.register_layout);
		mContext = this;
		mAbHttpUtil = AbHttpUtil.getInstance(mContext);;
		mAbHttpUtil.setDebug(true);
		// Must run after setAbContentView, because findViewById only finds views in the layout
		// that is already set.
		initView();
		/**设置标题栏**/
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogoOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		 });
		// titleBar文字
		mAbTitleBar.setTitleText("注册账户");
	}
	private void initView() {
		btnId_gettelCheckcode = (TextView)findViewById(R.id.btnId_gettelCheckcode);
		txtId_user_protocol = (TextView)findViewById(R.id.txtId_user_protocol);
		btnId_register = (Button)findViewById(R.id.btnId_register);
		editId_for_usertel = (EditText)findViewById(R.id.editId_for_usertel);
		editId_for_checktext = (EditText)findViewById(R.id.editId_for_checktext);
		editId_for_password = (EditText)findViewById(R.id.editId_for_password);
		editId_for_name = (EditText)findViewById(R.id.editId_for_name);
		imgCheck_protocol = (ImageView) findViewById(R.id.imgCheck_protocol);
		
		// Each tap flips protocol_check and swaps the image together, so the picture always
		// matches the flag.
		imgCheck_protocol.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(!protocol_check){
					imgCheck_protocol.setImageResource(R.drawable.prptocol_check_pre);
					protocol_check = true;
				}else{
					imgCheck_protocol.setImageResource(R.drawable.prptocol_check);
					protocol_check = false;
				}
			}
		});
		
		btnId_gettelCheckcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				telNum = editId_for_usertel.getText().toString();
				// Empty input returns before any dialog is shown, so no dialog is left open.
				if(TextUtils.isEmpty(telNum)) {
					Toast.makeText(RegisterActivity.this, "电话号码不能为空", Toast.LENGTH_LONG).show();
					return;
				} else {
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
							// A success can carry a null body. Then token and vcode keep their old
							// values, but the sent-code toast still appears.
							if (telCheck != null) {
								token = telCheck.getToken();
								vcode = telCheck.getVcode();
							}
							Toast.makeText(RegisterActivity.this, "验证码已经发送", Toast.LENGTH_LONG).show();
							// The user may already have cancelled the cancelable dialog, so it is
							// dismissed only if it is still showing.
							if(pd!=null && pd.isShowing()){
								pd.dismiss();
							}
						}
						@Override
						public void onError(ErrorInfo errorInfo) {
							if(pd!=null && pd.isShowing()){
								pd.dismiss();
							}
							Toast.makeText(RegisterActivity.this, errorInfo.errormsg, Toast.LENGTH_SHORT).show();
						}
						@Override
						public void onFailure(int statusCode, String content,Throwable error) {
							if(pd!=null && pd.isShowing()){
								pd.dismiss();
							}
							Toast.makeText(RegisterActivity.this, content, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
		btnId_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in a fixed order and stop at the first failure, so each tap shows at
				// most one toast.
				telNum = editId_for_usertel.getText().toString();
				String checkTextTxt = editId_for_checktext.getText().toString();
				String passwordTxt = editId_for_password.getText().toString();
				String userName = editId_for_name.getText().toString();
				if(TextUtils.isEmpty(telNum)) {
					Toast.makeText(RegisterActivity.this, "电话号码不能为空", Toast.LENGTH_LONG).show();
					return;
				}
				else if(TextUtils.isEmpty(checkTextTxt)){
					Toast.makeText(RegisterActivity.this, "验证码不能为空", Toast.LENGTH_LONG).show();
					return;
				}
				else if(TextUtils.isEmpty(passwordTxt)){
					Toast.makeText(RegisterActivity.this, "密码不能为空", Toast.LENGTH_LONG).show();
					return;
				}
				else if(TextUtils.isEmpty(userName)){
					Toast.makeText(RegisterActivity.this, "昵称不能为空", Toast.LENGTH_LONG).show();
					return;
				}
				else if(!protocol_check){
					Toast.makeText(RegisterActivity.this, "没有同意注册条款", Toast.LENGTH_LONG).show();
					return;
				}
				else if(!(TextUtils.isEmpty(vcode))&&vcode.equals(checkTextTxt)){
					/**展示progress dialog**/
					if (pd == null ){
						pd = ProgressDialog.show(mContext, "", "请稍等...", true,true);
					}else {
						pd.show();
					}
					// Reached only when vcode is non-empty and equal to the typed code. For
					// example, stored 4821 and typed 4821 registers; typed 4820 gives the
					// wrong-code toast. If step one never succeeded, vcode is null and the same
					// toast appears.
					register(telNum, checkTextTxt, token, userName, passwordTxt);
				}
				else {
					Toast.makeText(RegisterActivity.this, "验证码不正确", Toast.LENGTH_LONG).show();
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
				// The title and url go into one Bundle stored as the webView extra, not as
				// separate extras.
				intent.putExtra("webView", bundle);
				intent.setClass(mContext, WebViewActivity.class);
				startActivity(intent);
			}
		});
	}
	/**
	 * The caller must already have shown pd, since only these callbacks dismiss it. Success closes
	 * the screen; errors keep it open with a toast, so the user can tap register again with the
	 * same token.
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
		// Both values are read from Config at the moment of the call, not when the screen opened.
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
				// Closing the screen is the only follow-up to a successful registration here.
				finish();
			}
			@Override
			public void onError(ErrorInfo errorInfo) {
				if(pd!=null && pd.isShowing()){
					pd.dismiss();
				}
				Toast.makeText(RegisterActivity.this, errorInfo.errormsg, Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onFailure(int statusCode, String content,Throwable error) {
				if(pd!=null && pd.isShowing()){
					pd.dismiss();
				}
				Toast.makeText(RegisterActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}

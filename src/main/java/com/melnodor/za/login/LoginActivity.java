/*
 * Runs the sign-in screen, with phone-and-password login and QQ, WeChat and Sina Weibo sign-in
 * through UMSocialService. Password login calls IAuthentication.signIn on a background thread and
 * posts the outcome to the main thread via mHandler. On success, wishLogin repeats the credentials
 * to Config.SNS_SERVER_URI and ends in onLoginSuccess. Each third-party path runs doOauthVerify,
 * then getPlatformInfo, and passes the platform user id, nickname and avatar to Post_OAuthLogin.
 * That call either completes the login or opens BindAccountActivity when the server code ends with
 * bind_required. The static instans lets the bind screen finish this activity.
 */
package com.melnodor.za.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.JsonObjectHttpResponseListener;
import com.ralravia.zc.model.ErrorInfo;
import com.ralravia.zc.model.UserInfo;
import com.solderel.app.AppContext;
import com.solderel.app.models.ResultModel;
import com.solderel.app.models.SignResult;
import com.solderel.libs.IAuthentication;
import com.solderel.libs.utils.AppUtil;
import com.solderel.libs.utils.ToastUtil;
import com.melnodor.zc.Config;
import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 点击登录页面
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private TextView title, back, tv_zhuce, tv_wangji;
	private Button but_login, but_QQ, but_weixin, but_weibo;
	private EditText edphone, edpwd;
	private Context mcontext;
	private Handler mHandler;
	/**
	 * Overlay shown before network work starts and hidden on failure paths or in onLoginSuccess.
	 */
	private RelativeLayout progress;
	/**
	 * Social service for the "com.umeng.login" descriptor, set up in onCreate and shared by
	 * toQQLogin, toweixinLogin and toSinaLogin.
	 */
	UMSocialService mController;
	private ImageView setpwd;
	/**
	 * False while the password is masked; flipped by the setpwd click listener in initData.
	 */
	private boolean isselect = false;
	/**
	 * Set by each platform's data callback just before Post_OAuthLogin, which forwards it to
	 * BindAccountActivity as an extra.
	 */
	String profile_image_url = "";
	/**
	 * Result code handed back to the caller by onLoginSuccess and by BindNewExsitAccountActivity2
	 * after a successful bind.
	 */
	public final static int RESULT_LOGIN_SUCCESS = 1;
	/**
	 * Set in onCreate and read by BindNewExsitAccountActivity2 to finish this screen after a bind.
	 * It holds the most recently created instance until that instance is destroyed.
	 */
	public static LoginActivity instans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginlayout);

		mcontext = this;
		mHandler = new Handler();
		// Published before any click can occur, so a bind screen started from here can finish this
		// instance.
		instans = this;

		// The QQ SSO handler is registered and the WeChat handler added here, before any button
		// can start doOauthVerify.
		mController = UMServiceFactory.getUMSocialService("com.umeng.login");
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_SECRET");
		mController.getConfig().setSsoHandler(qqSsoHandler);

		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this, "YOUR_WX_APP_ID",
				"YOUR_WX_APP_SECRET");
		wxHandler.addToSocialSDK();
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		tv_zhuce = (TextView) findViewById(R.id.tv_zhuce);
		tv_wangji = (TextView) findViewById(R.id.tv_wangji);
		back.setOnClickListener(this);
		tv_zhuce.setOnClickListener(this);
		tv_wangji.setOnClickListener(this);
		but_login = (Button) findViewById(R.id.but_login);
		but_login.setOnClickListener(this);

		but_QQ = (Button) findViewById(R.id.but_QQ);
		but_QQ.setOnClickListener(this);
		but_weibo = (Button) findViewById(R.id.but_weibo);
		but_weibo.setOnClickListener(this);
		but_weixin = (Button) findViewById(R.id.but_weixin);
		but_weixin.setOnClickListener(this);

		edphone = (EditText) findViewById(R.id.ed1);
		edpwd = (EditText) findViewById(R.id.ed2);
		setpwd = (ImageView) findViewById(R.id.setpwd);
		progress = (RelativeLayout) findViewById(R.id.progress);
		initData();

	}

	@Override
	public void onDestroy() {
		// Cleared only if it still points at this instance, so destroying an older screen does not
		// wipe a newer one's reference.
		if (instans == this) {
			instans = null;
		}
		super.onDestroy();
	}

	private void initData() {
		title.setText("登录");
		setpwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Each tap swaps the eye icon and the input type together, so the icon always
				// matches the masking state.
				if (isselect == false) {
					setpwd.setImageResource(R.drawable.password_visible);
					// The visible state combines the visible-password variation with TYPE_CLASS_TEXT. The hidden state
					// combines the password variation with TYPE_CLASS_TEXT, and isselect tracks
					// which state is shown.
					edpwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
							| InputType.TYPE_CLASS_TEXT);
					isselect = true;
				} else {
					setpwd.setImageResource(R.drawable.password_invisible);
					edpwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
							| InputType.TYPE_CLASS_TEXT);
					isselect = false;
				}
			}

		});
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.but_login:
			// The order here differs from the bind screen: empty phone, empty password, then
			// format. The network is checked last, so progress appears only when a request will
			// actually be sent.
			if (edphone.length() == 0) {
				ToastUtil.showShortToast(mcontext, "用户名(手机号)不能为空");
			} else if (edpwd.length() == 0) {
				ToastUtil.showShortToast(mcontext, "密码不能为空");
			} else if (!isPhone(edphone.getText().toString())) {
				ToastUtil.showShortToast(mcontext, "手机号格式不正确");
			} else {
				if (AppUtil.isNetworkAvailable(mcontext)) {
					progress.setVisibility(View.VISIBLE);
					// Closing the keyboard before the request keeps it from covering the progress
					// overlay.
					hideKeyboard();
					login();
				} else {
					ToastUtil.showShortToast(mcontext, "请检查网络");
				}

			}
			break;
		case R.id.back:
			onBackPressed();
			break;
		case R.id.tv_wangji:// 忘记密码
			startActivity(new Intent(mcontext, RetrievePasswordActivity.class));
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.tv_zhuce:// 去注册
			startActivity(new Intent(mcontext, RegistrationActivity.class));
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		// QQ and Weibo show progress before authorizing; WeChat does not show it on this path.
		case R.id.but_QQ: // QQ
			if (AppUtil.isNetworkAvailable(mcontext)) {
				progress.setVisibility(View.VISIBLE);
				toQQLogin();
			} else {
				ToastUtil.showShortToast(mcontext, "请检查网络");
			}
			break;
		case R.id.but_weixin: // 微信
			if (AppUtil.isNetworkAvailable(mcontext)) {
				toweixinLogin();
			} else {
				ToastUtil.showShortToast(mcontext, "请检查网络");
			}
			break;
		case R.id.but_weibo: // 微博
			if (AppUtil.isNetworkAvailable(mcontext)) {
				progress.setVisibility(View.VISIBLE);
				toSinaLogin();
			} else {
				ToastUtil.showShortToast(mcontext, "请检查网络");
			}
			break;
		}
	}

	/** 强制关闭键盘 **/
	private void hideKeyboard() {
		// If no view has focus, nothing is done, because there is no window token to hide the
		// keyboard from.
		View view = getCurrentFocus();
		if (view != null) {
			view.clearFocus();
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}

	/**
	 * signIn runs off the main thread and its SignResult is posted back through mHandler. A null
	 * result is treated as a connection failure, and SignStatus 1 continues to wishLogin. Any
	 * other status hides progress and shows ErrorMessage.
	 */
	private void login() {

		new Thread() {
			public void run() {
				super.run();
				AppContext ctx = (AppContext) AppContext.getCurrent()
						.getApplicationContext();
				IAuthentication authentication = ctx.getAuthentication();
				final SignResult result = authentication.signIn(edphone
						.getText().toString(), edpwd.getText().toString());
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (result == null) {
							progress.setVisibility(View.GONE);
							ToastUtil.showShortToast(mcontext, "连接失败, 请重试");
						} else {
							if (1 == result.SignStatus) {
								wishLogin();
							} else {
								progress.setVisibility(View.GONE);
								ToastUtil.showShortToast(mcontext, ""
										+ result.ErrorMessage);
							}
						}

					}
				});
			}
		}.start();
	}

	/**
	 * Signs the wish screens in too, with the same phone and password (User/PostLogin; they read
	 * their user from Config), then ends the sign-in whatever that answer is.
	 */
	private void wishLogin() {
		AbRequestParams params = new AbRequestParams();
		params.put("userName", edphone.getText().toString());
		params.put("password", edpwd.getText().toString());
		AbHttpUtil.getInstance(mcontext).post(Config.SNS_SERVER_URI + "User/PostLogin", params,
				new JsonObjectHttpResponseListener<UserInfo>(UserInfo.class) {
					@Override
					public void onSuccess(int statusCode, UserInfo user, String content) {
						// The user is saved only when the body parses to a non-null UserInfo. All
						// three callbacks reach onLoginSuccess, so a failure here does not block a
						// login that signIn already accepted.
						if (user != null) {
							Config.saveUserInfo(mcontext, user);
						}
						onLoginSuccess();
					}

					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						onLoginSuccess();
					}

					@Override
					public void onError(ErrorInfo error) {
						onLoginSuccess();
					}
				});
	}

	/** 登录成功的处理 **/
	public void onLoginSuccess() {
		// setResult comes before finish so the caller receives RESULT_LOGIN_SUCCESS.
		// overridePendingTransition after finish sets the exit animation.
		sendBroadcast(new Intent("Login success"));
		progress.setVisibility(View.GONE);
		AppContext.hasLogout = false;
		ToastUtil.showShortToast(mcontext, "登录成功");
		setResult(LoginActivity.RESULT_LOGIN_SUCCESS, new Intent());
		finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	// 微信登录
	private void toweixinLogin() {
		// WeChat flow: authorize, then fetch the profile. The keys headimgurl, nickname and openid
		// map to avatar, name and user id, sent with type "WX".
		mController.doOauthVerify(mcontext, SHARE_MEDIA.WEIXIN,
				new SocializeListeners.UMAuthListener() {
					@Override
					public void onCancel(SHARE_MEDIA platform) {
						Toast.makeText(mcontext, "授权取消", Toast.LENGTH_SHORT).show();
						progress.setVisibility(View.GONE);
					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						ToastUtil.showShortToast(mcontext, "授权完成");

						progress.setVisibility(View.GONE);
						mController.getPlatformInfo(mcontext,
								SHARE_MEDIA.WEIXIN, new SocializeListeners.UMDataListener() {
									@Override
									public void onStart() {
										ToastUtil.showShortToast(mcontext,
												"获取平台数据开始...");
									}

									@Override
									public void onComplete(int status,
											Map<String, Object> info) {
										// Requires status 200 and a non-null map. Otherwise
										// progress is hidden and only the status is logged, with
										// no toast.
										if(status==200&&info!=null){
											StringBuilder sb = new StringBuilder();
											Set<String> keys = info.keySet();
											for (String key : keys) {
												sb.append(key
														+ "="
														+ info.get(key)
																.toString()
														+ "\r\n");
											}
											profile_image_url = info.get(
													"headimgurl").toString();
											System.out.println("profile_image_url:"+profile_image_url);
											String screen_name = info
													.get("nickname").toString();
											String uid = info.get("openid")
													.toString();
											Post_OAuthLogin(uid, screen_name,
													 profile_image_url, "WX");// 第三方登录接口--微信
										}else{
											progress.setVisibility(View.GONE);
											Log.d("TestData","发生错误："+status);	
										}
									}
								});

					}

					@Override
					public void onError(SocializeException e, SHARE_MEDIA platform) {
						progress.setVisibility(View.GONE);
						ToastUtil.showShortToast(mcontext, "授权错误");

					}

					@Override
					public void onStart(SHARE_MEDIA platform) {

						ToastUtil.showShortToast(mcontext, "授权开始");
					}
				});
	}

	// 新浪微博
	public void toSinaLogin() {
		// Weibo flow: authorize, then read uid, profile_image_url and screen_name from the profile
		// map, sent with type "SINA".
		mController.doOauthVerify(this, SHARE_MEDIA.SINA, new SocializeListeners.UMAuthListener() {

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				mController.getPlatformInfo(LoginActivity.this,
						SHARE_MEDIA.SINA, new SocializeListeners.UMDataListener() {
							@Override
							public void onStart() {
								ToastUtil.showShortToast(mcontext,
										"获取平台数据开始...");
							}

							@Override
							public void onComplete(int status,
									Map<String, Object> info) {
								// Runs before the status check, so progress is hidden even when
								// status is not 200.
								progress.setVisibility(View.GONE);
								if(status==200&&info!=null){
								StringBuilder sb = new StringBuilder();
								Set<String> keys = info.keySet();
								for (String key : keys) {
									sb.append(key + "=" + info.get(key)
											.toString() + "\r\n");
								}
								String uid = info.get("uid").toString();
								profile_image_url = info.get(
										"profile_image_url").toString();
								String screen_name = info.get("screen_name")
										.toString();
								Post_OAuthLogin(uid, screen_name,
										profile_image_url, "SINA");// 第三方登录接口
								}else{
									Log.d("TestData","发生错误："+status);	
								}
							}

						});

			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				// Authorization errors and cancels only hide progress; no message is shown on this
				// path.
				progress.setVisibility(View.GONE);

			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				progress.setVisibility(View.GONE);

			}

			@Override
			public void onStart(SHARE_MEDIA platform) {
			}

		});
	}

	// QQ登录
	public void toQQLogin() {
		// QQ flow: the user id comes from the authorization Bundle, while name and avatar come
		// from the profile map, sent with type "QQ".
		mController.doOauthVerify(mcontext, SHARE_MEDIA.QQ,
				new SocializeListeners.UMAuthListener() {

					@Override
					public void onStart(SHARE_MEDIA platform) {
						ToastUtil.showShortToast(mcontext, "授权开始");
					}

					@Override
					public void onError(SocializeException e, SHARE_MEDIA platform) {
						progress.setVisibility(View.GONE);
						ToastUtil.showShortToast(mcontext, "请重新授权");

					}

					@Override
					public void onComplete(final Bundle value, SHARE_MEDIA platform) {
						ToastUtil.showShortToast(mcontext, "授权完成");
						// Captured as final so the nested profile callback can use the uid from
						// the authorization step.
						final String uid = value.getString("uid");
						// Progress is hidden as soon as authorization completes, before profile
						// data arrives, so the profile fetch and Post_OAuthLogin run without the
						// overlay.
						progress.setVisibility(View.GONE);
						mController.getPlatformInfo(LoginActivity.this,
								SHARE_MEDIA.QQ, new SocializeListeners.UMDataListener() {
									@Override
									public void onStart() {
									}

									@Override
									public void onComplete(int status,
											Map<String, Object> info) {
										// On a non-200 status or a null map, only a log line is
										// written; progress is already hidden from the
										// authorization callback.
										if(status==200&&info!=null){
										StringBuilder sb = new StringBuilder();
										Set<String> keys = info.keySet();
										for (String key : keys) {
											sb.append(key
													+ "="
													+ info.get(key).toString()
													+ "\r\n");
										}
										System.out.println("TestData:____:"+sb.toString());
										profile_image_url = info.get(
												"profile_image_url").toString();
										String screen_name = info.get(
												"screen_name").toString();
										Post_OAuthLogin(uid, screen_name,
												profile_image_url, "QQ");// 第三方登录接口
										}else{
											Log.d("TestData","请重新授权："+status);	
										}
									}

								});

					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						progress.setVisibility(View.GONE);

					}
				});
	}

	/** 第三方登录的接口 **/
	public void Post_OAuthLogin(final String o_userId, final String o_name,
			final String icon_user, final String o_type) {
		// signbindThird runs on a background thread, and the outcome is handled on the main thread
		// with three cases. A null result means a connection failure, success finishes the login,
		// and a code ending in bind_required starts BindAccountActivity. Any other outcome shows a
		// retry toast.
		new Thread() {
			public void run() {
				super.run();
				AppContext ctx = (AppContext) AppContext.getCurrent()
						.getApplicationContext();
				IAuthentication authentication = ctx.getAuthentication();
				final ResultModel.AccountSignResultAPIResult result = authentication
						.signbindThird(o_userId, o_name, icon_user, o_type);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (result == null) {
							progress.setVisibility(View.GONE);
							ToastUtil.showShortToast(mcontext, "连接失败, 请重试");
						} else {
							if (result.success) {// 绑定成功
								onLoginSuccess();
							} else if (result.code != null && result.code.endsWith("bind_required")) {// 未注册绑定
								Intent intent = new Intent();
								intent.putExtra("o_userId", o_userId); // 第三方登录返回的o_userId
								intent.putExtra("o_name", o_name);
								intent.putExtra("o_type", o_type);
								// Sends the field, which each platform callback sets to the same
								// value it passes in as icon_user.
								intent.putExtra("profile_image_url", profile_image_url);
								intent.setClass(mcontext,
										BindAccountActivity.class);
								startActivity(intent);
							} else {
								progress.setVisibility(View.GONE);
								ToastUtil.showShortToast(mcontext, "登录失败, 请重试");
							}
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Accepts exactly 11 digits: a leading 1, a second digit from 3 to 9, then nine more.
	 * "12800000000" therefore fails here, though it passes BindNewExsitAccountActivity2.isPhone.
	 */
	public static boolean isPhone(String number) {
		String pattern = "^1[3-9]{1}\\d{9}$";
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(number);
		return m.matches();
	}
}

/*
 * Shows and edits the signed-in user's profile. On create it fetches the user record over HTTP,
 * and only when that reply arrives does findViews bind the nickname, avatar and password rows and
 * attach their click handlers. A camera or gallery pick comes back through onActivityResult and
 * goes to a system crop activity via modifyHeadPhoto. The cropped bitmap is then shown, written to
 * external storage and posted as Base64. Nickname and avatar edits change the screen before the
 * server replies and put the previous value back on failure or error. A successful reply with a
 * user record is stored through Config.saveUserInfo.
 */
package com.melnodor.zc.activity.my;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.JsonObjectHttpResponseListener;
import com.ab.view.titlebar.AbTitleBar;
import com.melnodor.zc.Config;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.login.EditPassword2Activity;
import com.melnodor.zc.protocol.MineProtocol;
import com.melnodor.zc.utils.AndroidUtil;
import com.melnodor.zc.view.NicNameDialog;
import com.melnodor.zc.view.PhotoDialog;
import com.melnodor.zc.view.RoundImage;
import com.ralravia.zc.model.ErrorInfo;
import com.ralravia.zc.model.UserInfo;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 个人资料
 * */
public class UserInfoActivity extends AbActivity{
	
	public static final int USER_INFO_EDIT_RESULT_CODE = 1006;
	public static final int USER_INFO_HEAD_UPDATE_CODE = 1007;
	public static UserInfoActivity instance = null;
	private Context mContext;
	
	private AbTitleBar mAbTitleBar = null;	
	AbHttpUtil mAbHttpUtil = null;
	//父布局，放控件
	RelativeLayout layout_info_name;
	RelativeLayout layout_starhope_password;//修改密码
	//昵称
	TextView txt_nickname;
	
	/**
	 * Null until getUserInfoDetail succeeds; findViews reads its logo URL, so it must run only
	 * after that assignment.
	 */
	UserInfo userInfo = null;
	
	RoundImage user_head_img;//头像
	
	/**
	 * Request codes passed to startActivityForResult and dispatched in onActivityResult; camera
	 * and album results both lead to a crop request tagged HEAD_PHOTO_MODIFY.
	 */
	private static final int HEAD_PHOTO_CAMERA = 0;
	private static final int HEAD_PHOTO_ALBUM = 1;
	private static final int HEAD_PHOTO_MODIFY = 3;
	/**
	 * Set when the camera option is chosen so onActivityResult can hand the same file to the crop
	 * step.
	 */
	private Uri mCameraUri;
	
	TextView txt_region;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.my_userinfo);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		instance = this;
		
		initTitleBar();
		
		getUserInfoDetail();
		// mContext is read only by the dialog methods, which are reachable only through click
		// handlers that findViews installs.
		mContext = this;
	}

	@Override
	protected void onDestroy() {
		// Cleared only if the static still points at this activity, so destroying an older
		// instance does not wipe a newer one.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
	/**
	 * 初始化控件
	 * */
	void findViews(){
		//昵称
		txt_nickname = (TextView)findViewById(R.id.txt_nickname);
		
		layout_info_name = (RelativeLayout)findViewById(R.id.layout_info_name);
		
		//头像点击
		user_head_img = (RoundImage)findViewById(R.id.user_head_img);
		
		
		layout_starhope_password = (RelativeLayout)findViewById(R.id.layout_starhope_password);
	
		// A null or empty logo URL falls back to the default drawable, which also serves as the
		// placeholder while a URL loads.
		String smallImg = userInfo.getLogoUrl();
		if(!TextUtils.isEmpty(smallImg)){
			UrlImageViewHelper.setUrlDrawable(user_head_img, smallImg, R.drawable.default_image);
		}else{
			user_head_img.setImageResource(R.drawable.default_image);
		}
		
		
		user_head_img.setOnClickListener(new View.OnClickListener() {//头像设置
				@Override
				public void onClick(View v) {
					photoDialog();
				}
			});
		layout_info_name.setOnClickListener(new View.OnClickListener() {//昵称修改
				
				@Override
				public void onClick(View v) {
					Nicnamedialog();
				}
			});
		layout_starhope_password.setOnClickListener(new View.OnClickListener() {//密码修改
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(UserInfoActivity.this, EditPassword2Activity.class);
					intent.putExtra("user", "1");
					startActivity(intent);
				}
			});
	}

	/**
	 * 照相机、手机相册选取图片对话框操作
	 */
	private void photoDialog() {
		final PhotoDialog sourceDialog = new PhotoDialog(mContext);
		Window window = sourceDialog.getWindow();
		// 获得屏幕的宽
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); 

		// 获取当前窗口的参数值
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// 设置高为手机屏幕的高
		p.height = d.getHeight();
		// 设置宽为手机屏幕的宽
		p.width = d.getWidth();

		getWindow().setAttributes(p);
		// The dialog spans the display width and is 200dp tall, e.g. 600 px on a density-3.0
		// screen.
		int height_dialog = dip2px(mContext,200);
		window.setLayout(p.width, height_dialog);
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Dims the content behind the dialog to half.
		lp.dimAmount = 0.5f;
		window.setAttributes(lp);
        window.setWindowAnimations(R.style.AnimationDialog);
		sourceDialog.setCancelable(true);
		sourceDialog.but1("", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
				// The camera writes its photo to camera.jpg at the root of external storage, and
				// the URI is remembered for the crop step.
				File out = new File(Environment.getExternalStorageDirectory(), "camera.jpg");
				mCameraUri = Uri.fromFile(out);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
				cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
				startActivityForResult(cameraIntent, HEAD_PHOTO_CAMERA);
			}

		});

		sourceDialog.but2("", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The picked image's content URI comes back as data.getData() under
				// HEAD_PHOTO_ALBUM.
				Intent photoIntent = new Intent(Intent.ACTION_GET_CONTENT);
				photoIntent.setType("image/*");
				startActivityForResult(photoIntent, HEAD_PHOTO_ALBUM);
			}
		});

		sourceDialog.but3("", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				sourceDialog.dismiss();
			}
		});
		sourceDialog.show();
	}
	
	private void Nicnamedialog() {
		final NicNameDialog nameDialog = new NicNameDialog(mContext);
		Window window = nameDialog.getWindow();
		// 获得屏幕的宽
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); 

		// 获取当前窗口的参数值
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// 设置高为手机屏幕的高
		p.height = d.getHeight();
		// 设置宽为手机屏幕的宽
		p.width = d.getWidth();

		getWindow().setAttributes(p);
		int height_dialog = dip2px(mContext,200);
		window.setLayout(p.width, height_dialog);
		window.setGravity(Gravity.CENTER);
		window.isFloating();
		window.setWindowAnimations(R.style.AnimationDialog);
		// The edit box is prefilled with the nickname currently on screen.
		nameDialog.setTtext(txt_nickname.getText().toString());
		// Back and outside taps do not close this dialog; the second button dismisses it.
		nameDialog.setCancelable(false);
		nameDialog.but1("", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				 String newName = nameDialog.geteditetext();
				 // Only the exact empty string is rejected; a whitespace-only name is sent as is.
				 if("".equals(newName)){
					 showToast("昵称不能为空");
				 }else{
					 // The label changes before the server answers and is reverted if the call
					 // fails.
					 final String oldName = txt_nickname.getText().toString();
					 txt_nickname.setText(newName);
					 
					 AbRequestParams params = new AbRequestParams();
					 // The user id comes from the stored login info, not from the userInfo field
					 // loaded by this screen.
					 params.put("userId", Config.readUserInfo().UserId);
					 params.put("name", newName);
					 mAbHttpUtil.post(Config.SNS_SERVER_URI + "User/Post_SetUserName", params, new JsonObjectHttpResponseListener<UserInfo>(UserInfo.class) {

							@Override
							public void onSuccess(int statusCode, UserInfo info, String httpTag) {
								Toast.makeText(UserInfoActivity.this, "修改成功", Toast.LENGTH_LONG).show();
								// The record is saved only when the reply parses to a user; the
								// label keeps the new name either way.
								if(null!=info){
									Config.saveUserInfo(UserInfoActivity.this, info);
								}
							}

							@Override
							public void onFailure(int statusCode, String content, Throwable error) {
								txt_nickname.setText(oldName);
								showToast("修改失败");
							}

							@Override
							public void onError(ErrorInfo error) {
								txt_nickname.setText(oldName);
								Toast.makeText(UserInfoActivity.this, error.errormsg, Toast.LENGTH_LONG).show();
							}
						});
				 }
			}

		});

		nameDialog.but2("", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				nameDialog.dismiss();
			}
		});
		
		nameDialog.show();
	}
	
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 33dp at density 1.5 gives
		// 49.5 + 0.5 = 50.
		return (int) (dpValue * scale + 0.5f);
	}//单位转换
	
	/**
	 * 初始化头部工具栏
	 * */
	void initTitleBar(){
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogoOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mAbTitleBar.setTitleText("个人资料");
		mAbTitleBar.setTitleBarBackgroundColor(Color.parseColor("#11d1ac"));
	}
	
	
	/**
	 * 更改头像操作 返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code.
		if (resultCode != RESULT_OK) return;
		
		switch (requestCode) {
			case HEAD_PHOTO_CAMERA:// 当选择拍照时调用
				// The camera result is taken from the stored URI, not from data.
				modifyHeadPhoto(mCameraUri);
				break;
				
			case HEAD_PHOTO_MODIFY:// 返回裁剪后的照片
				// Because the crop request sets return-data, the bitmap arrives inline under the
				// "data" extra; a missing bundle or bitmap skips the upload.
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap bitmap = extras.getParcelable("data");
					if (bitmap == null) break;
					// The current avatar is kept so the failure callbacks can restore it.
					final Drawable oldHead = user_head_img.getDrawable();
					user_head_img.setImageBitmap(bitmap);
					 /**保存到sd卡*/
					saveBitmap(bitmap);
					File file = new File(Environment.getExternalStorageDirectory()+"/cyleza/head");
					
					//提交服务器修改头像
					AbRequestParams params = new AbRequestParams();
					params.put("userId", Config.readUserInfo().UserId);
					// The cropped bitmap itself is sent Base64-encoded in the logoUrl field.
					params.put("logoUrl", AndroidUtil.bitmapToBase64(bitmap));
					mAbHttpUtil.post(Config.SNS_SERVER_URI + "User/Post_SetUserLogoUrl", params, new JsonObjectHttpResponseListener<UserInfo>(UserInfo.class) {

						@Override
						public void onSuccess(int statusCode, UserInfo info, String httpTag) {
							// On success the reply is stored with no toast, unlike the nickname
							// flow.
							if(info != null){
								Config.saveUserInfo(UserInfoActivity.this, info);
							}
							
						}

						@Override
						public void onFailure(int statusCode, String content, Throwable error) {
							user_head_img.setImageDrawable(oldHead);
							showToast("头像修改失败");
						}

						@Override
						public void onError(ErrorInfo error) {
							user_head_img.setImageDrawable(oldHead);
							showToast(error.errormsg);
							
						}
					});
				}
				break;
			case HEAD_PHOTO_ALBUM://当选择从本地获取图片时
	            // The gallery URI goes through the same crop step as a camera photo.
	            modifyHeadPhoto(data.getData());
	            break;
		}
	}
	/**
	 * 修改头像
	 * */
	public void modifyHeadPhoto(Uri uri) {
		// Asks a crop activity to handle the image; its result returns under HEAD_PHOTO_MODIFY.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 172);
		intent.putExtra("outputY", 172);
		// The cropped bitmap is returned in the result intent rather than written to a file.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, HEAD_PHOTO_MODIFY);
	}
	/**保存图片到sd卡*/
	private void saveBitmap(Bitmap bitmap) {
		FileOutputStream fos = null;
		try {
			if (Environment.getExternalStorageDirectory() == null) {
				Log.d("", "SD卡不可用");
			}
			
			// Creates the folder on first use; mkdirs also creates any missing parents.
			File boxdir = new File(Environment.getExternalStorageDirectory()+"/cyleza/");
			if(!boxdir.exists()){
				boxdir.mkdirs();
			}
			// The same file is overwritten on every save, as JPEG at quality 80.
			File file = new File(Environment.getExternalStorageDirectory()+"/cyleza/head");
			fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 获取用户信息详细  *
	 * */
	void getUserInfoDetail(){
		MineProtocol protocol = new MineProtocol();
		// MineProtocol builds the request URL for the profile record.
		String urlString = protocol.userInfoDetailGetUri();
		mAbHttpUtil.get(urlString, new JsonObjectHttpResponseListener<UserInfo>(UserInfo.class) {
			@Override
			public void onSuccess(int statusCode, UserInfo info, String httpTag) {
				// userInfo must be assigned before findViews reads the logo URL, and txt_nickname
				// is set only after findViews has looked it up.
				userInfo = info;
				findViews();
				txt_nickname.setText(userInfo.Name);
			}
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// On failure findViews never runs, so the avatar, nickname and password rows get
				// no click handlers.
				showToast("获取用户信息失败");
			}
			@Override
			public void onError(ErrorInfo error) {
				showToast(error.errormsg);
			}
		});
	}
	
	
}

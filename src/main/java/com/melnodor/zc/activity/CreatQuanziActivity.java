/*
 * A screen for creating a circle. The user enters a name and a summary, then picks a logo and a
 * banner from the gallery. Each pick is copied into mFileTemp, cropped, shown, and uploaded on a
 * worker thread, and the returned string is stored in str_logo or str_banner on the main thread.
 * The finish button checks all four values and calls CircleRepository.Create1 off the main thread,
 * then posts showCreateResult, which opens CreatQuanzi2Activity. mImageView is shared state that
 * names the slot the current pick is for, so it must be set before openGallery runs.
 */
package com.melnodor.zc.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderel.app.models.Circle;
import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.CircleRepository;
import com.solderel.libs.utils.BitmapUtils;
import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.services.InternalStorageContentProvider;
import com.melnodor.zc.view.PhotoDialog;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CreatQuanziActivity extends BaseActivity implements
		View.OnClickListener {
	private Context mContext;
	private TextView title;
	private TextView right_text;
	private TextView back;
	public ImageLoader imageLoader;
	private EditText edname;
	private EditText edjiajie;
	private ImageView circleIcon;
	private ImageView circleBackgournd;
	private ImageView mImageView;
	public static final String TAG = "CreatQuanziActivity";
	/**
	 * One temp file serves every pick, so each new gallery copy or photo overwrites the previous
	 * image.
	 */
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";

	/**
	 * Request codes that onActivityResult uses to route each returning activity to the next step
	 * of the pick, crop and upload chain.
	 */
	public static final int REQUEST_CODE_GALLERY = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	public static final int REQUEST_CODE_CROP_IMAGE = 0x3;
	/**
	 * The file is chosen once in onCreate and is shared by the gallery copy, camera output, crop
	 * input and bitmap decode; onDestroy deletes it.
	 */
	private File mFileTemp;
	private Handler mhandler;
	/**
	 * Set to the latest instance in onCreate and cleared when that instance is destroyed.
	 */
	public static CreatQuanziActivity instens;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.creatquanzilayout);
		mContext = this;
		instens = this;
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		mhandler = new Handler();
		edname = (EditText) this.findViewById(R.id.edname);
		edjiajie = (EditText) this.findViewById(R.id.edjiajie);
		title = (TextView) findViewById(R.id.title);
		right_text = (TextView) findViewById(R.id.right_text);
		back = (TextView) findViewById(R.id.back);
		right_text.setVisibility(View.VISIBLE);
		right_text.setOnClickListener(this);
		back.setOnClickListener(this);
		circleIcon = (ImageView) this.findViewById(R.id.imagshangchaun);
		circleIcon.setOnClickListener(this);
		circleBackgournd = (ImageView) this.findViewById(R.id.imagfengmian);
		circleBackgournd.setOnClickListener(this);
		// The root of external storage is used when it is mounted; otherwise the app's private
		// files directory holds the temp image.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
		    mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
		}
		else {
		    mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}
		initData();
	}
	private void initData() {
		title.setText("创建");
		right_text.setText("完成");
	}
	
	@Override
	public void onClick(View v) {
		 NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.imagshangchaun:
			// The slot is recorded here because both startCropImage (aspect ratio) and the crop
			// result (which upload to call) read mImageView later.
			mImageView = circleIcon;
			openGallery();
			break;
		case R.id.imagfengmian:
			mImageView = circleBackgournd;
			openGallery();
			break;
		case R.id.back:
			onBackPressed();
			break;
		case R.id.right_text:
			// The Circle is filled before validation, but it reaches the worker thread only when
			// every check below passes.
			final Circle c = new Circle();
			c.CircleName = edname.getText().toString();
			c.Summary =edjiajie.getText().toString();
			c.Logo = str_logo;
			c.Banner = str_banner;
			// The checks run in order: name, summary, logo, banner. The first failure shows a
			// toast and returns. The logo and banner stay null until their upload succeeds.
			if(edname.getText().toString().equals("")){
				showToast("圈子名称不能为空");
				return;
			}else if(edjiajie.getText().toString().equals("")){
				showToast("圈子简介不能为空");
				return;
			}else if(str_logo==null){
				showToast("请上传圈子logo");
				return;
			}else if(str_banner==null){
				showToast("请上传圈子背景图");
				return;
			}
			//创建圈子，然后跳转到下个页面
			new Thread() {
				@Override
				public void run() {
					super.run();
 					cresult1= CircleRepository.Create1(c);
 					// showCreateResult reads cresult1 on the main thread. cresult1 is assigned just before
 					// the post.
 					mhandler.post(showCreateResult);
				}
			}.start();
			break;

		}
	}
	@SuppressWarnings("deprecation")
	private void photoDialog(final ImageView view) {
		mImageView = view;
		PhotoDialog my = new PhotoDialog(mContext);
		Window window = my.getWindow();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		p.height = d.getHeight(); // 高度设置为屏幕
		p.width = d.getWidth(); // 宽度设置为屏幕
		getWindow().setAttributes(p);
		int px = dip2px(mContext,200);
		window.setLayout(p.width, px);
		window.setGravity(Gravity.CENTER);
		Window mWindow = getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();

		lp.dimAmount = 0.5f;
		window.setWindowAnimations(R.style.AnimationDialog);
		my.setCancelable(true);
		my.but1("", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				takePicture();
			}
		});
		my.but2("", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				openGallery();
			}
		});
		my.show();
	}
	/*
	 * 从相册获取
	 */
	private void openGallery() {
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");
		startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
	}
	/*
	 * 来自照相机
	 */
	private void takePicture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {

			String state = Environment.getExternalStorageState();
			
			Uri mImageCaptureUri;
			// 判断存储卡是否可以用，可用进行存储
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				mImageCaptureUri = Uri.fromFile(mFileTemp);
	        } else {
	        	mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
	        }
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
		} catch (ActivityNotFoundException e) {
			Log.d(TAG, "cannot take picture", e);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancel at any step ends the chain with no change to the slots.
		if (resultCode != RESULT_OK)
		    return;
		Bitmap bitmap;
		switch (requestCode) {
		case REQUEST_CODE_GALLERY:
		    try {
		        // The picked content URI is copied into mFileTemp so the crop screen can work on a
		        // plain file path.
		        InputStream inputStream = getContentResolver().openInputStream(data.getData());
		        FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
		        copyStream(inputStream, fileOutputStream);
		        fileOutputStream.close();
		        inputStream.close();
		        // The crop starts only if the copy and both closes succeed; any exception is
		        // logged and the chain stops.
		        startCropImage();
		    } catch (Exception e) {
		        Log.e(TAG, "Error while creating temp file", e);
		    }
		    break;
		case REQUEST_CODE_TAKE_PICTURE:
		    startCropImage();
		    break;
		case REQUEST_CODE_CROP_IMAGE:
			showTitle();
		    String path = data.getStringExtra(CropImage.IMAGE_PATH);
		    // A crop result without an image path leaves the slot unchanged.
		    if (path == null) {
		        return;
		    }
		    // The file decoded here is mFileTemp, the same path that startCropImage handed to the
		    // crop screen.
		    bitmap = NBSBitmapFactoryInstrumentation.decodeFile(mFileTemp.getPath());
		    mImageView.setImageBitmap(bitmap);
		    // The slot this picture was cropped for, kept before the next pick changes mImageView.
		    final ImageView slot = mImageView;
		    new Thread(){
		    	public void run() {
		    		super.run();
		    		// The bitmap is Base64-encoded on the worker thread so the encoding and upload
		    		// stay off the main thread.
		    		String bas = BitmapUtils.bitmapToBase64(bitmap);
		    		// The slot is compared by identity to choose the logo or the banner upload.
		    		// A failure only shows a toast and leaves the old value in place.
		    		if (slot == circleIcon) {
		    			ResultModel.StringAPIResult result = CircleRepository.UploadLogo(bas);
		    			if(result.success){
		    				// The returned string is assigned on the main thread through the
		    				// handler, the same thread onClick reads it on.
		    				mhandler.post(new Runnable() {
								@Override
								public void run() {
									str_logo = result.data;
								}
							});
		    			}else{
		    				mhandler.post(new Runnable() {
								
								@Override
								public void run() {
									showToast("上传头像失败："+ result.message);
								}
							});
		    			}
		    		}else if(slot == circleBackgournd){
		    			ResultModel.StringAPIResult result = CircleRepository.UploadBanner(bas);
		    			if(result.success){
		    				mhandler.post(new Runnable() {
								@Override
								public void run() {
									str_banner = result.data;
								}
							});
		    			}else{
		    				mhandler.post(new Runnable() {
								
								@Override
								public void run() {
									showToast("上传Banner失败：" + result.message);
								}
							});
		    			}
		    		}
		    	};
		    }.start();
			break;
		}
	}
	
	/**
	 * The stream is copied in 1 KB chunks until read returns -1. For example, 2500 bytes arrive as
	 * 1024, 1024 and 452. Neither stream is closed here; the caller closes both.
	 */
	public static void copyStream(InputStream input, OutputStream output) throws IOException {

	    byte[] buffer = new byte[1024];
	    int bytesRead;
	    while ((bytesRead = input.read(buffer)) != -1) {
	        output.write(buffer, 0, bytesRead);
	    }
	}
	
	private void startCropImage() {
	    Intent intent = new Intent(this, CropImage.class);
	    intent.putExtra(CropImage.IMAGE_PATH, mFileTemp.getPath());
	    intent.putExtra(CropImage.SCALE, true);
	    int x = 0,y = 0;
	    // The logo is cropped square (1:1). Every other slot uses 720:270, an 8:3 banner shape.
	    if (mImageView == circleIcon) {
		    x = 1;
		    y = 1;
		}
	    else{
	    	x = 720;
		    y = 270;
	    }
	    intent.putExtra(CropImage.ASPECT_X, x);
	    intent.putExtra(CropImage.ASPECT_Y, y);
	    startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
	}
	
	/**
	 * The density is multiplied in and 0.5 is added before truncation to round to the nearest
	 * pixel. For example, 200 dp at density 1.5 gives 300.5, which becomes 300.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	
	/**
	 * A successful response with null data still shows the failure toast. Only non-null data opens
	 * the next screen, with the circle's StarId as "starId".
	 */
	Runnable showCreateResult = new Runnable() {
		@Override
		public void run() {
			if(cresult1.success){
				circle = cresult1.data;
				if(circle!=null){
					//新页面
					Intent intent = new Intent(mContext,CreatQuanzi2Activity.class);
					intent.putExtra("starId", circle.StarId);
					startActivity(intent);
					// This screen finishes after starting the next one, so back from
					// CreatQuanzi2Activity does not return here. The slide transition is applied
					// right after.
					finish();
					overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
				}else{
					showToast("创建失败,请稍后重试");
				}
			}else{
				showToast("创建失败:"+cresult1.message);
			}
		}
	};
	private ResultModel.CircleAPIResult cresult1;
	Circle circle;
	String str_logo;
	String str_banner;
	/**
	 * The parent of the system title view is made visible if it can be found, and a lookup failure
	 * is ignored. The window is then forced out of fullscreen. This runs whenever a crop returns.
	 */
	public void showTitle() {
        try {
            View titleView = ((View) findViewById(android.R.id.title).getParent());
            titleView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
	@Override
	public void onDestroy() {
	    mFileTemp.delete();
	    // The static field is cleared only when it still points to this instance, so a newer
	    // instance set in its own onCreate is not cleared.
	    if (instens == this) {
	    	instens = null;
	    }
	    super.onDestroy();
	}
}

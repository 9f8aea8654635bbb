/*
 * Runs the wish-posting screen. The user types a wish, can insert emoticon codes, pick a
 * background color and add photos, then posts it with the latest location fix and moves to a
 * result or red-packet screen. At start the screen either loads suggested wishes for the stored
 * user, or first registers the device through GetApp_Start, whose success then loads them. Photo
 * picks are shared through Bimp's static fields: paths go into Bimp.drr, GridxyViewAdapter.loading
 * decodes them on a worker thread into Bimp.bmp, and a handler refreshes and resizes the grid on
 * the main thread. The skip link, the back key and a post with at most one image clear those
 * fields and the saved files.
 */
package com.melnodor.zc.activity.heartHope;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.JsonObjectHttpResponseListener;
import com.ab.util.AbAppUtil;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.melnodor.zc.Config;
import com.melnodor.zc.MainApplication;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.MainTabActivity;
import com.melnodor.zc.activity.album.Bimp;
import com.melnodor.zc.activity.album.FileUtils;
import com.melnodor.zc.phont.GetSysAlbumActivity;
import com.melnodor.zc.activity.album.PhotoActivity;
import com.melnodor.zc.utils.AndroidUtil;
import com.melnodor.zc.utils.ExpressionUtil;
import com.melnodor.zc.utils.HttpParamsUtil;
import com.melnodor.zc.view.KeyboardListenerRelativeLayout;
import com.melnodor.zc.view.RoundImage;
import com.ralravia.zc.model.CreateXY;
import com.ralravia.zc.model.ErrorInfo;
import com.ralravia.zc.model.IndexList;
import com.ralravia.zc.model.IndexXY;
import com.ralravia.zc.model.UserInfo;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements AMapLocationListener so the location proxy can deliver fixes to
 * onLocationChanged(AMapLocation); the plain Location callbacks below stay empty.
 */
@SuppressLint("ShowToast")
public class IndexDreamCityActivity extends AbActivity implements AMapLocationListener {
	/**
	 * HEAD_PHOTO_MODIFY has the same value, 3, as HEADPIC_RESULT_LOAD_IMAGE, so onActivityResult
	 * handles a crop result in its head-picture branch.
	 */
	private static final int HEAD_PHOTO_ALBUM = 1, HEAD_PHOTO_CAMERA = 0,HEAD_PHOTO_MODIFY = 3;
	private LocationManagerProxy mAMapLocManager = null;
	private TextView dream_city_text;
	public static final int SELECT_PIC_BY_TACK_PHOTO = 2;
	private PopupWindow pop = null;
	LinearLayout biaoqing_pop;
	LinearLayout  lay_change_bg_id, layid_dreamcity;
	ImageView imgid_co1,imgid_co2,imgid_co3,imgid_co4,imgid_co5,imgid_co6,imgid_co7,imgid_co8, ImgId_jumpINDEX;
	TextView  txtId_nextjumpINDEX;
	ImageView button_change_bg;
	TextView txtId_postCreatexy,text_jumpindex;
	EditText editId_my_hope;
	AbHttpUtil mAbHttpUtil = null;
	Context mContext;
	/**
	 * Set to the newest instance in onCreate, which gives other classes a static handle on this
	 * screen.
	 */
	public static IndexDreamCityActivity instance = null;
	ProgressDialog pd;
	ListView listView_other;
	ListxyViewAdapter xyAdapter;
	/**
	 * Background color code posted with the wish. The swatch listeners in setListener set it to
	 * "1" through "8", and the start value "1" is the first swatch's code.
	 */
	String bgcolor = "1";
	/**
	 * Service intent built in onCreate. post_CreateXY adds the YWId extra and starts the service
	 * when more than one image was picked.
	 */
	private Intent intent;
	ImageView button_expression_id;
	/**
	 * Id of the created wish as returned by the server, kept for the service start in the post
	 * callback.
	 */
	private String YWId;
	RelativeLayout relay_id_key_expression;
	View parentView;
	private RoundImage user_icon;
	RoundImage roundImageView;
	/**
	 * Palette toggle state: while false the next tap hides the palette, while true it shows it.
	 */
	Boolean _TAG_show = false;
	GridView gridview_id;
	List<Bitmap> gridimgList = new ArrayList<Bitmap>();
	GridxyViewAdapter gridxyViewAdapter;
	/**
	 * Current state of the skip-next-time icon. jumpindexPage flips it, and the skip link stores
	 * it as it stands.
	 */
	boolean icon_press = false;
	InputMethodManager imm;
	/**
	 * Base64 of the first picked bitmap, rebuilt on each post and sent as the images field; it
	 * stays empty when nothing is picked.
	 */
	String imagsBitMapBase64s = "";
	/**
	 * Suggested wishes from the last GetIndexList reply. ListxyViewAdapter holds the same list, so
	 * selection flags set by the item listener show on redraw.
	 */
	List<IndexXY> xy;
	/**
	 * Drawable ids of the emoticons in order, filled by initpopexpression; grid position n maps to
	 * imgs.get(n).
	 */
	List<Integer> imgs;
	/**
	 * RESULT_LOAD_IMAGE tags camera shots for the wish photos. HEADPIC_RESULT_LOAD_IMAGE tags both
	 * gallery and camera picks for the avatar.
	 */
	private static int RESULT_LOAD_IMAGE = 1, HEADPIC_RESULT_LOAD_IMAGE = 3;
	/**
	 * Latest coordinates as text, written by onLocationChanged and posted as lat and lng.
	 */
	String strLongitude = "",strLatitude = "";
	/**
	 * Stores the skip flag in the private jumpIndex preferences under isJumpIndex. commit writes
	 * the value synchronously before returning.
	 */
	public static void savejumpIndex(boolean isJumpIndex) {
		SharedPreferences mySharedPreferences = MainApplication.getInstance().getSharedPreferences("jumpIndex", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putBoolean("isJumpIndex", isJumpIndex);
		editor.commit();
	}
	/**
	 * Reads the flag stored by savejumpIndex, and returns false when it was never written.
	 */
	public static boolean getsavejumpIndex() {
		SharedPreferences mySharedPreferences = MainApplication.getInstance().getSharedPreferences("jumpIndex",Activity.MODE_PRIVATE);
		return mySharedPreferences.getBoolean("isJumpIndex", false);
	}
	/**
	 * Reloads the photo grid on return, so paths added to Bimp.drr while another screen was in
	 * front get decoded and shown.
	 */
	@Override
	protected void onRestart() {
		gridxyViewAdapter.update();
		super.onRestart();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated root is kept in parentView because the emoticon popup is anchored to it.
		parentView = getLayoutInflater().inflate(R.layout.dreamcity_index_layout, null);
		setContentView(parentView);
		mContext = this;
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		instance = this;
		mAbHttpUtil = AbHttpUtil.getInstance(mContext);
		mAbHttpUtil.setDebug(true);
		intent = new Intent("com.melnodor.zc.activity.setting.SendServer");
		// Services are started by explicit intents only (Android 5+); the package makes it so.
		intent.setPackage(getPackageName());
		// Fixes fill strLatitude and strLongitude, which stay empty, and are posted empty, until
		// the first fix arrives. Updates are requested here, removed in onPause and requested
		// again in onResume.
		mAMapLocManager = LocationManagerProxy.getInstance(this);
		/*
		 * 第一个参数是定位provider，第二个参数时间最短是5000毫秒，第三个参数距离间隔单位是米，第四个参数是定位监听者
		 */
		mAMapLocManager.requestLocationUpdates("lbs", 5000, 10, this);
		// The popup must exist before initView, which sets a click listener on biaoqing_pop, a
		// view inflated by initpopexpression.
		initpopexpression();
		initView();
		// A stored, non-anonymous user loads the wish list at once. Otherwise GetApp_Start
		// registers the device first and loads the list from its success callback.
		if(Config.readUserInfo() != null && !Config.readUserInfo().isAnonymous())
		{
			getData(Config.readUserInfo().UserId);
		}else{
			GetApp_Start();
		}
		txtId_postCreatexy = (TextView)findViewById(R.id.txtId_postCreatexy);

		txtId_postCreatexy.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String content = editId_my_hope.getText().toString();
				if(TextUtils.isEmpty(content))
				{
					Toast.makeText(mContext, "发布心愿不能为空", Toast.LENGTH_LONG).show();
				}else{
					// One progress dialog is created on the first post and reused after that; each
					// response callback dismisses it.
					if (pd == null) {
						pd = ProgressDialog.show(mContext, "", "请稍等...", true, true);
					} else {
						pd.show();
					}
					// With no stored user this tap only registers the device, and the wish is not
					// sent by this tap.
					if(Config.readUserInfo() == null)
					{
						GetApp_Start();
					}else{
						String userId = Config.readUserInfo().UserId;
						post_CreateXY(userId,content);
					}
				}
			}
		});
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	/**
	 * Looks up views and wires every listener on the screen; onCreate calls it once, after the
	 * popup exists.
	 */
	public void initView() {
		 editId_my_hope = (EditText)findViewById(R.id.editId_my_hope);
		listView_other = (ListView)findViewById(R.id.listView_other);
		button_expression_id = (ImageView)findViewById(R.id.button_expression_id);
		relay_id_key_expression = (RelativeLayout)findViewById(R.id.relay_id_key_expression);
		// 圆形图片
		roundImageView = (RoundImage) findViewById(R.id.user_icon);
		dream_city_text = (TextView)findViewById(R.id.dream_city_text);
		button_change_bg = (ImageView)findViewById(R.id.button_change_id);
		button_expression_id = (ImageView)findViewById(R.id.button_expression_id);
		lay_change_bg_id = (LinearLayout)findViewById(R.id.lay_change_bg_id);
		
		layid_dreamcity = (LinearLayout)findViewById(R.id.layid_dreamcity);
		// 颜色选择
		imgid_co1 = (ImageView)findViewById(R.id.imgid_co1);
		imgid_co2 = (ImageView)findViewById(R.id.imgid_co2);
		imgid_co3 = (ImageView)findViewById(R.id.imgid_co3);
		imgid_co4 = (ImageView)findViewById(R.id.imgid_co4);
		imgid_co5 = (ImageView)findViewById(R.id.imgid_co5);
		imgid_co6 = (ImageView)findViewById(R.id.imgid_co6);
		imgid_co7 = (ImageView)findViewById(R.id.imgid_co7);
		imgid_co8 = (ImageView)findViewById(R.id.imgid_co8);
		
		// 跳过心愿页
		txtId_nextjumpINDEX = (TextView)findViewById(R.id.txtId_nextjumpINDEX);
		text_jumpindex = (TextView)findViewById(R.id.text_jumpindex);
		ImgId_jumpINDEX = (ImageView)findViewById(R.id.ImgId_jumpINDEX);
		
		//改变头像
		roundImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getHeadPicPhoto();
			}
		});
		
		//跳过心愿
		text_jumpindex.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stores the icon state as it is, then clears the shared photo picks (Bimp lists,
				// counter and saved files) before leaving for the main tabs.
				savejumpIndex(icon_press);
				Bimp.bmp.clear();
				Bimp.drr.clear();
				Bimp.max = 0;
				FileUtils.deleteDir();
				Intent intent = new Intent(mContext,MainTabActivity.class);
				startActivity(intent);
				finish();
				
			}
		});
		// 点击跳转图标
		ImgId_jumpINDEX.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpindexPage();	
			}
		});
		// 跳过心愿
		txtId_nextjumpINDEX.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpindexPage();
					
			}
		});
		// 上传图片网格
		gridview_id=(GridView)findViewById(R.id.gridview_id);
         //***first set one default bmp**//
		BitmapDrawable bitd = (BitmapDrawable) getResources()  
                .getDrawable(R.drawable.xyuyuan_zp);  
		gridimgList.add(bitd.getBitmap());
		gridxyViewAdapter = new GridxyViewAdapter(this);
		// update starts the background decode of any paths already in Bimp.drr, so picks left from
		// an earlier visit reappear.
		gridxyViewAdapter.update();
		gridview_id.setAdapter(gridxyViewAdapter);
        gridview_id.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The last cell, at index Bimp.bmp.size(), is the add-photo tile. Any other index
                // opens PhotoActivity on that image, passed as ID.
                if(position == Bimp.bmp.size()){
                	//***User opend photo***//
                	getPhoto();
                }else{
                      Intent intent = new Intent(mContext,
                              PhotoActivity.class);
                      intent.putExtra("ID", position);
                      startActivity(intent);
                }
            }
            
        });
        // Wires the eight color swatches.
        setListener();
         //改变背景颜色
        button_change_bg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// _TAG_show starts false, so the first tap hides the palette and the next tap
				// shows it again.
				if(_TAG_show)
				{
					lay_change_bg_id.setVisibility(View.VISIBLE);
					_TAG_show = false;
				}else{
					lay_change_bg_id.setVisibility(View.GONE);
					_TAG_show = true;
				}				
			}
		});
        
        // qq expression
        button_expression_id.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Animates the emoticon panel in, shows the popup at the bottom of the root view,
				// hides the soft keyboard and hides the key/emoticon bar while the panel is up.
				biaoqing_pop.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.activity_translate_in));
                pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                imm.hideSoftInputFromWindow(editId_my_hope.getWindowToken(), 0);
                relay_id_key_expression.setVisibility(View.GONE);
			}
		});
        
        biaoqing_pop.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop.dismiss();
                biaoqing_pop.clearAnimation();				
			}
		});
        
        editId_my_hope.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Forces the keyboard up and shows the bar only if the request took. Returning
				// false lets the EditText still handle the touch, so the cursor moves as usual.
				boolean shown = imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
				if(shown)
				{
					relay_id_key_expression.setVisibility(View.VISIBLE);
				}
				return false;
			}
		});
        
        //软键盘隐藏
        KeyboardListenerRelativeLayout  listenerRelativeLayout = (KeyboardListenerRelativeLayout)findViewById(R.id.keyboardRelativeLayout);
        // Keeps the bar in step with the keyboard as the layout reports it shown or hidden.
        listenerRelativeLayout.setListener(new KeyboardListenerRelativeLayout.KeyboardListener() 
		{
			
			@Override
			public void onSoftKeyboardShow() {
				relay_id_key_expression.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onSoftKeyboardHide() {
				relay_id_key_expression.setVisibility(View.GONE);
			}
		});
	}
	/**
	 * Bound to both the icon and the next-skip text, so either one toggles the same flag and
	 * image.
	 */
	public void  jumpindexPage()
	{
		// Toggles the pressed icon. After each tap the stored flag is the new icon_press, as the
		// skip link stores it, so the first tap stores true.
		if(!icon_press)
		{				
			ImgId_jumpINDEX.setImageResource(R.drawable.jump_first_pres);	
			savejumpIndex(true);
			icon_press = true;
		}else{
			
			ImgId_jumpINDEX.setImageResource(R.drawable.jump_first);	
			savejumpIndex(false);
			icon_press = false;
		}	
	}
	// 由客户端提供device，userid，从服务器端获取用户信息
	public void GetApp_Start() {

		// Sends the device id and the stored user id. When no user is stored, userId is sent as an
		// empty string, so the parameter is always present.
		if (!AbAppUtil.isNetworkAvailable(mContext)) {
			Toast.makeText(mContext, "当前网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
		} else {
			// 请求
			String urlString = Config.SNS_SERVER_URI;
			HttpParamsUtil httpParamsUtil = new HttpParamsUtil();
			urlString = urlString + "User/GetApp_Start";
				
			httpParamsUtil.addParam("device_Id", Config.getImei());
			String userId = Config.readUserInfo() != null ? Config.readUserInfo().getUserId() : null;
			if (!TextUtils.isEmpty(userId)) {
				httpParamsUtil.addParam("userId", userId);
			} else {
				httpParamsUtil.addParam("userId", "");
			}	
			System.out.println("userId:" +userId);		
			String url = httpParamsUtil.generateGetUri(urlString);
			mAbHttpUtil.get(url,
				new JsonObjectHttpResponseListener<UserInfo>(UserInfo.class) {
					@Override
					public void onSuccess(int statusCode,
							UserInfo userinfo, String httpTag) {
						// Dismisses the dialog that a post tap may have opened, since a tap
						// without a stored user lands here.
						if (pd != null && pd.isShowing()) {
							pd.dismiss();
						}
						// set title
						   if(userinfo != null)
						   {
							   // The reply is saved first, so the name, the avatar and the
							   // following getData all read the new user from Config.
							   Config.saveUserInfo(mContext, userinfo);
							   String Name = Config.readUserInfo().getName();
							   String LogoUrl = Config.readUserInfo().getLogoUrl();
							   if(!TextUtils.isEmpty(LogoUrl))
								{
									   UrlImageViewHelper.setUrlDrawable(roundImageView, LogoUrl,R.drawable.default_image);
								}						   
							  if(!TextUtils.isEmpty(Name))
							  {
								  dream_city_text.setText(Name);   
							  }	   
						  }		
						  // Every success then loads the wish list for the stored user.
						  getData(Config.readUserInfo().getUserId());
					}

					@Override
					public void onError(ErrorInfo error) {
						// On an error or failure only the dialog is dismissed; no message is shown
						// and the list is not loaded.
						if (pd != null && pd.isShowing()) {
							pd.dismiss();
						}
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						if (pd != null && pd.isShowing()) {
							pd.dismiss();
						}
					}

				});
		}

	}
	/**
	 * Fetches up to six suggested wishes (size=6). The stored user id wins over the argument, and
	 * userId is left out when both are empty. Errors and failures are ignored, so the list keeps
	 * its old contents.
	 */
	public void getData(String id) 
	{
		if (!AbAppUtil.isNetworkAvailable(mContext)) {
			Toast.makeText(mContext, "当前网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
		} else {
			// 请求
			String urlString = Config.SNS_SERVER_URI;

			HttpParamsUtil httpParamsUtil = new HttpParamsUtil();
			urlString = urlString + "XY/GetIndexList";		
			httpParamsUtil.addParam("size", 6);
			String userId;
			if (Config.readUserInfo() != null && !TextUtils.isEmpty(Config.readUserInfo().UserId)) {
				userId = Config.readUserInfo().UserId;
			} else {
				userId = id;
			}
			if (!TextUtils.isEmpty(userId)) {
				httpParamsUtil.addParam("userId", userId);
			}
			String url = httpParamsUtil.generateGetUri(urlString);
			mAbHttpUtil.get(url,
					new JsonObjectHttpResponseListener<IndexList>(IndexList.class) {
				@Override
				public void onSuccess(int statusCode, IndexList indexList,
						String httpTag) {
				   setData(indexList);	
				}

				@Override
				public void onError(ErrorInfo error) {

				}

				@Override
				public void onFailure(int statusCode, String content,
						Throwable error) {

				}

			});

		}
	}
	/**
	 * Refreshes avatar and name from Config, binds the list to a new adapter over xy and sets up
	 * single selection.
	 */
	public void setData(IndexList indexList)
	{
		xy = new ArrayList<IndexXY>();
		   xy = indexList.getXy();
		   
		   String name = Config.readUserInfo().getName();
		   String logoUrl = Config.readUserInfo().getLogoUrl();
		   if(!TextUtils.isEmpty(logoUrl))
			{
				   UrlImageViewHelper.setUrlDrawable(roundImageView, logoUrl, R.drawable.default_image);
			}
		   
		   if(!TextUtils.isEmpty(name))
				{
			   dream_city_text.setText(name);   
				}
		   
		xyAdapter = new ListxyViewAdapter(xy);
		listView_other.setAdapter(xyAdapter);
		
		listView_other.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Marks only the tapped row as default and clears the flag on the rest. A
						// row with text also replaces the wish being typed.
						for(int i = 0; i < xy.size();  i++)
						{
							if(i == position)
							{
								xy.get(i).setIsDefault(true);
								if(!TextUtils.isEmpty(xy.get(i).getContent()))
								{
									editId_my_hope.setText("");
									editId_my_hope.setText(xy.get(i).getContent());
								}
								
							}else{
								xy.get(i).setIsDefault(false);
							}				
						}
						xyAdapter.notifyDataSetChanged();				
					}
		});		
	}
	/**
	 * Only Bimp.bmp.get(0) goes into the images field, as base64. The post button stays
	 * unclickable from here until a callback runs, so a second tap cannot send again in the
	 * meantime.
	 */
	public void post_CreateXY(String userId,String content) {
		
		if (!AbAppUtil.isNetworkAvailable(mContext)) {
			Toast.makeText(mContext, "当前网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
		} else {
			imagsBitMapBase64s = "";
			if(Bimp.bmp != null && Bimp.bmp.size() > 0){
				Bitmap b = Bimp.bmp.get(0);
				imagsBitMapBase64s =  AndroidUtil.bitmapToBase64(b);
			}
			txtId_postCreatexy.setClickable(false);
			AbRequestParams params = new AbRequestParams();
			params.put("userId", userId);
			params.put("content", content);
			params.put("bgcolor", bgcolor);	
			// Both coordinates are empty strings until the first fix arrives.
			params.put("lat", strLatitude);
			params.put("lng", strLongitude);
			params.put("images", imagsBitMapBase64s);
			mAbHttpUtil.post(Config.SNS_SERVER_URI + "XY/Post_CreateXY",params,
					new JsonObjectHttpResponseListener<CreateXY>(CreateXY.class) {
				@Override
				public void onSuccess(int statusCode, CreateXY createXY,
						String httpTag){
							if (pd != null && pd.isShowing()) {
							pd.dismiss();
						}	
					// The reply's display and share fields are copied into one bundle, passed as
					// the createXY extra with from_activity set to index.
					String Content = createXY.getContent();
					String Percenttext = createXY.getPrcentText();
					String ResultContent = createXY.getResultContent();
			        int ResultBG = createXY.getResultBG();			        	
			        int ResultPic = createXY.getResultPic();			        		
			        boolean isRedPacketSuccess = createXY.isRedPacketSuccess();
			        String drawUrl = createXY.getDrawUrl();
			        boolean isDrawSuccess = createXY.isDrawSuccess();
			        int continuousDays = createXY.getContinuousDays();
			        String ContinuousDayText = createXY.getContinuousDayText();
			        String ContinuousDayText2 = createXY.getContinuousDayText2();		        		
			        YWId =  createXY.getYWId();
			        String ShareUrl = createXY.getShareUrl();
			        String ShareContent = createXY.getShareContent();
			        String SharePic = createXY.getSharePic();
			        String ShareTitle = createXY.getShareTitle();
					
					
					Bundle bundle = new Bundle();
					bundle.putString("Content", Content);
					bundle.putString("Percent", Percenttext); 
					bundle.putString("ResultContent", ResultContent);
					bundle.putInt("ResultBG", ResultBG);
					bundle.putInt("ResultPic", ResultPic);
					bundle.putInt("continuousDays",continuousDays);
					bundle.putString("drawUrl",drawUrl);	
					bundle.putBoolean("isDrawSuccess",isDrawSuccess);
					bundle.putString("ShareUrl", ShareUrl);
					bundle.putString("ContinuousDayText", ContinuousDayText);
					bundle.putString("ContinuousDayText2",ContinuousDayText2);
					bundle.putString("ShareContent",ShareContent);
					bundle.putString("SharePic", SharePic);
					bundle.putString("ShareTitle", ShareTitle);
					bundle.putString("from_activity", "index");
					// A red-packet win goes to DreamRedPackageActivity, any other result to
					// DreamResultActivity; both branches re-enable the post button.
					if(isRedPacketSuccess)
					{
						Intent intent =new Intent();
						intent.setClass(mContext, DreamRedPackageActivity.class);
						intent.putExtra("createXY", bundle);
						startActivity(intent);
						txtId_postCreatexy.setClickable(true);
					}else{
						Intent intent =new Intent();
						intent.setClass(mContext, DreamResultActivity.class);
						intent.putExtra("createXY", bundle);
						startActivity(intent);
						txtId_postCreatexy.setClickable(true);
					}
					// Here intent is the field built in onCreate, because the locals above are
					// scoped to their branches. With more than one image the service starts with
					// YWId as op and the picks are kept. With zero or one image the shared picks
					// and saved files are cleared.
					if(Bimp.bmp.size() > 1)
					{
						Bundle bb = new Bundle();
					    bb.putString("op", YWId); 
					    intent.putExtras(bb);
						startService(intent);
					}else{
						Bimp.bmp.clear();
						Bimp.drr.clear();
						Bimp.max = 0;
						FileUtils.deleteDir();
					}	
				}
				@Override
				public void onError(ErrorInfo error) {
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}
					txtId_postCreatexy.setClickable(true);
				}

				@Override
				public void onFailure(int statusCode, String content,
						Throwable error) {
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}
					txtId_postCreatexy.setClickable(true);
				}

			});

		}
	}
	/**
	 * Each swatch sets its background drawable and the matching bgcolor code, from "1" for
	 * color01_ to "8" for color08_.
	 */
	public void setListener()
	{
	// 红色
		imgid_co1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {				
				layid_dreamcity.setBackgroundResource(R.drawable.color01_);	
				bgcolor = "1";
			}
		});
	// 橙色
		imgid_co2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {				
						layid_dreamcity.setBackgroundResource(R.drawable.color02_);
						bgcolor = "2";
					}
			});
		// 黄色
		imgid_co3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				layid_dreamcity.setBackgroundResource(R.drawable.color03_);
				bgcolor = "3";
			}
		});
		
		// 绿色
		imgid_co4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				layid_dreamcity.setBackgroundResource(R.drawable.color04_);	
				bgcolor = "4";
			}
		});

		// 青色
		imgid_co5.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				layid_dreamcity.setBackgroundResource(R.drawable.color05_);
				bgcolor = "5";
			}
		});

		// 蓝色
		imgid_co6.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				layid_dreamcity.setBackgroundResource(R.drawable.color06_);	
				bgcolor = "6";
			}
		});
		
	// 紫色
		imgid_co7.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				layid_dreamcity.setBackgroundResource(R.drawable.color07_);
				bgcolor = "7";

			}
		});

	// 灰色
		imgid_co8.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				layid_dreamcity.setBackgroundResource(R.drawable.color08_);	
				bgcolor = "8";
			}
		});
	}
	/**
	 * Asks a crop activity for a 1:1 crop scaled to 172 by 172, returned as data in the result
	 * intent under request code HEAD_PHOTO_MODIFY.
	 */
	public void modifyHeadPhoto(Uri uri) 
	{
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");// uri是已经选择的图片Uri  
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例  
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高  
		intent.putExtra("outputX", 172);
		intent.putExtra("outputY", 172);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, HEAD_PHOTO_MODIFY);
	}
	  /**
	   * Item 0 opens GetSysAlbumActivity without waiting for a result, and any paths then in
	   * Bimp.drr are loaded by onRestart's update. Item 1 shoots a photo that onActivityResult
	   * adds under RESULT_LOAD_IMAGE.
	   */
	  public void getPhoto() 
	  {
		    AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 
		    builder.setItems(new String[]{"从相册选择","拍照"},
		        new DialogInterface.OnClickListener() {
		          public void onClick(DialogInterface dialog, int which) {
		            switch (which) {
		              case 0:
		            	  Intent intent = new Intent();
		            	  intent.setClass(mContext, GetSysAlbumActivity.class);
		            	  startActivity(intent);
		                 break;
		            case 1:
		              takePhoto(RESULT_LOAD_IMAGE);
		          }
		        }
		    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		          dialog.dismiss();
		        }
		    }).show();
		  }
	  
	  /**
	   * Avatar menu: a gallery pick or a camera shot, both returning under
	   * HEADPIC_RESULT_LOAD_IMAGE.
	   */
	  public void getHeadPicPhoto() 
	  {
		    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
		    builder.setItems(new String[]{"从相册选择","拍照"},
		        new DialogInterface.OnClickListener() {
		          public void onClick(DialogInterface dialog, int which) {
		            switch (which) {
		              case 0:
				            	Intent i = new Intent(
				       					  Intent.ACTION_PICK,
				       					  android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);				       						
				       			  // 打开 
				       			  startActivityForResult(i, HEADPIC_RESULT_LOAD_IMAGE);
				                 break;
				            case 1:
				              takePhoto(HEADPIC_RESULT_LOAD_IMAGE);
		          }
		        }
		    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		          dialog.dismiss();
		        }
		    }).show();
		  }
	  
	/**
	 * Both branches turn the result into a file path. They use the picked Uri when the result
	 * carries one, and otherwise photoUri, which a camera shot fills through EXTRA_OUTPUT. The
	 * MediaStore DATA column of that Uri gives the path.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Uri selectedImage = null;
		if(requestCode == HEADPIC_RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK)
		{
			System.out.println("2wewwwwww");
			if (data != null && data.getData() != null) 
			{
				selectedImage = data.getData();
			}else{
				selectedImage = photoUri;
			}
			String[] filePathColumn = {MediaStore.Images.Media.DATA};
			Cursor cursor = getContentResolver().query(
					selectedImage, filePathColumn, null, null, null);
			cursor.moveToFirst();
      
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();
			
			// Downsampled to about 480x800 before it is shown and uploaded.
			Bitmap bitmap = compressImageFromFile(picturePath);
			
			roundImageView.setImageBitmap(bitmap);
			
			AbRequestParams params = new AbRequestParams();
			params.put("userId", Config.readUserInfo().UserId);
			
			// The avatar is uploaded as base64 under logoUrl, and the returned user replaces the
			// stored one. On failure the new image stays shown but the stored user is unchanged.
			params.put("logoUrl", AndroidUtil.bitmapToBase64(bitmap));
			mAbHttpUtil.post(Config.SNS_SERVER_URI + "User/Post_SetUserLogoUrl", params, new JsonObjectHttpResponseListener<UserInfo>(UserInfo.class)
			{

				@Override
				public void onSuccess(int statusCode, UserInfo userInfo, String httpTag) {
					if (userInfo != null) {
						Config.saveUserInfo(IndexDreamCityActivity.this, userInfo);
					}
				}

				@Override
				public void onError(ErrorInfo error) {
					
				}

				@Override
				public void onFailure(int statusCode, String content, Throwable error) {
					
				}
			});
			
		}
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK) {
			if (data != null && data.getData() != null) 
			{
				selectedImage = data.getData();
			}else{
				selectedImage = photoUri;
			}
			String[] filePathColumn = {MediaStore.Images.Media.DATA};

			Cursor cursor = getContentResolver().query(
					selectedImage, filePathColumn, null, null, null);
			cursor.moveToFirst();
      
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();
			// At most nine paths are kept. The outer test already requires Activity.RESULT_OK.
			if (Bimp.drr.size() < 9 && resultCode == Activity.RESULT_OK) {
				Bimp.drr.add(picturePath);
			}
			// Decodes the newly added path in the background and refreshes the grid.
			gridxyViewAdapter.update();
		}
	}

	/**
	 * Converts dp to pixels, rounding to the nearest pixel: 45 dp at density 2.0 gives 45*2+0.5 =
	 * 90.5, cast to 90.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back clears the shared photo picks and saved files and goes to the main tabs instead of
		// the previous screen. Other keys return false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Bimp.bmp.clear();
			Bimp.drr.clear();
			Bimp.max = 0;
			FileUtils.deleteDir();
			Intent intent = new Intent(mContext,MainTabActivity.class);
			startActivity(intent);
			finish();
			return true;

		}

		return false;

	}
	
	@Override
	protected void onPause()
	{
		// 移除定位请求
		super.onPause();
		if (mAMapLocManager != null)
		{
			mAMapLocManager.removeUpdates(this);
		}
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		if (mAMapLocManager != null)
		{
			mAMapLocManager.requestLocationUpdates("lbs", 5000, 10, this);
		}
	}
	@Override
	public void onDestroy() 
	{
		// Stops updates and releases the proxy; the field is then nulled.
		if (mAMapLocManager != null) {
			mAMapLocManager.removeUpdates(this);
			mAMapLocManager.destory();
		}
		mAMapLocManager = null;
		super.onDestroy();
	}
	
	/**
	 * The proxy reports through the AMapLocation overload below; these plain Location callbacks
	 * stay empty.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// 记录经纬度，发布心愿时上传
		if (aLocation != null) {
			// String concatenation turns each Double into its decimal text, so 31.23 becomes
			// "31.23".
			Double geoLng = aLocation.getLongitude();
			Double geoLat = aLocation.getLatitude();
			strLongitude = "" + geoLng;
			strLatitude = "" + geoLat;
		}
	}
	/**
	 * Uri of the MediaStore row that the last camera shot was written to. onActivityResult falls
	 * back to it when the result has no data Uri.
	 */
	private Uri photoUri;
	/**
	 * Lists the suggested wishes, each with a selected or unselected mark taken from the item's
	 * isIsDefault flag.
	 */
	class ListxyViewAdapter extends BaseAdapter {
		List<IndexXY> Items = new ArrayList<IndexXY>();
		private LayoutInflater mInflater;
	
		public ListxyViewAdapter(List<IndexXY> list) {
			Items = list;
			mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	
		@Override
		public int getCount() {
			// A null list shows as empty.
			return Items == null ? 0 : Items.size();
		}
	
		@Override
		public Object getItem(int position) {
			return Items.get(position);
		}
	
		@Override
		public long getItemId(int position) {
			return position;
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row reuses its tagged holder, so the holder made here is used only for a
			// new row.
			ViewHolder holder = new ViewHolder();
			IndexXY element = Items.get(position);
	
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.dream_city_list_item, parent, false);
				holder.txt_dreamcontent = (TextView) convertView.findViewById(R.id.txt_dreamcontent);
				holder.imgId_select_hope = (ImageView)convertView.findViewById(R.id.imgId_select_hope);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
	
			// Prefixing with "" turns a null content into the text null.
			holder.txt_dreamcontent.setText(""+ element.getContent());
			if(element.isIsDefault())
			{
				holder.imgId_select_hope.setImageResource(R.drawable.xyuyuan_xuanze_pres);
			}else{
				holder.imgId_select_hope.setImageResource(R.drawable.xyuyuan_xuanze);
			}
			return convertView;
		}
	
		class ViewHolder {
			TextView txt_dreamcontent;
			ImageView imgId_select_hope;
		}
	}
	
	/**
	 * Photo grid: one cell per bitmap in Bimp.bmp plus a trailing add-photo tile.
	 */
	@SuppressLint("HandlerLeak")
	public class GridxyViewAdapter extends BaseAdapter {
		private LayoutInflater inflater; // 视图容器
		private boolean shape;
		private int selectedPosition = -1;// 选中的位置

		
		public boolean isShape() {
			return shape;
		}
	
		public void setShape(boolean shape) {
			this.shape = shape;
		}
	
		public GridxyViewAdapter(Context context) {   
			inflater = LayoutInflater.from(context);
		}
		
		public void update() {
			loading();
		}
	
		public int getCount() {
			// The extra cell is the add-photo tile, so nine photos give ten cells.
			return (Bimp.bmp.size() + 1);
		}
	
		public Object getItem(int position) {
			
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}	

		public void setSelectedPosition(int position) {   
	        selectedPosition = position;   
		}   
	   
	    public int getSelectedPosition() {   
	        return selectedPosition;   
	    }   
	    public View getView(int position, View convertView, ViewGroup parent) {   
	    	ViewHolder holder;   
	        if (convertView == null) {   
	               
	            convertView = inflater.inflate(R.layout.dream_city_gridview_item,   
	                    parent, false);   
	  
	            holder = new ViewHolder();   
	   
	            holder.image = (ImageView) convertView.findViewById(R.id.imgId_select_photo);   

	            convertView.setTag(holder);   
	        } else {   
	            holder = (ViewHolder) convertView.getTag();   
	        }   
	        
	         // The tile at index Bimp.bmp.size() shows the add-photo image. At index 9, that is
	         // with nine photos, the tile is hidden.
	         if(position == Bimp.bmp.size()){
             	holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(),
				       R.drawable.xyuyuan_zp));
	            if(position == 9){
	            holder.image.setVisibility(View.GONE);
	          }
	         }else{
	            holder.image.setImageBitmap(Bimp.bmp.get(position));
	           }
	          return convertView;
	        }
	  
		public class ViewHolder {
			public ImageView image;
		}
	
		/**
		 * Created with the adapter in initView on the main thread, so it runs there and may touch
		 * the grid. Message 1 resizes the grid: more than four bitmaps give two rows (90 dp),
		 * otherwise one row (45 dp). For example, five photos take 90 dp.
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					if(Bimp.bmp.size() > 4)
					{
						LayoutParams linearParams = (LayoutParams) gridview_id.getLayoutParams(); //取控件gridview_id当前的布局参数
						linearParams.height = dip2px(mContext, 2 * 45);// 控件的高强制设成90
						gridview_id.setLayoutParams(linearParams); //使设置好的布局参数应用到控件gridview_id
					}
					else if(Bimp.bmp.size() <= 4)
					{
						LayoutParams linearParams = (LayoutParams) gridview_id.getLayoutParams(); //取控件gridview_id当前的布局参数
						linearParams.height = dip2px(mContext, 1 * 45);// 控件的高强制设成45
						gridview_id.setLayoutParams(linearParams); 
					}
					
					gridxyViewAdapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};
		/**
		 * Runs on a new thread and decodes each path from index Bimp.max to the end of Bimp.drr.
		 * Each bitmap is appended to Bimp.bmp, a copy is saved and Bimp.max advances. A message
		 * after each path and one at the end refresh the grid. Holding the lock on Bimp.drr makes
		 * two loading threads run one after the other, so no path is decoded twice.
		 */
		public void loading() {
			new Thread(new Runnable() {
				public void run() {
					synchronized (Bimp.drr) {
					while (true) {
						if (Bimp.max == Bimp.drr.size()) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							break;
						} else {
							String path = Bimp.drr.get(Bimp.max);
							Bitmap bm = Bimp.getimage(path);
							Bimp.bmp.add(bm);
							// The saved copy is named by the text between the last slash and the
							// last dot: /sdcard/DCIM/IMG_01.jpg gives IMG_01.
							String newStr = path.substring(
									path.lastIndexOf("/") + 1,
									path.lastIndexOf("."));
							FileUtils.saveBitmap(bm, "" + newStr);
							Bimp.max += 1;
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					}
					}
				}
			}).start();
		}
	}
	/**
	 * Inserts an empty MediaStore image row and asks the camera to write into its Uri, which is
	 * kept in photoUri. way is the request code that onActivityResult checks. Without mounted
	 * external storage a toast is shown and nothing starts.
	 */
	private void takePhoto(int way) {
		// store the photo to the file
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			ContentValues values = new ContentValues();
			photoUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri); 
			startActivityForResult(intent, way);
		} else {
			Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Decodes in two passes: first the bounds only, then the pixels with a sample size. The size
	 * is the longer side divided by 480 for landscape or by 800 for portrait. A 1920x1080 shot
	 * gives 1920/480 = 4, and 3000x4000 gives 4000/800 = 5; a square image keeps 1.
	 */
	@SuppressWarnings("deprecation")
	private Bitmap compressImageFromFile(String srcPath){  
        BitmapFactory.Options newOpts = new BitmapFactory.Options();  
       newOpts.inJustDecodeBounds = true;//只读边,不读内容  
       Bitmap bitmap = BitmapFactory.decodeFile(srcPath,newOpts);  
        newOpts.inJustDecodeBounds = false;  
           int w = newOpts.outWidth;  
           int h = newOpts.outHeight;  
        float hh = 800f;
       float ww = 480f;
        int be = 1;  
        if (w > h && w > ww) {  
            be = (int) (newOpts.outWidth / ww);  
       } else if (w < h && h > hh) {  
           be = (int) (newOpts.outHeight / hh);  
       }  
        if (be <= 0) be = 1;  
      newOpts.inSampleSize = be;//设置采样率  
        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;//该模式是默认的,可不设  
         newOpts.inPurgeable = true;// 同时设置才会有效  
       newOpts.inInputShareable = true;//当系统内存不够时候图片自动被回收  
          bitmap = BitmapFactory.decodeFile(srcPath, newOpts);   
        return bitmap;  
    }  
	/**
	 * The popup is full width, focusable and closed by outside touches. Its empty BitmapDrawable
	 * background is what lets outside touches and the back key dismiss it on older Android
	 * versions.
	 */
	public void initpopexpression() 
	{
		pop = new PopupWindow(mContext);
		 View view = getLayoutInflater().inflate(R.layout.biaoqing_pop, null);		 
		 biaoqing_pop = (LinearLayout) view.findViewById(R.id.biaoqing_pop);
		 pop.setWidth(LayoutParams.MATCH_PARENT);
		 pop.setHeight(LayoutParams.WRAP_CONTENT);

	     pop.setBackgroundDrawable(new BitmapDrawable());

	     pop.setFocusable(true);

	     pop.setOutsideTouchable(true);

	    
	     pop.setContentView(view);
	     
	     //动态初始化imgs
	     imgs = new ArrayList<Integer>();
	     // Looks up drawable ids by name through reflection: i = 1..9 gives f001..f009 and i =
	     // 10..20 gives f010..f020. A missing field is logged and skipped, which leaves imgs
	     // shorter.
	     for(int i = 1; i <= 20; i++)
	     {
	    	 if(i < 10)
	    	 {
				try {
					int img = Integer.parseInt(R.drawable.class.getDeclaredField("f00" + i).get(null).toString());
					imgs.add(img);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				}
	    	 }else{
	    		 try {
	    			 if(i < 100)
	    			 {
	    				int img = Integer.parseInt(R.drawable.class.getDeclaredField("f0" + i).get(null).toString());
	    				imgs.add(img);
	    			 }else{
	    				 int img = Integer.parseInt(R.drawable.class.getDeclaredField("f" + i).get(null).toString());
	    				 imgs.add(img);
	    			 }
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				}
	    	 }   	
	     }
	     GridexpressionViewAdapter gridexpressionViewAdapter = new GridexpressionViewAdapter(imgs);
	     GridView gridId_expression = (GridView) view.findViewById(R.id.gridId_expression);
	     gridId_expression.setAdapter(gridexpressionViewAdapter);
	     //生成20个虚拟的表情,也就是20个ID
	     
	    
	     
	     ImageView btnid_key_open = (ImageView) view.findViewById(R.id.btnid_key_open);
	     // Switches back to the keyboard: focuses the wish, toggles and forces the keyboard,
	     // closes the panel and shows the bar.
	     btnid_key_open.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editId_my_hope.requestFocus();
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
				pop.dismiss();
				biaoqing_pop.clearAnimation();
				relay_id_key_expression.setVisibility(View.VISIBLE);
			}
		});
	     
	     gridId_expression.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imgs.get(position));
				ImageSpan imageSpan = new ImageSpan(
						IndexDreamCityActivity.this, bitmap);
				String s = "f" + (position+1);
				String emojString;
				// Builds the three-digit code that the pattern in insertEmotion matches: position
				// 0 gives f001, position 11 gives f012.
				if(position + 1<10)
				{
					emojString = "f00" + (position+1);
				}else if(position + 1<100)
				{
					emojString = "f0" + (position+1);
				}else{
					emojString = "f" + (position+1);
				}

				// 将 f00 插入到 EditText  
				insertEmotion(emojString);
			}
		 });	    
	}
	 /**
	  * Inserts the code at the cursor and re-renders the whole text. ExpressionUtil swaps each
	  * code matching the pattern (f000 to f099, f100 to f107) for its image. With text ab and the
	  * cursor at 1, inserting f003 gives af003b and moves the cursor to 5, just after the code.
	  */
	 private void insertEmotion(String insertEmotion) {  
	        String oriContent = editId_my_hope.getText().toString();  
	        // getSelectionStart returns -1 when there is no selection; clamping to 0 then inserts
	        // at the start.
	        int index = Math.max(editId_my_hope.getSelectionStart(),0);  
	        StringBuilder sBuilder = new StringBuilder(oriContent);  
	        sBuilder.insert(index, insertEmotion);  
	        SpannableString spannableString;
	        String zhengze = "f0[0-9]{2}|f10[0-7]";// 正则表情
	        try 
	        {
				spannableString = ExpressionUtil.getExpressionString(mContext,
						"" + sBuilder.toString(), zhengze);
				 editId_my_hope.setText(spannableString);  
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}  
	        
	        editId_my_hope.setSelection(index + insertEmotion.length());  
	  
	    } 
	 /**
	  * Shows one cell per emoticon id; a zero id leaves the cell image unset.
	  */
	 class GridexpressionViewAdapter extends BaseAdapter {
			List<Integer> imgs = new ArrayList<Integer>();
			private LayoutInflater mInflater;
			
		
			public GridexpressionViewAdapter(List<Integer> list) {
				imgs = list;
				mInflater = (LayoutInflater) IndexDreamCityActivity.this.mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
		
			@Override
			public int getCount() {		
				return imgs == null ? 0 : imgs.size();
			}
		
			@Override
			public Object getItem(int position) {
				return imgs.get(position);
			}
		
			@Override
			public long getItemId(int position) {
				return position;
			}
		
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder = new ViewHolder();
				int element;
				if(imgs != null || imgs.size() > 0)
				{
					element = imgs.get(position);
				}else{
					element = 0;
				}
		
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.expression_cell, parent, false);
					holder.image = (ImageView) convertView.findViewById(R.id.image);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
		
				if(element != 0)
				{
					holder.image.setImageResource(element);
				}
				return convertView;
			}
		
			class ViewHolder {
				ImageView image;
			}
		}
	 /**
	  * On every key event, hides the bar when the input method reports no active view, so the bar
	  * disappears when a key closes the keyboard.
	  */
	 @Override  
	    public boolean dispatchKeyEvent(KeyEvent event) {  
	        if (mContext != null) {  
	         InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);  
	            if (!imm.isActive()) {  
	                relay_id_key_expression.setVisibility(View.GONE);  
	            }  
	        }  
	        return super.dispatchKeyEvent(event);  
	    } 
}

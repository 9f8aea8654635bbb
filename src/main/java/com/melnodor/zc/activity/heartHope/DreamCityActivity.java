/*
 * Builds the screen where the signed-in user writes and posts a wish. It shows a server-supplied
 * list of sample entries, inline emoticons from a popup grid, eight background swatches, a
 * replaceable avatar and a grid of attached photos. Photos pass through Bimp's shared state:
 * picked paths go into Bimp.drr, GridxyViewAdapter.loading decodes those from index Bimp.max
 * onward into Bimp.bmp on a worker thread, and a main-thread Handler resizes and refreshes the
 * grid. Sending posts the text, swatch code, last AMap coordinates and the first bitmap to
 * XY/Post_CreateXY, opens a result screen, and when more photos remain starts a service with the
 * returned id; mHandler holds a second path that uploads those remaining bitmaps with that id.
 * Location updates are requested in onCreate and onResume and removed in onPause and onDestroy.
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
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.melnodor.zc.R;
import com.melnodor.zc.activity.album.Bimp;
import com.melnodor.zc.activity.album.FileUtils;
import com.melnodor.zc.phont.GetSysAlbumActivity;
import com.melnodor.zc.activity.album.PhotoActivity;
import com.melnodor.zc.customview.KeyboardListenRelativeLayout;
import com.melnodor.zc.utils.AndroidUtil;
import com.melnodor.zc.utils.ExpressionUtil;
import com.melnodor.zc.utils.HttpParamsUtil;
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
 * 希望城
 */
public class DreamCityActivity extends AbActivity
        implements
        AMapLocationListener
{
    private static final int HEAD_PHOTO_ALBUM = 1;
    private static final int HEAD_PHOTO_CAMERA = 0;
    /**
     * Shares the value 3 with HEADPIC_RESULT_LOAD_IMAGE, so a crop result started by
     * modifyHeadPhoto is handled by the avatar branch of onActivityResult.
     */
    private static final int HEAD_PHOTO_MODIFY = 3;
    /**
     * Assigned this activity in onCreate; nothing in this class resets it, so it keeps pointing at
     * the most recently created screen.
     */
    public static DreamCityActivity instance = null;

    /**
     * Request code for a camera shot meant for the photo grid; onActivityResult queues the shot's
     * file path in Bimp.drr.
     */
    private static int RESULT_LOAD_IMAGE = 0x01;
    /**
     * Request code used for both avatar sources in getHeadPicPhoto, gallery pick and camera; the
     * result is compressed, shown and uploaded as the new logo.
     */
    private static int HEADPIC_RESULT_LOAD_IMAGE = 3;

    Context mContext;
    View parentView;
    AbHttpUtil mAbHttpUtil = null;
    /**
     * Swatch code sent as "bgcolor" by post_CreateXY; setListener sets it to "1" through "8"
     * together with the background, and it starts at "1", the same code swatch imgid_co1 sets.
     */
    String bgcolor = "1";
    ImageView button_change_bg;
    ImageView button_expression_id;
    LinearLayout lay_change_bg_id;
    LinearLayout biaoqing_pop;
    LinearLayout layid_dreamcity;
    ImageView imgid_co1, imgid_co2, imgid_co3, imgid_co4, imgid_co5,
            imgid_co6, imgid_co7, imgid_co8;
    private PopupWindow pop = null;
    /**
     * Toggle for the swatch panel: the first click on button_change_bg hides the panel and sets
     * this true, the next click shows it and sets it false, so true means the panel was last
     * hidden.
     */
    Boolean _TAG_show = false;
    private TextView dream_city_text;
    TextView rightView;
    RoundImage roundImageView;
    /**
     * Sample entries from the last GetIndexList reply; setData replaces it, and the items' default
     * flags track which one was tapped.
     */
    List<IndexXY> xy;
    GridView gridview_id;
    ListView listView_other;
    RelativeLayout relay_id_key_expression;
    List<Bitmap> gridimgList = new ArrayList<Bitmap>();
    InputMethodManager imm;
    EditText editId_my_hope;
    GridxyViewAdapter gridxyViewAdapter;
    ListxyViewAdapter xyAdapter;
    /**
     * Uploads each bitmap after the first as an extra image of the entry whose id is in YWId, then
     * empties the shared image state. It runs when a message with arg1 of 1 arrives, as the run
     * Runnable sends.
     */
    private Handler mHandler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            // Dispatches on arg1, not what, so a sender must set arg1 to 1, as run does.
            switch (msg.arg1)
            {
                case 1:
                    // 新建线程阻塞提交
                    if (Bimp.bmp != null
                            && Bimp.bmp.size() > 0)
                    {
                        // Starts at index 1 because bitmap 0 was already sent as "images" with the
                        // create request in post_CreateXY. With three bitmaps, indexes 1 and 2 are
                        // uploaded here.
                        for (int i = 1; i < Bimp.bmp.size(); i++)
                        {
                            Bitmap b = Bimp.bmp.get(i);
                            if (b != null)
                            {
                                // Strings are immutable, so reassigning this shared field on the
                                // next pass does not alter the value already put into the earlier
                                // request's params.
                                imagsBitMapBase64s = AndroidUtil.bitmapToBase64(b);
                                // userId,ywId,img
                                AbRequestParams params = new AbRequestParams();
                                params.put("userId", Config.readUserInfo()
                                        .getUserId());
                                // YWId is set by the create reply in post_CreateXY, so this path
                                // must run after that reply has arrived.
                                params.put("ywId", YWId);
                                params.put("img", imagsBitMapBase64s);
                                try
                                {
                                    new Thread();
                                    Thread.sleep(1000);
                                } catch (InterruptedException e)
                                {
                                    e.printStackTrace();
                                }
                                // Each image is its own asynchronous request; whichever callback
                                // arrives first dismisses the dialog, and the later ones find it
                                // already hidden.
                                mAbHttpUtil.post(Config.SNS_SERVER_URI + "XY/Post_AddXYImages",
                                        params, new JsonObjectHttpResponseListener<UserInfo>(UserInfo.class)
                                        {
                                            public void onSuccess(
                                                    int statusCode,
                                                    UserInfo createXY,
                                                    String httpTag)
                                            {
                                                if (pd != null && pd.isShowing())
                                                {
                                                    pd.dismiss();
                                                }
                                            }

                                            public void onError(
                                                    ErrorInfo error)
                                            {
                                                System.out.println("error:"
                                                        + error.errormsg);
                                                if (pd != null && pd.isShowing())
                                                {
                                                    pd.dismiss();
                                                }
                                            }

                                            public void onFailure(
                                                    int statusCode,
                                                    String content,
                                                    Throwable error)
                                            {
                                                if (pd != null && pd.isShowing())
                                                {
                                                    pd.dismiss();
                                                }
                                                // Only the failure callback turns the send button
                                                // back on; success and error leave its state as it
                                                // was.
                                                rightView.setClickable(true);
                                            }
                                        });
                            }
                        }
                        // Runs right after the requests are queued, not after they finish.
                        // Resetting Bimp.max to 0 together with emptying Bimp.drr means the next
                        // loading pass starts from a clean list.
                        Bimp.bmp.clear();
                        Bimp.drr.clear();
                        Bimp.max = 0;
                        FileUtils.deleteDir();
                    }
                    break;
            }
        }
    };
    /**
     * Posts a message with arg1 set to 1, which makes mHandler run its upload pass on the main
     * thread.
     */
    Runnable run = new Runnable()
    {
        public void run()
        {
            Message msg = new Message();
            msg.arg1 = 1;
            mHandler.sendMessage(msg);
        }
    };

    @Override
    protected void onRestart()
    {
        // Any paths added to Bimp.drr past Bimp.max while another screen was in front are decoded
        // now; paths already decoded are skipped because loading starts at Bimp.max.
        gridxyViewAdapter.update();
        super.onRestart();
    }

    /**
     * Holds the Base64 of the bitmap being sent; post_CreateXY resets it to empty so a post
     * without photos sends an empty "images" value.
     */
    String imagsBitMapBase64s = "";// 上传图片流
    private Intent intent;
    /**
     * Id returned by Post_CreateXY; passed to the upload service as extra "op" and sent as "ywId"
     * by mHandler.
     */
    private String YWId;// 上传图片留所需要的id

    /**
     * Setup order matters: initpopexpression runs before initView because initView attaches a
     * click listener to biaoqing_pop, which initpopexpression inflates; getData comes last so the
     * views that setData fills are already bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 显示内容
        parentView = getLayoutInflater().inflate(R.layout.dreamcity_layout, null);
        setAbContentView(parentView);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mContext = this;
        instance = this;
        mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        mAbHttpUtil.setDebug(true);
        // Built once here and started in post_CreateXY's success callback, with the returned id as
        // extra "op", when more than one photo is attached.
        intent = new Intent("com.melnodor.zc.activity.setting.SendServer");
        // Services are started by explicit intents only (Android 5+); the package makes it so.
        intent.setPackage(getPackageName());
        mAbTitleBar = this.getTitleBar();
        // The logo acts as a close button: it empties Bimp's lists and resets Bimp.max so an
        // abandoned draft's photos are not shown by the next grid, then hides the keyboard before
        // finishing.
        mAbTitleBar.setLogoOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Bimp.bmp.clear();
                Bimp.drr.clear();
                Bimp.max = 0;
                FileUtils.deleteDir();
                // peekDecorView returns null when the window has no decor view yet, in which case
                // there is no window token to hide the keyboard from.
                View view = getWindow().peekDecorView();
                if (view != null)
                {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(),
                            0);
                }
                finish();
            }
        });
        mAbTitleBar.setTitleText("秀梦");
        // 添加发布按钮
        rightView = new TextView(mContext);
        // A plain TextView in the title bar serves as the send button; post_CreateXY disables it
        // while a create request is in flight.
        rightView.setText("发送");
        rightView.setTextSize(18);
        rightView.setTextColor(Color.rgb(200, 255, 0));
        mAbTitleBar.addRightView(rightView);
        // 初始化高德地图
        mAMapLocManager = LocationManagerProxy.getInstance(this);
        // Asks for "lbs" updates at least 5000 ms and 10 m apart; each fix arrives in
        // onLocationChanged(AMapLocation), which fills strLatitude and strLongitude for the next
        // post.
        mAMapLocManager.requestLocationUpdates("lbs",
                5000, 10, this);
        initpopexpression();
        initView();
        getData();
        // Sending needs a stored user id and non-empty text; the progress dialog is shown before
        // post_CreateXY, whose reply callbacks dismiss it.
        rightView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                String userId = Config.readUserInfo().getUserId();
                // With no stored user id the tap does nothing and shows no message.
                if (userId != null && !"".equals(userId))
                {
                    String content = editId_my_hope.getText().toString();
                    if (TextUtils.isEmpty(content))
                    {
                        Toast.makeText(mContext, "发布心愿不能为空", Toast.LENGTH_LONG)
                                .show();
                        return;
                    } else
                    {
                        // 上传图片
                        if (pd == null)
                        {
                            // Created on the first send as an indeterminate, cancelable dialog and
                            // reused on later sends.
                            pd = ProgressDialog.show(mContext, "", "请稍等...",
                                    true, true);
                        } else
                        {
                            pd.show();
                        }
                        post_CreateXY(userId, content);
                    }
                }
            }
        });
    }


    // 初始化控件
    public void initView()
    {
        relay_id_key_expression = (RelativeLayout) findViewById(R.id.relay_id_key_expression);
        editId_my_hope = (EditText) findViewById(R.id.editId_my_hope);
        listView_other = (ListView) findViewById(R.id.listView_other);
        roundImageView = (RoundImage) findViewById(R.id.user_icon);
        dream_city_text = (TextView) findViewById(R.id.dream_city_text);
        button_change_bg = (ImageView) findViewById(R.id.button_change_id);
        button_expression_id = (ImageView) findViewById(R.id.button_expression_id);

        lay_change_bg_id = (LinearLayout) findViewById(R.id.lay_change_bg_id);
        layid_dreamcity = (LinearLayout) findViewById(R.id.layid_dreamcity);
        imgid_co1 = (ImageView) findViewById(R.id.imgid_co1);
        imgid_co2 = (ImageView) findViewById(R.id.imgid_co2);
        imgid_co3 = (ImageView) findViewById(R.id.imgid_co3);
        imgid_co4 = (ImageView) findViewById(R.id.imgid_co4);
        imgid_co5 = (ImageView) findViewById(R.id.imgid_co5);
        imgid_co6 = (ImageView) findViewById(R.id.imgid_co6);
        imgid_co7 = (ImageView) findViewById(R.id.imgid_co7);
        imgid_co8 = (ImageView) findViewById(R.id.imgid_co8);
        gridview_id = (GridView) findViewById(R.id.gridview_id);
        // The add-photo drawable is kept in gridimgList; the grid decodes its own copy of that
        // drawable in getView.
        BitmapDrawable bitd = (BitmapDrawable) getResources().getDrawable(R.drawable.xyuyuan_zp);
        gridimgList.add(bitd.getBitmap());
        gridxyViewAdapter = new GridxyViewAdapter(this);
        // Loads any paths already in Bimp.drr, such as ones left from an earlier visit, before the
        // grid is bound.
        gridxyViewAdapter.update();
        gridview_id.setAdapter(gridxyViewAdapter);
        roundImageView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                getHeadPicPhoto();
            }
        });
        gridview_id.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id)
            {
                // The last cell, at index Bimp.bmp.size(), is the add tile and opens the source
                // dialog; any other position opens PhotoActivity with that index as "ID". With two
                // photos, positions 0 and 1 open the viewer and position 2 opens getPhoto.
                if (position == Bimp.bmp.size())
                {
                    getPhoto();
                } else
                {
                    Intent intent = new Intent(mContext, PhotoActivity.class);
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });
        setListener();
        button_change_bg.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                if (_TAG_show)
                {
                    lay_change_bg_id.setVisibility(View.VISIBLE);
                    _TAG_show = false;
                } else
                {
                    lay_change_bg_id.setVisibility(View.GONE);
                    _TAG_show = true;
                }
            }
        });
        // 点击表情进入表情的SHOM
        button_expression_id.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Slides the emoticon popup in from the bottom, hides the keyboard and hides the
                // keyboard bar, since the popup takes the keyboard's place.
                DreamCityActivity.this.biaoqing_pop.startAnimation(AnimationUtils.loadAnimation(
                        DreamCityActivity.this.mContext,
                        R.anim.activity_translate_in));
                DreamCityActivity.this.pop.showAtLocation(parentView, Gravity.BOTTOM,
                        0, 0);
                DreamCityActivity.this.imm.hideSoftInputFromWindow(editId_my_hope.getWindowToken(),
                        0);
                relay_id_key_expression.setVisibility(View.GONE);
            }
        });
        // 点击表情页面区域进行消除
        biaoqing_pop.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Tapping the popup's background closes it and stops its slide animation.
                DreamCityActivity.this.pop.dismiss();
                DreamCityActivity.this.biaoqing_pop.clearAnimation();
            }
        });
        // 点击下面的键盘出来输入框
        editId_my_hope.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                // Forces the keyboard up on every touch; the bar is shown only if the input method
                // manager accepted the request.
                boolean bool = imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);// 强行显示软键盘
                if (bool)
                {
                    relay_id_key_expression.setVisibility(View.VISIBLE);// 键盘弹出后显示表情栏
                }
                // Returning false lets the EditText handle the touch as well, so focus and cursor
                // placement still work.
                return false;
            }
        });
        KeyboardListenRelativeLayout relativeLayout = (KeyboardListenRelativeLayout) findViewById(R.id.keyboardRelativeLayout);
        // Keeps the bar in step with the keyboard as the layout reports it: shown while the
        // keyboard is up, hidden for the hide state and for any other value.
        relativeLayout.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener()
        {
            public void onKeyboardStateChanged(int state)
            {
                switch (state)
                {
                    case KeyboardListenRelativeLayout.KEYBOARD_STATE_SHOW:
                        relay_id_key_expression.setVisibility(View.VISIBLE);
                        break;
                    case KeyboardListenRelativeLayout.KEYBOARD_STATE_HIDE:
                        relay_id_key_expression.setVisibility(View.GONE);
                        break;
                    default:
                        relay_id_key_expression.setVisibility(View.GONE);
                }
            }
        });
    }

    // 获取数据
    public void getData()
    {
        // Fetches the sample entries with a GET; offline it only shows a toast, and error and
        // failure replies are ignored, so the list stays empty.
        if (!AbAppUtil.isNetworkAvailable(mContext))
        {
            Toast.makeText(mContext, "当前网络不可用，请检查网络设置", Toast.LENGTH_SHORT)
                    .show();
        } else
        {
            String serverUri = Config.SNS_SERVER_URI;
            HttpParamsUtil httpParamsUtil = new HttpParamsUtil();
            serverUri = serverUri + "XY/GetIndexList";
            // Asks for six entries; the user id is added only when one is stored, so the request
            // still goes out without it.
            httpParamsUtil.addParam("size", 6);
            String userId = Config.readUserInfo().getUserId();
            if (!TextUtils.isEmpty(userId))
            {
                httpParamsUtil.addParam("userId", userId);
            }
            String urlString = httpParamsUtil.generateGetUri(serverUri);
            mAbHttpUtil.get(urlString, new JsonObjectHttpResponseListener<IndexList>(IndexList.class)
            {
                public void onSuccess(int statusCode, IndexList indexList,
                                      String httpTag)
                {
                    setData(indexList);
                }

                @Override
                public void onError(ErrorInfo error)
                {
                }

                public void onFailure(int statusCode, String content,
                                      Throwable error)
                {
                }
            });
        }
    }

    public void setData(IndexList indexList)
    {
        // The new empty list is replaced at once by the reply's list, which may be null;
        // ListxyViewAdapter counts a null list as zero rows.
        xy = new ArrayList<IndexXY>();
        xy = indexList.getXy();

        // Header name and avatar come from the stored user info, not from the reply; empty values
        // leave the layout's defaults in place.
        String name = Config.readUserInfo().getName();
        final String logoUrl = Config.readUserInfo().getLogoUrl();
        if (!TextUtils.isEmpty(logoUrl))
        {
            UrlImageViewHelper.setUrlDrawable(roundImageView, logoUrl,
                    R.drawable.default_image);
        }
        if (!TextUtils.isEmpty(name))
        {
            dream_city_text.setText(name);
        }
        xyAdapter = new ListxyViewAdapter(xy);
        listView_other.setAdapter(xyAdapter);
        listView_other.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id)
            {
                // Makes the choice exclusive: only the tapped item gets isDefault true, which
                // getView turns into the selected check icon. A tapped item with empty content is
                // still marked but leaves the text box unchanged.
                for (int i = 0; i < xy.size(); i++)
                {
                    if (i == position)
                    {
                        xy.get(i).setIsDefault(true);
                        if (!TextUtils.isEmpty(xy.get(i).getContent()))
                        {
                            editId_my_hope.setText("");
                            editId_my_hope.setText(xy.get(i).getContent());
                        }
                    } else
                    {
                        xy.get(i).setIsDefault(false);
                    }
                }
                // Redraws the list so the old and new check icons swap.
                xyAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Shared by the send button, post_CreateXY and mHandler's upload callbacks; null until the
     * first send.
     */
    ProgressDialog pd;

    /**
     * Posts a new entry with the text, swatch code, coordinates and the first attached bitmap,
     * then chooses a result screen from the reply. The caller shows pd first, and each reply
     * callback dismisses it.
     */
    public void post_CreateXY(String userId, String content)
    {
        if (!AbAppUtil.isNetworkAvailable(mContext))
        {
            Toast.makeText(mContext, "当前网络不可用，请检查网络设置", Toast.LENGTH_SHORT)
                    .show();
        } else
        {
            // Reset so a post without photos sends an empty string rather than a previous image.
            imagsBitMapBase64s = "";
            // 把第一张图片转成base64
            if (Bimp.bmp != null
                    && Bimp.bmp.size() > 0)
            {
                Bitmap b = Bimp.bmp.get(0);
                imagsBitMapBase64s = AndroidUtil.bitmapToBase64(b);
            }
            // Disabled before the request so a second tap cannot post again; error, failure and
            // both success branches turn it back on.
            rightView.setClickable(false);
            AbRequestParams params = new AbRequestParams();
            params.put("userId", userId);
            params.put("content", content);
            params.put("bgcolor", bgcolor);
            // Both coordinates are empty strings until the first AMap fix arrives; after that they
            // hold the last fix received.
            params.put("lat", strLatitude);
            params.put("lng", strLongitude);
            params.put("images", imagsBitMapBase64s);
            mAbHttpUtil.post(Config.SNS_SERVER_URI + "XY/Post_CreateXY",
                    params, new JsonObjectHttpResponseListener<CreateXY>(CreateXY.class)
                    {
                        public void onSuccess(int statusCode,
                                              CreateXY createXY, String httpTag)
                        {
                            if (pd != null && pd.isShowing())
                            {
                                pd.dismiss();
                            }
                            // Copies the reply's fields into a Bundle that is passed to the next
                            // screen as extra "createXY".
                            String Content = createXY.getContent();
                            String Percenttext = createXY.getPrcentText();
                            String ResultContent = createXY.getResultContent();
                            int ResultBG = createXY.getResultBG();
                            int ResultPic = createXY.getResultPic();
                            boolean isRedPacketSuccess = createXY.isRedPacketSuccess();
                            String drawUrl = createXY.getDrawUrl();
                            boolean isDrawSuccess = createXY.isDrawSuccess();
                            int continuousDays = createXY.getContinuousDays();
                            String ShareUrl = createXY.getShareUrl();
                            String ShareContent = createXY.getShareContent();
                            String SharePic = createXY.getSharePic();
                            String ShareTitle = createXY.getShareTitle();
                            String ContinuousDayText = createXY.getContinuousDayText();
                            String ContinuousDayText2 = createXY.getContinuousDayText2();
                            // Stored before any screen change so the upload step below and
                            // mHandler can attach the remaining images to this entry.
                            YWId = createXY.getYWId();
                            Bundle bundle = new Bundle();
                            bundle.putString("Content", Content);
                            bundle.putString("Percent", Percenttext);
                            bundle.putString("ResultContent", ResultContent);
                            bundle.putInt("ResultBG", ResultBG);
                            bundle.putInt("ResultPic", ResultPic);
                            bundle.putInt("continuousDays", continuousDays);
                            bundle.putString("drawUrl", drawUrl);
                            bundle.putBoolean("isDrawSuccess", isDrawSuccess);
                            bundle.putString("ShareUrl", ShareUrl);
                            bundle.putString("ShareContent", ShareContent);
                            bundle.putString("SharePic", SharePic);
                            bundle.putString("ShareTitle", ShareTitle);
                            bundle.putString("ContinuousDayText",
                                    ContinuousDayText);
                            bundle.putString("ContinuousDayText2",
                                    ContinuousDayText2);
                            bundle.putString("from_activity", "tab");
                            // A red-packet reply opens DreamRedPackageActivity and keeps this
                            // screen open; otherwise DreamResultActivity opens and this screen
                            // finishes, so Back does not return to the draft.
                            if (isRedPacketSuccess)
                            {
                                Intent intent = new Intent();
                                intent.setClass(mContext,
                                        com.melnodor.zc.activity.heartHope.DreamRedPackageActivity.class);
                                intent.putExtra("createXY", bundle);
                                startActivity(intent);
                                rightView.setClickable(true);
                            } else
                            {
                                Intent intent = new Intent();
                                intent.setClass(mContext,
                                        com.melnodor.zc.activity.heartHope.DreamResultActivity.class);
                                intent.putExtra("createXY", bundle);
                                startActivity(intent);
                                finish();
                                rightView.setClickable(true);
                            }

                            // 发送给服务端上传图片
                            if (Bimp.bmp.size() > 1)
                            {
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("op", YWId);
                                // The Intent variables declared in the branches above are out of
                                // scope here, so intent is the field built in onCreate, now
                                // carrying the new entry's id as "op".
                                intent.putExtras(bundle2);
                                startService(intent);
                            } else
                            {
                                // With zero or one photo nothing is left to upload, because photo
                                // 0 went with the create request, so the shared state is emptied
                                // right away.
                                Bimp.bmp.clear();
                                Bimp.drr.clear();
                                Bimp.max = 0;
                                FileUtils.deleteDir();
                            }
                        }

                        // Error and failure both dismiss the dialog and re-enable sending while
                        // keeping the draft, so the user can retry.
                        public void onError(ErrorInfo error)
                        {
                            if (pd != null && pd.isShowing())
                            {
                                pd.dismiss();
                            }
                            rightView.setClickable(true);
                        }

                        public void onFailure(int statusCode,
                                              String content, Throwable error)
                        {
                            if (pd != null && pd.isShowing())
                            {
                                pd.dismiss();
                            }
                            rightView.setClickable(true);
                        }
                    });
        }
    }

    // 监听事件
    public void setListener()
    {
        // Each of the eight swatches sets the panel background and the matching code "1" to "8"
        // that post_CreateXY sends; the two are only ever set together, so the code sent matches
        // the colour shown.
        imgid_co1.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                layid_dreamcity.setBackgroundResource(R.drawable.color01_);
                bgcolor = "1";
            }
        });
        imgid_co2.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                layid_dreamcity.setBackgroundResource(R.drawable.color02_);
                bgcolor = "2";
            }
        });
        imgid_co3.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                layid_dreamcity.setBackgroundResource(R.drawable.color03_);
                bgcolor = "3";
            }
        });
        imgid_co4.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                layid_dreamcity.setBackgroundResource(R.drawable.color04_);
                bgcolor = "4";
            }
        });
        imgid_co5.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                layid_dreamcity.setBackgroundResource(R.drawable.color05_);
                bgcolor = "5";
            }
        });
        imgid_co6.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                layid_dreamcity.setBackgroundResource(R.drawable.color06_);
                bgcolor = "6";
            }
        });
        imgid_co7.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                layid_dreamcity.setBackgroundResource(R.drawable.color07_);
                bgcolor = "7";
            }
        });
        imgid_co8.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                layid_dreamcity.setBackgroundResource(R.drawable.color08_);
                bgcolor = "8";
            }
        });
    }

    /**
     * Rows for the sample entries: the entry text plus a check icon chosen from each item's
     * isDefault flag.
     */
    class ListxyViewAdapter extends BaseAdapter
    {
        List<IndexXY> Items = new ArrayList<IndexXY>();

        public ListxyViewAdapter(List<IndexXY> list)
        {
            // Keeps the caller's list itself, so flag changes made by the click handler in setData
            // appear after notifyDataSetChanged.
            Items = list;
        }

        @Override
        public int getCount()
        {
            // A null list yields zero rows, so a reply without entries shows an empty list.
            return Items == null ? 0 : Items.size();
        }

        @Override
        public Object getItem(int position)
        {
            return Items.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // The new holder is filled only when a row is inflated; a recycled row replaces it
            // with the holder stored in its tag.
            ViewHolder holder = new ViewHolder();
            IndexXY element = Items.get(position);
            if (convertView == null)
            {
                convertView = mInflater.inflate(R.layout.dream_city_list_item,
                        parent, false);
                holder.txt_dreamcontent = (TextView) convertView.findViewById(R.id.txt_dreamcontent);
                holder.imgId_select_hope = (ImageView) convertView.findViewById(R.id.imgId_select_hope);
                convertView.setTag(holder);
            } else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            // Concatenating with "" turns null content into the text "null".
            holder.txt_dreamcontent.setText("" + element.getContent());
            if (element.isIsDefault())
            {
                holder.imgId_select_hope.setImageResource(R.drawable.xyuyuan_xuanze_pres);
            } else
            {
                holder.imgId_select_hope.setImageResource(R.drawable.xyuyuan_xuanze);
            }

            return convertView;
        }

        class ViewHolder
        {
            ImageView imgId_select_hope;
            TextView txt_dreamcontent;
        }
    }

    // 上传图片
    @SuppressLint("HandlerLeak")
    public class GridxyViewAdapter
            extends
            BaseAdapter
    {
        private boolean shape;
        /**
         * Created when the adapter is constructed on the main thread, so messages from the loading
         * thread are handled on the main thread, where views may be changed.
         */
        Handler handler = new Handler()
        {
            public void handleMessage(android.os.Message msg)
            {
                switch (msg.what)
                {
                    case 1:
                        // Over four bitmaps the grid gets 90 dp of height, otherwise 45 dp; dip2px
                        // converts these, for example 45 dp at density 2.0 to 90 px. The cast
                        // requires the grid's parent to be a LinearLayout.
                        if (Bimp.bmp.size() > 4)
                        {
                            LinearLayout.LayoutParams linearParams2 = (LinearLayout.LayoutParams) gridview_id.getLayoutParams();
                            linearParams2.height = dip2px(DreamCityActivity.this, 90);
                            gridview_id.setLayoutParams(linearParams2);
                        } else if (Bimp.bmp.size() <= 4)
                        {
                            LinearLayout.LayoutParams linearParams2 = (LinearLayout.LayoutParams) gridview_id.getLayoutParams();
                            linearParams2.height = dip2px(DreamCityActivity.this, 45);
                            gridview_id.setLayoutParams(linearParams2);
                        }
                        gridxyViewAdapter.notifyDataSetChanged();
                        break;
                }
                super.handleMessage(msg);
            }
        };
        private LayoutInflater inflater; // 视图容器
        private int selectedPosition = -1;// 选中的位置

        public boolean isShape()
        {
            return shape;
        }

        public void setShape(boolean shape)
        {
            this.shape = shape;
        }

        public GridxyViewAdapter(Context context)
        {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Starts a loading pass; the grid is redrawn when that pass's messages reach handler.
         */
        public void update()
        {
            loading();
        }

        @Override
        public int getCount()
        {
            // One more cell than bitmaps: the extra last cell is the add tile.
            return Bimp.bmp.size() + 1;
        }

        @Override
        public Object getItem(int arg0)
        {
            return null;
        }

        @Override
        public long getItemId(int arg0)
        {
            return 0;
        }

        public void setSelectedPosition(int position)
        {
            selectedPosition = position;
        }

        public int getSelectedPosition()
        {
            return selectedPosition;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder = null;
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.dream_city_gridview_item,
                        parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.imgId_select_photo);
                convertView.setTag(holder);
            } else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            // The position equal to the bitmap count is the add tile; at position 9 the tile is
            // hidden, so no more than nine photos can be added from the grid.
            if (position == Bimp.bmp.size())
            {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.drawable.xyuyuan_zp));
                if (position == 9)
                {
                    holder.image.setVisibility(View.GONE);
                }
            } else
            {
                holder.image.setImageBitmap(Bimp.bmp.get(position));
            }

            return convertView;
        }

        public class ViewHolder
        {
            public ImageView image;
        }

        /**
         * Decodes, on a background thread, each path in Bimp.drr from index Bimp.max to the end,
         * appends the bitmap to Bimp.bmp and saves it through FileUtils. Bimp.max counts paths
         * already decoded, so a later call skips them instead of adding duplicates.
         */
        public void loading()
        {
            new Thread(new Runnable()
            {
                public void run()
                {
                    while (Bimp.max != Bimp.drr.size())
                    {
                        String path = Bimp.drr.get(Bimp.max);
                        System.out.println(path);
                        Bitmap bm = Bimp.getimage(path);
                        Bimp.bmp.add(bm);
                        // Takes the file name without folder or extension:
                        // "/DCIM/Camera/IMG_1.jpg" gives "IMG_1". The path needs a dot after its
                        // last slash for this substring to succeed.
                        String newStr = path.substring(
                                path.lastIndexOf("/") + 1,
                                path.lastIndexOf("."));
                        FileUtils.saveBitmap(bm, "" + newStr);
                        // Advanced only after the bitmap is stored, so the loop ends once every
                        // path has a bitmap.
                        Bimp.max += 1;
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                    // A final message is sent even when no path was new, so a call from onRestart
                    // still resizes and refreshes the grid.
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }

            }).start();
        }
    }

    // 裁剪头像
    public void modifyHeadPhoto(Uri uri)
    {
        // Asks a crop activity for a square crop with the bitmap returned in the result; its
        // request code equals HEADPIC_RESULT_LOAD_IMAGE, so the reply goes through the avatar
        // branch.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, HEAD_PHOTO_MODIFY);
    }

    // 拍照输出的图片地址
    private Uri photoUri;

    private void takePhoto(int way)
    {
        // Needs mounted external storage; otherwise it shows a toast and starts nothing.
        String state = Environment.getExternalStorageState(); // 获取内存卡状态

        if (state.equals(Environment.MEDIA_MOUNTED))
        {
            Intent intent = new Intent(
                    android.provider.MediaStore.ACTION_IMAGE_CAPTURE); // 拍照的Intent
            ContentValues values = new ContentValues();
            // An empty MediaStore row supplies the uri the camera writes the full image to;
            // photoUri keeps it because the camera's result intent may carry no uri.
            photoUri = this.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, photoUri);
            // way becomes the request code, so one method serves both the grid (RESULT_LOAD_IMAGE)
            // and the avatar (HEADPIC_RESULT_LOAD_IMAGE).
            startActivityForResult(intent, way);
        } else
        {
            Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
        }
    }

    public void getPhoto()
    {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setItems(new String[]
                {"从相册选择", "拍照"}, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                switch (which)
                {
                    case 0:
                        // The album screen is started without a request code, so onActivityResult
                        // never sees its reply; any paths it leaves in Bimp.drr are decoded by
                        // update in onRestart.
                        Intent intent = new Intent();
                        intent.setClass(
                                mContext,
                                GetSysAlbumActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        takePhoto(RESULT_LOAD_IMAGE);
                        break;
                }
            }
        }).setNegativeButton("取消", new AlertDialog.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        }).show();
    }

    public void getHeadPicPhoto()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(new String[]
                {"从相册选择", "拍照"}, new AlertDialog.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                switch (which)
                {
                    case 0:
                        // Picks an existing gallery image; the returned uri is resolved to a file
                        // path in onActivityResult.
                        Intent i = new Intent(
                                Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(i, HEADPIC_RESULT_LOAD_IMAGE);

                        break;
                    case 1:
                        takePhoto(HEADPIC_RESULT_LOAD_IMAGE);
                        break;
                }
            }
        }).setNegativeButton("取消", new AlertDialog.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        }).show();
    }

    /*
     * 选择系统相册和照相返回
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Avatar branch for gallery picks and camera shots: resolves a file path, shrinks the
        // image, shows it and uploads it.
        if (requestCode == HEADPIC_RESULT_LOAD_IMAGE
                && resultCode == Activity.RESULT_OK)
        {

            Uri selectedImage;
            // Gallery picks return a uri in data; camera shots saved to EXTRA_OUTPUT may return
            // none, so photoUri from takePhoto is used instead.
            if (data != null && data.getData() != null)
            {
                selectedImage = data.getData();
            } else
            {
                selectedImage = photoUri;
            }
            String[] filePathColumn =
                    {MediaStore.Images.Media.DATA};

            // The MediaStore DATA column gives the file path that compressImageFromFile decodes.
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            Bitmap bitmap = compressImageFromFile(picturePath);
            roundImageView.setImageBitmap(bitmap);

            AbRequestParams params = new AbRequestParams();
            params.put("userId", Config.readUserInfo().UserId);
            // The shrunk bitmap is sent as Base64 under "logoUrl"; on success the reply replaces
            // the stored user info, while error and failure leave the new picture on screen only.
            params.put("logoUrl", AndroidUtil.bitmapToBase64(bitmap));

            mAbHttpUtil.post(Config.SNS_SERVER_URI + "User/Post_SetUserLogoUrl", params, new JsonObjectHttpResponseListener<UserInfo>(UserInfo.class)
            {
                @Override
                public void onError(ErrorInfo error)
                {

                }

                @Override
                public void onFailure(int statusCode, String content,
                                      Throwable error)
                {

                }

                @Override
                public void onSuccess(int statusCode, UserInfo userInfo,
                                      String httpTag)
                {

                    if (userInfo != null)
                    {
                        Config.saveUserInfo(DreamCityActivity.this, userInfo);
                    }
                }
            });

        }

        // Grid branch: the camera shot's path is queued in Bimp.drr and turned into a bitmap by
        // update.
        if (requestCode == RESULT_LOAD_IMAGE
                && resultCode == Activity.RESULT_OK)
        {

            Uri selectedImage;
            if (data != null && data.getData() != null)
            {
                selectedImage = data.getData();
            } else
            {
                selectedImage = photoUri;
            }
            String[] filePathColumn =
                    {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();

            // At most 9 paths are kept, and later camera results are dropped. The path is
            // recorded here and becomes a bitmap through the update() call below.
            if (Bimp.drr.size() < 9 && resultCode == Activity.RESULT_OK)
            {
                Bimp.drr.add(picturePath);
            }
            gridxyViewAdapter.update();
        }

    }

    /**
     * Rounds dp to whole pixels: 45 dp at density 1.5 gives 67.5 + 0.5 = 68.0, cast to 68. Adding
     * 0.5 before the cast turns truncation into rounding for positive values.
     */
    public static int dip2px(Context context, float dpValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back finishes with a slide-down transition and consumes the key; unlike the title-bar
        // logo, this path leaves Bimp's lists as they are. Other keys return false without
        // reaching the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            overridePendingTransition(R.anim.from_to_bottom,
                    R.anim.out_to_bottom);
            return true;
        }
        return false;
    }

    private LocationManagerProxy mAMapLocManager = null;
    String strLongitude = "";
    String strLatitude = "";

    /**
     * 暂停定位
     */
    @Override
    protected void onPause()
    {

        // Updates stop while paused and are requested again in onResume.
        super.onPause();

        // The proxy is null after onDestroy, hence the checks here and in onResume.
        if (mAMapLocManager != null)
        {
            mAMapLocManager.removeUpdates(this);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Requests again the updates removed in onPause; on first start this repeats the request
        // made in onCreate.
        if (mAMapLocManager != null)
        {
            mAMapLocManager.requestLocationUpdates("lbs",
                    5000, 10, this);
        }
    }

    public void onDestroy()
    {
        System.out.println("22222222222222");
        // Stops updates and releases the proxy, then drops the reference so later lifecycle calls
        // skip it.
        if (mAMapLocManager != null)
        {
            mAMapLocManager.removeUpdates(this);
            mAMapLocManager.destory();
        }
        mAMapLocManager = null;
        super.onDestroy();

    }

    /**
     * These platform callbacks do nothing here; coordinates come only from the AMapLocation
     * overload below.
     */
    @Override
    public void onLocationChanged(Location location)
    {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {
    }

    @Override
    public void onProviderEnabled(String provider)
    {

    }

    @Override
    public void onProviderDisabled(String provider)
    {

    }

    @Override
    public void onLocationChanged(AMapLocation location)
    {
        if (location != null)
        {
            Double geolng = location.getLongitude();
            Double geoLat = location.getLatitude();
            // Stored as strings for the request, so 39.9 becomes "39.9"; a null location leaves
            // the previous values.
            strLongitude = "" + geolng;
            strLatitude = "" + geoLat;
        }
    }

    /**
     * Decodes a file scaled down by a whole factor so a landscape image's width nears 480 px or a
     * portrait image's height nears 800 px, keeping the avatar bitmap small.
     */
    private Bitmap compressImageFromFile(String srcPath)
    {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;// 只读边,不读内容
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and the returned
        // bitmap is null.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;
        float ww = 480f;
        int be = 1;
        // Landscape 1920×1080 gives be = 1920 / 480 = 4; portrait 1080×1920 gives 1920 / 800 = 2
        // after truncation. A square image, or one already within bounds, matches neither branch
        // and keeps 1.
        if (w > h && w > ww)
        {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh)
        {
            be = (int) (newOpts.outHeight / hh);
        }
        // Guards against a factor of 0, which truncation cannot produce here but a zero-sized
        // result would leave unchecked.
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;
        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        newOpts.inPurgeable = true;// 同时设置才会有效
        newOpts.inInputShareable = true;// 当系统内存不够时候图片自动被回收

        // Second decode with the sample size; it returns null if the file cannot be decoded, and
        // that null then reaches setImageBitmap and bitmapToBase64.
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

        return bitmap;
    }

    // 获取表情数据
    List<Integer> imgs;

    /**
     * Grid cells for the emoticon popup, each showing a drawable id from the list it was given.
     */
    class GridexpressionViewAdapter
            extends
            BaseAdapter
    {
        /**
         * The constructor replaces this list with the caller's, so it shares the outer imgs built
         * in initpopexpression.
         */
        List<Integer> imgs = new ArrayList<Integer>();

        public GridexpressionViewAdapter(List<Integer> list)
        {
            imgs = list;
        }

        @Override
        public int getCount()
        {
            return imgs == null ? 0 : imgs.size();
        }

        @Override
        public Object getItem(int position)
        {
            return imgs.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder = new ViewHolder();
            int element = 0;
            if (imgs != null || imgs.size() > 0)
            {
                element = imgs.get(position);
            }
            if (convertView == null)
            {
                convertView = mInflater.inflate(R.layout.expression_cell,
                        parent, false);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            } else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            if (element != 0)
            {
                holder.image.setImageResource(element);
            }
            return convertView;
        }

        class ViewHolder
        {
            ImageView image;
        }

    }

    /**
     * Builds the emoticon popup once: a full-width PopupWindow, a grid of drawables f001 to f020
     * found by reflection, a button back to the keyboard, and a click handler that inserts the
     * tapped emoticon's name into the text box.
     */
    public void initpopexpression()
    {
        this.pop = new PopupWindow(mContext);

        View view = getLayoutInflater().inflate(R.layout.biaoqing_pop, null);
        biaoqing_pop = (LinearLayout) view.findViewById(R.id.biaoqing_pop);
        pop.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A non-null background, together with setOutsideTouchable and setFocusable, lets the
        // popup close on a touch outside it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        imgs = new ArrayList<Integer>();// 表情
        String filename = "";
        // Names are zero-padded to three digits: i = 7 gives "f007" and i = 15 gives "f015". A
        // name with no R.drawable field is printed and skipped, so the list then holds fewer than
        // 20 ids.
        for (int i = 1; i <= 20; i++)
        {
            try
            {
                if (i < 10)
                {
                    filename = "f00" + i;
                    // Reads the static int field's value by reflection; get(null) works because
                    // R's fields are static.
                    int imageId = Integer.parseInt(R.drawable.class.getDeclaredField(
                            filename).get(null).toString());
                    imgs.add(imageId);
                } else if (i < 100)
                {
                    filename = "f0" + i;
                    int imageId = Integer.parseInt(R.drawable.class.getDeclaredField(
                            filename).get(null).toString());
                    imgs.add(imageId);
                } else
                {
                    filename = "f" + i;
                    int imageId = Integer.parseInt(R.drawable.class.getDeclaredField(
                            filename).get(null).toString());
                    imgs.add(imageId);
                }
            } catch (NumberFormatException e)
            {
                e.printStackTrace();
            } catch (IllegalAccessException e)
            {
                e.printStackTrace();
            } catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            } catch (NoSuchFieldException e)
            {
                e.printStackTrace();
            }
        }
        GridexpressionViewAdapter gridexpressionViewAdapter = new GridexpressionViewAdapter(imgs);
        GridView gridId_expression = (GridView) view.findViewById(R.id.gridId_expression);
        gridId_expression.setAdapter(gridexpressionViewAdapter);
        ImageView btnid_key_open = (ImageView) view.findViewById(R.id.btnid_key_open);
        btnid_key_open.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Returns focus to the text box, brings the keyboard up and closes the popup, then
                // shows the bar again.
                editId_my_hope.requestFocus();
                DreamCityActivity.this.imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                DreamCityActivity.this.imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                DreamCityActivity.this.pop.dismiss();
                DreamCityActivity.this.biaoqing_pop.clearAnimation();
                relay_id_key_expression.setVisibility(View.VISIBLE);
            }
        });
        gridId_expression.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id)
            {
                Bitmap bitmap = null;
                bitmap = BitmapFactory.decodeResource(getResources(),
                        imgs.get(position));
                ImageSpan imageSpan = new ImageSpan(mContext, bitmap);
                String str = "f" + (position + 1);
                String emotionName;
                // Rebuilds the name from the position, so position 11 gives "f012"; this matches
                // imgs only while every earlier drawable was found, since a skipped name shifts
                // the later ids.
                if (position + 1 < 10)
                {
                    emotionName = "f00" + (position + 1);
                } else if (position + 1 < 100)
                {
                    emotionName = "f0" + (position + 1);
                } else
                {
                    emotionName = "f" + (position + 1);
                }
                // Inserts the name, not the bitmap; insertEmotion turns names into image spans.
                insertEmotion(emotionName);
            }
        });
    }

    /**
     * Inserts an emoticon name at the cursor and re-renders the whole text so each name becomes an
     * image.
     */
    private void insertEmotion(String insertEmotion)
    {
        String oriContent = editId_my_hope.getText().toString();

        // getSelectionStart returns -1 when there is no selection; it is clamped to 0 so the name
        // goes at the start.
        int index = Math.max(editId_my_hope.getSelectionStart(), 0);
        StringBuilder sBuilder = new StringBuilder(oriContent);

        sBuilder.insert(index, insertEmotion);

        // Matches f000 to f099 and f100 to f107, which covers every name from f001 to f020 the
        // popup produces.
        String zhengze = "f0[0-9]{2}|f10[0-7]";

        try
        {
            // The full string is re-parsed each time, so names inserted earlier are converted too.
            // On any of the caught exceptions the text is left unchanged, and the cursor move
            // below still runs.
            SpannableString spannableString = ExpressionUtil.getExpressionString(
                    mContext, "" + sBuilder.toString(), zhengze);
            editId_my_hope.setText(spannableString);
        } catch (
                NumberFormatException e
                )
        {
            e.printStackTrace();
        } catch (
                SecurityException e
                )
        {
            e.printStackTrace();
        } catch (
                IllegalArgumentException e
                )
        {
            e.printStackTrace();
        }

        // setText replaces the text along with its cursor, so the cursor is put back right after
        // the inserted name: with "ab" and the cursor at 1, inserting "f003" gives "af003b" and a
        // cursor at 5.
        editId_my_hope.setSelection(index
                + insertEmotion.length());
    }
}

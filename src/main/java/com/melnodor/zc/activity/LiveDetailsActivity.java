/*
 * Runs a live-room screen. It loads room details over the network, plays the stream in a VideoView
 * and joins a chat group through the TIM SDK. Incoming group messages drive the scrolling
 * comments, the like hearts, the three-line activity list and the gift animations drawn by the
 * native playGame call. Network calls run on plain threads and post their results back through
 * mHandler, so fields such as rooninfoResult and giftResult are written off the main thread and
 * read on it. For priced rooms a CountDownTimer spends the preview seconds, which onStop saves per
 * account and video and onRestart reads back.
 */
package com.melnodor.zc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solderel.app.AppContext;
import com.solderel.app.models.Gift;
import com.solderel.app.models.NewRoomInfo;
import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.VLiveRepository;
import com.solderel.libs.utils.DateUtil;
import com.solderel.libs.utils.SharedPreferencesUtil;
import com.solderel.libs.utils.ToastUtil;
import com.melnodor.zc.Config;
import com.melnodor.zc.DianZan.FavorLayout;
import com.melnodor.zc.R;
import com.melnodor.zc.adapter.NewLiveBangAdapter;
import com.melnodor.zc.adapter.WelcomAdapter;
import com.melnodor.zc.MainApplication;
import com.melnodor.zc.global.SolderelUtils;
import com.melnodor.zc.listener.ZanSubmitTask;
import com.melnodor.zc.set.RechargeActivity;
import com.melnodor.zc.tim.SDKHelper;
import com.melnodor.zc.view.HorizontalListView;
import com.melnodor.zc.view.JinBiDialog;
import com.melnodor.zc.view.LiWuListPopWindow;
import com.melnodor.zc.view.New_Livew_LiWuDialog;
import com.melnodor.zc.widget.CustomDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.TIMCallBack;
import com.tencent.TIMConnListener;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMUser;
import com.tencent.TIMValueCallBack;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuGlobalConfig;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.DanmakuFactory;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.danmaku.parser.android.BiliDanmukuParser;
import master.flame.danmaku.ui.widget.DanmakuSurfaceView;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.widget.VideoView;

/**
 * Implements OnLiWuSelectedListener so the gift dialog can report the chosen gift into giftdata;
 * the SurfaceHolder.Callback methods are left empty.
 */
public class LiveDetailsActivity extends Cos2dActivity implements View.OnClickListener,
        New_Livew_LiWuDialog.OnLiWuSelectedListener, SurfaceHolder.Callback {
    /**
     * The what code playAssets uses to hand a prepared asset map to msgHandler on the main thread.
     */
    private final static int ASSETS_READY = 7;

    static {
        // Runs once when the class loads, before any instance exists; the native playGame method
        // is resolved against this library.
        System.loadLibrary("cocos2dcpp");
    }

    private TextView tv_zan_number;
    private VideoView mVideoView;
    private DanmakuSurfaceView mDanmakuView;
    private BaseDanmakuParser mParser;// 弹幕的解析器
    private ImageView but;//img画对象 点赞
    private Button but_send;//发送 聊天
    private EditText edit_content;
    private ImageView iamg_ping;//img画对象 聊天
    private ListView listview;
    private Animation translateAnimation = null;
    private List<String> Dongtai_data;
    private WelcomAdapter welcomAdapter;
    /**
     * Latest contribution ranking. The requestRoomContribution worker writes it, and
     * mRoomContributionHandler reads it after the post.
     */
    ResultModel.NewLiveListAPIResult bangresult;
    private NewLiveBangAdapter bangAdapter;
    private String TAG = null;
    /**
     * JoinChatRoom and onJoinSuccess set this flag. Connection changes, login errors and join
     * errors clear it. The chat, like and share paths refuse to send while it is false.
     */
    private boolean mJoined = false;// 加入群组成功
    private boolean mConnected = false;// 只有连上后才能加入成功
    private final int MAX_PAGE_NUM = 20;//默认获取最近20条消息
    private int mLoadMsgNum = 20;//默认获取最近20条消息
    /**
     * Group conversation opened in onJoinSuccess; it stays null until the first successful join.
     */
    private TIMConversation conversation;
    private HorizontalListView hgridview;
    private ImageView imag_qing;//清屏
    private boolean isshow = false;//是否是打开键盘
    private ImageView but_share;//弹出分享
    private Context context;
    private ResultModel.StringAPIResult groupIdResult;
    private ImageView imag_b;//返回键
    private TextView tv_title;//直播标题
    /**
     * Preview length in milliseconds, taken from PreviewSeconds (90 seconds gives 90000).
     * showAlertDialog uses it as the countdown length when the viewer picks the free trial.
     */
    int alltime = 0;//总的观看时长
    /**
     * The clear-screen button clears this flag. Incoming gift messages then still update the
     * activity list but skip testSendGiftFlash; imag_qing2 sets it again.
     */
    private boolean isshowliwu = true;//是否显示礼物
    private ImageView imag_songliwu;//送礼物键
    private boolean isLogin = false;//是否登录
    private TextView tv_gongxianbang;
    private String videoid;
    private ImageView imag_qing2;
    /**
     * Running like total shown in tv_zan_number. It starts from AllZan, rises by one for each own
     * tap, and rises by zannum for dianzan messages from other users.
     */
    private int zannumber;
    /**
     * Like submitter, recreated on each room-info load with the room number, 5000 and the group
     * id, and stopped in onDestroy.
     */
    private ZanSubmitTask zantask;
    /**
     * Main-thread handler that lets TimeCount.onFinish request the purchase dialog by sending what
     * == 1; other codes are ignored.
     */
    Handler dialog = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                showDialog2();
            }
        }
    };
    /**
     * Set when the connectivity broadcast reports no usable network. The next broadcast with a
     * usable network reloads room info once and clears the flag.
     */
    private boolean isjiazai;
    private float mydensity;
    TextView tv_jinbi;
    ListView poplistview;
    /**
     * Directory under external storage named by giftResult.message. Finished gift files are kept
     * here, and playAssets looks them up here.
     */
    File giftassetsDir;
    /**
     * Sibling directory with a tmp suffix, where _down writes each download before copying it into
     * giftassetsDir.
     */
    File tmpgiftassetsDir;
    /**
     * Gift last picked in the dialog through onLiWuSelected. It stays null until the user picks
     * one, which the send button checks.
     */
    Gift giftdata;
    /**
     * Gift dialog, built in loadGifts once the gift list arrives. The gift button stays
     * unclickable until then.
     */
    New_Livew_LiWuDialog my;
    TextView tb_debug;
    LiWuListPopWindow popWindow;
    EditText edittext;
    /**
     * Handles each incoming message by its first element only. Custom elements are dispatched on
     * their description string, with fields decoded by SDKHelper.getCustomData. Text elements are
     * queued in dmPlayTask. Messages stamped before nowtime are skipped, so history delivered
     * after joining does not replay gifts or likes.
     */
    TIMMessageListener msgListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            for (TIMMessage timMessage : msgs) {
            TIMElem elem = timMessage.getElement(0);
            long elemtime = timMessage.timestamp();
            if (elemtime >= nowtime) {

                if (elem.getType() == TIMElemType.Custom) {
                    TIMCustomElem cm = (TIMCustomElem) elem;
                    String action = cm.getDesc();
                    Map<String, String> data = SDKHelper.getCustomData(cm);
                    if (action.equals("welcome")) {
                        String msghello = "欢迎" + data.get("nickname") + "进入房间";
                    } else if (action.equals("user_num")) {
                    } else if (action.equals("request_userlist")) {
                        // A request_userlist message refreshes the contribution ranking for the
                        // current room number.
                        requestRoomContribution(rooninfoResult.data.LiveNumber + "");
                    } else if (action.equals("bye")) {
                    } else if (action.equals("sharelive")) {
                        // Share notices go into the activity list, which keeps three entries.
                        // Adding a fourth drops the oldest: A, B, C plus D leaves B, C, D.
                        String nickname = data.get("nickname");
                        Dongtai_data.add(nickname + "分享了直播内容");
                        if (Dongtai_data.size() > 3) {
                            Dongtai_data.remove(0);
                        }
                        welcomAdapter.notifyDataSetChanged();
                    } else if (action.equals("sendgift")) {
                        String giftnum = data.get("giftnum");
                        String giftname = data.get("giftname");
                        String userid = data.get("userid");
                        String nickname = data.get("nickname");
                        String giftImgName = data.get("giftimgname");
                        String gifttype = data.get("gifttype");
                        String giftid = data.get("giftid");
                        String giftCmd = data.get("giftcmd");

                        // Gifts from the local UserId are skipped, because sendgift already added
                        // the entry and played the animation when the server confirmed the
                        // purchase.
                        if (rooninfoResult.data.UserId != Integer.parseInt(userid)) {
                            Dongtai_data.add(nickname + "送了" + giftnum + "个" + giftname);
                            if (Dongtai_data.size() > 3) {
                                Dongtai_data.remove(0);
                            }
                            welcomAdapter.notifyDataSetChanged();
                            // sofa gifts only update the list. gift and flash types both go
                            // through testSendGiftFlash, and only while the overlay is shown.
                            switch (gifttype) {
                                case "sofa":
                                    break;
                                case "gift":
                                    if (isshowliwu)
                                        testSendGiftFlash(Integer.parseInt(giftid), Integer.parseInt(giftnum));
                                    break;
                                case "flash":
                                    if (isshowliwu)
                                        testSendGiftFlash(Integer.parseInt(giftid), Integer.parseInt(giftnum));
                                    break;
                            }

                        }
                    } else if (action.equals("dianzan")) {//点赞
                        int number = Integer.parseInt(data.get("zannum"));
                        String userid = data.get("userid");
                        int all = number + zannumber;
                        // Own likes are ignored here because the tap handler already counted them.
                        // Example: a total of 40 and zannum 5 from another user shows 45 and
                        // queues 5 hearts.
                        if (number > 0 && !userid.equals(rooninfoResult.data.UserId + "")) {
                            zanPlayTask.set(number);
                            tv_zan_number.setText(all + "");
                            zannumber = all;
                        }
                    } else if (action.equals("livestartpublish")) {
                    } else if (action.equals("livestart")) {
                        // A livestart for a priced room whose LiveStatus is not 2 stops playback
                        // and offers the trial-or-buy dialog.
                        if (rooninfoResult.data.Price > 0 && rooninfoResult.data.LiveStatus != 2) {
                            stopPlay();
                            showAlertDialog();
                        }
                    } else if (action.equals("livestoppublish")) {
                    } else if (action.equals("livestop")) {
                    }
                } else if (elem.getType() == TIMElemType.Text) {
                    // Text is queued rather than drawn here, because DMPlayTask draws at most one
                    // entry every 500 ms.
                    dmPlayTask.set((TIMTextElem) elem);
                }
            }
            }
            return false;
        }
    };
    /**
     * Time captured in onCreate; msgListener compares each message's timestamp() against it.
     */
    private long nowtime;
    /**
     * Tracks the IM connection. A new connection clears mJoined until the group is joined again. A
     * disconnect clears both flags and, after 3 s, logs in again if the network is up and room
     * info has a non-empty group id.
     */
    TIMConnListener connListener = new TIMConnListener() {
        @Override
        public void onConnected() {
            mJoined = false;
            mConnected = true;
        }

        @Override
        public void onWifiNeedAuth(String name) {

        }

        @Override
        public void onDisconnected(int code, String desc) {
            mJoined = false;
            mConnected = false;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (SolderelUtils.checkNetworkState(context)) {
                        if (rooninfoResult != null && rooninfoResult.data != null && rooninfoResult.data.IM_GroupId != null && rooninfoResult.data.IM_GroupId.length() > 0) {
                            LoginToIMServer(rooninfoResult.data.IM_SdkAppId, rooninfoResult.data.IM_UserAccount, rooninfoResult.data.IM_UserSign, rooninfoResult.data.IM_GroupId);
                        }
                    }
                }
            }, 3000);

        }
    };
    /**
     * Key of the form time_<IM_UserAccount>_<videoid>, so remaining preview seconds are kept per
     * account and per video.
     */
    private String SharedPreferencesKey;
    public ImageLoader imageLoader;
    /**
     * Both pacers are created in onCreate, started in onResume and stopped in onPause. ZanPlayTask
     * spaces out hearts and DMPlayTask spaces out comments.
     */
    ZanPlayTask zanPlayTask;
    DMPlayTask dmPlayTask;
    FavorLayout mfFavorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livedetailsactivity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        TAG = "LiveDetailsActivity";
        context = LiveDetailsActivity.this;
        mHandler = new Handler();
        // Fixed seed, so the sequence is the same on every launch.
        random = new Random(3);
        imageLoader = ImageLoader.getInstance();
        // Marks when this screen opened; msgListener drops messages stamped earlier.
        nowtime = Long.valueOf(DateUtil.Time_data(DateUtil.GetNow()));
        isLogin = AppContext.isLogin();//是否登录
        zanPlayTask = new ZanPlayTask();
        dmPlayTask = new DMPlayTask();
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        mydensity = metric.density; // 屏幕密度（0.75 / 1.0 / 1.5）
        // initview must run before initdata, because the room-info handler writes to the views
        // found there and relies on mHandler created above.
        initview();
        initdata();


    }


    //初始化控件
    private void initview() {
        tb_debug = (TextView) findViewById(R.id.tb_debug);
        mVideoLoading = (ProgressBar) findViewById(R.id.list_loading);
        popWindow = new LiWuListPopWindow(this);
        // videoid comes from the launching Intent; an empty value falls back to 65.
        videoid = getIntent().getStringExtra("videoid");
        if (videoid.length() == 0)
            videoid = "65";
        // The connectivity receiver registered here is unregistered in onDestroy.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        //注册广播
        registerReceiver(mReceiver, mFilter);
        // Wraps the inherited mGLSurfaceView in a full-width FrameLayout 530 px tall, 50 px from
        // the top, and lays it over the existing content. The clear-screen buttons hide and show
        // this view.
        FrameLayout.LayoutParams layouPar = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, 530);
        layouPar.gravity = Gravity.LEFT;
        layouPar.leftMargin = 0;
        layouPar.topMargin = 50;
        mFrameLayout = new FrameLayout(this);
        mFrameLayout.setLayoutParams(layouPar);
        mFrameLayout.addView(mGLSurfaceView);
        addContentView(mFrameLayout, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        hgridview = (HorizontalListView) findViewById(R.id.hgridview);
        mVideoView = (VideoView) findViewById(R.id.ktv_room_video);
        imag_qing2 = (ImageView) findViewById(R.id.imag_qing2);
        mfFavorLayout = (FavorLayout) findViewById(R.id.zan);
        mDanmakuView = (DanmakuSurfaceView) findViewById(R.id.sv_danmaku);
        but = (ImageView) findViewById(R.id.but);
        edit_content = (EditText) findViewById(R.id.edit_content);
        listview = (ListView) findViewById(R.id.listview);
        imag_b = (ImageView) findViewById(R.id.imag_b);
        but_send = (Button) findViewById(R.id.but_send);
        iamg_ping = (ImageView) findViewById(R.id.iamg_ping);
        tv_title = (TextView) findViewById(R.id.tv_title);
        but_share = (ImageView) findViewById(R.id.but_share);
        tv_zan_number = (TextView) findViewById(R.id.tv_zan_number);
        imag_qing = (ImageView) findViewById(R.id.imag_qing);
        imag_songliwu = (ImageView) findViewById(R.id.imag_songliwu);
        tv_gongxianbang = (TextView) findViewById(R.id.tv_gongxianbang);
        but_share.setOnClickListener(this);
        but_send.setOnClickListener(this);
        but.setOnClickListener(this);
        iamg_ping.setOnClickListener(this);
        imag_b.setOnClickListener(this);
        imag_qing.setOnClickListener(this);
        imag_songliwu.setOnClickListener(this);
        imag_qing2.setOnClickListener(this);
        // The gift button starts unclickable; loadGifts enables it once the gift list and dialog
        // exist.
        imag_songliwu.setClickable(false);
        if (MainApplication.getInstance().getTestEnvSetting()) {
            // 测试环境
            TIMManager.getInstance().setEnv(1);
        }
        // 注册消息监听器，可以收看主播发送的消息
        TIMManager.getInstance().addMessageListener(msgListener);
        // The message and connection listeners are attached here for the activity's life. Only the
        // message listener is removed in onDestroy.
        TIMManager.getInstance().setConnectionListener(connListener);
        TIMManager.getInstance().init(MainApplication.getInstance(), 1400003110, String.valueOf(1693));
        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 4);// 滚动弹幕最大显示4行
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);
        // 初始化弹幕View
        mDanmakuView = (DanmakuSurfaceView) findViewById(R.id.sv_danmaku);
        float mRatio = 3;
        DanmakuGlobalConfig.DEFAULT
                .setDanmakuStyle(2, mRatio)//描边风格
                .setDuplicateMergingEnabled(false)//关闭合并重复弹幕
                .setScrollSpeedFactor(1.2f)//滚动速度
                .setScaleTextSize(1.2f)//弹幕组件缩放比例
                .setCacheStuffer(new SpannedCacheStuffer())  // 设置弹幕特殊格式的样式计算及绘制类
                .setMaximumLines(maxLinesPair)//最大多少行
                .preventOverlapping(overlappingEnablePair)//禁止重叠的弹幕类型
                .setMaximumVisibleSizeInScreen(-1); //最大多少条
        // The view is prepared with a parser over the bundled comments_test resource and starts
        // drawing in the prepared callback. Live comments are added on top later through
        // addDanmaku and addDanmakume.
        if (mDanmakuView != null) {
            mParser = createParser(this.getResources().openRawResource(R.raw.comments_test));
            mDanmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer timer) {
                }

                @Override
                public void prepared() {
                    mDanmakuView.start();
                }
            });
            mDanmakuView.prepare(mParser);
        }
        // These no-op listeners claim every error and info event until initPlayer installs the
        // real handlers.
        mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                return true;
            }
        });
        mVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                return true;
            }
        });


        // Backs the activity list; every writer trims it to three entries.
        Dongtai_data = new ArrayList<>();
        welcomAdapter = new WelcomAdapter(context, Dongtai_data);
        listview.setAdapter(welcomAdapter);

        // The keyboard action sends typed text only when network, room info, login, non-empty
        // text, connection and group membership all check out; otherwise a toast names the missing
        // step. The text shows locally at once through addDanmakume and is sent as nickname|text,
        // which DMPlayTask splits at the first bar. It always returns true, so the action is
        // consumed.
        edit_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (SolderelUtils.checkNetworkState(context)) {
                    if (rooninfoResult == null) {
                        ToastUtil.showShortToast(context, "正在加载房间信息,请稍候");
                    } else {
                        if (rooninfoResult.data != null) {
                            if (isLogin) {

                                if (edit_content.getText().toString().trim().length() > 0) {
                                    if (!mConnected) {
                                        Toast.makeText(context, "正在努力连接服务器，请稍候重试发送", Toast.LENGTH_SHORT).show();
                                    } else if (!mJoined) {
                                        Toast.makeText(context, "系统正在努力加入聊天，请稍候重试发送", Toast.LENGTH_SHORT).show();
                                    } else {
                                        isshow = false;
                                        addDanmakume(true, edit_content.getText().toString().trim());
                                        sendText(rooninfoResult.data.UserNickName + "|" + edit_content.getText().toString().trim(), "");
                                        edit_content.setText("");
                                        but_send.setVisibility(View.GONE);
                                        edit_content.setVisibility(View.GONE);
                                    }
                                } else {
                                    Toast.makeText(context, "请输入内容", Toast.LENGTH_SHORT).show();

                                }


                            } else {
                                Toast.makeText(context, "请登陆", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else {
                    ToastUtil.showShortToast(context, "请检查网络");
                }
                return true;
            }
        });


    }

    //初始化网络控件
    private void initdata() {
        // Without a network the screen closes at once; otherwise room info loads asynchronously.
        if (SolderelUtils.checkNetworkState(context))

        {
            getRoomInFo(videoid);
        } else {
            showToast("网络不可用");
            finish();
        }
    }

    /**
     * Room info written by the getRoomInFo worker. Most handlers check it and its data before use.
     * setPay and getGroupId change its Price and IM_GroupId in place.
     */
    ResultModel.NewLiveInFoAPIResult rooninfoResult;
    /**
     * Preset counts in the count popup, indexed by popup position. The same values, apart from 1,
     * select the shape animation in testSendGiftFlash.
     */
    private String[] giftCounts = {"1", "99", "100", "300", "520", "999", "1314", "3344"};

    /**
     * Fetches room info on a worker thread and posts mRoonInFoHandler to the main thread.
     * mReceiver calls it again after the network returns.
     */
    void getRoomInFo(String videoid) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                rooninfoResult = VLiveRepository.GetRoomInfo(videoid);
                mHandler.post(mRoonInFoHandler);
            }
        }.start();
    }

    /**
     * Main-thread continuation. Failures, and rooms without video URLs, close the screen.
     * Otherwise it logs in to IM, fills the header, restarts the like submitter, starts the gift
     * and ranking loads, and decides playback. For a priced room with LiveStatus 2, the saved
     * preview value picks the path: 0 shows the buy dialog, -1 offers trial or purchase, and any
     * other value plays and counts that many seconds down. Other rooms just play.
     */
    Runnable mRoonInFoHandler = new Runnable() {
        @Override
        public void run() {

            if (rooninfoResult == null) {
                showToast("房间信息加载失败，请重试");
                finish();
                return;
            } else if (!rooninfoResult.success) {
                showToast("房间信息加载失败:" + rooninfoResult.message);
                finish();
                return;
            } else {
                NewRoomInfo info = rooninfoResult.data;
                if (info.VideoUrl == null || info.VideoUrl.size() == 0) {
                    showToast("没有直播");
                    finish();
                    return;
                }
                LoginToIMServer(info.IM_SdkAppId, info.IM_UserAccount, info.IM_UserSign, info.IM_GroupId);
                tv_title.setText(info.Title);
                tv_zan_number.setText(info.AllZan + "");
                zannumber = info.AllZan;
                // The old submitter is stopped first, because this handler runs again whenever
                // mReceiver reloads room info.
                if (zantask != null)
                    zantask.Stop();
                zantask = new ZanSubmitTask(context, info.LiveNumber + "", 5000, info.IM_GroupId);
                zantask.Start();
                loadGifts(info.LiveNumber + "");//初始化礼物
                requestRoomContribution(info.LiveNumber + "");//初始化贡献榜
                // Example: PreviewSeconds 90 gives alltime 90000 ms and salvemiao 90.
                alltime = (int) (rooninfoResult.data.PreviewSeconds) * 1000;//总的时常
                salvemiao = (int) (rooninfoResult.data.PreviewSeconds);
                SharedPreferencesKey = "time_" + info.IM_UserAccount + "_" + videoid;
                if (info.Price > 0 && info.LiveStatus == 2) {
                    long yulantime = SharedPreferencesUtil.readLiveTime1(context, SharedPreferencesKey);
                    if (0 == yulantime) {
                        Config.millis = 0;
                        mVideoView.stopPlayback();
                        showDialog2();
                    } else if (-1 == yulantime) {
                        showAlertDialog();
                    } else {
                        startPlay();
                        salvemiao = (int) yulantime;
                        // The saved value is in seconds, so 45 becomes a 45000 ms countdown that
                        // ticks every 1000 ms.
                        time = new TimeCount(yulantime * 1000, 1000);
                        time.start();
                    }
                } else {
                    startPlay();

                }


                mVideoLoading.setVisibility(View.GONE);
            }

        }
    };

    //主播贡献榜
    void requestRoomContribution(final String livenameber) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                bangresult = VLiveRepository.GetLvieBang(livenameber, 10);
                mHandler.post(mRoomContributionHandler);
            }
        }.start();
    }

    Runnable mRoomContributionHandler = new Runnable() {
        @Override
        public void run() {
            // A null or failed result leaves the previous ranking shown.
            if (bangresult != null && bangresult.success) {
                if (bangresult.success) {
                    bangAdapter = new NewLiveBangAdapter(context, bangresult.data, imageLoader);
                    hgridview.setAdapter(bangAdapter);
                }
            }
        }
    };


    private ProgressBar mVideoLoading;
    /**
     * Index into VideoUrl of the current stream. -1 means none chosen yet, which startPlay uses to
     * pick the first one.
     */
    int vodIndex = -1;
    String vodUrl;

    /**
     * Moves to the next stream URL and wraps around. With two URLs the index goes -1, 0, 1, 0, so
     * each error or stall tries the next line.
     */
    void getVODUrl() {
        List<String> urls = rooninfoResult.data.VideoUrl;
        vodIndex++;
        if (vodIndex == urls.size())
            vodIndex = 0;
        vodUrl = urls.get(vodIndex);
    }

    /**
     * _Download_Rate is updated by info codes 901 and 902, and _Buffer_Percent by buffering
     * updates. Both feed the status check and the debug text.
     */
    int _Download_Rate;
    int _Buffer_Percent;
    /**
     * lastPlayTime is refreshed whenever loading is hidden, and RoomTimerTask switches streams
     * when it is more than 12 s old. lastBufferPositionTime is refreshed on each 902 event, and
     * checkPlayerStatusHandler shows loading when it is more than 3 s old.
     */
    long lastPlayTime;
    long lastBufferPositionTime;
    int lastBufferPosition;
    long startPlayTime;

    /**
     * Resets the timing baselines to now so the 3 s and 12 s checks start fresh, installs the
     * player listeners, and opens vodUrl when startPlay is true. It is reached from startPlay, and
     * through initPlayerHandler from I/O errors, timeouts and stalls, after getVODUrl has moved to
     * the next URL.
     */
    void initPlayer(boolean startPlay) {
        lastBufferPositionTime = new Date().getTime();
        lastPlayTime = new Date().getTime();
        startPlayTime = new Date().getTime();
        mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                return true;
            }
        });
        mVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {

            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                System.out.println("KTVActivity.onInfo(" + what + "," + extra + ")");
                switch (what) {
                    case -1004://I/O错误
                        // I/O errors and timeouts both move to the next URL. They reinitialise by
                        // posting, so the new setup runs after this callback returns.
                        showToast("视频I/O错误");
                        showVideoLoading();
                        getVODUrl();
                        mHandler.post(initPlayerHandler);
                        break;
                    case -110://连接超时
                        showToast("视频连接超时");
                        showVideoLoading();
                        getVODUrl();
                        mHandler.post(initPlayerHandler);
                        break;
                    case 701://开始缓冲
                        showVideoLoading();
                        break;
                    case 702://缓冲结束
                        // An end-of-buffering event with extra 0 leaves the spinner state
                        // unchanged.
                        if (extra != 0) {
                            hideVideoLoading();
                        }
                        break;
                    case 901://下载速率
                        _Download_Rate = extra;
                        if (_Download_Rate > 0)
                            hideVideoLoading();
                        else
                            showVideoLoading();
                        break;
                    case 902://缓冲位置更新
                        // Estimates speed from two buffer-position reports. Going from 3000 to
                        // 5000 in 500 ms gives 2000*1000/500 = 4000, then 4000/8 = 500, which
                        // becomes _Download_Rate. A zero elapsed time leaves the rate at 0.
                        int bufferPosition = extra;
                        long now = new Date().getTime();
                        long buffer_timer_dif = now - lastBufferPositionTime;
                        System.out.println("player.bufferPosition:" + bufferPosition);
                        System.out.println("player.lastBufferPosition:" + lastBufferPosition);
                        int buffer_diff = bufferPosition - lastBufferPosition;
                        System.out.println("player.buffer_diff:" + buffer_diff);
                        System.out.println("player.buffer_timer_dif:" + buffer_timer_dif);
                        int download_rate = 0;
                        if (buffer_timer_dif > 0) {
                            download_rate = buffer_diff * 1000 / (int) buffer_timer_dif;
                        }
                        System.out.println("player.download_rate:" + download_rate);
                        download_rate = download_rate / 8;
                        System.out.println("player.download_rate:" + download_rate);
                        lastBufferPosition = bufferPosition;
                        lastBufferPositionTime = now;
                        _Download_Rate = download_rate;
                        break;
                }
                return true;
            }
        });
        // Buffer percent 0 shows loading. Any other value hides it, which also refreshes
        // lastPlayTime.
        mVideoView.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                System.out.println("KTVActivity.onBufferingUpdate:" + percent);
                _Buffer_Percent = percent;
                if (percent == 0) {
                    showVideoLoading();
                } else {
                    hideVideoLoading();
                }
            }
        });
        // Long-pressing the comment layer toggles the debug text that debugInfo fills each second.
        mDanmakuView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                if (tb_debug.getVisibility() == View.VISIBLE) {
                    tb_debug.setVisibility(View.GONE);
                } else {
                    tb_debug.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });
        if (startPlay) {
            mVideoView.setVideoPath(vodUrl);
            mVideoView.requestFocus();
            mVideoView.start();
        }
    }

    void debugInfo(VideoView mp) {
        if (!playing)
            return;
        if (tb_debug.getVisibility() != View.VISIBLE)
            return;
        if (vodUrl == null || vodUrl.length() == 0 || mp == null) {
            tb_debug.setText("[没有直播]");
            return;
        }
        try {
            int bufferPercent = _Buffer_Percent;
            String[] arr = vodUrl.toLowerCase().replace("://", "/").split("/");
            String[] arr2 = arr[1].replace(".", "/").split("/");
            long wait_dif = new Date().getTime() - lastPlayTime;
            String txt = "[protocal:" + arr[0] + "," + arr2[0] + "," + arr[3].replace("0001", "").replace("0002", "").replace("0003", "") + "],[video:" + mp.getVideoWidth() + "," + mp.getVideoHeight() + "]";
            txt += "<br />[download:" + _Download_Rate + "kb/s,buffer:" + bufferPercent + "kb],[wait:" + wait_dif + "ms]";
            tb_debug.setText(Html.fromHtml(txt));
        } catch (Exception ex) {
            System.out.println("debugInfo Ex:" + ex.getMessage());
        }
    }

    /**
     * Reruns initPlayer(true) with whatever vodUrl getVODUrl last chose.
     */
    Runnable initPlayerHandler = new Runnable() {
        @Override
        public void run() {
            initPlayer(true);
        }
    };

    /**
     * Desired spinner visibility. showVideoLoading and hideVideoLoading only set this value, and
     * loadingViewHandler applies it when RoomTimerTask posts it, so the spinner changes at most
     * once a second.
     */
    int loadingViewVisible = View.GONE;
    Runnable loadingViewHandler = new Runnable() {
        @Override
        public void run() {
            if (mVideoLoading.getVisibility() != loadingViewVisible)
                mVideoLoading.setVisibility(loadingViewVisible);
        }
    };

    void showVideoLoading() {
        loadingViewVisible = View.VISIBLE;
    }

    /**
     * Hiding counts as progress: refreshing lastPlayTime postpones the 12 s stream switch.
     */
    void hideVideoLoading() {
        lastPlayTime = new Date().getTime();
        loadingViewVisible = View.GONE;
    }

    /**
     * True between startPlay and stopPlay. The timer task, the status check and the debug text all
     * return early when it is false.
     */
    boolean playing = false;

    /**
     * Picks the first URL on the first call only. It then marks playing, requests the spinner,
     * restarts the once-a-second RoomTimerTask and opens the stream.
     */
    void startPlay() {
        if (vodIndex < 0)
            getVODUrl();
        playing = true;
        showVideoLoading();
        prepareTimer();
        initPlayer(true);
    }

    /**
     * Clears playing first, so timer work already queued returns early, then stops the player and
     * cancels the timer.
     */
    void stopPlay() {
        playing = false;
        if (mVideoView != null)
            mVideoView.stopPlayback();
        clearTimer();
    }

    /**
     * Chooses the spinner state each second. No buffer-position report for over 3 s means loading.
     * Otherwise a positive buffer percent counts as playing and refreshes lastPlayTime, and zero
     * means loading.
     */
    Runnable checkPlayerStatusHandler = new Runnable() {
        @Override
        public void run() {
            if (!playing)
                return;
            if (mVideoView != null) {
                long now = new Date().getTime();
                if (now - lastBufferPositionTime > 3000) {
                    showVideoLoading();
                } else {
                    if (_Buffer_Percent > 0) {
                        lastPlayTime = new Date().getTime();
                        hideVideoLoading();
                    } else {
                        showVideoLoading();
                    }
                }
            } else {
                hideVideoLoading();
            }
        }
    };
    Timer roomTimer;

    /**
     * Cancels any earlier timer before scheduling, so repeated startPlay calls leave a single
     * RoomTimerTask. The daemon Timer runs the first tick at once and then every 1000 ms.
     */
    void prepareTimer() {
        clearTimer();
        roomTimer = new Timer(true);
        roomTimer.schedule(new RoomTimerTask(), 0, 1000);
    }

    /**
     * Runs on the Timer thread and touches views only by posting to mHandler. If lastPlayTime is
     * more than 12000 ms old (for example 13000 ms), it resets the clock, moves to the next URL
     * and reopens the player; otherwise it only applies the spinner state. Each tick also
     * refreshes the debug text.
     */
    public class RoomTimerTask extends TimerTask {
        @Override
        public void run() {
            if (!playing)
                return;
            mHandler.post(checkPlayerStatusHandler);
            //检查播放超时
            long dif = new Date().getTime() - lastPlayTime;
            System.out.println("KTVActivity.RoomTimerTask.dif:" + dif);
            //播放视频无响应时,换线路，重新播放
            if (dif > 12000) {//12秒
                lastPlayTime = new Date().getTime();
                showVideoLoading();
                mHandler.post(loadingViewHandler);
                getVODUrl();
                mHandler.post(initPlayerHandler);
            } else {
                mHandler.post(loadingViewHandler);
            }
            mHandler.post(debugInfoHandler);
        }
    }

    /**
     * A cancelled Timer cannot be scheduled again, so the field is nulled and prepareTimer creates
     * a new one.
     */
    void clearTimer() {
        if (roomTimer != null) {
            roomTimer.cancel();
            roomTimer = null;
        }
    }

    Runnable debugInfoHandler = new Runnable() {
        @Override
        public void run() {
            debugInfo(mVideoView);
        }
    };

    /**
     * Losing the network sets isjiazai. The first later broadcast with an available network
     * reloads room info and clears the flag, so each outage causes one reload.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                Log.d("mark", "网络状态已经改变");
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo infor = connectivityManager.getActiveNetworkInfo();
                if (infor != null && infor.isAvailable()) {
                    String name = infor.getTypeName();
                    Log.d("mark", "当前网络名称：" + name);
                    if (isjiazai) {
                        getRoomInFo(videoid);
                        isjiazai = false;
                    }
                } else {
                    Log.d("mark", "没有可用网络");
                    isjiazai = true;
                }
            }
        }
    };

    /**
     * Pauses the comment layer and stops both pacers. Pending hearts and queued comments stay
     * counted until onResume starts new timers.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
        zanPlayTask.stop();
        dmPlayTask.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only a prepared view that onPause paused.
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) mDanmakuView.resume();
        zanPlayTask.start();
        dmPlayTask.start();
    }

    /**
     * Runs when the user comes back after onStop, which stopped playback and saved the remaining
     * preview seconds. It repeats the priced-room decision from mRoonInFoHandler using the saved
     * value, and resumes through mVideoView.start() rather than startPlay. It then refreshes the
     * coin balance for logged-in users and re-prepares the comment layer with a fresh parser,
     * since the earlier resource stream was already read.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (mVideoView != null && rooninfoResult != null && rooninfoResult.data != null) {
            long yulantime = SharedPreferencesUtil.readLiveTime1(context, SharedPreferencesKey);
            if (rooninfoResult.data.Price > 0 && rooninfoResult.data.LiveStatus == 2) {
                if (0 == yulantime) {
                    Config.millis = 0;
                    stopPlay();
                    showDialog2();
                } else if (-1 == yulantime) {
                    showAlertDialog();
                } else {
                    salvemiao = (int) yulantime;
                    time = new TimeCount(yulantime * 1000, 1000);
                    time.start();
                    mVideoView.start();
                }
            } else {
                mVideoView.start();
            }
            if (SolderelUtils.checkNetworkState(context)) {
                if (isLogin) {
                    getbalance();
                } else {
                    Toast.makeText(context, "请登陆", Toast.LENGTH_SHORT).show();
                }

            }
        }
        if (mDanmakuView != null) {
            mDanmakuView.restart();
            if (mDanmakuView != null) {
                mParser = createParser(this.getResources().openRawResource(R.raw.comments_test));
                mDanmakuView.setCallback(new DrawHandler.Callback() {
                    @Override
                    public void updateTimer(DanmakuTimer timer) {
                    }

                    @Override
                    public void prepared() {
                        mDanmakuView.start();
                    }
                });
                mDanmakuView.prepare(mParser);
            }
        }
    }

    /**
     * Stops playback, then saves Config.millis (the remaining preview seconds kept by
     * TimeCount.onTick) under SharedPreferencesKey. A finished preview saves 0, so reopening leads
     * to the buy dialog.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mVideoView != null) {
            stopPlay();
            SharedPreferencesUtil.saveLiveTime1(context, SharedPreferencesKey, Config.millis);
        }
        if (mDanmakuView != null) mDanmakuView.stop();
    }

    /**
     * Tears down in this order: playback and the watchdog timer, the comment layer, the like
     * submitter, the connectivity receiver, the preview countdown and the queued comments. Finally
     * it leaves the IM group and logs out; the quit callback ignores both outcomes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlay();
        if (mDanmakuView != null)
            mDanmakuView.release();
        mDanmakuView = null;
        if (zantask != null)
            zantask.Stop();

        if (mReceiver != null)
            unregisterReceiver(mReceiver);
        if(time!=null){
            time.cancel();
        }
        dmPlayTask.clear();
        TIMCallBack quitQuitCallback = new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        };

        TIMManager.getInstance().removeMessageListener(msgListener);
        if (rooninfoResult != null) {
            if (rooninfoResult.data != null)
                TIMGroupManager.getInstance().quitGroup(rooninfoResult.data.IM_GroupId, quitQuitCallback);
        }
        TIMManager.getInstance().logout();

    }

    /**
     * Builds a comment parser from an XML stream. A null stream gives a parser that yields an
     * empty Danmakus. Malformed data is logged, and parsing goes on with whatever the loader
     * holds.
     */
    private BaseDanmakuParser createParser(InputStream stream) {
        if (stream == null) {
            return new BaseDanmakuParser() {
                @Override
                protected Danmakus parse() {
                    return new Danmakus();
                }
            };
        }
        // 实例化一个xml类型为解析器
        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);
        try {
            loader.load(stream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        BaseDanmakuParser parser = new BiliDanmukuParser();
        IDataSource<?> dataSource = loader.getDataSource();
        parser.load(dataSource);
        return parser;
    }

    /**
     * Adds a right-to-left scrolling comment for other viewers' text, timed 4200 ms after the
     * view's current time. Text size scales with density: 25*(2.0-0.6) = 35 at density 2.0, and
     * 25*(3.0-0.6) = 60 at 3.0.
     */
    private void addDanmaku(boolean islive, String content) {
        BaseDanmaku danmaku = DanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null || mDanmakuView == null) {
            return;
        }
        danmaku.text = content;
        danmaku.padding = 5;
        danmaku.priority = 0;  // 可能会被各种过滤器过滤并隐藏显示
        danmaku.isLive = islive;
        danmaku.time = mDanmakuView.getCurrentTime() + 4200;//调整时间

        danmaku.textSize = 25 * (mydensity - 0.6f);//调整字体
        danmaku.textColor = Color.WHITE;
        mDanmakuView.addDanmaku(danmaku);

    }

    /**
     * Same as addDanmaku but with priority 1, for the user's own text. It is drawn at once instead
     * of waiting in DMPlayTask's queue.
     */
    private void addDanmakume(boolean islive, String content) {
        BaseDanmaku danmaku = DanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null || mDanmakuView == null) {
            return;
        }
        danmaku.text = content;
        danmaku.padding = 5;
        danmaku.priority = 1;  // 自己发的弹幕优先显示
        danmaku.isLive = islive;
        danmaku.time = mDanmakuView.getCurrentTime() + 4200;//调整时间

        danmaku.textSize = 25 * (mydensity - 0.6f);//调整字体
        danmaku.textColor = Color.WHITE;
        mDanmakuView.addDanmaku(danmaku);
    }

    /**
     * Created in onCreate on the main thread; every worker thread and timer posts UI work through
     * it.
     */
    private Handler mHandler;
    Random random;

    /**
     * Logs in with the room's app id, account and signature; Appid must be a decimal string
     * because it is parsed to int. A failure shows a toast, clears both flags and retries after 3
     * s with the same arguments, and keeps retrying until it succeeds. On success it stores the
     * name and signature in MainApplication, marks the connection up and joins GroupId.
     */
    private void LoginToIMServer(final String Appid, final String UserAccount, final String UserSign, final String GroupId) {
        TIMUser user = new TIMUser();
        user.setAccountType(String.valueOf(1693));
        user.setAppIdAt3rd(Appid);
        user.setIdentifier(UserAccount);

        TIMManager.getInstance().login(Integer.parseInt(Appid), user, UserSign, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Toast.makeText(getBaseContext(), "无法连接消息服务器:" + code + ":" + desc, Toast.LENGTH_SHORT).show();
                mConnected = false;
                mJoined = false;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoginToIMServer(Appid, UserAccount, UserSign, GroupId);
                    }
                }, 3000);
            }

            @Override
            public void onSuccess() {
                MainApplication.getInstance().setUserName(UserAccount);
                MainApplication.getInstance().setUserSig(UserSign);
                mConnected = true;
                JoinChatRoom(GroupId);
            }
        });
    }

    /**
     * Applies to join the chat group. Error codes 10010 and 10014 fetch another group id through
     * getGroupId, which calls back here. 10013 is handled as joined. Any other error retries the
     * same group after 3 s.
     */
    private void JoinChatRoom(final String GroupId) {
        TIMGroupManager.getInstance().applyJoinGroup(GroupId, "ibumeng", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                switch (code) {
                    case 10010:
                    case 10014:
                        mJoined = false;
                        getGroupId();
                        break;
                    case 10013:
                        onJoinSuccess(GroupId);
                        break;
                    default:
                        mJoined = false;
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                JoinChatRoom(GroupId);
                            }
                        }, 3000);
                        break;
                }
            }

            @Override
            public void onSuccess() {
                mJoined = true;
                onJoinSuccess(GroupId);
            }
        });
    }

    /**
     * Opens the group conversation used by every send. Sends are gated on mJoined, which is set
     * here together with conversation.
     */
    void onJoinSuccess(String GroupId) {
        mJoined = true;
        //获取会话扩展实例
        conversation = TIMManager.getInstance().getConversation(
                TIMConversationType.Group,    //会话类型：群聊
                GroupId);   //群组ID
    }

    /**
     * Sends a custom element described as welcome, carrying userid and nickname encoded by
     * SDKHelper.toByteData. Failures are logged and shown in a toast.
     */
    void send_welcome(String userid, String nickname) {
        Map<String, String> fields = new HashMap<>();
        fields.put("userid", userid);
        fields.put("nickname", nickname);
        byte[] data = SDKHelper.toByteData(fields);
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setDesc("welcome");
        elem.setData(data);
        //将elem添加到消息
        int iRet = msg.addElement(elem);
        if (iRet == 0) {

            conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String desc) {//发送消息失败
                    // Codes 85 and 6011 get readable texts; other codes keep the SDK description.
                    if (code == 85) {
                        desc = "消息太长";
                    } else if (code == 6011) {
                        desc = "对方账号不存在或未登录过！";
                    }
                    Log.e(TAG, "send message failed. code: " + code + " errmsg: " + desc);
                    Toast.makeText(getBaseContext(), "发送消息失败. code: " + code + " errmsg: " + desc, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(TIMMessage msg) {//发送消息成功
                }
            });
        }
    }

    /**
     * Rejects empty text and text over 1024 UTF-8 bytes. 400 Chinese characters at 3 bytes each
     * make 1200 bytes and are refused, while 1024 ASCII characters pass. The text is wrapped in a
     * text element and passed on with type; an addElement failure is only logged.
     */
    private void sendText(String content, final String type) {
        if (content.length() == 0)
            return;
        try {
            byte[] byte_num = content.getBytes("utf8");
            if (byte_num.length > 1024) {
                Toast.makeText(getBaseContext(), "消息太长，最多1024个字符", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(content);
        int iRet = msg.addElement(elem);
        if (iRet != 0) {
            Log.d(TAG, "add element error:" + iRet);
        } else {
            sendMsgContent(msg, type);
        }
    }

    /**
     * For type sharelive the text message passed in is not sent. A custom sharelive element
     * carrying userid=...&nickname=... bytes goes out instead. Any other type sends the text
     * message as built.
     */
    private void sendMsgContent(TIMMessage msg, final String type) {
        Log.d(TAG, "ready send  msg");
        //发送消息

        if ("sharelive".equals(type)) {
            String str = "userid=" + rooninfoResult.data.UserId + "&nickname=" + rooninfoResult.data.UserNickName;
            byte[] data = str.getBytes();
            TIMMessage tim = new TIMMessage();
            TIMCustomElem elem = new TIMCustomElem();
            elem.setDesc("sharelive");
            elem.setData(data);
            //将elem添加到消息
            int iRet = tim.addElement(elem);
            if (iRet == 0) {
                conversation.sendMessage(tim, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {//发送消息失败
                        if (code == 85) {
                            desc = "消息太长";
                        } else if (code == 6011) {
                            desc = "对方账号不存在或未登录过！";
                        } else if (code == 10016) {
                            desc = "非法字符";
                        }
                        Log.e(TAG, "send message failed. code: " + code + " errmsg: " + desc);
                        Toast.makeText(context, "发送消息失败. code: " + code + " errmsg: " + desc, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(TIMMessage msg) {//发送消息成功
                        Log.e(TAG, "Send text Msg ok");
                    }
                });
            }
        } else {
            conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String desc) {//发送消息失败
                    try {
                        if (code == 85) {
                            desc = "消息太长";
                        } else if (code == 6011) {
                            desc = "对方账号不存在或未登录过！";
                        } else if (code == 10016) {
                            desc = "非法字符";
                        }
                        Log.e(TAG, "send message failed. code: " + code + " errmsg: " + desc);
                        Toast.makeText(context, "发送消息失败. code: " + code + " errmsg: " + desc, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Log.e(TAG, "Exceptionhello:" + e.getMessage());
                    }
                }

                @Override
                public void onSuccess(TIMMessage msg) {//发送消息成功
                    Log.e(TAG, "Send text Msg ok");
                }


            });
        }
    }

    /**
     * Each action first checks the network and the loaded room info, and shows a toast when either
     * is missing.
     */
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.but_share://点击弹出分享
                if (SolderelUtils.checkNetworkState(context)) {
                    if (rooninfoResult == null) {
                        ToastUtil.showShortToast(context, "正在加载房间信息,请稍候");
                    } else {
                        if (rooninfoResult.data != null) {

                            // A non-empty nickname is taken to mean room info is fully loaded.
                            // Sharing opens the share panel, records the share locally, and tells
                            // the group only when joined.
                            if (!rooninfoResult.data.UserNickName.isEmpty()) {
                                setShareUrl(rooninfoResult.data.ShareUrl, rooninfoResult.data.ShareTitle, rooninfoResult.data.ShareContent, rooninfoResult.data.SharePic);
                                openController();
                                Dongtai_data.add(rooninfoResult.data.UserNickName + "分享了直播内容");
                                if (Dongtai_data.size() > 3) {
                                    Dongtai_data.remove(0);
                                }
                                welcomAdapter.notifyDataSetChanged();
                                if (mJoined) {
                                    sendText(rooninfoResult.data.UserNickName + "分享了直播内容", "sharelive");//用sendText 方法来发送自定义消息
                                }

                            } else {
                                ToastUtil.showShortToast(context, "正在加载房间信息,请稍候");
                            }
                        }
                    }
                } else {
                    ToastUtil.showShortToast(context, "请检查网络");
                }
                break;
            case R.id.but://点击发送点赞
                if (SolderelUtils.checkNetworkState(context)) {
                    if (rooninfoResult == null) {
                        ToastUtil.showShortToast(context, "正在加载房间信息,请稍候");
                    } else {
                        if (rooninfoResult.data != null) {
                            if (!mConnected) {
                                Toast.makeText(context, "正在努力连接服务器，请稍候重试发送", Toast.LENGTH_SHORT).show();
                            } else if (!mJoined) {
                                Toast.makeText(context, "系统正在努力加入聊天，请稍候重试发送", Toast.LENGTH_SHORT).show();
                            } else {

                                // A tap adds one to the shown count and one heart at once;
                                // zantask.Zan() hands the like to the submitter.
                                if (isLogin) {
                                    zannumber = zannumber + 1;
                                    tv_zan_number.setText(zannumber + "");
                                    mfFavorLayout.addFavor();
                                    zantask.Zan();
                                } else
                                    ToastUtil.showShortToast(context, "请登陆");
                            }
                        }

                    }
                } else {
                    ToastUtil.showShortToast(context, "请检查网络");
                }


                break;
            case R.id.imag_b://返回
                this.onBackPressed();
                break;
            case R.id.iamg_ping://发送消息
                if (SolderelUtils.checkNetworkState(context)) {

                    if (rooninfoResult == null) {
                        ToastUtil.showShortToast(context, "正在加载房间信息,请稍候");
                    } else {
                        if (rooninfoResult.data != null) {
                            if (!mConnected) {
                                Toast.makeText(context, "正在努力连接服务器，请稍候重试发送", Toast.LENGTH_SHORT).show();
                            } else if (!mJoined) {
                                Toast.makeText(context, "系统正在努力加入聊天，请稍候重试发送", Toast.LENGTH_SHORT).show();
                            } else {
                                if (isLogin) {//是否登录


                                    // Toggles the input field; opening it slides it in from the
                                    // right.
                                    if (isshow) {//是否是已经点击了，打开键盘
                                        isshow = false;
                                        edit_content.setVisibility(View.INVISIBLE);
                                    } else {
                                        isshow = true;
                                        edit_content.setVisibility(View.VISIBLE);
                                        translateAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
                                        edit_content.setAnimation(translateAnimation);
                                        translateAnimation.start();

                                    }
                                } else
                                    ToastUtil.showShortToast(context, "请登陆");
                            }
                        }

                    }
                } else {
                    ToastUtil.showShortToast(context, "请检查网络");
                }
                break;

            // Clear-screen hides the comment layer, the overlays and the GL view, shows the
            // restore button, and stops gift animations through isshowliwu. The imag_qing2 case
            // below undoes each of these steps.
            case R.id.imag_qing://清屏按钮
                if (SolderelUtils.checkNetworkState(context)) {
                    if (rooninfoResult == null) {
                        ToastUtil.showShortToast(context, "正在加载房间信息,请稍候");
                    } else {
                        if (rooninfoResult.data != null) {
                            if (mDanmakuView != null) {
                                mDanmakuView.hide();
                            }
                            imag_qing2.setVisibility(View.VISIBLE);
                            imag_qing.setVisibility(View.INVISIBLE);
                            listview.setVisibility(View.INVISIBLE);
                            hgridview.setVisibility(View.INVISIBLE);
                            but.setVisibility(View.GONE);
                            imag_songliwu.setVisibility(View.INVISIBLE);
                            but_share.setVisibility(View.INVISIBLE);
                            iamg_ping.setVisibility(View.INVISIBLE);
                            tv_zan_number.setVisibility(View.INVISIBLE);
                            tv_gongxianbang.setVisibility(View.INVISIBLE);
                            tv_title.setVisibility(View.INVISIBLE);
                            imag_b.setVisibility(View.INVISIBLE);
                            mGLSurfaceView.setVisibility(View.INVISIBLE);
                            isshowliwu = false;
                        }
                    }
                }
                break;
            case R.id.imag_qing2://取消清屏
                if (SolderelUtils.checkNetworkState(context)) {
                    if (rooninfoResult == null) {
                        ToastUtil.showShortToast(context, "正在加载房间信息,请稍候");
                    } else {
                        if (rooninfoResult.data != null) {

                            if (mDanmakuView != null) {
                                mDanmakuView.show();
                            }
                            imag_qing2.setVisibility(View.GONE);
                            imag_qing.setVisibility(View.VISIBLE);
                            listview.setVisibility(View.VISIBLE);
                            hgridview.setVisibility(View.VISIBLE);
                            but.setVisibility(View.VISIBLE);
                            imag_songliwu.setVisibility(View.VISIBLE);
                            but_share.setVisibility(View.VISIBLE);
                            iamg_ping.setVisibility(View.VISIBLE);
                            tv_zan_number.setVisibility(View.VISIBLE);
                            tv_gongxianbang.setVisibility(View.VISIBLE);
                            tv_title.setVisibility(View.VISIBLE);
                            imag_b.setVisibility(View.VISIBLE);
                            mGLSurfaceView.setVisibility(View.VISIBLE);
                            isshowliwu = true;
                        }
                    }
                }
                break;
            case R.id.imag_songliwu://送礼物
                if (SolderelUtils.checkNetworkState(context)) {
                    if (rooninfoResult == null) {
                        ToastUtil.showShortToast(context, "正在加载房间信息,请稍候");
                    } else {
                        if (rooninfoResult.data != null) {
                            if (isLogin) {//是否登录
                                // A null giftResult means the load has not finished. A failed
                                // result asks the user to come back in, because the load is not
                                // retried.
                                if (giftResult == null) {
                                    ToastUtil.showShortToast(context, "礼物区尚未初始化完毕");
                                } else {
                                    if (giftResult.success && giftResult.data != null) {
                                        if (!isFinishing())
                                            my.show();
                                    } else {
                                        ToastUtil.showShortToast(context, "礼物初始化失败,请重新进入");
                                    }

                                }
                            } else {
                                Toast.makeText(context, "请登陆", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                break;
            default:

                break;
        }
    }

    /**
     * Remaining preview seconds. TimeCount.onTick counts it down and copies it into Config.millis.
     */
    private int salvemiao;

    /**
     * Builds the gift dialog at the bottom of the screen, MainApplication.systemHeight wide and
     * 150 dp tall, and wires its count picker, send and recharge buttons. The popup list maps row
     * i to giftCounts[i], so its rows must follow that array's order.
     */
    private void showdialog(String liveNumber, List<List<Gift>> data) {

        my = new New_Livew_LiWuDialog(context, liveNumber, data);
        Window window = my.getWindow();
        // At density 2.0, 150 dp is 300 px.
        int px = dip2px(context, 150);
        window.setLayout(MainApplication.systemHeight, px);
        //设置窗口显示再屏幕最下方
        window.setGravity(Gravity.BOTTOM);
        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.dimAmount = 0.5f;
        window.setWindowAnimations(R.style.AnimationDialog);
        // 设置页面在弹出时是否可以跳出
        my.setCancelable(true);
        but2 = (Button) my.findViewById(R.id.ed_number);
        edittext = (EditText) my.findViewById(R.id.edittext);
        Button but_zengsong = (Button) my.findViewById(R.id.but_zengsong);
        Button but_chongzhi = (Button) my.findViewById(R.id.but_chongzhi);
        but2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                popWindow.showPopupWindow(edittext);

            }
        });
        poplistview = (ListView) popWindow.getContentView().findViewById(R.id.liwu_listview);
        poplistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String str = giftCounts[i];
                edittext.setText(str);
                popWindow.dismiss();
            }
        });
        but_zengsong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                //赠给主播送礼物
                if (isLogin) {
                    if (giftdata == null) {
                        ToastUtil.showShortToast(context, "请选择要送的礼物");
                    } else {
                        // Empty or non-numeric counts stop here with a toast, before the dialog
                        // closes.
                        int number;
                        try {
                            number = Integer.parseInt(edittext.getText().toString());
                        } catch (NumberFormatException e) {
                            ToastUtil.showShortToast(context, "请输入礼物数量");
                            return;
                        }
                        my.dismiss();
                        // The gift id is narrowed to int for the request.
                        sendgift(rooninfoResult.data.IM_UserAccount, rooninfoResult.data.LiveNumber + "", (int) giftdata.GiftId, number);
                    }

                } else {
                    ToastUtil.showShortToast(context, "请登陆");
                }

            }
        });
        //充值
        but_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                Intent ins = new Intent(context, RechargeActivity.class);//跳转到充值页面
                startActivity(ins);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });


    }


    /**
     * Spaces out heart animations for likes from other viewers. Every 500 ms one pending heart is
     * taken and posted to the main thread 100, 200 or 300 ms later, so a burst of 10 likes plays
     * over about 5 s.
     */
    public class ZanPlayTask {
        Timer timer;
        int _num = 0;
        Runnable postRun = new Runnable() {
            public void run() {
                mfFavorLayout.addFavor();
            }
        };

        /**
         * A cancelled Timer cannot be reused, so start cancels the old timer and creates a new
         * one.
         */
        public void start() {
            stop();
            timer = new Timer();
            timer.schedule(new showTask(), 0, 500);
        }

        public void stop() {
            if (timer != null)
                timer.cancel();
        }

        class showTask extends TimerTask {
            public void run() {
                if (_num == 0)
                    return;

                _num--;
                // currentTimeMillis() % 3 gives 0 to 2, so ms is 1 to 3 and the delay is 100 to
                // 300 ms.
                int ms = (int) (System.currentTimeMillis() % 3) + 1;
                mHandler.postDelayed(postRun, ms * 100);
            }
        }

        /**
         * Adds only while fewer than 150 are pending, so one batch can overshoot. 149 plus 50
         * gives 199, and later batches are dropped until the count drains below 150.
         */
        public void set(int num) {
            if (_num < 150)
                _num = _num + num;
        }

    }

    /**
     * Queues incoming chat text and draws one entry every 500 ms, at most two per second. The
     * concurrent queue lets msgListener offer text while the timer thread polls it.
     */
    public class DMPlayTask {
        Timer timer;
        Queue<String> dmlist = new ConcurrentLinkedQueue<String>();

        public void start() {
            stop();
            timer = new Timer();
            timer.schedule(new showTask(), 0, 500);
        }

        public void stop() {
            if (timer != null)
                timer.cancel();
        }

        public void set(TIMTextElem elem) {
            // Holds at most 15 entries; text that arrives while 15 are waiting is dropped.
            if (dmlist.size() < 15) {
                dmlist.offer(elem.getText());
            }
        }

        public void set(String dm) {
            if (dmlist.size() < 15) {
                dmlist.offer(dm);
            }
        }

        public void clear() {
            dmlist.clear();
        }

        class showTask extends TimerTask {
            public void run() {
                String danmu = dmlist.poll();
                if (danmu != null) {
                    // sendText sends nickname|content, so only the part after the first bar is
                    // drawn. nick|hi|there shows hi|there, and text without a bar is drawn whole.
                    int postion = danmu.indexOf("|");
                    if (-1 != postion) {
                        String content = danmu.substring(postion + 1);
                        addDanmaku(true, content);
                    } else {
                        addDanmaku(true, danmu);
                    }
                }
            }
        }
    }


    /**
     * Counts down the paid preview. Each tick lowers salvemiao by one, never below zero, and
     * copies it into Config.millis for onStop to save. Finishing stops playback, zeroes the saved
     * value and asks the dialog handler to show the purchase prompt.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            stopPlay();
            Config.millis = 0;
            Message message = new Message();
            message.what = 1;
            dialog.sendMessage(message);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示 
            if (salvemiao != 0) {
                salvemiao = salvemiao - 1;
                Config.millis = salvemiao;
            } else {
                Config.millis = 0;
            }
        }
    }

    /**
     * Converts dp to px with rounding: 150 dp at density 1.5 gives 225 + 0.5 = 225.5, truncated to
     * 225.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Fetches the room's gift list on a worker thread. On success the main thread enables the gift
     * button, builds the dialog, shows the balance from room info and starts downloading assets. A
     * failed result shows a toast, and a null result changes nothing.
     */
    private void loadGifts(String number) {
        new Thread() {
            @Override
            public void run() {
                super.run();

                giftResult = VLiveRepository.GetGift(number);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (giftResult != null) {
                            if (giftResult.success) {
                                imag_songliwu.setClickable(true);//是否可以点击
                                showdialog(rooninfoResult.data.LiveNumber + "", giftResult.data);
                                // tv_jinbi belongs to the dialog, so it exists only after
                                // showdialog; later balance updates write to it.
                                tv_jinbi = (TextView) my.findViewById(R.id.tv_jinbi);
                                tv_jinbi.setText("金币:" + rooninfoResult.data.UserBalance);
                                downloadGiftAssets();
                            } else {
                                Context context = LiveDetailsActivity.this.context;
                                String message = "加载礼物失败：";
                                message = message + giftResult.message;
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * On a worker thread, creates the asset and tmp directories if needed and downloads every
     * gift's files one after another. Category 5 gifts get their plist, Pimage file and image; the
     * others get only the image.
     */
    void downloadGiftAssets() {
        new Thread() {
            public void run() {
                giftassetsDir = new File(Environment.getExternalStorageDirectory(), giftResult.message);
                tmpgiftassetsDir = new File(Environment.getExternalStorageDirectory(), giftResult.message + "tmp");
                if (!giftassetsDir.exists()) giftassetsDir.mkdirs();
                if (!tmpgiftassetsDir.exists()) tmpgiftassetsDir.mkdirs();
                for (List<Gift> gs : giftResult.data)
                    for (Gift g : gs) {
                        if (g.CateId.equals("5")) {//分类5另需plist
                            downloadGiftPlist(g);
                            downloadGiftImg(g);
                        } else {
                            downloadGiftImg(g);
                        }
                    }

            }
        }.start();
    }

    Button but2;
    /**
     * Receives ASSETS_READY maps from playAssets on the main thread and turns them into JSON for
     * playGame. Type 2 sends the image with a shape read from assets shape/<num>.txt. Type 3
     * scatters num copies inside x 500 to 1700, y 500 to 1100. Type 0 plays a plist frame sequence
     * whose length comes from getImgNum. Type -1, set when a file is missing, matches no branch
     * and plays nothing.
     */
    final Handler msgHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            HashMap<String, String> data = null;
            switch (msg.what) {
                case ASSETS_READY:
                    data = (HashMap<String, String>) msg.obj;

                    String type = data.get("type");
                    if (type.equals("2")) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            String Jsonstr = getFromAssets("shape/" + data.get("num") + ".txt");
                            jsonObject.put("image", data.get("img"));
                            jsonObject.put("shape", Jsonstr);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        final String params = NBSJSONObjectInstrumentation.toString(jsonObject);
                        try {
                            System.out.println("KKKKKKKKKKK:");
                            playGame(2, params);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (type.equals("3")) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("image", data.get("img"));
                            jsonObject.put("imageNum", Integer.parseInt(data.get("num")));
                            jsonObject.put("minX", 500);
                            jsonObject.put("minY", 500);
                            jsonObject.put("maxX", 1700);
                            jsonObject.put("maxY", 1100);
                            jsonObject.put("delaydismiss", 1);
                            jsonObject.put("ratio", 3);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        final String params = NBSJSONObjectInstrumentation.toString(jsonObject);
                        try {
                            System.out.println("KKKKKKKKKKK:");
                            playGame(3, params);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (type.equals("0")) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            String prefix = data.get("prefix");
                            String plist = data.get("img");
                            // The frame count is read from <GiftId>.plist in the asset directory,
                            // and the first image name is the prefix followed by 00.
                            int num = getImgNum(prefix + ".plist");
                            jsonObject.put("plistName", plist);
                            jsonObject.put("imageName", prefix + "00");
                            jsonObject.put("imageNum", num);
                            jsonObject.put("posX", 1060);
                            jsonObject.put("posY", 800);
                            jsonObject.put("delay", 0.1);
                            jsonObject.put("delaydismiss", 0.2);
                            jsonObject.put("ratio", 4);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        final String params = NBSJSONObjectInstrumentation.toString(jsonObject);
                        try {
                            System.out.println("KKKKKKKKKKK:");
                            playGame(0, params);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Chooses the animation by count. 1 plays the frame animation (type 0). The preset counts 99,
     * 100, 300, 520, 999, 1314 and 3344 play a shape (type 2). Any other count scatters images
     * (type 3); for example, 7 gives type 3. An unknown gift id does nothing.
     */
    void testSendGiftFlash(int giftId, int giftnum) {
        String info = "";
        Gift g = getGiftById(giftId);
        if (g != null) {
            if (1 == giftnum)
                playAssets(g, "0", giftnum, info);
            else if (giftnum == 99 || giftnum == 100 || giftnum == 300 || giftnum == 520 || giftnum == 999 || giftnum == 1314 || giftnum == 3344)
                playAssets(g, "2", giftnum, info);
            else
                playAssets(g, "3", giftnum, info);

        }

    }

    /**
     * Linear search over all gift pages. Returns null before gifts have loaded or when the id is
     * absent.
     */
    private Gift getGiftById(int giftId) {
        if (giftResult == null || giftResult.data == null)
            return null;
        for (List<Gift> gs : giftResult.data)
            for (Gift g : gs) {
                if (g.GiftId == giftId) return g;
            }
        return null;
    }

    //显示礼物动画

    private void playAssets(final Gift g, final String aniType, final int num, final String info) {
        // On a worker thread, checks that the needed files exist and sends the result map to
        // msgHandler. Type 0 needs the plist and the Pimage file; other types need the image. For
        // those types, counts 300, 520, 999, 1314 and 3344 stay as they are, other counts above
        // 100 become 101 (200 becomes 101), and smaller counts stay. A missing file turns the type
        // into -1.
        new Thread() {
            public void run() {
                int newNum = num;
                File file;
                boolean exists1 = true;
                boolean exists;
                HashMap<String, String> data = new HashMap<String, String>();
                if (aniType.equals("0")) {
                    file = new File(giftassetsDir, g.Plistname);
                    exists = file.exists();
                    File file_img = new File(giftassetsDir, g.Pimagename);
                    data.put("prefix", "" + g.GiftId);
                    exists1 = file_img.exists();
                    data.put("img", file.getAbsolutePath());//plist 路径
                } else {
                    file = new File(giftassetsDir, g.ImageName);
                    exists = file.exists();
                    data.put("prefix", "" + g.GiftId);
                    data.put("img", file.getAbsolutePath());
                    if (num == 3344 || num == 1314 || num == 999 || num == 520 || num == 300)
                        newNum = num;
                    else if (num > 100)//其它超过100个的数量统一按101处理
                        newNum = 101;

                }
                if (exists && exists1)
                    data.put("type", aniType);
                else data.put("type", "-1");
                data.put("num", String.valueOf(newNum));
                data.put("info", info);
                msgHandler.obtainMessage(ASSETS_READY, data).sendToTarget();
            }
        }.start();
    }

    void downloadGiftPlist(Gift g) {

        String name = g.Plistname;
        String path = g.Plist;
        _down(path, name);
    }

    /**
     * Compares canonical paths with a trailing separator, so ../x.png, or a sibling directory
     * gifts2 checked against gifts, does not count as inside. An IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Downloads path into giftassetsDir under name, unless that file already exists. Names that
     * resolve outside either directory are rejected first. The body goes to the tmp directory and
     * is copied into place only after the whole response is read, then the tmp file is removed. A
     * response other than 200, or any exception, leaves no final file.
     */
    void _down(String path, String name) {
        File file_img = new File(giftassetsDir, name);
        if (!isInsideDir(giftassetsDir, file_img) || !isInsideDir(tmpgiftassetsDir, new File(tmpgiftassetsDir, name))) {
            Log.e("_down", "invalid gift file name: " + name);
            return;
        }
        boolean exists1 = file_img.exists();
        System.out.println("_down------>" + file_img.getAbsolutePath() + ":" + (exists1 ? "exists" : "noexists"));
        if (!exists1) {
            File tmp = new File(tmpgiftassetsDir, name);
            try {
                URL url = new URL(path);
                HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
                conn.setConnectTimeout(15 * 1000);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                if (conn.getResponseCode() == 200) {
                    InputStream is = conn.getInputStream();
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(tmp);
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                    } finally {
                        try {
                            is.close();
                        } finally {
                            if (fos != null)
                                fos.close();
                        }
                    }
                    copyfile(tmp, file_img, true);
                    if (tmp.exists()) tmp.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Category 5 gifts also fetch their Pimage file, before the ImageName file that every gift
     * needs.
     */
    void downloadGiftImg(Gift g) {

        if (g.CateId.equals("5")) {
            String name = g.Pimagename;
            String path = g.Pimage;
            _down(path, name);
        }
        String name = g.ImageName;
        String path = g.Image;
        _down(path, name);

    }

    /**
     * Copies fromFile to toFile in 1 KB chunks, after checking that the source exists, is a
     * regular file and is readable; a failed check returns without copying. Missing parent folders
     * are created, and with rewrite an existing target is deleted first. Errors are only logged.
     */
    void copyfile(File fromFile, File toFile, Boolean rewrite) {

        if (!fromFile.exists()) {
            return;
        }

        if (!fromFile.isFile()) {
            return;
        }
        if (!fromFile.canRead()) {
            return;
        }
        if (!toFile.getParentFile().exists()) {
            toFile.getParentFile().mkdirs();
        }
        if (toFile.exists() && rewrite) {
            toFile.delete();
        }

        try {
            FileInputStream fosfrom = new FileInputStream(fromFile);
            FileOutputStream fosto = null;
            try {
                fosto = new FileOutputStream(toFile);
                byte bt[] = new byte[1024];
                int c;
                while ((c = fosfrom.read(bt)) > 0) {
                    fosto.write(bt, 0, c); //将内容写到新文件当中
                }
            } finally {
                try {
                    fosfrom.close();
                } finally {
                    if (fosto != null)
                        fosto.close();
                }
            }

        } catch (Exception ex) {
            Log.e("readfile", ex.getMessage());
        }
    }

    /**
     * Counts frames in a plist by counting occurrences of <key>frame</key>. An unreadable file
     * leaves the text empty, so the result is 0.
     */
    public int getImgNum(String fileName) {
        String res = "";
        try {
            File cache = new File(Environment.getExternalStorageDirectory(), giftResult.message);
            File file = new File(cache, fileName);
            FileInputStream in = new FileInputStream(file);
            byte[] bytes = new byte[(int) file.length()];
            try {
                in.read(bytes);
            } finally {
                in.close();
            }
            res = new String(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Pattern p = Pattern.compile("<key>frame</key>");
        Matcher m = p.matcher(res);
        int count = 0;
        while (m.find()) {
            count++;
        }
        return count;
    }

    /**
     * Reads an asset text file with line breaks dropped, so lines a and b give ab. Any error
     * returns an empty string.
     */
    public String getFromAssets(String fileName) {
        String Result = "";
        try {
            InputStream inputReader = getResources().getAssets().open(fileName);
            try {
                InputStreamReader in = new InputStreamReader(inputReader);
                BufferedReader bufReader = new BufferedReader(in);
                String line = "";
                while ((line = bufReader.readLine()) != null)
                    Result += line;
            } finally {
                inputReader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Result = "";
        }
        return Result;
    }

    /**
     * Called by the gift dialog. The stored gift is the one the send button and sendgift's
     * confirmation use.
     */
    @Override
    public void onLiWuSelected(Gift gift) {
        this.giftdata = gift;
    }

    /**
     * Buys the gift through VLiveRepository on a worker thread. On success with data, data is the
     * new coin balance, and the activity list and animation are updated locally because
     * msgListener ignores this user's own gift messages. Code GoldNoEnough opens the recharge
     * prompt, other failures show the server message, and a null result does nothing.
     */
    private void sendgift(String userAccount, final String liveNumber, int giftId, int giftNum) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                giftresult = VLiveRepository.Live_Sendift(userAccount, liveNumber, giftId, giftNum);

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (giftresult != null) {
                            if (giftresult.success) {
                                if (giftresult.data != null) {
                                    tv_jinbi.setText("金币:" + giftresult.data);
                                    int number = giftNum;
                                    // giftdata is read again after the request, so the name shown
                                    // is whichever gift is selected at that moment.
                                    Dongtai_data.add(rooninfoResult.data.UserNickName + "送了" + number + "个" + giftdata.Name);
                                    if (Dongtai_data.size() > 3) {
                                        Dongtai_data.remove(0);
                                    }
                                    welcomAdapter.notifyDataSetChanged();
                                    testSendGiftFlash((int) giftdata.GiftId, number);
                                }
                            } else {
                                if (giftresult.code.equals("GoldNoEnough")) {
                                    JinBiDialoggift();
                                } else {
                                    Toast.makeText(context, giftresult.message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
            }
        }.start();

    }

    /**
     * Written by the worker threads of sendgift and setPay, and read in the runnables they post.
     */
    ResultModel.LongAPIResult giftresult;
    ResultModel.LongAPIResult PayResult;

    /**
     * Pays for the room. A success with non-zero data treats data as the new balance, sets Price
     * to 0 so the priced-room checks in onRestart and the livestart handler no longer apply, and
     * starts playback. A success with 0 does nothing. GoldNoEnough offers recharge or leaving.
     */
    private void setPay(String videoId) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                PayResult = VLiveRepository.Live_GetPay(videoId);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PayResult != null) {
                            if (PayResult.success) {
                                if (PayResult.data != 0) {
                                    rooninfoResult.data.Price = 0;
                                    ToastUtil.showShortToast(context, "购买成功");
                                    tv_jinbi.setText("金币:" + PayResult.data);
                                    startPlay();
                                }
                            } else if (PayResult.code.equals("GoldNoEnough")) {
                                JinBiDialog();
                            } else {
                                Toast.makeText(context, PayResult.message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Offers a free preview or a purchase. The preview starts playback and a countdown of alltime
     * ms. Buying calls setPay only when logged in and online; otherwise the dialog just closes.
     */
    public void showAlertDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("可以免费观看" + rooninfoResult.data.PreviewSecondText);
        builder.setTitle("本次直播收费" + rooninfoResult.data.Price + "金币");
        builder.setPositiveButton("免费试看", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startPlay();
                time = new TimeCount(alltime, 1000);
                time.start();
            }
        });

        builder.setNegativeButton("直接够买", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (rooninfoResult.data != null) {
                    if (isLogin) {
                        if (SolderelUtils.checkNetworkState(context)) {
                            setPay(videoid);
                        }
                    } else {
                        Toast.makeText(context, "请登陆", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ToastUtil.showShortToast(context, "请退出重试");
                }
            }
        });
        if (!isFinishing())
            builder.create().show();
    }


    /**
     * Shown when the preview is used up. It cannot be cancelled, so the user must buy (setPay,
     * when logged in and online) or leave, which finishes the screen.
     */
    private void showDialog2() {
        final JinBiDialog jinBiDialog = new JinBiDialog(this);
        jinBiDialog.setCancelable(false);
        TextView tv = (TextView) jinBiDialog.findViewById(R.id.message);
        tv.setText("免费试看已结束,请购买观看");
        Button positiveButton = (Button) jinBiDialog.findViewById(R.id.positiveButton);
        Button negativeButton = (Button) jinBiDialog.findViewById(R.id.negativeButton);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                jinBiDialog.dismiss();
                if (isLogin) {
                    if (SolderelUtils.checkNetworkState(LiveDetailsActivity.this)) {
                        setPay(videoid);
                    }

                } else {
                    ToastUtil.showShortToast(LiveDetailsActivity.this, "请登陆");
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                jinBiDialog.dismiss();
                finish();
            }
        });

        if (!isFinishing())
            jinBiDialog.show();
    }

    /**
     * Recharge prompt for the room purchase. Declining finishes the screen, unlike
     * JinBiDialoggift, whose cancel only dismisses.
     */
    public void JinBiDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("支付金币不足,请充值");
        builder.setPositiveButton("充值", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent ins = new Intent(context, RechargeActivity.class);//跳转到充值页面
                startActivity(ins);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });

        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        if (!isFinishing())
            builder.create().show();
    }

    /**
     * Recharge prompt after a refused gift purchase; cancelling keeps the viewer in the room.
     */
    public void JinBiDialoggift() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("支付金币不足,请充值");
        builder.setPositiveButton("充值", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent ins = new Intent(context, RechargeActivity.class);//跳转到充值页面
                startActivity(ins);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        if (!isFinishing())
            builder.create().show();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    private ResultModel.LongAPIResult balance;

    /**
     * Fetches the balance on a worker thread and shows it in the gift dialog's coin text. A
     * failure shows the server message, and a null result does nothing.
     */
    private void getbalance() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                balance = VLiveRepository.GetBalance();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (balance != null) {
                            if (balance.success) {
                                tv_jinbi.setText("金币:" + balance.data);
                            } else {
                                ToastUtil.showShortToast(context, "更新余额失败：" + balance.message);
                            }
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Gift pages as List<List<Gift>>. Its message also names the asset directory used by the
     * downloads, playAssets and getImgNum.
     */
    private ResultModel.NewLiveGiftlistAPIResult giftResult;

    /**
     * Asks the server for an available chat group for the room, stores it as IM_GroupId and joins
     * it. A failure only shows a toast, so no further retry follows.
     */
    private void getGroupId() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                groupIdResult = VLiveRepository.GetAvailableChatRoom("" + rooninfoResult.data.LiveNumber);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (groupIdResult != null) {
                            if (groupIdResult.success) {
                                rooninfoResult.data.IM_GroupId = groupIdResult.data;
                                JoinChatRoom(rooninfoResult.data.IM_GroupId);
                            } else
                                ToastUtil.showShortToast(context, groupIdResult.message);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Blocks the calling thread for ms milliseconds; an interrupt ends the wait early and is only
     * logged.
     */
    private void delay(final int ms) {
        try {
            Thread.currentThread();
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Current preview countdown; onDestroy cancels it.
     */
    private TimeCount time;

    /**
     * Back goes through onBackPressed and returns false; other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            onBackPressed();
            return false;

        } else {

            return super.onKeyDown(keyCode, event);

        }

    }

    /**
     * Native method implemented in the 'cocos2dcpp' library; plays a gift animation.
     */
    private static native void playGame(int type, String params);
}

/*
 * Shows the signed-in user's friends as a pinyin-sorted, pull-to-refresh list with a letter side
 * bar, online-status markers and a badge counting new friend requests. After the view is ready it
 * fills the list from the local friend database, then each onResume fetches the remote list on a
 * background thread, posts the result to the main thread through mHandler, sorts it, writes it
 * back locally and refreshes online status. Tapping a row opens a private chat, while a long press
 * leads through a popup and a confirmation dialog to a background removal. A broadcast receiver,
 * registered in onActivityCreated and unregistered in onDestroy, keeps the badge and message
 * entries in step.
 */
package com.melnodor.zc.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solderel.app.AppContext;
import com.solderel.app.models.FanFriend;
import com.solderel.app.models.ResultModel;
import com.solderel.app.modules.UserAuthentication;
import com.solderel.app.repositories.AccountRepository;
import com.solderel.app.repositories.FanFriendRepository;
import com.solderel.libs.utils.CharacterParser;
import com.solderel.libs.utils.ScreenUtils;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.HeHomeActivity;
import com.melnodor.zc.activity.NewFriendsActivity;
import com.melnodor.zc.adapter.SortAdapter;
import com.melnodor.zc.app.models.FriendInfo;
import com.melnodor.zc.base.BaseFragment;
import com.melnodor.zc.base.SingleFragmentActivity;
import com.melnodor.zc.db.FriendInfoDB;
import com.melnodor.zc.db.MessageDB;
import com.melnodor.zc.db.MessageEntitydto;
import com.melnodor.zc.global.SolderelUtils;
import com.melnodor.zc.view.AbPullListView;
import com.melnodor.zc.view.DialedeDialog;
import com.melnodor.zc.view.PinyinComparator;
import com.melnodor.zc.view.SideBar;
import com.melnodor.zc.view.listener.AbOnListViewListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class HaoYouFragment extends BaseFragment {
    private CharacterParser characterParser;
    private List<FriendInfo> friendList;
    private SortAdapter adapter;
    private SideBar sideBar;
    private TextView dialog;
    private PinyinComparator pinyinComparator;
    /**
     * Starts empty and is replaced wholesale by the worker thread in runCheckOnLine; runonline
     * reads it on the main thread.
     */
    private List<FanFriend> onlinelist = new ArrayList<FanFriend>();
    private AbPullListView sortListView;
    private Button butnumber;
    private SingleFragmentActivity mActivity;
    private Context mContext;
    private long passportId;
    public ImageLoader imageLoader;
    private RelativeLayout rela;
    Handler mHandler;

    private ImageView empty;

    /**
     * Zero means "not loaded yet", so the lookup below repeats on every call until it yields a
     * nonzero id.
     */
    long _CurrentPassportId = 0;

    long getCurrentPassportId() {
        if (_CurrentPassportId == 0) {
            AppContext ctx = AppContext.getCurrent();
            _CurrentPassportId = ((UserAuthentication) ctx.getAuthentication()).getCurrentAccount().PassportId;
        }

        return _CurrentPassportId;
    }

    @Override
    public void onAttach(Activity activity) {
        // The host must be a SingleFragmentActivity, otherwise the cast on the next line throws
        // ClassCastException; the image loader is initialised here with a default configuration on
        // every attach.
        mContext = activity;
        mActivity = (SingleFragmentActivity) activity;
        mActivity.hideLoading();
        mActivity.setTitleText("好友");
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs a listener on RongIM itself rather than on this view, so portrait taps in any
        // chat screen open HeHomeActivity while this fragment's listener is the one set.
        setUserPortraitClickListener();  //点击头像事件的监听
        mHandler = new Handler();
    }


    @Override
    protected void initData() {

    }



    @Override
    protected void initView() {
        empty = (ImageView) findViewWithId(R.id.image_empty);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.me_fragment;
    }

    public void setUserPortraitClickListener() {
        RongIM.setConversationBehaviorListener(new RongIM.ConversationBehaviorListener() {

            @Override
            public boolean onClickUserPortrait(Context context, RongIMClient.ConversationType conversationType, RongIMClient.UserInfo userInfo) {
                Intent mIntent = new Intent(getActivity().getApplicationContext(), HeHomeActivity.class);
                // The receiving activity must read the key spelled exactly "passpordId"; the value
                // is what SolderelUtils.getNumberInString extracts from the chat user id, cast to
                // long.
                mIntent.putExtra("passpordId", (long) SolderelUtils.getNumberInString(userInfo.getUserId()));
                startActivity(mIntent);
                return false;
            }

            @Override
            public boolean onClickMessage(Context context, RongIMClient.Message message) {
                return false;
            }
        });

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run first: initDatas calls refreshNum and displayLocalData, which use
        // butnumber and sortListView, and the receiver is registered last so its refreshNum calls
        // also find the views set.
        initViews();
        initDatas();
        registBroadcastReceiver();
    }

    private void initViews() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) mRootView.findViewById(R.id.sidrbar);
        dialog = (TextView) mRootView.findViewById(R.id.dialog);
        butnumber = (Button) mRootView.findViewById(R.id.butnumber);
        sideBar.setTextView(dialog);
        this.rela = (RelativeLayout) mRootView.findViewById(R.id.rela);
        rela.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Opening the new-friends screen clears the stored request counter and the badge;
                // when no "NewFriendNum" entry exists nothing is written and the badge is left as
                // is.
                MessageEntitydto m = MessageDB.getInstance().GetByUniqueId(getCurrentPassportId(), "NewFriendNum");

                if (m != null) {
                    m.Num = "0";
                    MessageDB.getInstance().Update(getCurrentPassportId(), m);
                    refreshNum();
                }
                startActivity(new Intent(mContext, NewFriendsActivity.class));
                mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (friendList.size() > 0) {
                    int position = adapter.getPositionForSection(s.charAt(0));
                    // -1 is skipped, so touching a letter with no matching section leaves the list
                    // where it is.
                    if (position != -1) {
                        sortListView.setSelection(position);
                    }
                }
            }
        });

        sortListView = (AbPullListView) mRootView.findViewById(R.id.country_lvcountry);
        // Load-more is turned off; onLoadMore below only stops the footer in case it is still
        // triggered.
        sortListView.setPullLoadEnable(false);
        sortListView.setAbOnListViewListener(new AbOnListViewListener() {

            @Override
            public void onRefresh() {
                displayRemoteData();
            }

            @Override
            public void onLoadMore() {
                sortListView.stopLoadMore();
            }
        });

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a network connection the tap is ignored without any message.
                if (!SolderelUtils.checkNetworkState(mContext)) {
                    return;
                }
                // Position 0 belongs to no friend, so positions are shifted down by one to index
                // friendList: the row at position 1 is friend 0.
                position = position - 1;
                if (position >= 0) {
                    FriendInfo m = friendList.get(position);

                    // PassportId is kept as a string and parsed here; an id of zero or below opens
                    // no chat.
                    long passportId = Long.valueOf(m.PassportId);
                    String name = m.Name;

                    if (passportId > 0) {
                        String clientId = AccountRepository.BuildClientId(passportId);
                        RongIM.getInstance().startPrivateChat(mContext, clientId, "与 " + name + " 聊天");
                    }
                }
            }
        });
        sortListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @SuppressLint("NewApi")
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The same one-row shift as in the click handler applies; a long press on position
                // 0 returns false and is not consumed.
                final int idx = position - 1;
                if (idx < 0) {
                    return false;
                }
                final FriendInfo m = friendList.get(idx);
                TextView deleteText = new TextView(mContext);

                deleteText.setText("删除好友");
                deleteText.setPadding(18, 8, 28, 8);
                deleteText.setBackgroundColor(Color.BLACK);
                deleteText.setTextColor(Color.WHITE);
                deleteText.setTextSize(15);

                // The popup is anchored under the pressed row's left edge, moved 100dp to the
                // right and 12dp upward.
                int width = ScreenUtils.dip2px(mContext, 100); // 左下对齐，向右偏移宽度
                int height = ScreenUtils.dip2px(mContext, -12);
                final PopupWindow pw = new PopupWindow(deleteText,
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                // Focusable plus outside-touchable with a background drawable lets a touch outside
                // the popup dismiss it.
                pw.setOutsideTouchable(true);
                pw.setBackgroundDrawable(new BitmapDrawable());
                pw.showAsDropDown(view, width, height);

                deleteText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        showRemoveDialog(m, pw, idx);
                    }
                });
                // Returning true consumes the long press so the row's click handler does not also
                // fire.
                return true;
            }
        });
    }

    ResultModel.BooleanAPIResult r1;
    private boolean removeSuccess;

    /**
     * Calls the remote removal off the main thread; on success it deletes the friend from the
     * local store and broadcasts "haoyou_delete" with name and id as strings, then switches to the
     * main thread to update the list and report the outcome.
     */
    private void removeFriends(final int idx, final FriendInfo m, final PopupWindow pw) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                    final ResultModel.BooleanAPIResult r1 = FanFriendRepository
                            .RemoveFriend(Long.valueOf(m.PassportId));
                if (r1.success) {
                    FriendInfoDB.getInstance().Remove(getCurrentPassportId(),m.PassportId);

                    Intent intent = new Intent();
                    intent.setAction("haoyou_delete");
                    intent.putExtra("name", "" + m.Name);
                    intent.putExtra("PassportId", "" + m.PassportId);
                    mContext.sendBroadcast(intent);
                }

                // Toasts, list changes and the popup belong to the main thread, hence the post
                // through mHandler.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (r1.success) {
                            Toast.makeText(mContext, "删除好友成功", Toast.LENGTH_SHORT).show();
                            // Searches from the end and removes only the first matching entry; the
                            // adapter then shows the trimmed list at once, because
                            // displayRemoteData only starts a thread and returns before its own
                            // result arrives.
                            for (int i = friendList.size() - 1; i >= 0; i--) {
                                if (friendList.get(i).PassportId.equals(m.PassportId)) {
                                    friendList.remove(i);
                                    break;
                                }
                            }
                            displayRemoteData();
                            adapter.updateListView(friendList);
                        } else {
                            Toast.makeText(mContext, "删除失败:" + r1.message, Toast.LENGTH_SHORT).show();
                        }
                        // The popup is closed after either outcome.
                        pw.dismiss();
                    }

                });

            }
        }).start();
    }

    /**
     * Written by the worker thread in displayRemoteData and read by the runnable it posts.
     */
    ResultModel.FanFriendListAPIResult result;

    /**
     * Fetches the friend list on a worker thread; on the main thread it converts, sorts, stores
     * and shows it, then refreshes online status. Uses the adapter built in displayLocalData, so
     * that method must have run first.
     */
    void displayRemoteData() {     //从远程服务器拿到关注好友数据
        new Thread() {
            @Override
            public void run() {
                super.run();
                result = FanFriendRepository.GetFriendByPassportId();

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs whatever the outcome, so the pull-to-refresh header always resets.
                        sortListView.stopRefresh();

                        if (result.success) {
                            friendList = convertToFriendInfoList(result.data);
                            Collections.sort(friendList, pinyinComparator);
                            // Saved under the current passport id so the next displayLocalData
                            // starts from this list.
                            FriendInfoDB.getInstance().Add(getCurrentPassportId(), friendList, true);
                            adapter.updateListView(friendList);

                            checkEmpty();

                            runCheckOnLine(false);
                        } else {
                            Toast.makeText(mContext, "加载失败：" + result.message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * A null or empty friend list shows the empty-state image; any friend hides it.
     */
    private void checkEmpty() {
        if (friendList != null && friendList.size() > 0) {
            empty.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Time in milliseconds of the last successful online fetch; zero makes the first check always
     * fetch.
     */
    long lastCheckOnline = 0;
    /**
     * Runs on the main thread; an empty online list skips the adapter update but the empty check
     * still runs.
     */
    Runnable runonline = new Runnable() {
        @Override
        public void run() {
            if (onlinelist.size() != 0) {
                adapter.updateOnline(sortListView, onlinelist);
            }
            checkEmpty();
        }
    };

    ResultModel.FanFriendListAPIResult result2;

    void runCheckOnLine(boolean getRemoteListOnCompleted) {
        Date d = new Date();
        long dif = d.getTime() - lastCheckOnline;

        // 30 秒内已获取过在线状态时直接复用
        if (onlinelist != null && onlinelist.size() > 0 && dif < 1000 * 30) {
            // This branch only posts runonline; the extra thread does no other work.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    mHandler.post(runonline);
                }
            }.start();
            return;
        }

        new Thread() {
            @Override
            public void run() {
                super.run();
                result2 = FanFriendRepository.GetCheckOnLine();
                if (result2.success) {
                    // lastCheckOnline moves only on success, so after a failure the next call
                    // fetches again instead of reusing stale data.
                    onlinelist = result2.data;
                    lastCheckOnline = new Date().getTime();
                    mHandler.post(runonline);
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "在线状态获取失败：" + result2.message, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * The only place the adapter is created, and displayRemoteData and removeFriends call into it,
     * so this must run before any remote result arrives; onActivityCreated reaches it before
     * onResume starts the first remote fetch.
     */
    void displayLocalData() {
        friendList = FriendInfoDB.getInstance().GetAll(getCurrentPassportId());

        // Sorting is skipped for a null or empty list; the adapter is still built with whatever
        // GetAll returned.
        if (friendList != null && friendList.size() > 0) {
            Collections.sort(friendList, pinyinComparator);
        }

        adapter = new SortAdapter(mContext, friendList, imageLoader);
        sortListView.setAdapter(adapter);

        runCheckOnLine(true);
    }

    private void initDatas() {
        refreshNum();
        displayLocalData();
    }

    void registBroadcastReceiver() {

        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("jpush_message_onreceive_messageentity");
        myIntentFilter.addAction("refresh_friend_num_status");
        myIntentFilter.addAction("haoyou_delete");
        myIntentFilter.addAction("new_friends");
        // Registered on the host activity's context; onDestroy must unregister the same receiver
        // object.
        mContext.registerReceiver(mOnReceiver, myIntentFilter);

    }

    BroadcastReceiver mOnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d("mOnReceiver", "action:" + action);
            if (action.equals("jpush_message_onreceive_messageentity")) {
                String message = intent.getStringExtra("message");
                String extra = intent.getStringExtra("extra");

                // For push messages the badge is refreshed only when the "message" extra equals
                // "MessageEntityNotify".
                if (message.equals("MessageEntityNotify")) {
                    refreshNum();
                }
            } else if (action.equals("refresh_friend_num_status")) {
                refreshNum();
            } else if (action.equals("haoyou_delete")) {
                String name = intent.getStringExtra("name");
                String _PassportId = intent.getStringExtra("PassportId");
                // Removes the deleted friend's message entry, keyed for example "Friend_42" for
                // passport id 42.
                String UniqueId = "Friend_" + _PassportId;
                MessageDB.getInstance().Remove(getCurrentPassportId(), UniqueId);
            } else if (action.equals("new_friends")) {
                refreshNum();
            }
        }
    };

    /**
     * Reads the "NewFriendNum" entry for the current user; with no entry the count is 0. INVISIBLE
     * keeps the badge's layout space when it is hidden.
     */
    void refreshNum() {
        int num = 0;
        MessageEntitydto m = MessageDB.getInstance().GetByUniqueId(getCurrentPassportId(), "NewFriendNum");

        if (m != null) {
            num = m.getNumValue();
        }

        butnumber.setText(num + "");

        if (num > 0) {
            butnumber.setVisibility(View.VISIBLE);
        } else {
            butnumber.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds display records from the server list: the name, the id as a string, the avatar, and a
     * section letter taken from the first letter of the name's pinyin.
     */
    private List<FriendInfo> convertToFriendInfoList(List<FanFriend> friends) {
        List<FriendInfo> mSortList = new ArrayList<FriendInfo>();

        for (int i = 0; i < friends.size(); i++) {
            FanFriend item = friends.get(i);
            FriendInfo friend = new FriendInfo();
            friend.Name = item.getName();
            friend.PassportId = "" + item.FriendPassportId;
            friend.Avatar = item.Avatar;

            String pinyin = characterParser.getSelling(friend.Name);
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // An uppercase letter becomes the section code, e.g. pinyin "li" gives "L"; a digit or
            // symbol first character goes under "#".
            if (sortString.matches("[A-Z]")) {
                friend.Code = sortString.toUpperCase();
            } else {
                friend.Code = "#";
            }

            mSortList.add(friend);
        }

        return mSortList;
    }

    @Override
    public void onDestroy() {
        // Matches the registration in registBroadcastReceiver so the activity does not keep
        // delivering to a destroyed fragment.
        mContext.unregisterReceiver(mOnReceiver);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The analytics pause and resume calls are paired across onPause and onResume so each
        // visible period is timed.
        MobclickAgent.onPause(mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(mContext);

        // Each return to the fragment refreshes the badge from the local store and reloads the
        // remote list.
        refreshNum();
        displayRemoteData();
    }

    /**
     * Shows a confirmation dialog that is the display's full width, 200dp tall and centred; the
     * first button only dismisses it, the second starts removeFriends with the chosen friend and
     * popup.
     */
    private void showRemoveDialog(final FriendInfo Info, final PopupWindow pw, final int idx) {

        final DialedeDialog alertDialog = new DialedeDialog(mContext);
        Window window = alertDialog.getWindow();
        WindowManager m = ((Activity) mContext).getWindowManager();
        Display d = m.getDefaultDisplay();
        // The host activity's own window attributes are set to the full display size before the
        // dialog window is laid out.
        WindowManager.LayoutParams p = ((Activity) mContext).getWindow().getAttributes();
        p.height = d.getHeight();
        p.width = d.getWidth();
        ((Activity) mContext).getWindow().setAttributes(p);
        int px = HaoYouFragment.dip2px(mContext, 200);
        window.setLayout(p.width, px);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.AnimationDialog);
        alertDialog.setCancelable(true);

        alertDialog.but1("", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });

        alertDialog.but2("", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                HaoYouFragment.this.removeFriends(idx, Info, pw);
            }
        });
        alertDialog.show();
    }

    /**
     * Converts dp to pixels and rounds to the nearest whole pixel: 15dp at density 1.5 gives 22.5
     * + 0.5 = 23.0, so 23.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}

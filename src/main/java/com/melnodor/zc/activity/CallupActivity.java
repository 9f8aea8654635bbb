/*
 * Shows a pull-to-refresh list of call-together entries, loads its pages on background threads,
 * and lets the user open an entry or start publishing a new one. Each network fetch runs on its
 * own thread and then posts to mHandler, so result, callList and the adapter are written only on
 * the main thread, by updateView or loadMore. The first page replaces callList, and each later
 * page is appended using the last entry's OrderId as the cursor. A broadcast receiver, registered
 * in initData and unregistered in onDestroy, raises the join count of the entry opened last.
 */
package com.melnodor.zc.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solderel.app.AppContext;
import com.solderel.app.models.CallTogether;
import com.solderel.app.models.Circle;
import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.CallTogetherRepository;
import com.solderel.app.repositories.CircleRepository;
import com.solderel.libs.utils.AppUtil;
import com.solderel.libs.utils.ToastUtil;
import com.melnodor.za.login.LoginActivity;
import com.melnodor.zc.R;
import com.melnodor.zc.adapter.CallUpListAdapter;
import com.melnodor.zc.base.Base2Activity;
import com.melnodor.zc.view.AbPullListView;
import com.melnodor.zc.view.listener.AbOnListViewListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.List;

public class CallupActivity extends Base2Activity {

    private TextView title, back;

    private ImageView imageFabu;

    private LinearLayout loading;

    private AbPullListView callupListView;

    private CallUpListAdapter callupAdapter;

    /**
     * Rows shown by the adapter. The first page replaces it, each later page grows it, and it is
     * passed whole to the detail screen.
     */
    private List<CallTogether> callList;

    /**
     * Circles of the current user, filled by the background fetch. A non-empty list shows the
     * publish button and lets fabu open the publish screen.
     */
    private List<Circle> myCircles;

    /**
     * Latest list response. It is set on the main thread just before updateView or loadMore reads
     * it, so both runnables share this one field.
     */
    private ResultModel.CallTogetherListAPIResult result;

    private Handler mHandler;

    /**
     * Index in callList of the row opened last. The receiver uses it to pick which entry's join
     * count to raise.
     */
    private int clickPosition;

    /**
     * Binds the views and wires the clicks. It must run before initData, which uses title and the
     * list view bound here.
     */
    @Override
    protected void initView() {
        title = (TextView) findViewById(R.id.title);
        back = (TextView) findViewById(R.id.back);

        imageFabu = (ImageView) findViewById(R.id.image_fabu);

        loading = (LinearLayout) findViewById(R.id.loading);

        callupListView = (AbPullListView) findViewById(R.id.list_callup);
        callupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Subtracts one from the list view position, so position 1 in the view maps to
                // callList index 0.
                clickPosition = position - 1;
                Intent in = new Intent();
                Bundle bun = new Bundle();
                // Sends the whole list plus the chosen index, and callID carries that entry's
                // OrderId as a string.
                bun.putSerializable("list", (Serializable) callList);
                bun.putInt("postion", clickPosition);
                bun.putString("callID", "" + callList.get(clickPosition).OrderId);
                in.putExtras(bun);
                in.setClass(mActivity, CallUpInfoActivity.class);
                startActivity(in);
                mActivity.overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);

            }
        });

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                onBackPressed();
            }
        });
        imageFabu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                fabu();
            }
        });
    }

    /**
     * Checks run in order: network, then login, then whether the user owns any circle. Only a
     * logged-in user with at least one circle reaches the publish screen. Other users are sent to
     * login or offered a dialog to create a circle first.
     */
    private void fabu() {
        if (!AppUtil.isNetworkAvailable(mActivity)) {
            Toast.makeText(mActivity, "请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!AppContext.isLogin()) {
            //未登录
            startActivity(new Intent(mActivity, LoginActivity.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            if (myCircles != null && myCircles.size() > 0) {
                startActivity(new Intent(mActivity, FabuZhaojiling.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("您还没有创建过圈子，现在创建吗？").setTitle("提示")
                        .setPositiveButton("现在创建", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(mActivity, CreatQuanziActivity.class));
                                dialog.dismiss();
                            }
                        }).setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }

        }
    }

    @Override
    protected void initData() {
        title.setText("召集令");

        // The handler is created on the main thread, so posts from the fetch threads run there. It
        // must exist before getDataFromServer starts its thread.
        mHandler = new Handler();

        getDataFromServer();
        setRefreshAndLoadMore();
        initBroadcastReceiver();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_callup;
    }

    /**
     * 设置刷新和加载更多
     */
    private void setRefreshAndLoadMore() {
        // Each pull starts a fresh first-page fetch, and each load-more asks for the next page.
        // With no network the spinner is stopped at once, because no response will arrive to stop
        // it.
        callupListView.setAbOnListViewListener(new AbOnListViewListener() {
            @Override
            public void onRefresh() {
                // 判断是否有网络
                if (AppUtil.isNetworkAvailable(mActivity)) {
                    getDataFromServer();
                } else {
                    ToastUtil.showShortToast(mActivity, "网络不可用");
                    callupListView.stopRefresh();
                }
            }

            @Override
            public void onLoadMore() {
                if (AppUtil.isNetworkAvailable(mActivity)) {
                    getListMore();
                } else {
                    ToastUtil.showShortToast(mActivity, "网络不可用");
                    callupListView.stopLoadMore();
                }
            }
        });
    }

    /**
     * 从服务端拉去数据
     */
    private void getDataFromServer() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                ResultModel.CircleListAPIResult cresult = CircleRepository.GetByPassportId(0, Integer.MAX_VALUE);
                // On failure myCircles keeps its earlier value, which may still be null.
                if (cresult.success) {
                    myCircles = cresult.data;
                }

                // The first page is always 10 items from the start. Each request hands its own
                // result to the main thread.
                final ResultModel.CallTogetherListAPIResult newResult = CallTogetherRepository.GetWihtNew(0, 10);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        result = newResult;
                        updateView.run();
                    }
                });
            }
        }).start();
    }

    /**
     * Applies a first-page response. It stops the refresh spinner and shows the publish button
     * only when myCircles is non-empty. The adapter is built on the first successful response and
     * only refreshed after that. The loading view is hidden on success and failure alike.
     */
    private Runnable updateView = new Runnable() {
        @Override
        public void run() {
            callupListView.stopRefresh();
            if (myCircles != null && myCircles.size() > 0) {
                imageFabu.setVisibility(View.VISIBLE);
            } else {
                imageFabu.setVisibility(View.GONE);
            }
            if (result.success) {
                callList = result.data;
                if (callupAdapter == null) {
                    callupAdapter = new CallUpListAdapter(
                            CallupActivity.this, callList, ImageLoader.getInstance());
                    callupListView.setAdapter(callupAdapter);
                } else {
                    callupAdapter.setDataList(callList);
                }
            } else {
                ToastUtil.showShortToast(mActivity, result.message);
            }
            loading.setVisibility(View.GONE);
        }
    };

    // 获取更多
    private void getListMore() {
        // Without a first page there is no cursor to page from, so the load-more spinner is just
        // stopped.
        if (callList == null) {
            callupListView.stopLoadMore();
            return;
        }
        new Thread() {
            @Override
            public void run() {
                // An empty list sends 0 as the last id.
                long lastId = 0;
                if (callList.size() > 0)
                    lastId = callList.get(callList.size() - 1).OrderId;// 获取上一页面的最后一个id
                final ResultModel.CallTogetherListAPIResult moreResult = CallTogetherRepository.GetNextPageWithNew(lastId, 10);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        result = moreResult;
                        loadMore.run();
                    }
                });
            }
        }.start();
    }

    /**
     * Appends a later page to callList and refreshes the adapter. A successful page that is null
     * or empty means the end was reached, so only a toast is shown. The spinner is stopped first
     * on every path.
     */
    private Runnable loadMore = new Runnable() {
        @Override
        public void run() {
            callupListView.stopLoadMore();
            if (result.success) {
                List<CallTogether> clist = result.data;
                if (clist != null && clist.size() != 0) {
                    callList.addAll(clist);
                    callupAdapter.setDataList(callList);
                } else {
                    ToastUtil.showShortToast(mActivity, "没有更多数据了");
                }
            } else {
                ToastUtil.showShortToast(mActivity, result.message);
            }
        }
    };

    // 此页面操作会改变的数据在此方法中进行管理
    private void initBroadcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("ACTION_BAOMING_SUCCESS");
        // Registered on mActivity and matched by the unregisterReceiver call in onDestroy.
        mActivity.registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * Raises JoinCount on the entry at clickPosition so the count changes without a refetch. For
     * example, after row 3 (index 2) is opened and a success broadcast arrives,
     * callList.get(2).JoinCount goes up by one.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if ("ACTION_BAOMING_SUCCESS".equals(action)) {
                    // 接收到报名成功广播，数据变化状态管理
                    CallTogether callTogether = callList.get(clickPosition);
                    callTogether.JoinCount++;
                    callupAdapter.setDataList(callList);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver added in initData, so the destroyed activity stops getting
        // broadcasts.
        unregisterReceiver(mBroadcastReceiver);
    }

}

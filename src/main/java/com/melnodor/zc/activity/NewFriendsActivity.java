/*
 * Shows the current account's pending friend requests and lets the user open a requester's home
 * page or remove a request. Loading and removal run their network calls on new threads and hand
 * results back to the main thread through mHandler: runnableUi fills the list from the load
 * result, and runnableUi2 drains removals queued in pendingRemovals. Before loading, onCreate sets
 * the stored "NewFriendNum" counter to "0" and broadcasts "new_friends". A long press opens a
 * dialog whose second button starts the removal.
 */
package com.melnodor.zc.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solderel.app.AppContext;
import com.solderel.app.models.FanFriendRequest;
import com.solderel.app.models.ResultModel;
import com.solderel.app.modules.UserAuthentication;
import com.solderel.app.repositories.FanFriendRepository;
import com.solderel.app.repositories.FanRepository;
import com.melnodor.zc.R;
import com.melnodor.zc.adapter.NewFriendsAdapter;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.db.MessageDB;
import com.melnodor.zc.db.MessageEntitydto;
import com.melnodor.zc.view.AbPullListView;
import com.melnodor.zc.view.DialedeDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class NewFriendsActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext;
	private List<FanFriendRequest> requestList;
	private LinearLayout loading;
	private ImageView emptyImage;
	private AbPullListView listview;
	NewFriendsAdapter adapter;
	/**
	 * Written by the worker thread in initData and read in runnableUi; posting runnableUi only
	 * after the assignment makes the value visible in time.
	 */
	ResultModel.FanFriendRequestListAPIResult result;
    private Handler mHandler;
	Runnable runnableUi = new Runnable() {
        @Override
        public void run() {
        	// On failure requestList keeps its previous contents, or becomes an empty list on the
        	// first load, so the list and toast still show.
        	if (result.success){
        		requestList = result.data;
        	}
        	if (requestList==null){
        		requestList = new ArrayList<FanFriendRequest>();
        	}
        	checkEmpty();
        	
    		// The adapter is created once; later loads only swap its data list.
    		if(adapter==null){
    			adapter = new NewFriendsAdapter(mContext,requestList,imageLoader);
    			listview.setAdapter(adapter);
    		}else{
    			adapter.setDataList(requestList);
    		}
    		if (!result.success){
    			showToast("加载失败："+result.message);
    		}
        }
    };
    
    /**
     * Carries one removal outcome from a worker thread to the main thread; runnableUi2 reads only
     * friendPassportId and result.
     */
    class PendingRemoval{
    	public int viewId;
    	public int location;
    	public long friendPassportId;
    	public ResultModel.BooleanAPIResult result;
    }
    
    /**
     * Worker threads add while the main thread polls, so a concurrent queue is used. One run of
     * runnableUi2 may drain entries from several posts, leaving later runs with nothing to do.
     */
    Queue<PendingRemoval> pendingRemovals = new LinkedBlockingQueue<PendingRemoval>();
    
    Runnable runnableUi2 = new Runnable() {
        @Override
        public void run() {
        	// Only runnableUi2 polls, on the main thread, so after the size check poll returns an
        	// entry.
        	while(pendingRemovals.size()>0){
        		PendingRemoval d = pendingRemovals.poll();
        		if (d.result.success){
        			// The request is looked up by passport id, removed from the data list, and the
        			// adapter is refreshed.
        			for (int i = 0; i < requestList.size(); i++){
        				// Matching by passport id rather than the stored location stays correct
        				// after earlier removals shift the indices.
        				if (requestList.get(i).FriendPassportId == d.friendPassportId){
        					requestList.remove(i);
        					break;
        				}
        			}
        			adapter.setDataList(requestList);
        			Intent in = new Intent();
        			in.setAction("refresh_friend_num_status");
        			mContext.sendBroadcast(in);
        		}else{
        			Toast.makeText(mContext, "操作失败，"+d.result.message, Toast.LENGTH_SHORT).show();
        		}
        	}
        }
    };
    
	public ImageLoader imageLoader;
	private TextView back;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newfriendslayout);
		mContext = this;
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		title = (TextView) findViewById(R.id.title);
		emptyImage = (ImageView) findViewById(R.id.image_empty);
		loading = (LinearLayout) findViewById(R.id.loading);
		listview = (AbPullListView) findViewById(R.id.hearthope_listview);
		listview.setPullRefreshEnable(false);
		listview.setPullLoadEnable(false);
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		mHandler = new Handler();
		
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				int viewId = view.getId();
				// List positions are one ahead of requestList, so position 3 maps to index 2; the
				// same offset is used on tap.
				final int location = position - 1;
				final long FriendPassportId = requestList.get(location).FriendPassportId;
				Dialog(viewId,location, FriendPassportId);
				return true;
			}
			
		});
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				long friendPassportId = requestList.get(position - 1).FriendPassportId;
				Intent mIntent = new Intent(mContext, HeHomeActivity.class);
				mIntent.putExtra("passpordId", friendPassportId);
				mContext.startActivity(mIntent);
			}

		});
		
		// The counter is cleared for the signed-in account only, and the broadcast goes out even
		// when no counter row exists.
		AppContext ctx = AppContext.getCurrent();
		long passportId = ((UserAuthentication) ctx
				.getAuthentication()).getCurrentAccount().PassportId;
		MessageEntitydto m = MessageDB.getInstance().GetByUniqueId(passportId, "NewFriendNum");
		if (m!=null){
			m.Num = "0";
			MessageDB.getInstance().Update(passportId, m);
		}
		Intent in = new Intent();
		in.setAction("new_friends");
		mContext.sendBroadcast(in);
			
		initData();
	}

	/**
	 * The fetch runs off the main thread; the UI is only touched inside runnableUi.
	 */
	private void initData() {
		title.setText("新的好友");
		new Thread() {
			public void run() {
				super.run();
				result = FanRepository.GetFanFriendRequest();
				mHandler.post(runnableUi);
			}
		}.start();
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
		case R.id.back:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	/**
	 * Hides the loading indicator and shows either the empty image or the list, never both.
	 */
	private void checkEmpty() {
		loading.setVisibility(View.GONE);
		if (requestList.size() == 0) {
			emptyImage.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
		} else {
			emptyImage.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Builds a dialog as wide as the display and 200dp tall, centred. The first button only
	 * dismisses it. The second starts the removal on a new thread, and its outcome arrives through
	 * pendingRemovals and runnableUi2.
	 */
	private void Dialog(final int viewId,final int location, final long FriendPassportId) {
		final DialedeDialog my = new DialedeDialog(mContext);
		Window window = my.getWindow();
		WindowManager m = ((android.app.Activity) mContext)
				.getWindowManager();
		Display d = m.getDefaultDisplay();// 获取屏幕宽、高度
		android.view.WindowManager.LayoutParams p = ((android.app.Activity) mContext)
				.getWindow().getAttributes();// 获取当前界面窗口的参数值
		// Sets the activity window's own attributes to the full display size before sizing the
		// dialog window.
		p.height = d.getHeight();
		p.width = d.getWidth();// 宽度设置为全屏
		((android.app.Activity) mContext).getWindow().setAttributes(p);// 设置生效
		int dialog_height = dip2px(mContext, 200);
		window.setLayout(p.width, dialog_height);
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.AnimationDialog);
		my.setCancelable(true);
		my.but1("", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				my.dismiss();
			}

		});
		my.but2("", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				new Thread() {
					public void run() {
						super.run();

						// The network call stays on this worker thread; only the queued entry and
						// the posted runnable reach the UI.
						ResultModel.BooleanAPIResult r = FanFriendRepository.RemoveFriendRequest(FriendPassportId);
						PendingRemoval d = new PendingRemoval();
						d.location = location;
						d.friendPassportId = FriendPassportId;
						d.result = r;
						d.viewId = viewId;
						pendingRemovals.add(d);
						mHandler.post(runnableUi2);
					}
				}.start();
			}
		});
		my.show();
	}
	
	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating; at density 1.5, 33dp gives 49.5
	 * + 0.5 = 50.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

}

/*
 * Lists private message threads in a pull-to-refresh list. onCreate fetches the first list at
 * once, and the radio group switches between two lists fetched through MineProtocol. Both loaders
 * clear and refill the one privateMsgList shared with the adapter. Tapping a row opens the message
 * detail screen with that row's target user, object and user ids.
 */
package com.melnodor.zc.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.JsonObjectHttpResponseListener;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.ab.view.titlebar.AbTitleBar;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.message.PrivateMessageDetailActivity;
import com.melnodor.zc.adapter.MyMessagesAdapter;
import com.melnodor.zc.protocol.MineProtocol;
import com.ralravia.zc.model.ErrorInfo;
import com.ralravia.zc.model.PrivateMessages;

import java.util.ArrayList;
import java.util.List;

public class MyMessagesActivity extends AbActivity {
	
	private AbTitleBar mAbTitleBar = null;
	AbPullListView myOrdersListView;
	AbHttpUtil mAbHttpUtil = null;
	MyMessagesAdapter adapter;
	/**
	 * Shared by both tabs. Only a successful reply clears and refills it, so after a tab switch
	 * the other tab's rows stay visible until the new reply arrives.
	 */
	List<PrivateMessages> privateMsgList = new ArrayList<PrivateMessages>();
	RadioGroup radiogroup_tab;
			
    @Override
    protected void onCreate( Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            initTitleBar();
            //设置内容view
            setAbContentView(R.layout.my_messages);
            
            //Http工具类
            mAbHttpUtil = AbHttpUtil.getInstance(this);
            mAbHttpUtil.setDebug(true);
            
            myOrdersListView = (AbPullListView)findViewById(R.id.myorders_listview);
            radiogroup_tab = (RadioGroup)findViewById(R.id.radiogroup_tab);
            radiogroup_tab.setOnCheckedChangeListener(onCheckedListener);
            // The adapter holds this same list object, so the loaders update it in place and then
            // notify the adapter.
            adapter = new MyMessagesAdapter(this,privateMsgList);
			
			//设置可以下拉刷新
			myOrdersListView.setPullRefreshEnable(true);
			//关闭加载更多
			myOrdersListView.setPullLoadEnable(false);
			myOrdersListView.setAdapter(adapter);
            
			setRefreshAndLoadMore();
			getprivateMessageList();
			
			//列表含下拉刷新头部，位置需减一
			myOrdersListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The row's ids travel in a Bundle; the target user id goes under the key
					// toUserId, which the detail screen reads.
					Intent intent = new Intent(MyMessagesActivity.this,PrivateMessageDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("toUserId", privateMsgList.get(position-1).getTargetUserId());
					bundle.putString("objectId", privateMsgList.get(position-1).getObjectId());
					bundle.putString("userId", privateMsgList.get(position-1).getUserId());
					intent.putExtras(bundle);
					startActivity(intent);
				}	
            });
    }
    
    /**
     * Tab 1 loads the privateMessageGetUri list and tab 2 the sendMessageGetUri list; each reply
     * replaces the rows shown.
     */
    RadioGroup.OnCheckedChangeListener onCheckedListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch(checkedId) {
			case R.id.maintab_radio_tab1:
				getprivateMessageList();
				break;
			case R.id.maintab_radio_tab2:
				sendMessageList();
				break;			
			}
		}
	};
	
	public void setRefreshAndLoadMore() {
  	  
    	myOrdersListView.setAbOnListViewListener(new AbOnListViewListener() {

		@Override
		public void onRefresh() {
            
				}

			

		@Override
		public void onLoadMore() {
				}
    	});
    }
	
	/**
	 * 初始化TitleBar
	 */
	void initTitleBar() {
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogoOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		mAbTitleBar.setTitleText("我的私信");
	}
	
	/**
	 * Loads the tab 2 list. Unlike getprivateMessageList it shows no loading view, and its error
	 * and failure handlers change nothing, so the list keeps its previous rows in those cases.
	 */
	void sendMessageList() {
		MineProtocol protocol = new MineProtocol();
		String urlString = protocol.sendMessageGetUri();

		mAbHttpUtil.get(urlString, new JsonObjectHttpResponseListener<PrivateMessages[]>(PrivateMessages[].class) {
			@Override
			public void onSuccess(int statusCode, PrivateMessages[] privateMessages, String httpTag) {
				
				// Same rule as getprivateMessageList. No loading view is shown for this request.
				privateMsgList.clear();
				if (privateMessages!=null && privateMessages.length!=0) {
					for (PrivateMessages p : privateMessages)
						privateMsgList.add(p);
				}
				adapter.setDataList(privateMsgList);
				adapter.notifyDataSetChanged();
				myOrdersListView.stopRefresh();				
			}
			
			public void onError(ErrorInfo error) {
			}
			public void onFailure(int statusCode, String content, Throwable error) {
			}
		});
	}
	
	/**
	 * Loads the tab 1 list. It is also called from onCreate, so it provides the rows of the first
	 * screen.
	 */
	void getprivateMessageList() {
		MineProtocol protocol = new MineProtocol();
		String urlString = protocol.privateMessageGetUri();
		// The loading view is dismissed when the request succeeds, errors or fails.
		showLoading();
		// The reply body is parsed straight into an array of PrivateMessages, one element per row.
		mAbHttpUtil.get(urlString, new JsonObjectHttpResponseListener<PrivateMessages[]>(PrivateMessages[].class) {
			@Override
			public void onSuccess(int statusCode, PrivateMessages[] privateMessages, String httpTag) {
				
				// A null or empty array leaves the list empty.
				privateMsgList.clear();
				if (privateMessages!=null && privateMessages.length!=0) {
					for (PrivateMessages p : privateMessages)
						privateMsgList.add(p);
				}
				adapter.setDataList(privateMsgList);
				adapter.notifyDataSetChanged();
				myOrdersListView.stopRefresh();				
				dismissLoading();
			}
			
			public void onError(ErrorInfo error) {
				myOrdersListView.stopRefresh();
				dismissLoading();
			}
			public void onFailure(int statusCode, String content, Throwable error) {
				myOrdersListView.stopRefresh();
				dismissLoading();
			}
		});
	}
}

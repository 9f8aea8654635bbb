/*
 * Shows a list of heart hopes fetched once from heartHopeListGetUri when the activity is created,
 * under the title 梦城, with the title logo closing the screen. The request's success callback fills
 * heartHopeList and hands it to the adapter; failures and errors leave the list as it was.
 */
package com.melnodor.zc.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.JsonObjectHttpResponseListener;
import com.ab.view.pullview.AbPullListView;
import com.ab.view.titlebar.AbTitleBar;
import com.melnodor.zc.R;
import com.melnodor.zc.adapter.NewHeartHopeListAdapter;
import com.melnodor.zc.protocol.HeartHopeProtocol;
import com.ralravia.zc.model.ErrorInfo;
import com.ralravia.zc.model.HeartHope;

import java.util.ArrayList;
import java.util.List;

public class NewHeartHopeActivity extends AbActivity {
	private AbTitleBar mAbTitleBar = null;
	AbPullListView heartHopeListView;
	TextView btn_send;
	NewHeartHopeListAdapter adapter;
	AbHttpUtil mAbHttpUtil = null;	
	/**
	 * Declares two lists, but only heartHopeList is created here, and the success callback passes
	 * that one to the adapter.
	 */
	List<HeartHope> dataList, heartHopeList = new ArrayList<HeartHope>();
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.setAbContentView(R.layout.new_hearthope);
		
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);		
		
		initTitleBar();
		
		heartHopeListView = (AbPullListView) this.findViewById(R.id.hearthope_listview);
		adapter = new NewHeartHopeListAdapter(NewHeartHopeActivity.this, dataList);
		heartHopeListView.setAdapter(adapter);
		// The only load. No refresh listener is set on the pull list here.
		getHeartHopeList();
	}
		
	void initTitleBar(){
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogoOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {				
				NewHeartHopeActivity.this.finish();
			}
		});
		mAbTitleBar.setTitleText("梦城");
	}
	
	//get heart hope list
	void getHeartHopeList(){		
		HeartHopeProtocol protocol = new HeartHopeProtocol();
		String urlString = protocol.heartHopeListGetUri();
		
		mAbHttpUtil.get(urlString, new JsonObjectHttpResponseListener<HeartHope[]>(HeartHope[].class) {

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {				
			}

			@Override
			public void onError(ErrorInfo error) {
				
			}

			@Override
			public void onSuccess(int statusCode, HeartHope[] content,
					String httpTag) {			
				// Unlike the star hope lists, old rows are cleared only when the array is
				// non-empty, so an empty or null response keeps what was shown before.
				if(content != null){
					if(content.length != 0){
						heartHopeList.clear();
						if(content != null){
							for(HeartHope h : content){
								heartHopeList.add(h);
							}
						}
					}
				}
				adapter.setDataList(heartHopeList);
				adapter.notifyDataSetChanged();				
			}						
		});		
	}
}

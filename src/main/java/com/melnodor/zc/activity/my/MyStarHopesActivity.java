/*
 * Shows star hopes in a pull-to-refresh list that switches between two server lists: the one from
 * zcListUserCommentGetUri and the one from zcListUserFavoriteGetUri. Both loaders fill the same
 * starHopesList that backs the adapter. tagId records which loader the current tab uses, so a pull
 * refresh reloads that same list. The tab can change through the radio group or through the tab2
 * and tab3 click handlers, and each path starts a fetch and then updates tagId. Tapping a row
 * opens StarHopeDetailActivity with that row's ZC id.
 */
package com.melnodor.zc.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.JsonObjectHttpResponseListener;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.ab.view.titlebar.AbTitleBar;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.starHope.StarHopeDetailActivity;
import com.melnodor.zc.adapter.MyStarHopeListAdapter;
import com.melnodor.zc.protocol.MineProtocol;
import com.ralravia.zc.model.ErrorInfo;
import com.ralravia.zc.model.StarHope;

import java.util.ArrayList;
import java.util.List;

//我的星梦
public class MyStarHopesActivity extends AbActivity {
	private AbTitleBar mAbTitleBar = null;
	AbPullListView starhopesListView;
	AbHttpUtil mAbHttpUtil = null;
	/**
	 * Single list shared by both loaders and the adapter. Each successful non-null response
	 * replaces its contents, so the last response to arrive decides what is shown.
	 */
	List<StarHope> starHopesList = new ArrayList<StarHope>();	
	MyStarHopeListAdapter adapter;
	
	//select tab
	RadioGroup radiogroup_tab;
	RelativeLayout tab1, tab2, tab3;
	TextView txt_tab1, txt_tab2, txt_tab3;
	ImageView img_tab1, img_tab2, img_tab3;	
	ImageView img_bottom_tab1, img_bottom_tab2, img_bottom_tab3;
	/**
	 * 0 selects the comment list and 1 the favorite list. onRefresh switches on it, and any other
	 * value makes a refresh do nothing.
	 */
	int tagId = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.my_starhopes);		
		initTitleBar();
		initHeartHopeTitleBar();
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		starhopesListView = (AbPullListView)findViewById(R.id.listview);
		radiogroup_tab = (RadioGroup)this.findViewById(R.id.radiogroup_tab);
		adapter = new MyStarHopeListAdapter(MyStarHopesActivity.this, starHopesList);
		
		// Only pull-down refresh is enabled. Load-more stays off, which matches the empty
		// onLoadMore below.
		starhopesListView.setPullRefreshEnable(true);
		starhopesListView.setPullLoadEnable(false);
		starhopesListView.setAdapter(adapter);		
		radiogroup_tab.setOnCheckedChangeListener(onCheckedListener);
		setRefreshAndLoadMore();
		
		//default show user comment list
		getZCUserCommentList();
		//start star hope detail activity
		starhopesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {				
				
				// The clicked position runs one ahead of the data index, so position 1 opens
				// starHopesList.get(0). The id travels under the "ZCId" extra key.
				String zcid = starHopesList.get(position - 1).getZCId();
				Intent intent = new Intent();
				intent.putExtra("ZCId", zcid);				
				intent.setClass(MyStarHopesActivity.this, StarHopeDetailActivity.class);
				startActivity(intent);
			}
		});
	}
	
	public void setRefreshAndLoadMore(){
		starhopesListView.setAbOnListViewListener(new AbOnListViewListener() {
			
			
			@Override
			public void onRefresh() {
				// Reloads whichever list the current tab last requested. That loader's callbacks
				// stop the pull indicator.
				switch(tagId){
				case 0:
					getZCUserCommentList();
    				break;
    			case 1:
    				getZCUserFavorteList();
    				break;
				}
			}
			
			@Override
			public void onLoadMore() {
			}
		});
	}
	
	void initTitleBar(){
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogoOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {				
				MyStarHopesActivity.this.finish();
			}
		});
		mAbTitleBar.setTitleText("我的星梦");
	}
	
	/**
	 * Fetches the comment list as a StarHope array. Every callback ends the refresh indicator, and
	 * only onSuccess touches the list and adapter.
	 */
	void getZCUserCommentList(){
		MineProtocol protocol = new MineProtocol();
		String urlString = protocol.zcListUserCommentGetUri();
		
		mAbHttpUtil.get(urlString, new JsonObjectHttpResponseListener<StarHope[]>(StarHope[].class) {

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {				
				starhopesListView.stopRefresh();
			}

			@Override
			public void onError(ErrorInfo error) {
				starhopesListView.stopRefresh();
			}

			@Override
			public void onSuccess(int statusCode, StarHope[] content,
					String httpTag) {				
				if(content != null){
					// The list is cleared for any non-null response, so an empty one empties it.
					// A null response leaves the previous rows on screen.
					starHopesList.clear();
					// For a non-empty array each element is copied in order; for example, three
					// items replace the old rows with exactly those three.
					if(content.length != 0){
						if(content != null){
							for(StarHope s : content){
								starHopesList.add(s);
							}
						}
					}
				}
				// Passes the same list instance back and notifies, so the view redraws even when a
				// null response left the list unchanged.
				adapter.setDataList(starHopesList);
				adapter.notifyDataSetChanged();
				// Ends the pull-to-refresh indicator, as the failure and error callbacks also do.
				starhopesListView.stopRefresh();
			}

						
		});
	}
	
	/**
	 * Same flow as getZCUserCommentList but against the favorite URI; onError also prints the
	 * server error message to standard output.
	 */
	void getZCUserFavorteList(){
		MineProtocol protocol = new MineProtocol();
		String urlString = protocol.zcListUserFavoriteGetUri();
		
		mAbHttpUtil.get(urlString, new JsonObjectHttpResponseListener<StarHope[]>(StarHope[].class) {

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {				
				starhopesListView.stopRefresh();
			}

			@Override
			public void onError(ErrorInfo error) {
				System.out.println("error:" + error.errormsg);
				starhopesListView.stopRefresh();
			}

			@Override
			public void onSuccess(int statusCode, StarHope[] content,
					String httpTag) {				
				if(content != null){
					starHopesList.clear();
					if(content.length != 0){
						if(content != null){
							for(StarHope s : content){
								starHopesList.add(s);
							}
						}
					}
				}
				adapter.setDataList(starHopesList);
				adapter.notifyDataSetChanged();
				starhopesListView.stopRefresh();				
			}						
		});		
	}
	
	RadioGroup.OnCheckedChangeListener onCheckedListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {			
			// Starts the fetch for the checked button, then records the tab in tagId for later
			// refreshes. Other button ids are ignored.
			switch (checkedId) {
				case R.id.maintab_radio_tab1:
					getZCUserCommentList();
					tagId = 0;
				break;
				case R.id.maintab_radio_tab2:
					getZCUserFavorteList();
					tagId = 1;
				break;			  					
			}
		}
	};
	
	/**
	 * Wires only tab2 and tab3. Each click swaps the top and bottom images so the tapped tab shows
	 * its checked drawables and the other its unchecked ones, then loads the matching list and
	 * sets tagId.
	 */
	void initHeartHopeTitleBar(){		
		tab2 = (RelativeLayout)findViewById(R.id.tab2);
		tab3 = (RelativeLayout)findViewById(R.id.tab3);		
		txt_tab2 = (TextView)findViewById(R.id.txt_tab2);
		txt_tab3 = (TextView)findViewById(R.id.txt_tab3);		
		img_tab2 = (ImageView)findViewById(R.id.img_tab2);
		img_tab3 = (ImageView)findViewById(R.id.img_tab3);
		img_bottom_tab2 = (ImageView)findViewById(R.id.img_bottom_tab2);
		img_bottom_tab3 = (ImageView)findViewById(R.id.img_bottom_tab3);
		
		
		tab2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				img_tab2.setImageResource(R.drawable.iocn_02_pres);
				img_tab3.setImageResource(R.drawable.iocn_03);
				img_bottom_tab2.setImageResource(R.drawable.subtab_checked);
				img_bottom_tab3.setImageResource(R.drawable.subtab_unchecked);
				getZCUserCommentList();
				tagId = 0;
			}
		});

		tab3.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				img_tab2.setImageResource(R.drawable.iocn_02);
				img_tab3.setImageResource(R.drawable.myxin);
				img_bottom_tab2.setImageResource(R.drawable.subtab_unchecked);
				img_bottom_tab3.setImageResource(R.drawable.subtab_checked);
				getZCUserFavorteList();
				tagId = 1;
			}
		});		
	}
}

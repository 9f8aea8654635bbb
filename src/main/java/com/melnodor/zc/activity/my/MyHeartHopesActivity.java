/*
 * Shows the user's wishes in a pull-to-refresh list with three tabs, which can be switched through
 * the radio group or through the three tab layouts, and which load the published, commented and
 * favorite lists. All three loaders fill the one shared heartHopeList that the adapter displays.
 * tagId (0, 1 or 2) records the active tab: pull-to-refresh reloads that tab, each reply handler
 * drops replies meant for another tab, and deletion uses it to pick the server call. A tap opens
 * the detail screen for a row, and a long press asks for confirmation and then asks the server to
 * remove the row before it is taken out of the list.
 */
package com.melnodor.zc.activity.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.JsonObjectHttpResponseListener;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.ab.view.titlebar.AbTitleBar;
import com.melnodor.zc.Config;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.heartHope.HeartHopeDetailActivity;
import com.melnodor.zc.adapter.MyHeartHopeListAdapter;
import com.melnodor.zc.protocol.HeartHopeProtocol;
import com.ralravia.zc.model.ErrorInfo;
import com.ralravia.zc.model.HeartHope;
import com.ralravia.zc.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class MyHeartHopesActivity extends AbActivity {
	private AbTitleBar mAbTitleBar = null;
	AbPullListView heartHopeListView;
	AbHttpUtil mAbHttpUtil = null;
	/**
	 * The single list backing the adapter for every tab; loaders, tab switches and deletion all
	 * change it in place and then hand the same object back to the adapter.
	 */
	List<HeartHope> heartHopeList = new ArrayList<HeartHope>();
	MyHeartHopeListAdapter adapter;
	RadioGroup radiogroup_tab;
	/**
	 * Active tab: 0 published, 1 commented, 2 favorites. Each reply handler compares it with its
	 * own tab number, so a reply for a tab the user has since left is dropped instead of
	 * overwriting the rows.
	 */
	int tagId =0;
	RelativeLayout tab1;
	RelativeLayout tab2;
	RelativeLayout tab3;
	TextView txt_tab1;
	TextView txt_tab2;
	TextView txt_tab3;
	ImageView img_tab1;
	ImageView img_tab2;
	ImageView img_tab3;
	ImageView img_bottom_tab1;
	ImageView img_bottom_tab2;
	ImageView img_bottom_tab3;
	/**
	 * Radio path of tab switching. The list is emptied and handed to the adapter before the new
	 * request, so the next tab starts from no rows rather than the previous tab's rows.
	 */
	RadioGroup.OnCheckedChangeListener onCheckedListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch(checkedId) {
			case R.id.maintab_radio_tab1:
				heartHopeList.clear();
				adapter.setDataList(heartHopeList);
				getPublishHeartHopeList();
				tagId=0;
				break;
			
			case R.id.maintab_radio_tab2:
				heartHopeList.clear();
				adapter.setDataList(heartHopeList);
				getUserCommentHeartHopeList();
				tagId=1;
				break;
			
			case R.id.maintab_radio_tab3:
				heartHopeList.clear();
				adapter.setDataList(heartHopeList);
				heartHopeUserFavoriteGetUri();
				tagId=2;
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//设置内容view
		setAbContentView(R.layout.my_hearthopes);
		// Both title setups come after setAbContentView because initHeartHopeTitleBar finds the
		// tab views by id in the my_hearthopes layout.
		initTitleBar();
		//初始化TitleBar
		initHeartHopeTitleBar();

		//获取Http工具类
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		
		heartHopeListView = (AbPullListView)findViewById(R.id.hearthope_listview);
		radiogroup_tab = (RadioGroup)findViewById(R.id.radiogroup_tab);
		// The adapter is given the same list object the loaders fill, so later changes reach it
		// through setDataList and notifyDataSetChanged.
		adapter = new MyHeartHopeListAdapter(this,heartHopeList);
		
		//设置可以下拉刷新
		heartHopeListView.setPullRefreshEnable(true);
		//关闭加载更多
		heartHopeListView.setPullLoadEnable(false);
		heartHopeListView.setAdapter(adapter);
		radiogroup_tab.setOnCheckedChangeListener(onCheckedListener);
		
		//设置监听器
		setRefreshAndLoadMore();
		
		//填充数据
        getPublishHeartHopeList();
        
        //长按删除（列表含下拉刷新头部，位置需减一）
        heartHopeListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
        	@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
        		showDeleteDialog(position-1);
        		// Returning true consumes the long press so the same touch does not also fire the
        		// item click that opens the detail screen.
        		return true;
			}
        });
        
        //点击查看详情
        heartHopeListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The detail screen gets the row's YWId and its owner's userId; the header offset
				// is handled as in the long-press listener.
				Intent intent = new Intent(MyHeartHopesActivity.this,HeartHopeDetailActivity.class);
				intent.putExtra("str", "s");
				intent.putExtra("id", heartHopeList.get(position-1).getYWId());
				intent.putExtra("userId", heartHopeList.get(position-1).getUserId());
				startActivity(intent);
			}
        	
        });
		
	}
	
	/**
	 * position is already an index into heartHopeList, with the header row subtracted by the
	 * caller. Cancel only dismisses the dialog, and nothing is sent to the server.
	 */
	void showDeleteDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The id is read at the long press, so a reload before the confirmation can't change which
		// wish is removed.
		final String YWId = heartHopeList.get(position).getYWId();
    	builder.setTitle("友情提示");
    	builder.setMessage("确认删除？");
    	builder.setPositiveButton("删除", new DialogInterface.OnClickListener(){
    		@Override
			public void onClick(DialogInterface dialog, int which) {
				removeHeartHope(YWId,position);
			};
    	});
    	builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
    		@Override
			public void onClick(DialogInterface dialog, int which) {
    			dialog.dismiss();
			}
    	}).create();

    	builder.show();
	}
	
	public void setRefreshAndLoadMore() {
		
		heartHopeListView.setAbOnListViewListener(new AbOnListViewListener() {

			@Override
			public void onRefresh() {
				// Reloads whichever list tagId marks as active; onLoadMore stays empty because
				// load-more is switched off in onCreate.
				switch (tagId) {
				case 0:
					getPublishHeartHopeList();
					break;
				case 1:
					getUserCommentHeartHopeList();
					break;
				case 2:
					heartHopeUserFavoriteGetUri();
					break;
				}
			}

			@Override
			public void onLoadMore() {
			}
		});
	}
	
	/**
	 * 
	 * @Description: 初始化TitleBar
	 */
	void initTitleBar(){
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogoOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		mAbTitleBar.setTitleText("我的捕梦");
	}
	
	/**
	 * position is the heartHopeList index at the long press. The row is removed locally only in
	 * onSuccess and only if that wish is still at that index, so the list changes only after the
	 * server accepts the call.
	 */
	void removeHeartHope(final String YWid,final int position) {
		AbRequestParams params = new AbRequestParams();
		params.put("userId", Config.readUserInfo().getUserId());
		String method = "";
		// tagId decides what is removed: 0 deletes the wish itself, 1 the user's comment on it, 2
		// the favorite mark. Only the favorite call takes the id as objectId; the other two send
		// it as ywId.
		switch (tagId) {
		case 0:
			method = "XY/Post_RemoveXY";
			params.put("ywId", YWid);
			break;
		case 1:
			method = "XY/Post_RemoveXY_Comment";
			params.put("ywId", YWid);
			break;
		case 2:
			method = "XY/Post_NoFavorite";
			params.put("objectId", YWid);
			break;
		}
		// The reply body is parsed as UserInfo but never read; a successful reply alone leads to
		// the local removal.
		mAbHttpUtil.post(Config.SNS_SERVER_URI + method, params, new JsonObjectHttpResponseListener<com.ralravia.zc.model.UserInfo>(UserInfo.class) {
			@Override
			public void onSuccess(int statusCode, UserInfo userInfo, String httpTag) {
				
				if (position < heartHopeList.size() && TextUtils.equals(YWid, heartHopeList.get(position).getYWId())) {
					heartHopeList.remove(position);
				}
				adapter.setDataList(heartHopeList);
				adapter.notifyDataSetChanged();
			}
			
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// On failure or error the list is left unchanged and only a toast is shown.
				Toast.makeText(MyHeartHopesActivity.this, "删除失败",Toast.LENGTH_LONG).show();
			}

			public void onError(ErrorInfo error) {
				Toast.makeText(MyHeartHopesActivity.this, "删除失败",Toast.LENGTH_LONG).show();
			};
			
		});
	}

	/**
	 * Tab 0 loader for the wishes the user published; also called once from onCreate to fill the
	 * first screen.
	 */
	void getPublishHeartHopeList() {
		HeartHopeProtocol protocol = new HeartHopeProtocol();
		String urlString = protocol.heartHopePublishGetUri();

		mAbHttpUtil.get(urlString, new JsonObjectHttpResponseListener<HeartHope[]>(HeartHope[].class) {
			@Override
			public void onSuccess(int statusCode, HeartHope[] heartHopes, String httpTag) {
				// Reply for a tab that is no longer active: returns before touching the list or
				// the adapter.
				if (tagId != 0) {
					return;
				}
				
				// A null or empty reply keeps the current rows. After a tab switch that list is
				// already empty, but a pull-to-refresh that returns nothing leaves the old rows in
				// place.
				if (heartHopes != null && heartHopes.length!=0) {
					heartHopeList.clear();
					
					for (HeartHope h : heartHopes) {
						heartHopeList.add(h);
					}
				}
				
				// The refresh header and load-more footer are stopped whatever the reply held, and
				// again on failure or error, so the pull indicator does not keep spinning.
				heartHopeListView.stopRefresh();
				heartHopeListView.stopLoadMore();
				
				adapter.setDataList(heartHopeList);
				adapter.notifyDataSetChanged();
			}
			
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				heartHopeListView.stopRefresh();
				heartHopeListView.stopLoadMore();
				
			}

			public void onError(ErrorInfo error) {
				heartHopeListView.stopRefresh();
				heartHopeListView.stopLoadMore();
			};
			
		});
	}

	/**
	 * Tab 1 loader for wishes the user commented on. It uses the same tab check and
	 * replace-only-if-non-empty rule as getPublishHeartHopeList, but stops only the refresh
	 * header.
	 */
	void getUserCommentHeartHopeList() {
		HeartHopeProtocol protocol = new HeartHopeProtocol();
		String urlString = protocol.heartHopeUserCommentGetUri();

		mAbHttpUtil.get(urlString, new JsonObjectHttpResponseListener<HeartHope[]>(HeartHope[].class) {
			@Override
			public void onSuccess(int statusCode, HeartHope[] heartHopes, String httpTag) {
				if (tagId != 1) {
					return;
				}
				
				if (heartHopes != null && heartHopes.length!=0) {
					heartHopeList.clear();
					
					for (HeartHope h : heartHopes) {
						heartHopeList.add(h);
					}
				}
				
				adapter.setDataList(heartHopeList);
				adapter.notifyDataSetChanged();

				heartHopeListView.stopRefresh();
			}
			
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				heartHopeListView.stopRefresh();
			}

			public void onError(ErrorInfo error) {
				heartHopeListView.stopRefresh();
			};
			
		});
	}
	
	/**
	 * Tab 2 loader for the user's favorite wishes, built the same way, with tagId 2 as its check.
	 */
	void heartHopeUserFavoriteGetUri() {
		HeartHopeProtocol protocol = new HeartHopeProtocol();
		String urlString = protocol.heartHopeUserFavoriteGetUri();

		mAbHttpUtil.get(urlString, new JsonObjectHttpResponseListener<HeartHope[]>(HeartHope[].class) {
			@Override
			public void onSuccess(int statusCode, HeartHope[] heartHopes, String httpTag) {
				if (tagId != 2) {
					return;
				}
				
				if (heartHopes != null && heartHopes.length!=0) {
					heartHopeList.clear();
					
					for (HeartHope h : heartHopes) {
						heartHopeList.add(h);
					}
				}
				
				adapter.setDataList(heartHopeList);
				adapter.notifyDataSetChanged();

				heartHopeListView.stopRefresh();
				
			}
			
			public void onError(ErrorInfo error) {
				heartHopeListView.stopRefresh();
			};
			public void onFailure(int statusCode, String content,
					Throwable error) {
				heartHopeListView.stopRefresh();
			};
			
		});
	}

	
	/**
	 * 
	 * @Description: 初始化Title的ButtonGroup
	 */
	void initHeartHopeTitleBar(){
		// Looks up the three tab layouts and their icon and underline views. Each tab click then
		// marks itself with the pressed icon and checked underline, resets the other two, and
		// clears and reloads the list the same way as the radio listener.
		tab1 = (RelativeLayout)findViewById(R.id.tab1);
		tab2 = (RelativeLayout)findViewById(R.id.tab2);
		tab3 = (RelativeLayout)findViewById(R.id.tab3);
		
		txt_tab1 = (TextView)findViewById(R.id.txt_tab1);
		txt_tab2 = (TextView)findViewById(R.id.txt_tab2);
		txt_tab3 = (TextView)findViewById(R.id.txt_tab3);
		
		img_tab1 = (ImageView)findViewById(R.id.img_tab1);
		img_tab2 = (ImageView)findViewById(R.id.img_tab2);
		img_tab3 = (ImageView)findViewById(R.id.img_tab3);
		
		img_bottom_tab1 = (ImageView)findViewById(R.id.img_bottom_tab1);
		img_bottom_tab2 = (ImageView)findViewById(R.id.img_bottom_tab2);
		img_bottom_tab3 = (ImageView)findViewById(R.id.img_bottom_tab3);
		
		tab1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				img_tab1.setImageResource(R.drawable.iocn_04_pres);
				img_tab2.setImageResource(R.drawable.iocn_02);
				img_tab3.setImageResource(R.drawable.iocn_03);				
				
				img_bottom_tab1.setImageResource(R.drawable.subtab_checked);
				img_bottom_tab2.setImageResource(R.drawable.subtab_unchecked);
				img_bottom_tab3.setImageResource(R.drawable.subtab_unchecked);
				
				heartHopeList.clear();
				adapter.setDataList(heartHopeList);
				getPublishHeartHopeList();
				tagId=0;
			}
		});
		
		tab2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				img_tab1.setImageResource(R.drawable.iocn_04);
				img_tab2.setImageResource(R.drawable.iocn_02_pres);
				img_tab3.setImageResource(R.drawable.iocn_03);
				
				img_bottom_tab1.setImageResource(R.drawable.subtab_unchecked);
				img_bottom_tab2.setImageResource(R.drawable.subtab_checked);
				img_bottom_tab3.setImageResource(R.drawable.subtab_unchecked);
				
				heartHopeList.clear();
				adapter.setDataList(heartHopeList);
				getUserCommentHeartHopeList();
				tagId=1;
			}
		});
		
		tab3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				img_tab1.setImageResource(R.drawable.iocn_04);
				img_tab2.setImageResource(R.drawable.iocn_02);
				img_tab3.setImageResource(R.drawable.myxin);
				
				img_bottom_tab1.setImageResource(R.drawable.subtab_unchecked);
				img_bottom_tab2.setImageResource(R.drawable.subtab_unchecked);
				img_bottom_tab3.setImageResource(R.drawable.subtab_checked);
				
				heartHopeList.clear();
				adapter.setDataList(heartHopeList);
				heartHopeUserFavoriteGetUri();
				tagId=2;			
			}
			
			
		});
	}
}

/*
 * Shows one private-message thread, identified by userId, toUserId and objectId from the launching
 * Intent's extras. onCreate sets up a pull-to-refresh list backed by MessageDetailAdapter over
 * privateMsgList and then calls getP2PList once. That request returns a header record and the
 * message list. The header fills the title, created time, message count and avatar, and the list
 * is handed to the adapter. Each response callback calls stopRefresh.
 */
package com.melnodor.zc.activity.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.JsonObjectHttpResponseListener;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.ab.view.titlebar.AbTitleBar;
import com.melnodor.zc.R;
import com.melnodor.zc.adapter.MessageDetailAdapter;
import com.melnodor.zc.protocol.MineProtocol;
import com.melnodor.zc.view.RoundImage;
import com.ralravia.zc.model.ErrorInfo;
import com.ralravia.zc.model.HeartHope;
import com.ralravia.zc.model.MessageDetail;
import com.ralravia.zc.model.MessageDetailJson;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;
import java.util.List;

public class PrivateMessageDetailActivity extends AbActivity {

	AbPullListView listView;
	MessageDetailAdapter adapter;

	private AbTitleBar mAbTitleBar = null;

	AbHttpUtil mAbHttpUtil = null;

	List<MessageDetail> privateMsgList = new ArrayList<MessageDetail>();

	String toUserId = "";
	String objectId = "";
	String userId = "";

	/**
	 * Holds the message count shown in the header; it changes only when a response carries a
	 * non-null list and otherwise keeps its previous value, 0 at first.
	 */
	int size = 0;
	
	private HeartHope heartHope;

	private List<MessageDetail> msglist;

	private ImageView user_icon;
	private TextView txt_title;
	private TextView txt_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		initTitleBar();
		setAbContentView(R.layout.privatemessage_detail);
		
		// getExtras must be non-null here; the three ids are read from it and cast to String.
		Bundle bundle = getIntent().getExtras();
		toUserId = (String) bundle.get("toUserId");
		objectId = (String) bundle.get("objectId");
		userId = (String) bundle.get("userId");

		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);

		listView = (AbPullListView) findViewById(R.id.privatemessage_listview);

		// The RoundImage is stored in an ImageView field, which compiles only because RoundImage
		// is assignable to ImageView.
		user_icon = (RoundImage) findViewById(R.id.user_icon);
		txt_content = (TextView) findViewById(R.id.txt_content);

		txt_title = (TextView) findViewById(R.id.txt_title);

		listView = (AbPullListView) findViewById(R.id.privatemessage_listview);

		adapter = new MessageDetailAdapter(this, privateMsgList);
		listView.setPullRefreshEnable(true);
		// Loading more is turned off, while pulling to refresh stays enabled.
		listView.setPullLoadEnable(false);
		listView.setAdapter(adapter);

		setRefreshAndLoadMore();
		
		getP2PList();
	}

	public void setRefreshAndLoadMore() {

		// Both callbacks are empty, so a pull or load-more gesture sends no request.
		listView.setAbOnListViewListener(new AbOnListViewListener() {

			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {

			}

		});

	}

	void initTitleBar() {
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogoOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mAbTitleBar.setTitleText("私信");
	}

	/**
	 * Example: with size 3 the title reads the created value followed by "   共  3 条评论". The avatar
	 * loads only when the logo URL is non-empty and shows default_image until the download
	 * finishes.
	 */
	void setHeadData(HeartHope heartHope) {
		txt_content.setText(heartHope.getTitle());
		txt_title.setText(heartHope.getCreated() + "   共  " + size + " 条评论");
		String smallImg = heartHope.getLogoUrl();
		if (!TextUtils.isEmpty(smallImg)) {
			UrlImageViewHelper.setUrlDrawable(user_icon, smallImg,
					R.drawable.default_image);
		}
	}

	void getP2PList() {
		MineProtocol protocol = new MineProtocol();
		String urlString = protocol.p2pMessageListGetUri(userId, toUserId,
				objectId);
		mAbHttpUtil.get(urlString,
				new JsonObjectHttpResponseListener<MessageDetailJson>(MessageDetailJson.class) {

					@Override
					public void onSuccess(int statusCode, MessageDetailJson model,
							String httpTag) {
						if (model != null) {
							heartHope = model.getXy();
							msglist = model.getMsg();
							if (msglist != null) {
								size = msglist.size();
							}
						}
						// size is set above before this call, so the header count matches the list
						// just received.
						if (heartHope != null) {
							setHeadData(heartHope);
						}
						// msglist is handed over even when the response had no list, or when the
						// model was null and msglist kept its previous value.
						adapter.setDataList(msglist);
						adapter.notifyDataSetChanged();
						
						listView.stopRefresh();
					}

					@Override
					public void onError(ErrorInfo error) {
						listView.stopRefresh();
						
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						listView.stopRefresh();
						
					}
				});
	}

}

package com.melnodor.zc.activity.starHope;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.JsonObjectHttpResponseListener;
import com.melnodor.za.login.LoginActivity;
import com.melnodor.zc.Config;
import com.melnodor.zc.R;
import com.melnodor.zc.adapter.CommentListAdapter;
import com.melnodor.zc.protocol.HeartHopeProtocol;
import com.ralravia.zc.model.ErrorInfo;
import com.ralravia.zc.model.UserComment;
import com.ralravia.zc.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments on a star wish (crowdfunding project) given under "ZCId", and a line to add one;
 * commenting needs a logged-in user.
 */
public class StarHopeCommentActivty extends AbActivity {
	AbHttpUtil mAbHttpUtil;
	String ZCId;
	EditText edit_sendmessage;
	TextView btn_send;
	CommentListAdapter adapter;
	List<UserComment> commentList = new ArrayList<UserComment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.starhope_comment);
		getTitleBar().setTitleText("评论");
		getTitleBar().setLogoOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		ZCId = getIntent().getStringExtra("ZCId");
		edit_sendmessage = (EditText) findViewById(R.id.edit_sendmessage);
		btn_send = (TextView) findViewById(R.id.btn_send);
		adapter = new CommentListAdapter(this, commentList);
		((ListView) findViewById(R.id.listview)).setAdapter(adapter);
		btn_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = edit_sendmessage.getText().toString();
				if (TextUtils.isEmpty(content)) {
					Toast.makeText(StarHopeCommentActivty.this, "发送内容不能为空", Toast.LENGTH_SHORT).show();
				} else if (Config.readUserInfo().isAnonymous()) {
					startActivity(new Intent(StarHopeCommentActivty.this, LoginActivity.class));
				} else {
					sendComment(content);
				}
			}
		});
		getComments();
	}

	void getComments() {
		String url = new HeartHopeProtocol().commentListByObjectIdGetUri(ZCId);
		mAbHttpUtil.get(url, new JsonObjectHttpResponseListener<UserComment[]>(UserComment[].class) {
			@Override
			public void onSuccess(int statusCode, UserComment[] comments, String tag) {
				commentList.clear();
				if (comments != null) {
					for (UserComment c : comments) {
						commentList.add(c);
					}
				}
				adapter.setDataList(commentList);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
			}

			@Override
			public void onError(ErrorInfo error) {
			}
		});
	}

	void sendComment(String content) {
		AbRequestParams params = new AbRequestParams();
		params.put("objectId", ZCId);
		params.put("userId", Config.readUserInfo().UserId);
		params.put("content", content);
		btn_send.setEnabled(false);
		mAbHttpUtil.post(Config.SNS_SERVER_URI + "Msg/Post_CreateComment", params,
				new JsonObjectHttpResponseListener<UserInfo>(UserInfo.class) {
					@Override
					public void onSuccess(int statusCode, UserInfo response, String tag) {
						btn_send.setEnabled(true);
						edit_sendmessage.setText("");
						Toast.makeText(StarHopeCommentActivty.this, "发送成功", Toast.LENGTH_SHORT).show();
						getComments();
					}

					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						btn_send.setEnabled(true);
					}

					@Override
					public void onError(ErrorInfo error) {
						btn_send.setEnabled(true);
						Toast.makeText(StarHopeCommentActivty.this, "" + error.errormsg, Toast.LENGTH_SHORT).show();
					}
				});
	}
}

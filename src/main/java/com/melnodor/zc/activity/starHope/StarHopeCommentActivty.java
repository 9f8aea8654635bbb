/*
 * Shows a star wish's comments and posts new ones through a WishComments built on the "ZCId"
 * extra. No onSent is overridden, so after a comment is sent only the list reloads. The list is
 * loaded once when the screen opens.
 */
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
import com.melnodor.za.login.LoginActivity;
import com.melnodor.zc.Config;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.heartHope.WishComments;
import com.melnodor.zc.adapter.CommentListAdapter;
import com.ralravia.zc.model.UserComment;

import java.util.ArrayList;

/**
 * The comments on a star wish (crowdfunding project) given under "ZCId", and a line to add one;
 * commenting needs a logged-in user.
 */
public class StarHopeCommentActivty extends AbActivity {
	String ZCId;
	EditText edit_sendmessage;
	TextView btn_send;
	WishComments comments;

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
		ZCId = getIntent().getStringExtra("ZCId");
		edit_sendmessage = (EditText) findViewById(R.id.edit_sendmessage);
		btn_send = (TextView) findViewById(R.id.btn_send);
		CommentListAdapter adapter = new CommentListAdapter(this, new ArrayList<UserComment>());
		((ListView) findViewById(R.id.listview)).setAdapter(adapter);
		// ZCId serves as the comment helper's object id for both loading and posting.
		comments = new WishComments(this, ZCId, adapter, btn_send, edit_sendmessage);
		btn_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = edit_sendmessage.getText().toString();
				// The empty check comes first, so an anonymous user with text is sent to login and
				// nothing is posted.
				if (TextUtils.isEmpty(content)) {
					Toast.makeText(StarHopeCommentActivty.this, "发送内容不能为空", Toast.LENGTH_SHORT).show();
				} else if (Config.readUserInfo().isAnonymous()) {
					startActivity(new Intent(StarHopeCommentActivty.this, LoginActivity.class));
				} else {
					comments.send(content);
				}
			}
		});
		// Loads after the send handler is set up; each later successful send loads the list again.
		comments.load();
	}
}

/*
 * Shows one HeartHope post (author name, content and logo) with its comments below it, and lets
 * the user post a new comment on it. onCreate reads the post from the intent, builds the title bar
 * and views, then fetches the comment list by the post's YWId. The GET reply refills commentList,
 * the same list the adapter holds. Sending posts the text with the post id and the stored user's
 * id. The input is disabled and the send button hidden until one of the three callbacks restores
 * them.
 */
package com.melnodor.zc.activity.heartHope;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.JsonObjectHttpResponseListener;
import com.ab.view.pullview.NoScrollListView;
import com.ab.view.titlebar.AbTitleBar;
import com.melnodor.zc.Config;
import com.melnodor.zc.R;
import com.melnodor.zc.adapter.CommentListAdapter;
import com.melnodor.zc.protocol.HeartHopeProtocol;
import com.melnodor.zc.view.RoundImage;
import com.ralravia.zc.model.ErrorInfo;
import com.ralravia.zc.model.HeartHope;
import com.ralravia.zc.model.UserComment;
import com.ralravia.zc.model.UserInfo;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;
import java.util.List;

// 发表评论
public class SendCommentsActivity extends AbActivity {
	private AbTitleBar mAbTitleBar = null;
	private RoundImage user_icon;
	private TextView txt_title, txt_name, btn_send;
	private EditText edit_sendmessage;
	AbHttpUtil mAbHttpUtil = null;
	HeartHope heartHope;
	NoScrollListView commentListView;
	CommentListAdapter adapter;
	/**
	 * The single list handed to the adapter in initViews; getCommentList changes it in place, so
	 * this field and the adapter keep pointing at the same data.
	 */
	List<UserComment> commentList = new ArrayList<UserComment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.send_comment);

		// Must be set before getCommentList runs at the end of onCreate, because that request goes
		// through it.
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		// A caller must put a HeartHope under "HeartHope" (HeartHopeListAdapter does); if the intent
		// carries no extras at all, this line throws. It is read before initViews and the list
		// request because both use it.
		heartHope = (HeartHope) this.getIntent().getExtras().get("HeartHope");
		initTitleBar();
		initViews();

		// Runs after initViews because the response callback uses adapter, which initViews
		// creates.
		getCommentList(heartHope.getYWId());
	}

	void initViews() {
		user_icon = (RoundImage) findViewById(R.id.user_icon);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_name = (TextView) findViewById(R.id.txt_name);
		btn_send = (TextView) findViewById(R.id.btn_send);
		edit_sendmessage = (EditText) findViewById(R.id.edit_sendmessage);
		commentListView = (NoScrollListView) findViewById(R.id.listview);
		// The "" + prefix turns a null name or content into the text "null" rather than handing
		// null to setText.
		txt_name.setText("" + heartHope.getUName());
		txt_title.setText("" + heartHope.getContent());
		String smallImg = heartHope.getLogoUrl();
		// Only a non-empty URL starts the image load, with default_image as the placeholder;
		// otherwise the RoundImage keeps what the layout gave it.
		if (!TextUtils.isEmpty(smallImg)) {
			UrlImageViewHelper.setUrlDrawable(user_icon, smallImg,
					R.drawable.default_image);
		}
		btn_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only zero-length text is refused here; text of spaces alone is still sent.
				if (!TextUtils.isEmpty(edit_sendmessage.getText().toString())) {
					sendComment(edit_sendmessage.getText().toString());
				} else {
					Toast.makeText(SendCommentsActivity.this, "发送内容不能为空", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		adapter = new CommentListAdapter(this, commentList);
		commentListView.setAdapter(adapter);
	}

	void initTitleBar() {
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogoOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SendCommentsActivity.this.finish();
			}
		});
		mAbTitleBar.setTitleText("发评论");
	}

	void sendComment(String content) {
		AbRequestParams params = new AbRequestParams();
		params.put("objectId", heartHope.getYWId());
		// The user id comes from the user info Config keeps after login, for example what the bind
		// screens store with saveUserInfo.
		params.put("userId", Config.readUserInfo().UserId);
		params.put("content", content);
		// Disabling the field and hiding the button blocks a second submit while this request is
		// pending. Each callback below undoes both, so the screen recovers after success, HTTP
		// failure or a server error.
		edit_sendmessage.setEnabled(false);
		btn_send.setVisibility(View.GONE);
		mAbHttpUtil.post(Config.SNS_SERVER_URI + "Msg/Post_CreateComment",
				params, new JsonObjectHttpResponseListener<UserInfo>(
						UserInfo.class) {

					@Override
					public void onSuccess(int statusCode, UserInfo response,
							String rawJsonResponse) {
						// The reply is parsed as UserInfo but not read; the typed text stays in
						// the field and the list is not fetched again.
						Toast.makeText(SendCommentsActivity.this, "发送成功", Toast.LENGTH_SHORT)
								.show();
						edit_sendmessage.setEnabled(true);
						btn_send.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						edit_sendmessage.setEnabled(true);
						btn_send.setVisibility(View.VISIBLE);
					}

					@Override
					public void onError(ErrorInfo errorInfo) {
						edit_sendmessage.setEnabled(true);
						btn_send.setVisibility(View.VISIBLE);
					}

				});
	}

	void getCommentList(String objectId) {
		HeartHopeProtocol protocol = new HeartHopeProtocol();
		String urlString = protocol.commentListByObjectIdGetUri(objectId);
		mAbHttpUtil.get(urlString,
				new JsonObjectHttpResponseListener<UserComment[]>(
						UserComment[].class) {

					@Override
					public void onSuccess(int statusCode,
							UserComment[] response, String rawJsonResponse) {
						// A null or empty array keeps the current items, so an empty reply never
						// blanks a list already shown. Otherwise the list is cleared and refilled;
						// a reply of 3 comments replaces whatever was there with those 3.
						if (response != null && response.length != 0) {
							commentList.clear();
							for (UserComment u : response) {
								commentList.add(u);
							}
						}
						// The same list instance is passed back, then notifyDataSetChanged makes
						// the NoScrollListView redraw its rows.
						adapter.setDataList(commentList);
						adapter.notifyDataSetChanged();
					}

					// Failures leave the list as it is and show a message.
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						Toast.makeText(SendCommentsActivity.this, "评论加载失败", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onError(ErrorInfo errorInfo) {
						// The "" + prefix shows "null" rather than passing a null message to
						// makeText.
						Toast.makeText(SendCommentsActivity.this, "" + errorInfo.errormsg, Toast.LENGTH_SHORT)
								.show();
					}

				});
	}
}

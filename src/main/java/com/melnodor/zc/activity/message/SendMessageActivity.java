/*
 * Composes one private message to the author of the HeartHope passed as the "HeartHope" Intent
 * extra. The screen shows that author's name, the content and the avatar. Send posts the typed
 * text with recipient, sender and object ids to Msg/Post_CreatePrivateMsg. On success the input is
 * disabled and the send button hidden, so only one message goes out per screen; on failure the
 * form stays usable for a retry.
 */
package com.melnodor.zc.activity.message;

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
import com.ab.view.titlebar.AbTitleBar;
import com.melnodor.zc.Config;
import com.melnodor.zc.R;
import com.melnodor.zc.view.RoundImage;
import com.ralravia.zc.model.ErrorInfo;
import com.ralravia.zc.model.HeartHope;
import com.ralravia.zc.model.UserInfo;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

public class SendMessageActivity extends AbActivity {

	private TextView txt_name;
	private TextView txt_title;
	private EditText edit_sendmessage;
	private TextView btn_send;
	private RoundImage user_icon;

	private AbTitleBar mAbTitleBar = null;

	AbHttpUtil mAbHttpUtil = null;

	HeartHope heartHope;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.send_privatemessage);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		// heartHope must be set before initViews, which reads it straight away to fill the views.
		heartHope = (HeartHope) getIntent().getExtras().get("HeartHope");
		initTitleBar();
		initViews();
	}

	void initViews() {
		user_icon = (RoundImage) findViewById(R.id.user_icon);
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_title = (TextView) findViewById(R.id.txt_title);
		btn_send = (TextView) findViewById(R.id.btn_send);
		edit_sendmessage = (EditText) findViewById(R.id.edit_sendmessage);

		// Concatenating with "" turns a null name or content into the text "null" rather than
		// throwing.
		txt_name.setText(""+heartHope.getUName());
		txt_title.setText(""+heartHope.getContent());
		
		String smallImg = heartHope.getLogoUrl();
		if (!TextUtils.isEmpty(smallImg)) {
			UrlImageViewHelper.setUrlDrawable(user_icon, smallImg,
					R.drawable.default_image);
		}

		btn_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// TextUtils.isEmpty only rejects zero-length text, so a message of spaces is still
				// sent.
				if (!TextUtils.isEmpty(edit_sendmessage.getText().toString())) {
					sendPrivateMessage(edit_sendmessage.getText().toString());

				} else {
					Toast.makeText(SendMessageActivity.this, "发送内容不能为空",
							Toast.LENGTH_SHORT).show();
				}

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

		mAbTitleBar.setTitleText("发私信");
	}

	void sendPrivateMessage(String content) {

		AbRequestParams params = new AbRequestParams();

		// The recipient is the HeartHope's user and the object id is its YWId; the sender comes
		// from the stored user info read through Config.
		params.put("toUserId", heartHope.getUserId());
		params.put("userId", Config.readUserInfo().UserId);
		params.put("objectId", heartHope.getYWId());
		params.put("content",content);
		mAbHttpUtil.post(Config.SNS_SERVER_URI
				+ "Msg/Post_CreatePrivateMsg", params,
				new JsonObjectHttpResponseListener<UserInfo>(UserInfo.class) {

					@Override
					public void onSuccess(int statusCode, UserInfo model,
							String httpTag) {

					
						Toast.makeText(SendMessageActivity.this,"发送成功",
								Toast.LENGTH_SHORT).show();
						edit_sendmessage.setEnabled(false);
						btn_send.setVisibility(View.GONE);
					}

					@Override
					public void onError(ErrorInfo error) {
						Toast.makeText(SendMessageActivity.this, "发送失败",
								Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						Toast.makeText(SendMessageActivity.this, "发送失败",
								Toast.LENGTH_SHORT).show();

					}
				});
	}

}

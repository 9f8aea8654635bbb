/*
 * Loads and posts the comments of one wish, whose id is fixed at construction, for whichever
 * screen owns the list views. load() fetches the comment array and refills one list that this
 * helper owns, then hands it to the adapter. send() posts a comment as the current user and
 * disables the send button until an answer arrives. On success it clears the input, calls load()
 * again and then the onSent() hook that a screen may override.
 */
package com.melnodor.zc.activity.heartHope;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.JsonObjectHttpResponseListener;
import com.melnodor.zc.Config;
import com.melnodor.zc.adapter.CommentListAdapter;
import com.melnodor.zc.protocol.HeartHopeProtocol;
import com.ralravia.zc.model.ErrorInfo;
import com.ralravia.zc.model.UserComment;
import com.ralravia.zc.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments on a wish (heart or star) shown by a screen's list, and the line that adds one:
 * load() fills the list from the server, send(content) posts a comment as the signed-in user,
 * loads the list again and calls onSent().
 */
public class WishComments {
	private final Context context;
	private final AbHttpUtil http;
	private final String objectId;
	private final CommentListAdapter adapter;
	private final TextView sendButton;
	private final EditText input;
	/**
	 * One list instance reused by every load: cleared, refilled and passed to the adapter each
	 * time.
	 */
	private final List<UserComment> comments = new ArrayList<UserComment>();

	public WishComments(Context context, String objectId, CommentListAdapter adapter, TextView sendButton,
			EditText input) {
		this.context = context;
		this.http = AbHttpUtil.getInstance(context);
		this.objectId = objectId;
		this.adapter = adapter;
		this.sendButton = sendButton;
		this.input = input;
	}

	public void load() {
		String url = new HeartHopeProtocol().commentListByObjectIdGetUri(objectId);
		http.get(url, new JsonObjectHttpResponseListener<UserComment[]>(UserComment[].class) {
			@Override
			public void onSuccess(int statusCode, UserComment[] answer, String tag) {
				// Cleared before adding so repeated loads don't duplicate comments; a null answer
				// leaves the list empty.
				comments.clear();
				if (answer != null) {
					for (UserComment c : answer) {
						comments.add(c);
					}
				}
				adapter.setDataList(comments);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				Toast.makeText(context, "评论加载失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(ErrorInfo error) {
				Toast.makeText(context, "" + error.errormsg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void send(String content) {
		AbRequestParams params = new AbRequestParams();
		params.put("objectId", objectId);
		params.put("userId", Config.readUserInfo().UserId);
		params.put("content", content);
		// Disabled so a second tap can't post again while the request is pending; each of the
		// three callbacks enables it again.
		sendButton.setEnabled(false);
		http.post(Config.SNS_SERVER_URI + "Msg/Post_CreateComment", params,
				new JsonObjectHttpResponseListener<UserInfo>(UserInfo.class) {
					@Override
					public void onSuccess(int statusCode, UserInfo response, String tag) {
						sendButton.setEnabled(true);
						// The input is cleared only on success, so after a failure the text stays
						// for another try.
						input.setText("");
						Toast.makeText(context, "发送成功", Toast.LENGTH_SHORT).show();
						load();
						// Runs after the reload request is started, not after it finishes.
						onSent();
					}

					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						// A failure only re-enables the button, without any message.
						sendButton.setEnabled(true);
					}

					@Override
					public void onError(ErrorInfo error) {
						sendButton.setEnabled(true);
						Toast.makeText(context, "" + error.errormsg, Toast.LENGTH_SHORT).show();
					}
				});
	}

	/** Called after a comment was sent, for the screen to show what follows from it. */
	protected void onSent() {
	}
}

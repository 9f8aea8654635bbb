/*
 * Sends a friend request to the FanFriend passed in the "fanFriend" intent extra. The message box
 * is filled in advance with a greeting that uses the current account's nickname. Tapping the
 * right-hand "发送" button calls FanFriendRepository.Join on a background thread. The outcome is
 * posted back through mHandler and shown in a toast with a custom layout. On success the screen
 * closes; on failure the button is enabled again so the user can retry.
 */
package com.melnodor.zc.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solderel.app.AppContext;
import com.solderel.app.models.FanFriend;
import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.FanFriendRepository;
import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 详细信息
 * 
 * 
 */
public class FindFrinedsInfoActivity extends BaseActivity implements View.OnClickListener {
	private TextView title;
	private TextView right_text;
	private TextView back;
	private FanFriend friend;
	private EditText message;
	AppContext contextt;

	private Context mcontext;
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findfrinedsinfolayout);
		mcontext = this;
		mHandler = new Handler();
		title = (TextView) findViewById(R.id.title);
		right_text = (TextView) findViewById(R.id.right_text);
		right_text.setVisibility(View.VISIBLE);
		back = (TextView) findViewById(R.id.back);
		message = (EditText) findViewById(R.id.et_message);
		message.setOnClickListener(this);
		back.setOnClickListener(this);
		right_text.setOnClickListener(this);
		
		// The application context is cast to AppContext so that initData can read the logged-in
		// account's NickName.
		contextt = (AppContext) AppContext.getCurrent().getApplicationContext();
		initData();
	}

	private void initData() {
		title.setText("添加好友");
		right_text.setText("发送");
		friend = (FanFriend) getIntent().getSerializableExtra("fanFriend");
		// The user can edit this text, and whatever it contains when the user taps send is what
		// gets sent.
		message.setText("我是" + contextt.getCurrentAccount().NickName + "，加下我吧！");
		message.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					message.setTextColor(Color.BLACK);
				}
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.right_text:
			sendRequest();
			break;
		default:
			break;
		}

	}

	private void sendRequest() {
		// The button is disabled before the request so that repeated taps cannot send duplicate
		// requests while one is pending. Only the failure branch enables it again, because success
		// finishes the activity.
		right_text.setEnabled(false);
		new Thread(new Runnable() {
			public void run() {
				final ResultModel.BooleanAPIResult result = FanFriendRepository.Join(
						friend.PassportId, message.getText().toString());
				Log.e("FindFriend", friend.PassportId+"");
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// A single custom toast view serves both outcomes; only the text of
						// tv_result changes.
						View mView = getLayoutInflater().inflate( 
								R.layout.toast_layout, null);
						TextView tvReslut = (TextView) mView.findViewById(R.id.tv_result);
						// The toast is built on the application context rather than on this
						// activity, which finishes right after show() in the success case.
						Toast toast = new Toast(getApplicationContext());
						toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
						toast.setDuration(Toast.LENGTH_SHORT);
						if (result.success) {
							tvReslut.setText("申请已发送");
							toast.setView(mView);
							toast.show();
							finish();
						} else {
							tvReslut.setText("发送失败, 请重试");
							right_text.setEnabled(true);
							toast.setView(mView);
							toast.show();
						}
					}
				});
			}
		}).start();
	}
}

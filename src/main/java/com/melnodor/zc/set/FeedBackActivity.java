/*
 * Collects a contact value and feedback text and submits them through AccountRepository.Feedback
 * on a background thread. The click handler validates first, then shows success and leaves the
 * screen before the send starts.
 */
package com.melnodor.zc.set;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solderel.app.repositories.AccountRepository;
import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.global.SolderelUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
	private TextView title, back, right_text;
	private Context mcontext;
	private Button btnId_feedBack;
	private EditText iPhone;
	private EditText editId_feedback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_layout);
		mcontext = this;
		title = (TextView) findViewById(R.id.title);
		btnId_feedBack = (Button) findViewById(R.id.btnId_feedBack);
		btnId_feedBack.setOnClickListener(this);
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		iPhone = (EditText) findViewById(R.id.iPhone);
		editId_feedback = (EditText) findViewById(R.id.editId_feedback);
		initData();
	}

	private void initData() {
		title.setText("意见反馈");
	}

	@Override
	public void onClick(View arg0) {
		NBSEventTrace.onClickEvent(arg0);
		switch (arg0.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.btnId_feedBack:// 意见反馈
			String data = iPhone.getText().toString();
			// Both fields must be non-empty, and the contact must pass either the email or the QQ
			// check; any failure shows a toast and skips the send.
			if (iPhone.length() == 0) {
				Toast.makeText(mcontext, "联系方式不能为空", Toast.LENGTH_SHORT).show();
				break;
			} else if (editId_feedback.length() == 0) {
				Toast.makeText(mcontext, "意见不能为空", Toast.LENGTH_SHORT).show();
				break;
			} else if (!SolderelUtils.checkEmail(data)
					&& !SolderelUtils.checkQQ(data)) {
				Toast.makeText(mcontext, "联系方式格式有误", Toast.LENGTH_SHORT).show();
				break;
			}
			// Success is shown without waiting for the request, and the call's return value is
			// never read, so a failed send is not reported.
			showToast("提交成功");
			onBackPressed();
			// Runs the network call off the main thread; both fields are read again inside the
			// thread.
			new Thread() {
				@Override
				public void run() {
					super.run();
					AccountRepository.Feedback(iPhone.getText().toString(),
							editId_feedback.getText().toString());
				}
			}.start();

			break;
		default:
			break;
		}
	}

}

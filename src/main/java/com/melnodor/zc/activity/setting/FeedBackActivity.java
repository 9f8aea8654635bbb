/*
 * Collects feedback text and a contact value from two fields and posts them to the server's
 * Sys/Post_Feedback endpoint. The button handler copies both fields into feedbackStr and Phone
 * before calling getdata, which reads those fields, so that order matters. Empty feedback is
 * refused with a toast; the contact field is not checked. A progress dialog covers the request and
 * is dismissed in each callback. Success shows a toast and closes the screen, failure shows a
 * toast and stays, and onError only hides the dialog.
 */
package com.melnodor.zc.activity.setting;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.JsonObjectHttpResponseListener;
import com.ab.view.titlebar.AbTitleBar;
import com.melnodor.zc.Config;
import com.melnodor.zc.R;
import com.melnodor.zc.utils.HttpParamsUtil;
import com.ralravia.zc.model.CheckVersion;
import com.ralravia.zc.model.ErrorInfo;
import com.ralravia.zc.model.UserInfo;

public class FeedBackActivity extends AbActivity{
	private AbTitleBar mAbTitleBar = null;
	EditText editId_feedback,iPhone;
	Button btnId_feedBack;
	String feedbackStr,Phone;
	AbHttpUtil mAbHttpUtil = null;
	ProgressDialog pd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setAbContentView(R.layout.feedback_layout);
		
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setDebug(true);
        
		mAbTitleBar = this.getTitleBar();
		
		mAbTitleBar.setLogoOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
				FeedBackActivity.this.finish();
			}
		});
		mAbTitleBar.setTitleText("意见反馈");
		mAbTitleBar.setTitleBarBackgroundColor(Color.parseColor("#11d1ac"));
		editId_feedback = (EditText)findViewById(R.id.editId_feedback);
		iPhone = (EditText)findViewById(R.id.iPhone);
		btnId_feedBack = (Button)findViewById(R.id.btnId_feedBack);
		btnId_feedBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The user id is read here but not kept, and the request below carries no user id.
				UserInfo user = Config.readUserInfo();
				user.getUserId();
				feedbackStr = editId_feedback.getText().toString();
				Phone = iPhone.getText().toString();
				// Only an exactly empty string is refused; feedback made only of spaces is still
				// sent.
				if(feedbackStr.equals("")){
					Toast.makeText(FeedBackActivity.this, "意见不能为空", Toast.LENGTH_LONG).show();
				}else{
					getdata();
				}
			}
		});
		
	}
	
	void getdata(){
		HttpParamsUtil httpParamsUtil = new HttpParamsUtil();
		String url = Config.SNS_SERVER_URI + "Sys/Post_Feedback";
		httpParamsUtil.addParam("contents", feedbackStr);
		httpParamsUtil.addParam("contact", Phone);
		// The dialog is built once and reused on later submits; the last two arguments make it
		// indeterminate and cancelable.
		if (pd == null) {
			pd = ProgressDialog.show(this, "", "请稍等...", true, true); // show
		} else {
			pd.show();
		}
		// The parameters are put into the URL by generateGetUri, and post is called with only that
		// URL and the listener, with no separate request params.
		url = httpParamsUtil.generateGetUri(url);
		// The response is parsed as CheckVersion, but onSuccess does not read the parsed value.
		mAbHttpUtil.post(url, new JsonObjectHttpResponseListener<CheckVersion>(CheckVersion.class) {
			@Override
						public void onSuccess(int statusCode, CheckVersion createXY, String httpTag) {
							if (pd != null && pd.isShowing()) { 
								pd.dismiss();
							}
							Toast.makeText(FeedBackActivity.this, "提交成功", Toast.LENGTH_LONG).show();
							finish();
						
						}

						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {
							if (pd != null && pd.isShowing()) { 
								pd.dismiss();
							}
							Toast.makeText(FeedBackActivity.this, "提交失败", Toast.LENGTH_LONG).show();
							
						}

						@Override
						public void onError(ErrorInfo error) {
							if (pd != null && pd.isShowing()) { 
								pd.dismiss();
							}
						}
					});
	}
}

package com.melnodor.zc.set;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solderel.app.AppContext;
import com.solderel.app.models.SystemMessage;
import com.solderel.app.modules.UserAuthentication;
import com.solderel.app.repositories.SystemMessageRepository;
import com.solderel.libs.utils.DateUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.adapter.SystemMessageAdapter;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.db.MessageDB;
import com.melnodor.zc.db.MessageEntitydto;
import com.melnodor.zc.view.AbPullListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists system messages. Supports clearing all of them, or deleting one with a long press after a
 * confirmation.
 */
public class SystemMessageActivity extends BaseActivity implements
		View.OnClickListener {
	Context mContext;
	private TextView title, back, right_text;
	AbPullListView listView;
	SystemMessageAdapter adapter;
	Handler mHandler;
	ImageLoader mImageLoader;
	List<SystemMessage> mlist;
	ProgressDialog proDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.systemmessagelayout);

		mContext = this;

		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		right_text = (TextView) findViewById(R.id.right_text);
		right_text.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		right_text.setOnClickListener(this);
		mImageLoader = ImageLoader.getInstance();

		listView = (AbPullListView) findViewById(R.id.systemmessage_listview);
		title.setText("系统消息");
		right_text.setText("清空");
		right_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				Dialog dialog = new AlertDialog.Builder(mContext)
						.setTitle("清空系统消息")
						.setIcon(R.drawable.ic_launcher)
						.setMessage("确认要清空系统消息吗？")
						.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										proDialog = ProgressDialog.show(
												mContext, "清空系统消息", "正在处理...");

										new Thread() {
											public void run() {
												super.run();

												SystemMessageRepository.Clear();

												mHandler.post(runnableUi2);
											};
										}.start();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).create();
				dialog.show();

			}
		});

		// 长按删除
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				// List positions are offset by one from mlist indexes, so row 1 maps to
				// mlist.get(0).
				final int position = arg2 - 1;

				Dialog dialog = new AlertDialog.Builder(mContext)
						.setTitle("删除系统消息")
						.setIcon(R.drawable.ic_launcher)
						.setMessage("确认要删除该系统消息吗？")
						.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										proDialog = ProgressDialog.show(
												mContext, "清空系统消息", "正在处理...");

										new Thread() {
											public void run() {
												super.run();
												SystemMessage m = mlist
														.get(position);
												SystemMessageRepository
														.Remove(m.MessageId);
												// The entry is dropped from mlist on the worker
												// thread after the repository removal. runnableUi3
												// then refreshes the adapter.
												mlist.remove(position);
												mHandler.post(runnableUi3);
											};
										}.start();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).create();
				dialog.show();

				return true;
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}
		});

		// Sends the same action SetActivity sends on logout, so its receivers also run when this
		// screen opens.
		Intent in = new Intent();
		in.setAction("jpush_message_onreceive_messageentity");
		mContext.sendBroadcast(in);

		initData();
	}

	private void initData() {
		// The clear and delete flows post to this handler, so they depend on initData having run
		// in onCreate.
		mHandler = new Handler();
		new Thread() {
			public void run() {
				super.run();
				// Loaded off the main thread and handed to runnableUi.
				mlist = SystemMessageRepository.FindByPassportId(0L, 10);
				for (SystemMessage message : mlist) {
					Log.d("SystemMessage", message.DataContent);
				}
				mHandler.post(runnableUi);
			};
		}.start();

	}

	Runnable runnableUi = new Runnable() {

		@Override
		public void run() {
			// The first load creates the adapter. Later loads reuse it through Update.
			if (adapter == null) {
				adapter = new SystemMessageAdapter(SystemMessageActivity.this,
						mContext, mlist, mImageLoader);
				listView.setAdapter(adapter);
			} else {
				adapter.Update(mlist);
			}
		}

	};

	Runnable runnableUi2 = new Runnable() {

		@Override
		public void run() {
			proDialog.hide();

			// A new empty list is assigned so that mlist and the adapter stay in step after
			// clearing.
			mlist = new ArrayList<SystemMessage>();
			adapter.Update(mlist);

			// Rewrites the local "System" entry with empty content and a count of "0". The
			// broadcast below then asks listeners to refresh their unread counts.
			MessageEntitydto m = new MessageEntitydto();
			m.UniqueId = "System";
			m.DataType = "System";
			m.DataId = "";
			m.DataContent = "";
			m.DataTitle = "系统消息";
			m.DataImage = "http://files.example/2015/04/17/011.png";
			m.DataTime = DateUtil.GetNow();
			m.Num = "0";
			m.DataType2 = "";

			AppContext ctx = AppContext.getCurrent();
			long myPassportId = ((UserAuthentication) ctx.getAuthentication())
					.getCurrentAccount().PassportId;
			MessageDB.getInstance().Update(myPassportId, m);

			Intent in = new Intent();
			in.setAction("refresh_message_num_status");
			mContext.sendBroadcast(in);

		}

	};

	Runnable runnableUi3 = new Runnable() {

		@Override
		public void run() {
			adapter.Update(mlist);

			Intent in = new Intent();
			in.setAction("refresh_message_num_status");
			mContext.sendBroadcast(in);

			// proDialog is only assigned when a confirmation is accepted, hence the null check.
			if (proDialog != null) {
				proDialog.hide();
			}
		}

	};

	@Override
	public void onClick(View v) {

		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		}
	}

}

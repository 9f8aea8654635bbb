package com.melnodor.zc.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderel.app.AppContext;
import com.solderel.app.modules.UserAuthentication;
import com.solderel.app.repositories.AccountRepository;
import com.solderel.libs.utils.DateUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.StarHomeActivity;
import com.melnodor.zc.adapter.XiaoXiFragmentAdapter;
import com.melnodor.zc.base.BaseFragment;
import com.melnodor.zc.base.SingleFragmentActivity;
import com.melnodor.zc.db.MessageDB;
import com.melnodor.zc.db.MessageEntitydto;
import com.melnodor.zc.set.SystemMessageActivity;
import com.melnodor.zc.view.AbPullListView;
import com.melnodor.zc.view.DialedeDialog;
import com.melnodor.zc.view.listener.AbOnListViewListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/*
 * 消息
 */
public class XiaoXiFragment extends BaseFragment {
	long _CurrentPassportId = 0;
	private static Context mContext;
	private AbPullListView xxlistView;
	XiaoXiFragmentAdapter adapter;
    List<MessageEntitydto> dataSource;
    public ImageLoader imageLoader;
	private ImageView empty;
	private SingleFragmentActivity mActivity;

	// 注册广播
	BroadcastReceiver mOnRongReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context content, Intent intent) {
			String action = intent.getAction();
			System.out.println("actionaction:" + action);
			Log.d("mOnRongReceiver", "action:" + action);
			if (action.equals("jpush_message_onreceive_messageentity")) {
				//JPush Data.
				refreshList();

			} else if (action.equals("rong_message_onreceive")) {
				//Rong message.
				String TargetId = intent.getStringExtra("TargetId");
				String SenderUserId = intent.getStringExtra("SenderUserId");
				long passportId = AccountRepository.GetPassportIdFromClientId(SenderUserId);
				String UniqueId = "Friend_" + passportId;
				String Content = intent.getStringExtra("Content");
				int TotalUnreadCount = intent.getIntExtra("TotalUnreadCount",0);

				MessageEntitydto item = null;
				int idx = -1;
				for (int i = 0; i < dataSource.size(); i++) {
					MessageEntitydto tempitem = dataSource.get(i);
					if (UniqueId.equals(tempitem.UniqueId)) {
						idx = i;
						item = tempitem;
						break;
					}
				}
				if (idx < 0)
				{
					refreshList();
					return;
				}
				item.Num = String.valueOf(TotalUnreadCount);
				item.DataContent = Content;
				item.DataTime = DateUtil.GetNow();
				if (idx > 0) {
					Collections.sort( dataSource, new Comparator<MessageEntitydto>() {
						public int compare(MessageEntitydto arg0,
                                           MessageEntitydto arg1) {
							return -DateUtil.Compare(
									arg0.DataTime, arg1.DataTime);
						}
					});

					adapter.setDataList(dataSource);
					return;
				}
				View view = xxlistView.getChildAt(idx+1);
				if (view != null)
				{
					TextView tv_content = (TextView) view
							.findViewById(R.id.tv_content);
					TextView tv_time = (TextView) view
							.findViewById(R.id.tv_time);
					Button butnumber = (Button) view
							.findViewById(R.id.butnumber);
					if (tv_content != null)
						tv_content.setText(Content);
					if (tv_time != null)
						tv_time.setText("刚刚");
					if (butnumber != null)
					{
						butnumber.setText(TotalUnreadCount +"");
						if(TotalUnreadCount>0)
						{
							butnumber.setVisibility(View.VISIBLE);
						}
						else
						{
							butnumber.setVisibility(View.GONE);
						}
					}
				}

			} else if (action.equals("rong_message_onsend")) {
				refreshList();
			}
			else if(action.equals("refresh_message_num_status"))
			{

			}
			else if(action.equals("CIRCLE_NO_EXIST"))
			{
				long _circleId = intent.getLongExtra("CircleId", 0);
				String uniqueId = "CircleTrend_" + _circleId;
				MessageDB.getInstance().Remove(getCurrentPassportId(), uniqueId);
				uniqueId = "CircleAbout_" + _circleId;
				MessageDB.getInstance().Remove(getCurrentPassportId(), uniqueId);
				refreshList();
				Intent in = new Intent();
				in.setAction("refresh_message_num_status");
				mContext.sendBroadcast(in);
			}

		}
	};

	long getCurrentPassportId()
	{
		if(_CurrentPassportId==0)
		{
			AppContext ctx = AppContext.getCurrent();
			_CurrentPassportId = ((UserAuthentication) ctx.getAuthentication()).getCurrentAccount().PassportId;
		}
		return _CurrentPassportId;
	}

	public void onAttach(Activity activity) {
		mContext = activity;
		mActivity = ((SingleFragmentActivity)activity);
		mActivity.hideLoading();

		mActivity.setTitleText("消息");

		super.onAttach(activity);
	}

	protected void initView() {
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		dataSource = new ArrayList<MessageEntitydto>();
		registBroadcastReceiver();
		xxlistView = (AbPullListView) findViewWithId(R.id.hearthope_listview);
		empty = (ImageView) findViewWithId(R.id.image_empty);
		xxlistView.setPullLoadEnable(false);
		xxlistView.setAbOnListViewListener(new AbOnListViewListener() {
			@Override
			public void onRefresh() {
				//刷新监听。
				initData();
            }

			@Override
			public void onLoadMore() {
				//加载更多监听。
				xxlistView.stopLoadMore();
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.find_fragment;
	}

	// 注册广播
	void registBroadcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("jpush_message_onreceive_messageentity");
		myIntentFilter.addAction("rong_message_onreceive");
		myIntentFilter.addAction("rong_message_onsend");
		myIntentFilter.addAction("refresh_message_num_status");
		myIntentFilter.addAction("CIRCLE_NO_EXIST");
		mContext.registerReceiver(mOnRongReceiver, myIntentFilter);
	}

	//消息列表更新
	void refreshList()
	{
		initData();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

    }
	@Override
	protected void initData() {
		long myPassportId = getCurrentPassportId();
        dataSource = MessageDB.getInstance().GetAll(myPassportId);
        if(null!=dataSource && dataSource.size()!=0){
            empty.setVisibility(View.GONE);
        }
        else{
            empty.setVisibility(View.VISIBLE);
        }
        adapter = new XiaoXiFragmentAdapter(mActivity, mContext, dataSource, imageLoader);
        xxlistView.setAdapter(adapter);

        xxlistView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                position -= 1;
                showDeleteDialog(dataSource.get(position).UniqueId, position);
                return true;
            }
        });
        xxlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
									int position, long row_id) {

                position -= 1;
                final MessageEntitydto item = dataSource.get(position);
                String uniqueId = item.UniqueId;
                int num = item.getNumValue();
                boolean update = false;
                if (num > 0) {
                    update = true;
                }

                updateItemNum(item, update, position);
				if (item.DataType.equals("System")) {
                    mContext.startActivity(new Intent(mContext,
                            SystemMessageActivity.class));
					mActivity.overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else if (item.DataType.equals("CircleTrend")) {

					String DataId = item.DataId;
					if (DataId != null && DataId.length() > 0) {
						String circleId = DataId.split(",")[0];
						Intent mIntent = new Intent(
								mContext,
								StarHomeActivity.class);
						mIntent.putExtra("CircleId", circleId);
						mContext.startActivity(mIntent);
						mActivity.overridePendingTransition(R.anim.slide_in_right,
								R.anim.slide_out_left);
					}

				} else if (item.DataType.equals("CircleAbout")) {
					String circleId = item.DataId.split(",")[0];
					if (item.DataType2.equals("ZJL")) {
						Intent mIntent = new Intent(
								mContext,
								StarHomeActivity.class);
						mIntent.putExtra("CircleId", circleId);
						mIntent.putExtra("Page", "CallTogether");
						mContext.startActivity(mIntent);
						mActivity.overridePendingTransition(R.anim.slide_in_right,
								R.anim.slide_out_left);
					}else if (item.DataType2.equals("DQ")) {
						Intent mIntent = new Intent(
								mContext,
								StarHomeActivity.class);
						mIntent.putExtra("CircleId", circleId);
						mIntent.putExtra("Page", "Schedule");
						mContext.startActivity(mIntent);
						mActivity.overridePendingTransition(R.anim.slide_in_right,
								R.anim.slide_out_left);
					}
				} else if (item.DataType.equals("Friend")) {
					String passportId = item.DataId;
					String name = item.DataTitle;
					if (passportId!=null && passportId.length() > 0) {
						String clientId = AccountRepository
								.BuildClientId(passportId);
						RongIM.getInstance().startPrivateChat(mContext, clientId,
								"与 " + name + " 聊天");
                        RongIM.setConversationBehaviorListener(new RongIM.ConversationBehaviorListener() {
                            @Override
                            public boolean onClickUserPortrait(Context context, RongIMClient.ConversationType conversationType, RongIMClient.UserInfo userInfo) {

                                return false;
                            }

                            @Override
                            public boolean onClickMessage(Context context, RongIMClient.Message message) {

                                VoiceMessage mVoiceMessage;
                                if(message.getContent() instanceof VoiceMessage){
                                    mVoiceMessage = (VoiceMessage) message.getContent();
                                    Log.i("RongYunMessage","content type: __ "+message.getContent().getClass().getSimpleName()
                                            + mVoiceMessage.describeContents());
                                }

                                return false;
                            }
                        });

					}
				}


			}
		});
		xxlistView.stopRefresh();
	}

	void updateItemNum(MessageEntitydto item, boolean update, int position) {
		if (item != null && update) {
			item.Num = "0";
			MessageDB.getInstance().Update(
                    getCurrentPassportId(), item);
			int fpos = xxlistView
					.getFirstVisiblePosition();
			int pos = position + 1 - fpos;
			View view = xxlistView.getChildAt(pos);
			if (view != null) {
				Button butnumber = (Button) view
						.findViewById(R.id.butnumber);
				if (butnumber != null) {
					String txt = butnumber.getText().toString();
					System.out.println("butnumber.getText():" + txt);
					butnumber.setText(item.Num);
					butnumber.setVisibility(View.GONE);
				}
			}

			Intent in = new Intent();
			in.setAction("refresh_message_num_status");
			mContext.sendBroadcast(in);
		}

	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext);// 友盟数据
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(mContext);// 友盟数据
	}

	public void onDestroy() {
		super.onDestroy();
		mContext.unregisterReceiver(mOnRongReceiver);// 销毁广播
	}

	// 定义dialog
	private void showDeleteDialog(final String UniqueId, final int position) {
		final DialedeDialog alertDialog = new DialedeDialog(
				mContext);
		Window window = alertDialog.getWindow();
		WindowManager windowManager = ((Activity) mContext).getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = ((Activity) mContext).getWindow()
				.getAttributes();
		lp.height = display.getHeight();
		lp.width = display.getWidth();
		((Activity) mContext).getWindow().setAttributes(lp);
		int px = dip2px(mContext, 200);
		window.setLayout(lp.width, px);
		window.setGravity(Gravity.CENTER);
		// 设置显示动画
		window.setWindowAnimations(R.style.AnimationDialog);

		alertDialog.setCancelable(true);
		alertDialog.but1("", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});
		alertDialog.but2("", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

                MessageDB.getInstance().Remove(getCurrentPassportId(),
						UniqueId);

                dataSource.remove(position);
				adapter.setDataList(dataSource);
				Intent in = new Intent();
				in.setAction("refresh_message_num_status");
				mContext.sendBroadcast(in);
			}
		});
		alertDialog.show();
	}

	/**
	 * 根据手机分辨率从dp转成px
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}


}

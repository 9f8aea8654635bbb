/*
 * Runs a live room through three asynchronous stages: onCreate wires the views and registers the
 * chat listener, a worker thread fetches the room, the user and the ranking, and onRoomLoaded,
 * posted back through mHandler, starts the video, sets the room server's root, joins the chat
 * group and loads the gift catalogue. The fields room, me and conversation are shared by every
 * later action; chat and gifts need all three, which canAct and the checks on mJoined and
 * conversation enforce. Messages this user sends are shown locally at once, and their echoes from
 * the group are skipped. onDestroy announces leaving and unregisters the listener.
 */
package com.melnodor.zc.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melnodor.zc.R;
import com.melnodor.zc.adapter.KTVGongXianBangAdapter;
import com.melnodor.zc.adapter.KTVGuangZhongAdapter;
import com.melnodor.zc.adapter.LiWuDialogAdapter;
import com.melnodor.zc.adapter.WelcomAdapter;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.set.RechargeActivity;
import com.melnodor.zc.tim.SDKHelper;
import com.melnodor.zc.widget.CustomDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solderel.app.AppContext;
import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.Video;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMUser;
import com.tencent.TIMValueCallBack;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bratetix.microy.utils.ApiHandler;
import bratetix.microy.view.MySurfaceView;
import bratetix.microy.view.TabBar;
import bratetix.model.ChatAdapter;
import bratetix.model.PresentAdapter;
import bratetix.model.Resources;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.widget.VideoView;

/**
 * The live (KTV) room, opened with the room's video id as the String extra "videoId": plays the
 * room's video, shows the public chat, a private chat with the host, the audience and the
 * contribution ranking, and sends gifts paid with the user's gold. Room data comes from the app
 * server (/Vedio/GetRoomInfo, GetUserInfo, GetRoomContribution); the gift catalogue and gift
 * sending from the room's own server (ApiHandler, rooted at the room's VTest4SiteRoot); chat and
 * room news go through the room's chat group (its RoomId).
 */
public class KTVActivity extends BaseActivity implements View.OnClickListener, TabBar.OnTabClickListener {

	/** Shown while the room or a profile opened from its lists loads. */
	public static View loading;

	/**
	 * Passed unchanged to each of the three app-server calls in loadRoom.
	 */
	private String videoId;
	private Handler mHandler;
	private ImageLoader imageLoader;
	private boolean isLogin;

	private VideoView mVideoView;
	private TextView tv_title, tv_gold;
	private TabBar mTabBar;
	private ListView publicList, privateList, audienceList, rankList;
	private EditText edit_content, edit_gift_count;
	private View giftPanel;
	private MySurfaceView mEffectView;

	private List<String> publicLines = new ArrayList<String>();
	private WelcomAdapter publicAdapter;
	private ChatAdapter privateAdapter;
	private KTVGuangZhongAdapter audienceAdapter;
	private KTVGongXianBangAdapter rankAdapter;
	private LiWuDialogAdapter giftAdapter;
	/**
	 * Index of the TabBar tab shown: 0 public chat, 1 private chat with the host, 2 audience;
	 * unread counts private messages that arrived while tab 1 was hidden.
	 */
	private int currentTab = 0;
	private int unread = 0;

	/**
	 * Written by the loading thread and read only in onRoomLoaded, which runs on the main thread
	 * after that thread has finished writing them.
	 */
	private ResultModel.RoomInfoAPIResult roomResult;
	private ResultModel.RoomCurrentUserInfoAPIResult userResult;
	private ResultModel.RoomContributionListAPIResult rankResult;
	private ResultModel.RoomInfo room;
	/**
	 * Set only when the user info call succeeded; while null, canAct refuses every action and the
	 * chat group is never joined.
	 */
	private ResultModel.RoomCurrentUserInfo me;
	/**
	 * Replaced by the server's "gold" after each accepted gift rather than computed here.
	 */
	private int myGold;

	private TIMConversation conversation;
	/**
	 * True only after onJoined; until then sendChat refuses, and onDestroy skips the goodbye and
	 * leaving the group.
	 */
	private boolean mJoined = false;
	/**
	 * giftsLoaded turns true on the worker thread only if the catalogue call did not throw;
	 * giftsLoading keeps repeated taps on the gift button from starting a second load.
	 */
	private boolean giftsLoaded = false;
	private boolean giftsLoading = false;
	private PresentAdapter.Gift selectedGift;

	/**
	 * Only the first element of each message is read, and only a custom element counts as room
	 * news.
	 */
	private TIMMessageListener msgListener = new TIMMessageListener() {
		@Override
		public boolean onNewMessages(List<TIMMessage> msgs) {
			for (TIMMessage msg : msgs) {
				TIMElem elem = msg.getElement(0);
				if (elem != null && elem.getType() == TIMElemType.Custom) {
					onRoomMessage((TIMCustomElem) elem);
				}
			}
			return false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ktvactivity);
		mHandler = new Handler();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		isLogin = AppContext.isLogin();
		videoId = getIntent().getStringExtra("videoId");

		loading = findViewById(R.id.ktv_loading);
		mVideoView = (VideoView) findViewById(R.id.ktv_video);
		tv_title = (TextView) findViewById(R.id.ktv_title);
		tv_gold = (TextView) findViewById(R.id.ktv_gold);
		mTabBar = (TabBar) findViewById(R.id.ktv_tabbar);
		publicList = (ListView) findViewById(R.id.ktv_public_list);
		privateList = (ListView) findViewById(R.id.ktv_private_list);
		audienceList = (ListView) findViewById(R.id.ktv_audience_list);
		rankList = (ListView) findViewById(R.id.ktv_rank_list);
		edit_content = (EditText) findViewById(R.id.ktv_input);
		edit_gift_count = (EditText) findViewById(R.id.ktv_gift_count);
		giftPanel = findViewById(R.id.ktv_gift_panel);
		mEffectView = (MySurfaceView) findViewById(R.id.ktv_effect);
		GridView giftGrid = (GridView) findViewById(R.id.ktv_gift_grid);

		publicAdapter = new WelcomAdapter(this, publicLines);
		publicList.setAdapter(publicAdapter);
		privateAdapter = new ChatAdapter(this);
		privateList.setAdapter(privateAdapter);
		// Starts empty; rows come from onJoined for this user and from other users' welcome
		// messages.
		audienceAdapter = new KTVGuangZhongAdapter(this, this, new ArrayList<ResultModel.RoomUser>(), imageLoader, false);
		audienceList.setAdapter(audienceAdapter);
		giftAdapter = new LiWuDialogAdapter(this, imageLoader);
		giftGrid.setAdapter(giftAdapter);
		giftGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedGift = (PresentAdapter.Gift) giftAdapter.getItem(position);
			}
		});
		mTabBar.setOnTabClickListener(this);
		mTabBar.setTotalPeopleNum(0);
		// All five buttons share onClick, which dispatches on the view id.
		for (int id : new int[]{R.id.ktv_back, R.id.ktv_send, R.id.ktv_rank_btn, R.id.ktv_gift_btn, R.id.ktv_gift_send}) {
			findViewById(id).setOnClickListener(this);
		}
		mVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(IMediaPlayer mp, int what, int extra) {
				// Buffering start shows the spinner and 702 hides it; every other info code leaves
				// it as it is.
				if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
					loading.setVisibility(View.VISIBLE);
				} else if (what == 702) {
					loading.setVisibility(View.GONE);
				}
				return true;
			}
		});

		// Registered before loadRoom, so room news is handled from the moment the group is joined;
		// removed again in onDestroy.
		TIMManager.getInstance().addMessageListener(msgListener);
		TIMManager.getInstance().init(getApplicationContext(), SDKHelper.SDK_APPID, String.valueOf(SDKHelper.ACCOUNT_TYPE));
		loadRoom();
	}

	private void loadRoom() {
		loading.setVisibility(View.VISIBLE);
		new Thread() {
			@Override
			public void run() {
				// User info and ranking are fetched only when room info succeeded; otherwise they
				// stay null and onRoomLoaded closes the screen.
				roomResult = Video.GetRoomInfo(videoId);
				if (roomResult != null && roomResult.success) {
					userResult = Video.GetUserInfo(videoId);
					rankResult = Video.GetRoomContribution(videoId);
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// The screen may already be closing when the load ends; onRoomLoaded is
						// skipped then.
						if (!isFinishing()) {
							onRoomLoaded();
						}
					}
				});
			}
		}.start();
	}

	private void onRoomLoaded() {
		loading.setVisibility(View.GONE);
		if (roomResult == null || !roomResult.success || roomResult.data == null) {
			// A null result gets "，请重试", any other failure the server's message after a colon.
			showToast("房间信息加载失败" + (roomResult == null ? "，请重试" : ":" + roomResult.message));
			finish();
			return;
		}
		room = roomResult.data;
		// Several URLs may arrive; only the first is played.
		if (room.VideoUrl == null || room.VideoUrl.size() == 0) {
			showToast("没有直播");
			finish();
			return;
		}
		// Must run before loadGifts and sendGift, whose ApiHandler paths are relative to this
		// root.
		ApiHandler.setSiteRoot(room.VTest4SiteRoot);
		tv_title.setText(room.Title);
		mVideoView.setVideoPath(room.VideoUrl.get(0));
		mVideoView.requestFocus();
		mVideoView.start();

		// A failed ranking becomes an empty list, so rankAdapter exists once the room loaded,
		// which showGift relies on.
		List<ResultModel.RoomContribution> ranks = null;
		if (rankResult != null && rankResult.success) {
			ranks = rankResult.data;
		}
		rankAdapter = new KTVGongXianBangAdapter(this, this,
				ranks == null ? new ArrayList<ResultModel.RoomContribution>() : ranks, imageLoader);
		rankList.setAdapter(rankAdapter);

		// Without user info the gold, private chat ids and chat join are skipped: the user can
		// watch, but canAct refuses everything else.
		if (userResult != null && userResult.success && userResult.data != null) {
			me = userResult.data;
			myGold = me.goldCoin;
			tv_gold.setText("金币:" + myGold);
			privateAdapter.setIds(me.userId, room.MasterUserId);
			joinChat();
		}
		// The catalogue loads whether or not the user info arrived.
		loadGifts();
	}

	/**
	 * Logs in to the chat service with the server-issued token, then applies to the room's group;
	 * onJoined runs only after both succeed.
	 */
	private void joinChat() {
		TIMUser user = new TIMUser();
		user.setAccountType(String.valueOf(SDKHelper.ACCOUNT_TYPE));
		user.setIdentifier(me.userId);
		TIMManager.getInstance().login(SDKHelper.SDK_APPID, user, me.token, new TIMCallBack() {
			@Override
			public void onError(int code, String desc) {
				showToast("无法连接消息服务器:" + code + ":" + desc);
			}

			@Override
			public void onSuccess() {
				TIMGroupManager.getInstance().applyJoinGroup(room.RoomId, "ktv", new TIMCallBack() {
					@Override
					public void onError(int code, String desc) {
						// 10013: already in the group
						if (code == 10013) {
							onJoined();
						} else {
							showToast("加入聊天失败:" + code + ":" + desc);
						}
					}

					@Override
					public void onSuccess() {
						onJoined();
					}
				});
			}
		});
	}

	private void onJoined() {
		mJoined = true;
		conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, room.RoomId);
		// RoomUser is an inner class of ResultModel, so an outer instance is needed to create one.
		ResultModel.RoomUser self = new ResultModel().new RoomUser();
		self.userid = me.userId;
		self.nickname = me.nickname;
		self.usernumber = me.UserNumber;
		// This user's own row is added here because onRoomMessage ignores the user's own welcome.
		audienceAdapter.setDataList(self);
		// setPeopleNum takes a change in the count: +1 here, -1 on bye, and 0 or 1 on a welcome.
		mTabBar.setPeopleNum(1);
		// The welcome carries usernumber so the other members can add this user to their audience
		// lists.
		send("welcome", fields("usernumber", me.UserNumber));
	}

	/** The room's news: everyone's but this user's own, which it shows when it sends them. */
	private void onRoomMessage(TIMCustomElem elem) {
		// The description names the action; the data holds the key-value fields built by fields()
		// on the sending side.
		String action = elem.getDesc();
		Map<String, String> data = SDKHelper.getCustomData(elem);
		String userid = data.get("userid");
		// Own echoes are skipped because sendChat, onGiftSent and onJoined already showed them.
		if (me != null && me.userId != null && me.userId.equals(userid)) {
			return;
		}
		String nickname = data.get("nickname");
		if ("welcome".equals(action)) {
			ResultModel.RoomUser u = new ResultModel().new RoomUser();
			u.userid = userid;
			u.nickname = nickname;
			u.usernumber = data.get("usernumber");
			// A repeated welcome replaces the user's row, so only a new row is counted.
			int before = audienceAdapter.getCount();
			audienceAdapter.setDataList(u);
			// Example: 5 rows, a new user makes 6, so +1; a repeated user leaves 5, so 0.
			mTabBar.setPeopleNum(audienceAdapter.getCount() - before);
			addLine("欢迎" + nickname + "进入房间");
		} else if ("bye".equals(action)) {
			audienceAdapter.removeItem(userid, data.get("usernumber"));
			mTabBar.setPeopleNum(-1);
		} else if ("user_num".equals(action)) {
			// Unlike setPeopleNum, this sets the absolute total the group reports.
			mTabBar.setTotalPeopleNum(Integer.parseInt(data.get("num")));
		} else if ("chat".equals(action)) {
			String to = data.get("touserid");
			// A missing or empty touserid makes a public line; a private message shows only when
			// addressed to this user and is dropped otherwise.
			if (to == null || to.length() == 0) {
				addLine(nickname + ": " + data.get("msg"));
			} else if (me != null && to.equals(me.userId)) {
				addPrivate(data.get("msg"), ChatAdapter.MSG_TO);
				// The badge grows only while the private tab is hidden; onBoxSelected resets it.
				if (currentTab != 1) {
					mTabBar.setUnreadnum(++unread);
				}
			}
		} else if ("sendgift".equals(action)) {
			showGift(userid, nickname, data.get("giftid"), data.get("giftnum"), data.get("usemoney"));
		}
	}

	private void addLine(String line) {
		publicLines.add(line);
		publicAdapter.notifyDataSetChanged();
	}

	private void addPrivate(String text, int type) {
		ChatAdapter.MsgEntity entity = new ChatAdapter.MsgEntity();
		entity.mMessage = text;
		entity.mMsgType = type;
		privateAdapter.add(entity);
		privateAdapter.notifyDataSetChanged();
	}

	/** A gift seen in the room: its line, the sender's contribution, and its effect. */
	private void showGift(String userid, String nickname, String giftId, String giftNum, String price) {
		// An id missing from the catalogue gives the word "礼物" and no effect, though the
		// contribution is still recorded.
		PresentAdapter.Gift gift = Resources.getGiftById(giftId);
		addLine(nickname + "送了" + giftNum + "个" + (gift == null ? "礼物" : gift.mName));
		ResultModel.RoomContribution c = new ResultModel().new RoomContribution();
		c.userid = userid;
		c.nickname = nickname;
		c.giftnum = giftNum;
		c.usemoney = price;
		rankAdapter.setDataList(c);
		if (gift != null) {
			mEffectView.startHHTimer(gift.mEffectUrl);
			// The effect runs for 3000 ms and is then stopped and cleared.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mEffectView.stopHHTimer();
					mEffectView.clear();
				}
			}, 3000);
		}
	}

	private Map<String, String> fields(String... kv) {
		Map<String, String> m = new HashMap<String, String>();
		// Every message carries the sender's id and nickname, so me must be set before any call.
		m.put("userid", me.userId);
		m.put("nickname", me.nickname);
		// Arguments are read as key-value pairs: fields("msg", "hi", "touserid", "42") adds two
		// entries to the sender's two; an unpaired trailing key is ignored.
		for (int i = 0; i + 1 < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	private void send(String action, Map<String, String> data) {
		// Before onJoined sets the conversation, messages are dropped without notice.
		if (conversation == null) {
			return;
		}
		TIMMessage msg = new TIMMessage();
		TIMCustomElem elem = new TIMCustomElem();
		elem.setDesc(action);
		elem.setData(SDKHelper.toByteData(data));
		// The message is sent only when the element was added (result 0); the success callback
		// does nothing because the sender already showed the message.
		if (msg.addElement(elem) == 0) {
			conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
				@Override
				public void onError(int code, String desc) {
					showToast("发送消息失败. code: " + code + " errmsg: " + desc);
				}

				@Override
				public void onSuccess(TIMMessage msg) {
				}
			});
		}
	}

	private void loadGifts() {
		giftsLoading = true;
		new Thread() {
			@Override
			public void run() {
				try {
					// On an exception giftsLoaded stays false, but the main-thread step below
					// still runs and fills the grid with whatever Resources.ALLGIFT holds.
					Resources.InitGift(ApiHandler.get("/gift/list"));
					giftsLoaded = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						giftsLoading = false;
						// The catalogue's groups are flattened, in order, into one grid list.
						List<PresentAdapter.Gift> all = new ArrayList<PresentAdapter.Gift>();
						for (PresentAdapter.Gift[] gifts : Resources.ALLGIFT) {
							all.addAll(Arrays.asList(gifts));
						}
						giftAdapter.set(all);
					}
				});
			}
		}.start();
	}

	/** Whether this user may act in the room; says why not. */
	private boolean canAct() {
		// The room is checked before login, so a loading room reports that first.
		if (room == null) {
			showToast("正在加载房间信息,请稍候");
		} else if (!isLogin || me == null) {
			showToast("请登陆");
		} else {
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ktv_back:
				onBackPressed();
				break;
			case R.id.ktv_rank_btn:
				// The ranking toggles independently of the tabs and onBoxSelected.
				rankList.setVisibility(rankList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
				break;
			case R.id.ktv_send:
				sendChat();
				break;
			case R.id.ktv_gift_btn:
				if (canAct()) {
					// A tap before the catalogue arrived only explains why; a new load starts only
					// when none is in flight.
					if (!giftsLoaded) {
						showToast("礼物区尚未初始化完毕");
						if (!giftsLoading) {
							loadGifts();
						}
					} else {
						giftPanel.setVisibility(giftPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
					}
				}
				break;
			case R.id.ktv_gift_send:
				sendGift();
				break;
		}
	}

	private void sendChat() {
		if (!canAct()) {
			return;
		}
		String text = edit_content.getText().toString().trim();
		if (text.length() == 0) {
			showToast("请输入内容");
		} else if (!mJoined) {
			showToast("系统正在努力加入聊天，请稍候重试发送");
		} else if (currentTab == 1) {
			send("chat", fields("msg", text, "touserid", room.MasterUserId));
			addPrivate(text, ChatAdapter.MSG_SELF);
			edit_content.setText("");
		} else {
			send("chat", fields("msg", text));
			// Added locally because the echo of this user's own message is skipped.
			addLine(me.nickname + ": " + text);
			edit_content.setText("");
		}
	}

	private void sendGift() {
		if (!canAct()) {
			return;
		}
		if (selectedGift == null) {
			showToast("请选择要送的礼物");
			return;
		}
		// A non-number and a count of zero or less both end with the same toast.
		final int num;
		try {
			num = Integer.parseInt(edit_gift_count.getText().toString().trim());
		} catch (NumberFormatException e) {
			showToast("请输入礼物数量");
			return;
		}
		if (num <= 0) {
			showToast("请输入礼物数量");
			return;
		}
		// Copied so that a new selection made while the request runs does not change the gift
		// reported when the answer arrives.
		final PresentAdapter.Gift gift = selectedGift;
		final Map<String, String> form = new HashMap<String, String>();
		form.put("roomid", room.RoomId);
		form.put("fromuserid", me.userId);
		form.put("touserid", room.MasterUserId);
		form.put("giftid", gift.mId);
		form.put("giftnum", String.valueOf(num));
		form.put("token", me.token);
		new Thread() {
			@Override
			public void run() {
				JSONObject answer = null;
				// Stays null if the request or the JSON parsing threw; onGiftSent treats null as a
				// network failure.
				try {
					answer = new JSONObject(ApiHandler.post("/gift/send", form));
				} catch (Exception e) {
					e.printStackTrace();
				}
				final JSONObject result = answer;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						onGiftSent(gift, num, result);
					}
				});
			}
		}.start();
	}

	/**
	 * The server's answer to a gift: {"success":true,"gold":gold left} or
	 * {"success":false,"code":"GoldNoEnough"|...,"message":...}.
	 */
	private void onGiftSent(PresentAdapter.Gift gift, int num, JSONObject result) {
		if (result == null) {
			showToast("赠送失败，请检查网络");
		} else if (!ApiHandler.parseBoolean(result, "success")) {
			if ("GoldNoEnough".equals(ApiHandler.parseString(result, "code"))) {
				goldNotEnough();
			} else {
				showToast(ApiHandler.parseString(result, "message"));
			}
		} else {
			// The remaining gold comes from the server.
			myGold = ApiHandler.parseInt(result, "gold");
			tv_gold.setText("金币:" + myGold);
			giftPanel.setVisibility(View.GONE);
			String count = String.valueOf(num);
			// Example: a gift priced 10 sent 3 times gives "30".
			String price = String.valueOf(gift.mPrice * num);
			// Shown locally, then sent to the room so the other members show the same line,
			// ranking row and effect.
			showGift(me.userId, me.nickname, gift.mId, count, price);
			send("sendgift", fields("giftid", gift.mId, "giftnum", count, "usemoney", price));
		}
	}

	private void goldNotEnough() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("支付金币不足,请充值");
		builder.setPositiveButton("充值", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				startActivity(new Intent(KTVActivity.this, RechargeActivity.class));
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// The answer arrives asynchronously, so the dialog is shown only if the screen is still
		// open.
		if (!isFinishing()) {
			builder.create().show();
		}
	}

	@Override
	public void onBoxSelected(int index) {
		// Shows the list for the chosen tab; the ranking list is left as it is.
		currentTab = index;
		publicList.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
		privateList.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
		audienceList.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
		if (index == 1) {
			unread = 0;
			mTabBar.setUnreadnum(0);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mVideoView.stopPlayback();
		mEffectView.stopHHTimer();
		// mJoined implies that both me and room are set, so the goodbye and leaving the group can
		// use them.
		if (mJoined) {
			send("bye", fields("usernumber", me.UserNumber));
			TIMGroupManager.getInstance().quitGroup(room.RoomId, new TIMCallBack() {
				@Override
				public void onError(int code, String desc) {
				}

				@Override
				public void onSuccess() {
				}
			});
		}
		TIMManager.getInstance().removeMessageListener(msgListener);
	}
}

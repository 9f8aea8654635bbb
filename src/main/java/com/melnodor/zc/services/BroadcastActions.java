/*
 * Holds the string action names that senders and receivers of in-app broadcasts share, so both
 * sides match on one constant instead of a literal. Matching is on the plain string value, not the
 * field name, and every value here is distinct, so each action reaches only receivers registered
 * for that exact string. A new constant needs a value unlike all the others.
 */
package com.melnodor.zc.services;

public class BroadcastActions {

	// jpush
	public static final String JPUSH_MESSAGE_ONRECEIVE_NOTIFICATION = "jpush_message_onreceive_notification";
	public static final String JPUSH_MESSAGE_ONRECEIVE_MESSAGEENTITY = "jpush_message_onreceive_messageentity";
	/**
	 * Sent with no extras when the user opens a pushed notification. Its value is a non-ASCII
	 * string unlike the other values here.
	 */
	public static final String JPUSH_GAUNGBO = "广播";
	public static final String JPUSH_MESSAGE_ONRECEIVE = "jpush_message_onreceive";


	/**
	 * These values contain spaces, so they must be used through the constants; a hand-typed action
	 * would easily miss.
	 */
	public static final String ACTION_LOGIN_SUCCESS = "Login success";
	public static final String ACTION_LOGOUT_SUCCESS = "Log out success";

	public static final String ACTION_VIEW_COUNT_CHANGE = "Action view count change";
	public static final String ACTION_RESERVE_COUNT_CHANGE = "Action reserve count change";
	public static final String ACTION_FOLLOWED_CHANGE = "ACTION_FOLLOWED_CHANGE";
	public static final String ACTION_DATASET_CHANGED = "ACTION_DATASET_CHANGED";
	/**
	 * The value is "ACTION_KTV_ROOMNUMBER", not the field name, and PAIBANG_SHOUNUMBER's value
	 * also differs from its name.
	 */
	public static final String ACTION_KTV_ROOM = "ACTION_KTV_ROOMNUMBER";

	//趋势
		// 创建趋势成功刷新
	public static final String ACTION_INIT_TREND = "init_trend";
		// 删除趋势
	public static final String ACTION_DELETE_TREND = "ACTION_DELETE_TREND";
		//趋势点赞成功刷新
	public static final String ACTION_TREND_LIKED_CHANGE = "ACTION_TREND_LIKED_CHANGE";
		//赞赏更新
	public static final String ACTION_TREND_REWARD_CHANGE = "ACTION_TREND_REWARD_CHANGE";
		//评论更新
	public static final String ACTION_TREND_COMMENT_CHANGE = "ACTION_TREND_COMMENT_CHANGE";

	//排行榜 更新 (有新的收入)
	public static final String PAIBANG_SHOUNUMBER="SHOURU_NUMBER";

	//消息更新好友广播
	public static final String REFRESH_MESSAGE_NUM_STATUS = "refresh_message_num_status";

	public static final String REFRESH_Friend_NUM_STATUS = "refresh_friend_num_status";

	public static final String	CIRCLE_NO_EXIST = "CIRCLE_NO_EXIST";

	/**
	 * The value is spelled "meassage".
	 */
	public static final String SYstem_Meassage="meassage";

	public static final String New_Friends = "new_friends";

	public static final String HAOYOU_Delete = "haoyou_delete";

	public static final String Trend_shuaxin = "trend_shuaxin";


	//rong云
	public static final String RONG_MESSAGE_ONRECEIVE = "rong_message_onreceive";
	public static final String RONG_MESSAGE_ONSEND = "rong_message_onsend";

}

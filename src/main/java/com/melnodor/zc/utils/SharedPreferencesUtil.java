/*
 * Static helpers over Android SharedPreferences, with each group of values in its own named file:
 * token, update_time, coupon, message, remind, digg, digg_hint_status, web_cache_setting, time_gap
 * and push. Every write goes through Editor.commit(), which saves synchronously, and the returned
 * success flag is ignored. The login token is also cached in a static field that saveToken,
 * readToken and clearUserInfo keep in step. clearUserInfo wipes the whole files named in
 * PRE_FILE_LIST. Read methods return a fixed default when a key is absent, and the default differs
 * per method.
 */
package com.melnodor.zc.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ab.util.AbDateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences 操作
 * 
 */
public class SharedPreferencesUtil
{
	/** SharedPreferences 常量名 **/
	// 存储用户登录token、uid等信息的
	/**token**/
	public static final String PRE_FIELD_TOKEN = "token";
	
	/**
	 * Cache of the token: saveToken sets it, readToken fills it from disk on a miss, and
	 * clearUserInfo resets it to null.
	 */
	public static String token = null;
	
	/**
	 * Files wiped by clearUserInfo; push, time_gap, web_cache_setting and digg_hint_status are not
	 * listed, so their values survive clearUserInfo.
	 */
	public static List<String> PRE_FILE_LIST = new ArrayList<String>();
	
	static
	{
		// The list is public and mutable, so entries added at runtime are also cleared by
		// clearUserInfo.
		PRE_FILE_LIST.clear();
		PRE_FILE_LIST.add("token");
		PRE_FILE_LIST.add("userinfo");
		PRE_FILE_LIST.add("update_time");
		PRE_FILE_LIST.add("coupon");
		PRE_FILE_LIST.add("remind");
		PRE_FILE_LIST.add("message");
		PRE_FILE_LIST.add("digg");
	}
	
	/**uid**/
	public static long uid = 0;
	
	public static final String PRE_FIELD_UID = "uid";
	/**手机**/
	public static final String PRE_FIELD_PHONE = "phone";
	/**性别**/
	public static final String PRE_FIELD_SEX = "sex";
	/**昵称**/
	public static final String PRE_FIELD_UNAME = "uname";
	/**真实名**/
	public static final String PRE_FIELD_TRUENAME = "truename";
	/**签名**/
	public static final String PRE_FIELD_SIGNATURE = "signature";
	/**生日**/
	public static final String PRE_FIELD_BIRTHDAY = "birthday";	
	/**家庭状态**/
	public static final String PRE_FIELD_FAMILYSTATUS = "familystatus";
	/**是否实名认证**/
	public static final String PRE_FIELD_VERIFIED = "verified";
	/**地址**/
	public static final String PRE_FIELD_ADDRESS = "address";
	/**星愿值**/
	public static final String PRE_FIELD_COIN = "coin";
	/**蜂蜜抵用券**/
	public static final String PRE_FIELD_COUPON = "transfer_treasure_count";
	/**感动值**/
	public static final String PRE_FIELD_INCOME = "income";
	/**海报背景图片**/
	public static final String PRE_FIELD_BG_IMAGE = "bg_image";
	/**用户类型**/
	public static final String PRE_FIELD_UTYPE = "utype";
	/**用户头像**/
	public static final String PRE_FIELD_ICON = "icon";
	/**邀友数**/
	public static final String PRE_FIELD_FRIENDS_COUNT = "friends_count";
	/**收藏数**/
	public static final String PRE_FIELD_FAVORITE_COUNT = "favorite_count";
	/**粉丝数**/
	public static final String PRE_FIELD_FOLLOWER_COUNT = "follower_count";
	/**勋章数 **/
	public static final String PRE_FIELD_MEDAL_COUNT = "medal_count";
	/**店铺uri**/
	public static final String PRE_FIELD_SHOP_URI = "shop_uri";
	/**实物链接uri**/
	public static final String PRE_FIELD_PHYLINK_URI = "phylink_uri";
	/**认领宝宝uri**/
	public static final String PRE_FIELD_YYL_URI = "yyl_uri";
	/**公益环境**/
	public static final String PRE_FIELD_UPGRADE_URI = "upgrade_uri";
	/**社区**/
	public static final String PRE_FIELD_SNS_URI = "sns_uri";
	/**为它关注数**/
	public static final String PRE_FIELD_FOLLOWING_COUNT = "following_count";
	/**商户注册时间**/
	public static final String PRE_FIELD_CTIME = "ctime";
	/**邀友红点**/
	public static final String PRE_FIELD_FRIEND = "new_friend_count";	
	/**关注的**/
	public static final String PRE_FIELD_FOLLOWING = "following";
	/**启动界面状态**/
	public static final String PRE_FIELD_STARTUP_SCREEN = "startup_screen";

	public static final String PRE_FIELD_MID = "mid";
	/**用户首次开通公益状态**/
	public static final String PRE_FIELD_IS_OPENED = "is_opened";
	/**是否为原生用户，用户判定显示标签*/
	public static final String PRE_FIELD_ABORIGINAL = "aboriginal";
	public static final String PRE_FIELD_DSTATE = "friend_dstate";
	/**用户行业编码**/
	public static final String PRE_FIELD_JOBCODE = "jobcode";
	/**用户婚姻状况**/
	public static final String PRE_FIELD_MARITAL = "marital";

	// 以下均为个人关注点详细数据
	public static final String PRE_FIELD_LOCATION = "location";
	public static final String PRE_FIELD_BEEBOOK_MESSAGE = "beebook_message";
	public static final String PRE_FIELD_MERCHANT_MESSAGE = "merchant_message";
	
	/** SharedPreferences 存储用户信息的文件名 */
	public static final String PRE_FILENAME_USERINFO = "userinfo";
	/**优惠券操作**/
	//蜂蜜抵用券条数
	public static final String PRE_FILENAME_COUPON = "coupon";
	/**
	 * Key inside the coupon file; readCouponSize returns 20 when it is absent.
	 */
	public static final String PRE_FIELD_COUPON_SIZE = "coupon_size";
	//消息推送
	public static final String PRE_FILENAME_MESSAGE = "message";
	//消息红点和全局配置
	public static final String PRE_FILENAME_REMIND = "remind";
	/**未读消息**/
	public static final String PRE_FIELD_MESSAGE = "unread_message";
	/**未读评论**/
	public static final String PRE_FIELD_REPLY = "unread_comment";
	//全局配置
	public static final String PRE_FILENAME_GLOBAL_CONFIG = "global_config";
	//更新时间	
	public final static String PRE_FILENAME_UPDATETIME =  "update_time";	
	/**更新时间 **/
	public static final String PRE_FIELD_UPDATETIME = "updateTime";
	//红点消息
	public static final String PRE_FIELD_DEADLINE_COMING = "deadline_coming";
	
	// 网络时间与本地时间的差值
	public final static String PRE_FILENAME_TIME_GAP = "time_gap";
	
	/**
	 * When true, readUpdateTime returns 0 without reading the file; readPostUpdateTime ignores
	 * this flag.
	 */
	public static boolean updateTimeInvalid = false;
	
	/**
	 * Returns the static uid only when it is positive, so a negative value reads as 0; the context
	 * argument is not read.
	 */
	public static long getUid(Context context) 
	{
		if(uid > 0)
		{
			return uid;
		}
		else
		{
			return 0;
		}
	}
	
	public static void saveToken(Context context, String token)
	{
		// The cache is updated before the disk write, and the file and the key inside it are both
		// named token.
		SharedPreferencesUtil.token = token;
		SharedPreferences shared = context.getSharedPreferences(PRE_FIELD_TOKEN, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		// 将token写入SharedPreferences中
		editor.putString(PRE_FIELD_TOKEN, token);
		// 提交SharedPreference中的修改
		editor.commit();
	}
	/***
	 * 取出用户的token
	 * @param context
	 */
	public static String readToken(Context context)
	{
		//如果token并不是空，则直接返回
		if (token != null)
		{
			return token;
		}
		//如果context为空直接返回空字符串
		else if (null == context )
		{
			// With no cached token and no context there is no file to read, so "" is returned
			// instead of null.
			return "";
		}
		SharedPreferences shared = context.getSharedPreferences(PRE_FIELD_TOKEN, Context.MODE_PRIVATE);
		String t = shared.getString(PRE_FIELD_TOKEN, null);
		// Caches whatever was read; if nothing was ever saved this is null, so later calls read
		// the file again.
		token = t;
		return token;
	}
	
	/**
	 * 将保存在XML中的用户信息都清空
	 * @param context
	 */
	public static void clearUserInfo(Context context) 
	{
	
		// Resetting the cache first makes the next readToken go to disk, where the cleared file
		// then yields null.
		token = null;
		String name = null;
		// Each listed file loses all its keys, not only user fields, e.g. update_time loses every
		// endpoint's stored time.
		for (String string : PRE_FILE_LIST)
		{
			name = string;
			// 获取SharedPreferences对象
			SharedPreferences pre = 
					context.getSharedPreferences(name, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor_userInfo = pre.edit();
			editor_userInfo.clear();
			editor_userInfo.commit();
		}
	}
	
	/**
	 * 保存最后一次更新时间到本地XML文件，区分每个接口
	 */
	public static void saveUpdateTime(Context _context, String sName, long nUpdateTime) 
	{
		// All endpoints share one file, keyed by sName plus "updateTime", e.g. sName news gives
		// the key newsupdateTime.
		SharedPreferences store = _context.getSharedPreferences(PRE_FILENAME_UPDATETIME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = store.edit();
		// 将更新时间写入SharedPreferences中
		editor.putLong(sName + PRE_FIELD_UPDATETIME, nUpdateTime);
		// 提交SharedPreference中的修改
		editor.commit();		
	}
	
	/**
	 * 取本地XML文件中保存的最后一次更新时间，updateTimeInvalid为true时返回0
	 */
	public static long readUpdateTime(Context _context, String sName) 
	{	
		// 0 stands both for no saved time and for updateTimeInvalid being set, so callers cannot
		// tell the two apart.
		long nUpdateTime = 0;
		
		if (!updateTimeInvalid)
		{
			//取出保存到本地的最后一次更新时间
			SharedPreferences store = _context.getSharedPreferences(PRE_FILENAME_UPDATETIME, Context.MODE_PRIVATE);
			nUpdateTime = store.getLong(sName + PRE_FIELD_UPDATETIME, 0);
		}
			
		return nUpdateTime;		
	}
	
	/**
	 * 取本地XML文件中保存的最后一次更新时间
	 */
	public static long readPostUpdateTime(Context _context, String sName) 
	{
		SharedPreferences store = _context.getSharedPreferences(PRE_FILENAME_UPDATETIME, Context.MODE_PRIVATE);
		
		// Same key as saveUpdateTime, but read even when updateTimeInvalid is true.
		return store.getLong(sName + PRE_FIELD_UPDATETIME, 0);
	
	}
	
	
	/**
	 * 保存优惠券条数
	 * @param context	上下文
	 * @param nCouponSize	条数
	 */
	public static void saveCouponSize(Context context, int nCouponSize) 
	{
		SharedPreferences shared = context.getSharedPreferences(PRE_FILENAME_COUPON, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putInt(PRE_FIELD_COUPON_SIZE, nCouponSize);
		editor.commit();
	}
	
	/**
	 * Reads the coupon file, which clearUserInfo empties, so after a clear this returns 20 again.
	 */
	public static int readCouponSize(Context context)
	{
		SharedPreferences shared = context.getSharedPreferences(PRE_FILENAME_COUPON, Context.MODE_PRIVATE);
		return shared.getInt(PRE_FIELD_COUPON_SIZE, 20);
	}
	
	/**
	 * 保存开关
	 * @param context
	 * @param isPushOpen
	 */
	public static void saveMessageSwitch(Context context, String key ,boolean isPushOpen)
	{
		SharedPreferences shared = context.getSharedPreferences(PRE_FILENAME_MESSAGE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		// The caller chooses the key, so several switches share the message file.
		editor.putBoolean(key, isPushOpen);
		editor.commit();
	}
	
	/**
	 * 读取开关，默认为打开
	 * @param context
	 * @param key
	 * @return
	 */
	public static boolean readMessageSwitch(Context context, String key)
	{
		SharedPreferences shared = context.getSharedPreferences(PRE_FILENAME_MESSAGE, Context.MODE_PRIVATE);
		// The message file is in PRE_FILE_LIST, so clearUserInfo turns every switch back to the
		// default of on.
		return shared.getBoolean(key, true);
	}
	
	/**
	 * 清除提醒信息
	 * @param context
	 * @param remindKey
	 */
	public static void clearRemindInfo(Context context, String remindKey)
	{
		SharedPreferences shared = context.getSharedPreferences(PRE_FILENAME_REMIND, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		// Writes 0 rather than removing the key, so the key stays present in the remind file.
		editor.putInt(remindKey, 0);
		editor.commit();
	}
	
	/**
	 * 释放一个消息
	 * @param context
	 */
	public static void decreaseMessageNum(Context context)
	{
		// Works on unread_message in the remind file, the same file clearRemindInfo writes to;
		// e.g. a stored 3 becomes 2, and a missing key is written back as 0.
		SharedPreferences shared = context.getSharedPreferences(PRE_FILENAME_REMIND, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		// This is a plain read-then-write, and the count never goes below 0.
		editor.putInt(PRE_FIELD_MESSAGE, Math.max(shared.getInt(PRE_FIELD_MESSAGE, 0) - 1, 0));
		editor.commit();
	}
	
	/**
	 * 保存图蛋signId
	 * @param context
	 */
	public static void saveDiggCount(Context context, int count)
	{
		// PRE_FILENAME_DIGG and its keys are compile-time constants declared further down, so
		// their position in the class does not matter.
		SharedPreferences shared = context.getSharedPreferences(PRE_FILENAME_DIGG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putInt(PRE_FIELD_DIGG_COUNT, count);
		// The save time is stored together with the count so readDiggCount can compare it against
		// the current time.
		editor.putLong(PRE_FIELD_DIGG_LASTTIME, System.currentTimeMillis());
		editor.commit();
	}
	
	/**
	 * 读取图蛋的signId
	 * @param context
	 * @return
	 */
	public static int readDiggCount(Context context)
	{
		SharedPreferences shared = context.getSharedPreferences(PRE_FILENAME_DIGG, Context.MODE_PRIVATE);
		long nLastTime = shared.getLong(PRE_FIELD_DIGG_LASTTIME, 0);
		long nCurTime = System.currentTimeMillis();

		// Both times are formatted with AbDateUtil.dateFormatYMD and compared as strings, so any
		// time difference that leaves the formatted text equal is ignored. With nothing saved, the
		// last time is 0 and its formatted text differs from the current one, so 0 is returned.
		String szLastTime = AbDateUtil.getStringByFormat(nLastTime, AbDateUtil.dateFormatYMD);
		String szCruTime = AbDateUtil.getStringByFormat(nCurTime, AbDateUtil.dateFormatYMD);
		//如果是不同一天的，返回signid=0，否则就是正常时间
		return szLastTime.equals(szCruTime) ? shared.getInt(PRE_FIELD_DIGG_COUNT, 0) : 0;
	}
	
	/**
	 * 保存图蛋抽奖的时间
	 * @param context
	 */
	public static void saveDiggingStatusTime(Context context)
	{
		SharedPreferences shared = context.getSharedPreferences(PRE_FILENAME_DIGG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		// Stamps only the time; saveDiggingStatus writes the status and the time together in one
		// commit.
		editor.putLong(PRE_FIELD_DIGG_STATUS_TIME, System.currentTimeMillis());
		editor.commit();
	}
	
	/**
	 * 读取图蛋抽奖的时间
	 * @param context
	 * @return
	 */
	public static long readDiggingStatusTime(Context context)
	{
		SharedPreferences shared = context.getSharedPreferences(PRE_FILENAME_DIGG, Context.MODE_PRIVATE);
		// 0 until one of the two save methods has stamped a time, and again after clearUserInfo
		// empties the digg file.
		return shared.getLong(PRE_FIELD_DIGG_STATUS_TIME, 0);
	}
	
	/**
	 * 获取到图蛋的抽奖状态
	 * @param context
	 * @return
	 */
	public static int readDiggingStatus(Context context)
	{
		SharedPreferences shared = context.getSharedPreferences(PRE_FILENAME_DIGG, Context.MODE_PRIVATE);
		return shared.getInt(PRE_FIELD_DIGG_STATUS, 0);
	}
	
	/**
	 * 图蛋的抽奖状态以及更新时间
	 * @param context
	 */
	public static void saveDiggingStatus(Context context, int nDigState)
	{
		SharedPreferences shared = context.getSharedPreferences(PRE_FILENAME_DIGG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putInt(PRE_FIELD_DIGG_STATUS, nDigState);
		editor.putLong(PRE_FIELD_DIGG_STATUS_TIME, System.currentTimeMillis());
		editor.commit();
	}
	
	/**
	 * 读取图蛋的抽奖列表，没有时返回空字符串
	 * @param context
	 * @return
	 */
	public static String readDiggingPrize(Context context)
	{
		SharedPreferences shared = context.getSharedPreferences(PRE_FILENAME_DIGG, Context.MODE_PRIVATE);
		return shared.getString(PRE_FIELD_DIGG_PRIZELIST, "");
	}
	
	/**
	 * 保存图蛋的抽奖列表
	 * @param context
	 * @param jsonString
	 */
	public static void saveDiggingPrize(Context context, String jsonString)
	{
		SharedPreferences shared = context.getSharedPreferences(PRE_FILENAME_DIGG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString(PRE_FIELD_DIGG_PRIZELIST, jsonString);
		editor.commit();
	}
	
	/**
	 * 读取图蛋的抽奖提示的开关，没有时返回false
	 * @param context
	 * @return
	 */
	public static boolean readDiggHintStatus(Context context)
	{
		// The hint flag lives in its own file, digg_hint_status, which is not in PRE_FILE_LIST, so
		// clearUserInfo leaves it while it clears the digg file.
		SharedPreferences shared = context.getSharedPreferences(PRE_HINTSTATUS_DIGG, Context.MODE_PRIVATE);
		return shared.getBoolean(PRE_FIELD_DIGG_HINT, false);
	}
	
	/**
	 * 保存图蛋的抽奖提示的开关
	 * @param context
	 * @param isChecked
	 */
	public static void saveDiggHintStatus(Context context, boolean isChecked)
	{
		SharedPreferences shared = context.getSharedPreferences(PRE_HINTSTATUS_DIGG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putBoolean(PRE_FIELD_DIGG_HINT, isChecked);
		editor.commit();
	}
	
	/**
	 * 读取图蛋的抽奖总分，没有时返回空字符串
	 * @param context
	 * @return
	 */
	public static String readDiggScore(Context context)
	{
		SharedPreferences shared = context.getSharedPreferences(PRE_FILENAME_DIGG, Context.MODE_PRIVATE);
		return shared.getString(PRE_FIELD_DIGG_SCORE, "");
	}
	
	/**
	 * 保存图蛋的抽奖总分
	 * @param context
	 * @param jsonString
	 */
	public static void saveDiggingScore(Context context, String jsonString)
	{
		SharedPreferences shared = context.getSharedPreferences(PRE_FILENAME_DIGG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString(PRE_FIELD_DIGG_SCORE, jsonString);
		editor.commit();
	}
	
	/**  
	 * 图蛋页面，产品撕开让用户交互动作
	 * 文件名，记录图蛋页面中，产品撕开动作
	 */
	public static final String PRE_FILENAME_DIGG = "digg";
	//图蛋的signId
	public static final String PRE_FIELD_DIGG_COUNT = "digg_count";
	//图蛋最后一次使用
	public static final String PRE_FIELD_DIGG_LASTTIME = "digg_lasttime";
	//图蛋可以抽奖的状态
	public static final String PRE_FIELD_DIGG_STATUS = "digg_status";
	//图蛋可以抽奖状态的更新时间
	public static final String PRE_FIELD_DIGG_STATUS_TIME = "digg_status_time";
	//图蛋的抽奖列表
	public static final String PRE_FIELD_DIGG_PRIZELIST = "digg_prizelist";
	//图蛋的抽奖提示的开关
	public static final String PRE_FIELD_DIGG_HINT = "digg_hint";
	//图蛋的抽奖文件名称
	public static final String PRE_HINTSTATUS_DIGG = "digg_hint_status";
	//图蛋的抽奖多宝果积分值
	public static final String PRE_FIELD_DIGG_SCORE = "digg_score";
	
	
	
	/** WebView缓存js设置的文件名 */
	public static final String PRE_FILENAME_WEBCACHE_SETTING = "web_cache_setting";
	
	/**
	 * 能否web缓存js
	 * @param context
	 */
	public static void saveWebCacheSwitch(Context context, boolean bEnable)
	{
		SharedPreferences shared = context.getSharedPreferences(PRE_FILENAME_WEBCACHE_SETTING, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		// The key literal enable_cache is shared with readWebCacheSwitch, which returns true when
		// it is absent.
		editor.putBoolean("enable_cache", bEnable);
		editor.commit();
	}
	
	/**
	 * 能否web缓存js
	 * @param context
	 */
	public static boolean readWebCacheSwitch(Context context)
	{
		SharedPreferences shared = context.getSharedPreferences(PRE_FILENAME_WEBCACHE_SETTING, Context.MODE_PRIVATE);
		return shared.getBoolean("enable_cache", true);
	}
	
	/**
	 * 时间差，保存网络时间与本地时间的差值
	 * @param context
	 */
	public static void saveTimeGap(Context context, long nTimeGap)
	{
		SharedPreferences shared = context.getSharedPreferences(PRE_FILENAME_TIME_GAP, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		// The file name doubles as the key inside that file.
		editor.putLong(PRE_FILENAME_TIME_GAP, nTimeGap);
		editor.commit();
	}
	
	/**
	 * 时间差，读取网络时间与本地时间的差值
	 * @param context
	 * @return
	 */
	public static long readTimeGap(Context context)
	{
		SharedPreferences shared = context.getSharedPreferences(PRE_FILENAME_TIME_GAP, Context.MODE_PRIVATE);
		// Returns 0 until a gap has been saved.
		return shared.getLong(PRE_FILENAME_TIME_GAP, 0);
	}
	
	/**
	 * 将已经推送的ID存在本地
	 * @param context
	 * @param pushIdJson	当前的ID集合
	 * @param sType	存储所用的键
	 */
	public static void savePushIds(Context context, String pushIdJson , String sType)
	{
		SharedPreferences shared = context.getSharedPreferences(PRE_FILENAME_PUSH, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		// sType is the key, so each type keeps its own JSON string in the push file, and saving
		// replaces the previous string for that type.
		editor.putString(sType, pushIdJson);
		editor.commit();
	}
	
	/**
	 * 读取已经推送的ID值
	 * @param context
	 * @return 
	 */
	public static String readPushIds(Context context, String sType)
	{
		SharedPreferences shared = context.getSharedPreferences(PRE_FILENAME_PUSH, Context.MODE_PRIVATE);
		return shared.getString(sType, "");
	}
	//用于记录推送id的名字
	public static final String PRE_FILENAME_PUSH = "push";
	
}

/*
 * Builds GET URIs for the current user's profile, trade orders, private messages, crowdfunding
 * lists and addresses. Each method appends its endpoint path to the shared serverUri field, so a
 * second call on the same instance yields a URI with both paths. Most methods send the user id
 * read from Config.readUserInfo(). The trade and crowdfunding lists also send fixed st or pt
 * values.
 */
package com.melnodor.zc.protocol;

import com.melnodor.zc.Config;
import com.melnodor.zc.utils.HttpParamsUtil;

public class MineProtocol {
	/**
	 * 服务器的uri根路径
	 */
	String serverUri = Config.SNS_SERVER_URI;
	/**
	 * 获取用户信息详情的uri
	 * @return
	 */
	public String userInfoDetailGetUri(){
		HttpParamsUtil params = new HttpParamsUtil();
		serverUri += "User/GetUserById";
		params.addParam("userId", Config.readUserInfo().UserId);
		return params.generateGetUri(serverUri);
	}
	
	/**
	 * 获取未付款订单列表
	 * @return
	 */
	public String ordersNoPayedGetUri(){
		HttpParamsUtil params = new HttpParamsUtil();
		serverUri += "Trade/GetUserTradeList";
		params.addParam("userId", Config.readUserInfo().UserId);
		// st selects the payment state; ordersPayedGetUri sends the same path with st "Payed"
		// instead of "NoPayed".
		params.addParam("st", "NoPayed");
		// The pt value "ZHONGCHOU" is also sent by both crowdfunding list builders below.
		params.addParam("pt", "ZHONGCHOU");
		return params.generateGetUri(serverUri);
	}
	
	/**
	 * 获取已付款订单列表
	 * @return
	 */
	public String ordersPayedGetUri(){
		HttpParamsUtil params = new HttpParamsUtil();
		serverUri += "Trade/GetUserTradeList";
		params.addParam("st", "Payed");
		params.addParam("userId", Config.readUserInfo().UserId);
		params.addParam("pt", "ZHONGCHOU");
		return params.generateGetUri(serverUri);
	}
	
	/**
	 * 根据tradeItemId获取商品信息
	 * @param tradeItemId
	 * @return
	 */
	public String ordersInFoGetUri(String tradeItemId){
		HttpParamsUtil params = new HttpParamsUtil();
		serverUri += "Trade/GetTradeItemById";
		params.addParam("tradeItemId", tradeItemId);
		return params.generateGetUri(serverUri);
	}
	
	/**
	 * 发送私信列表
	 * @return
	 */
	public String sendMessageGetUri(){
		HttpParamsUtil params = new HttpParamsUtil();
		serverUri += "Msg/GetPrivateMsgBySendUserId";
		params.addParam("userId", Config.readUserInfo().UserId);
		return params.generateGetUri(serverUri);
	}
	
	/**
	 * 接收私信
	 * @return
	 */
	public String receiveMessageGetUri(){
		HttpParamsUtil params = new HttpParamsUtil();
		serverUri += "Msg/GetPrivateMsgByReceiveUserId";
		params.addParam("userId", Config.readUserInfo().UserId);
		return params.generateGetUri(serverUri);
	}
	
	/**
	 * 私信列表
	 * @return
	 */
	public String privateMessageGetUri(){
		HttpParamsUtil params = new HttpParamsUtil();
		serverUri += "Msg/GetPrivateMsgByUserId2";
		params.addParam("userId", Config.readUserInfo().UserId);
		return params.generateGetUri(serverUri);
	}
	
	/**
	 * 点对点私信列表
	 * @return
	 */
	public String p2pMessageListGetUri(String userId,String ReceiveUserId,String objectId){
		HttpParamsUtil params = new HttpParamsUtil();
		serverUri += "Msg/GetP2PPrivateMsgList2";
		// Both user ids come from the arguments; the second one is sent under the name toUserId.
		params.addParam("userId", userId);
		params.addParam("toUserId", ReceiveUserId);
		params.addParam("objectId", objectId);
		return params.generateGetUri(serverUri);
	}
	
	/**
	 * 我评论的星愿列表
	 * @return
	 */
	public String zcListUserCommentGetUri(){
		HttpParamsUtil params = new HttpParamsUtil();
		serverUri += "ZC/GetZCList_UserComment";
		params.addParam("userId",Config.readUserInfo().UserId);
		params.addParam("pt", "ZHONGCHOU");
		return params.generateGetUri(serverUri);
	}
	
	/**
	 * 我关注的星愿列表
	 * @return
	 */
	public String zcListUserFavoriteGetUri(){
		HttpParamsUtil params = new HttpParamsUtil();
		serverUri += "ZC/GetZCList_UserFavorite2";
		// The same pt and userId as zcListUserCommentGetUri are added, only in reverse order.
		params.addParam("pt", "ZHONGCHOU");
		params.addParam("userId", Config.readUserInfo().UserId);
		return params.generateGetUri(serverUri);
	}
	
	/**
	 * 收货地址
	 * @return
	 */
	public String tradeAddressGetUri(){
		HttpParamsUtil params = new HttpParamsUtil();
		serverUri += "Trade/GetTradeAddressList";
		params.addParam("userId", Config.readUserInfo().UserId);
		return params.generateGetUri(serverUri);
	}
	
	/**
	 * 添加收货地址
	 * @return
	 */
	public String tradePostAddressGetUri(){
		HttpParamsUtil params = new HttpParamsUtil();
		serverUri += "Trade/Post_TradeAddress";
		// No parameters are added, so the URI is only the accumulated serverUri.
		return params.generateGetUri(serverUri);
	}
	
	
}

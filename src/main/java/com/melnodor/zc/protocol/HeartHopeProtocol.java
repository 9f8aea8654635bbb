/*
 * Builds GET request URIs for the wish (XY), crowdfunding (zc) and comment (Msg) endpoints under
 * Config.SNS_SERVER_URI. Each method makes a fresh HttpParamsUtil, appends its endpoint path to
 * the instance field serverUri, adds query parameters, and returns generateGetUri of the result.
 * Because the path is appended to the field and not to a local copy, each call's URI also contains
 * every path appended by earlier calls on the same instance. The URI names a single endpoint only
 * when it comes from the first call on a new instance. Most methods send the user id read from
 * Config.readUserInfo().
 */
package com.melnodor.zc.protocol;

import com.melnodor.zc.Config;
import com.melnodor.zc.utils.HttpParamsUtil;

public class HeartHopeProtocol {
	/**
	 * Starts as the server root and gains one endpoint path per method call; nothing here ever
	 * resets it.
	 */
	String serverUri = Config.SNS_SERVER_URI;
	/**
	 * 心愿首页获取的bean类
	 * @return
	 */
	public String heartHopeIndexListGetUri(){
		HttpParamsUtil params = new HttpParamsUtil();
		// No parameters are added, so the result is the accumulated serverUri passed straight
		// through generateGetUri.
		serverUri += "XY/GetIndexList";
		return params.generateGetUri(serverUri);
	}
	/**
	 * 获取心愿广场的bean类
	 * @return
	 */
	public String heartHopeListGetUri(){
		HttpParamsUtil params = new HttpParamsUtil();
		serverUri += "XY/GetXYList";
		// readUserInfo() is dereferenced directly, so a null return throws NullPointerException
		// before any URI is built.
		params.addParam("userId", Config.readUserInfo().UserId);
		return params.generateGetUri(serverUri);
	}
	public String heartHopeList2GetUri(){
		HttpParamsUtil params = new HttpParamsUtil();
		serverUri += "XY/GetXYList2";
		params.addParam("userId", Config.readUserInfo().UserId);
		return params.generateGetUri(serverUri);
	}
	/**
	 * Paged form of heartHopeList2GetUri: it uses the same GetXYList2 path, not GetXYList, and
	 * adds size and lastId after userId.
	 */
	public String heartHopeListGetUri(int size,String lastId){
		HttpParamsUtil params = new HttpParamsUtil();
		serverUri += "XY/GetXYList2";
		params.addParam("userId", Config.readUserInfo().UserId);
		params.addParam("size", size);
		params.addParam("lastId", lastId);
		return params.generateGetUri(serverUri);
	}
	/**
	 * 获取我发布的心愿bean类
	 * @return
	 */
	public String myfabuGetUri(){
		HttpParamsUtil params = new HttpParamsUtil();
		serverUri += "XY/GetXYList_UserPublish_V2";
		params.addParam("userId", Config.readUserInfo().UserId);
		return params.generateGetUri(serverUri);
	}
	/**
	 * 获取我发布的心愿bean类  （加载更多）
	 * @return
	 */
	public String morefabuGetUri(String lastid){
		HttpParamsUtil params = new HttpParamsUtil();
		serverUri += "XY/GetXYList_UserPublish_V2";
		params.addParam("userId", Config.readUserInfo().UserId);
		params.addParam("lastId", lastid);
		return params.generateGetUri(serverUri);
	}

	/**
	 * 获取我评论的众筹bean类
	 * @return
	 */
	public String startfabuGetUri(){
		HttpParamsUtil params = new HttpParamsUtil();
		// This path begins with lowercase zc/, while MineProtocol builds its crowdfunding paths
		// with ZC/.
		serverUri += "zc/GetZCList_UserComment_V2";
		params.addParam("userId", Config.readUserInfo().UserId);
		return params.generateGetUri(serverUri);
	}
	/**
	 * 获取我评论的众筹bean类  （加载更多）
	 * @return
	 */
	public String addfabuGetUri(String lastId){
		HttpParamsUtil params = new HttpParamsUtil();
		serverUri += "zc/GetZCList_UserComment_V2";
		params.addParam("userId", Config.readUserInfo().UserId);
		params.addParam("lastId", lastId);
		return params.generateGetUri(serverUri);
	}

	/**
	 * 获取我喜欢的众筹bean类
	 * @return
	 */
	public String startfabuGetUri2(){
		HttpParamsUtil params = new HttpParamsUtil();
		serverUri += "zc/GetZCList_UserFavorite_V2";
		params.addParam("userId", Config.readUserInfo().UserId);
		return params.generateGetUri(serverUri);
	}
	/**
	 * 获取我喜欢的众筹bean类  （加载更多）
	 * @return
	 */
	public String addfabuGetUri2(String lastId){
		HttpParamsUtil params = new HttpParamsUtil();
		serverUri += "zc/GetZCList_UserFavorite_V2";
		params.addParam("userId", Config.readUserInfo().UserId);
		params.addParam("lastId", lastId);
		return params.generateGetUri(serverUri);
	}
	/**
	 * 获取我回复的众筹bean类
	 * @return
	 */
	public String startfabuGetUri3(){
		HttpParamsUtil params = new HttpParamsUtil();
		serverUri += "zc/GetZCList_UserReply_V2";
		params.addParam("userId", Config.readUserInfo().UserId);
		return params.generateGetUri(serverUri);
	}
	/**
	 * 获取我回复的众筹bean类（加载更多）
	 * @return
	 */
	public String addfabuGetUri3(String lastId){
		HttpParamsUtil params = new HttpParamsUtil();
		serverUri += "zc/GetZCList_UserReply_V2";
		params.addParam("userId", Config.readUserInfo().UserId);
		params.addParam("lastId", lastId);
		return params.generateGetUri(serverUri);
	}
	/**
	 * 我评论的心愿bean类
	 * @return
	 */
	public String myfabuGetUri2(){
		HttpParamsUtil params = new HttpParamsUtil();
		serverUri += "XY/GetXYList_UserComment_V2";
		params.addParam("userId", Config.readUserInfo().UserId);
		return params.generateGetUri(serverUri);
	}
	/**
	 * 我评论的心愿bean类   上拉加载
	 * @return
	 */
	public String mypinglunGetUri2(String lastid){
		HttpParamsUtil params = new HttpParamsUtil();
		serverUri += "XY/GetXYList_UserComment_V2";
		params.addParam("userId", Config.readUserInfo().UserId);
		params.addParam("lastId", lastid);
		return params.generateGetUri(serverUri);
	}
	
	/**
	 * 我喜欢的心愿bean类
	 * @return
	 */
	public String myfabuGetUri4(){
		HttpParamsUtil params = new HttpParamsUtil();
		serverUri += "XY/GetXYList_UserFavorite_V2";
		params.addParam("userId", Config.readUserInfo().UserId);
		return params.generateGetUri(serverUri);
	}
	/**
	 * 我喜欢的心愿bean类   上拉加载
	 * @return
	 */
	public String myxihuanGetUri4(String lastid){
		HttpParamsUtil params = new HttpParamsUtil();
		serverUri += "XY/GetXYList_UserFavorite_V2";
		params.addParam("userId", Config.readUserInfo().UserId);
		params.addParam("lastId", lastid);
		return params.generateGetUri(serverUri);
	}
	/**
	 * 我回复的心愿bean类
	 * @return
	 */
	public String myfabuGetUri3(){
		HttpParamsUtil params = new HttpParamsUtil();
		serverUri += "XY/GetXYList_UserReply_V2";
		params.addParam("userId", Config.readUserInfo().UserId);
		return params.generateGetUri(serverUri);
	}
	/**
	 * 我回复的心愿bean类  上拉加载
	 * @return
	 */
	public String myhuifuGetUri3(String lastid){
		HttpParamsUtil params = new HttpParamsUtil();
		serverUri += "XY/GetXYList_UserReply_V2";
		params.addParam("userId", Config.readUserInfo().UserId);
		params.addParam("lastId", lastid);
		return params.generateGetUri(serverUri);
	}
	/**
	 * 心愿详情
	 * @param ywId  心愿ID
	 * @param userId
	 * @return
	 */
	public String heartHopeDetailGetUri(String ywId,String userId){
		// Unlike most builders here, userId comes from the caller rather than from
		// Config.readUserInfo().
		HttpParamsUtil params = new HttpParamsUtil();
		serverUri += "XY/GetXYById";
		params.addParam("ywId", ywId);
		params.addParam("userId", userId);
		return params.generateGetUri(serverUri);
	}
	/**
	 * 获取我的发布
	 * @return
	 */
	public String heartHopePublishGetUri(){
		HttpParamsUtil params = new HttpParamsUtil();
		// This is the non-V2 publish list, a different path from the one myfabuGetUri uses, and it
		// takes no lastId.
		serverUri += "XY/GetXYList_UserPublish";
		params.addParam("userId", Config.readUserInfo().UserId);
		return params.generateGetUri(serverUri);
	}
	 /**
	  * 删除心愿
	  * @return
	  */
	public String removeHeartHopeGetUri(String YWid){
		HttpParamsUtil params = new HttpParamsUtil();
		// The path begins with Post_, but the URI is still produced by generateGetUri.
		serverUri += "XY/Post_RemoveXY";
		params.addParam("ywId", YWid);
		params.addParam("userId", Config.readUserInfo().UserId);
		return params.generateGetUri(serverUri);
	}
	/**
	 * 获取心愿的评论
	 * @return
	 */
	public String heartHopeUserCommentGetUri(){
		HttpParamsUtil params = new HttpParamsUtil();
		serverUri += "XY/GetXYList_UserComment";
		params.addParam("userId", Config.readUserInfo().UserId);
		return params.generateGetUri(serverUri);
	}
	/**
	 * 获取心愿的喜欢
	 * @return
	 */
	public String heartHopeUserFavoriteGetUri(){
		HttpParamsUtil params = new HttpParamsUtil();
		serverUri += "XY/GetXYList_UserFavorite2";
		params.addParam("userId", Config.readUserInfo().UserId);
		return params.generateGetUri(serverUri);
	}
	
	/**
	 * 获取当前心愿的所有评论
	 * @return
	 */
	public String commentListByObjectIdGetUri(String objectId){
		HttpParamsUtil params = new HttpParamsUtil();
		// Only objectId is sent, so the request carries no user or paging information.
		serverUri += "Msg/GetCommentListByObjectId";
		params.addParam("objectId", objectId);
		return params.generateGetUri(serverUri);
	}
	/**
	 * 获取心愿的评论    带数据条数的
	 * @return
	 */
	public String commentListByObjectIdGetUri2(String objectId,String lastId,int size){
		HttpParamsUtil params = new HttpParamsUtil();
		// The parameters are added in the order objectId, size, lastId, which differs from the
		// argument order of this method.
		serverUri += "Msg/GetCommentListByObjectId";
		params.addParam("objectId", objectId);
		params.addParam("size", size);
		params.addParam("lastId", lastId);
		return params.generateGetUri(serverUri);
	}
	
	/**
	 * 获取当前心愿的所有评论人
	 * @return
	 */
	public String commentListByUserIdGetUri(String objectId){
		HttpParamsUtil params = new HttpParamsUtil();
		// Despite the method name, only objectId is sent; no user id is added.
		serverUri += "XY/GetXYCommentListByUserId";
		params.addParam("objectId", objectId);
		return params.generateGetUri(serverUri);
	}
}

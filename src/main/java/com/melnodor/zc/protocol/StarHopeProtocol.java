/*
 * Builds GET URIs for the crowdfunding home list and its pull-up pages. Each call appends
 * ZC/GetZCList to the shared serverUri field, so a second call on one instance repeats the path.
 */
package com.melnodor.zc.protocol;

import com.melnodor.zc.Config;
import com.melnodor.zc.utils.HttpParamsUtil;

public class StarHopeProtocol{
	String serverUri = Config.SNS_SERVER_URI;
	
	/**
	 * 星愿首页列表
	 * @param img_width
	 * @param img_height
	 * @param size
	 * @return
	 */
	public String starHopeListGetUri(String img_width,String img_height,int size){
		HttpParamsUtil params = new HttpParamsUtil();
		serverUri += "ZC/GetZCList";
		params.addParam("img_width", img_width);
		params.addParam("img_height", img_height);
		String userId = Config.readUserInfo().getUserId();
		//如果userid不为空的话，才添加进去
		if(!(userId == null ||"".equals(userId))){
			params.addParam("userId", userId);
		}
		// Only size is sent on the first page; the list starts without a lastId.
		params.addParam("size", size);
		return params.generateGetUri(serverUri);
	}
	
	/**
	 * 星愿首页点击上拉之后的列表
	 * @param img_width
	 * @param img_height
	 * @param lastId
	 * @param size
	 * @return
	 */
	public String addstarHopeListGetUri(int size,String lastId,String img_width,String img_height){
		HttpParamsUtil params = new HttpParamsUtil();
		serverUri += "ZC/GetZCList";
		params.addParam("size", size);
		params.addParam("img_width", img_width);
		params.addParam("img_height", img_height);
		params.addParam("lastId", lastId);
		return params.generateGetUri(serverUri);
	}
	
}

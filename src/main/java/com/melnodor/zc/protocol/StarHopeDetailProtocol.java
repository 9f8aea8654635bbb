/*
 * Builds the GET URI for one crowdfunding item's details from its id and image size. The path is
 * appended to the serverUri field, and userId is added only when the stored id is neither null nor
 * empty.
 */
package com.melnodor.zc.protocol;

import com.melnodor.zc.Config;
import com.melnodor.zc.utils.HttpParamsUtil;

public class StarHopeDetailProtocol {
	String serverUri = Config.SNS_SERVER_URI;
	/**
	 * 众筹详情
	 * @param zcId
	 * @return
	 */
	public String getUri(String zcId,String img_width,String img_height){
		HttpParamsUtil params = new HttpParamsUtil();
		serverUri += "ZC/GetZCById";
		params.addParam("zcId", zcId);
		params.addParam("play_img_width", img_width);
		params.addParam("play_img_height", img_height);
		String userId = Config.readUserInfo().getUserId();
		//如果userid不为空的话，才添加进去
		if(!(userId == null ||"".equals(userId))){
			params.addParam("userId", userId);
		}

		return params.generateGetUri(serverUri);
	}
	
}

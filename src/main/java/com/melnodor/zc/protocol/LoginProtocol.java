/*
 * Builds the login URI by adding the user name and password to HttpParamsUtil and passing the root
 * plus User/PostLogin to generatePostUri.
 */
package com.melnodor.zc.protocol;

import com.melnodor.zc.Config;
import com.melnodor.zc.utils.HttpParamsUtil;

public class LoginProtocol {
	/**
	 * 服务器的uri根路径
	 */
	
	final String serverUri = Config.SNS_SERVER_URI;
	/**
	 * 登录服务的uri
	 * @return
	 */
	public String loginGetUri(String loginName,String passWord){
		HttpParamsUtil params = new HttpParamsUtil();
		
		params.addParam("userName", loginName);
		params.addParam("password", passWord);
		
		return params.generatePostUri(serverUri+"User/PostLogin");
	}
}

package com.solderel.libs;

import com.solderel.app.models.AccountSignResult;
import com.solderel.app.models.ResultModel;
import com.solderel.app.models.SignResult;

/**
 * Account operations: sign-in by password or token, sign-up, third-party binding and sign-out,
 * plus access to the current account key, access token and authentication state.
 */
public interface IAuthentication {

	/**
	 * 用户登录
	 * 
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 */
	public SignResult signIn(String username, String password);

	/**
	 * 离线登录
	 */
	public boolean signInByToken();

	/**
	 * 用户注册
	 * 
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 * @param code
	 *            验证码
	 * @param yidunToken
	 *            易盾验证
	 */
	public SignResult signUp(String username, String password, String code, String yidunToken);

	
	/**
	 * 绑定第三方
	 * 
	 * @param openId
	 *            第三方Id
	 * @param nickName
	 *            用户昵称
	 * @param avatar
	 *           头像
	 * @param thirdType
	 *            第三方类型
	 */
	public ResultModel.AccountSignResultAPIResult signbindThird(String openId, String nickName, String avatar, String thirdType);
	
	
	/**
	 * 用户登出
	 */
	public boolean signOut();

	/**
	 * 验证token是否有效
	 */
	public Boolean authenticate(AccountSignResult result);

	/**
	 * 获取统一认证关键字
	 */
	public String getAccountKey();

	/**
	 * 获取访问令牌
	 */
	public String getAccessToken();

	/**
	 * 是否已经进行了验证过程
	 */
	public boolean isAuthenticated();
}

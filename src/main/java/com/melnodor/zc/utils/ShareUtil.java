/*
 * Configures the Umeng social share service once in the constructor and opens its share panel on
 * demand. init sets the shared text and image, then registers handlers for WeChat chat, WeChat
 * moments, QQ and QZone, and sets a Sina SSO handler on the service config.
 */
package com.melnodor.zc.utils;

import android.app.Activity;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

public class ShareUtil
{
	public UMSocialService mController;
	
	private Activity mActivity;
	
	public ShareUtil(Activity mAcitity) 
	{
		mActivity = mAcitity;
		init();
	}
	
	private void init()
	{
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		//定制分享的内容
		mController.setShareContent("星愿城");
		//定制分享的图片
		mController.setShareMedia(new UMImage(mActivity, "http://www.baidu.com/img/bd_logo1.png"));
		//添加微信分享
		String appID = "YOUR_WEIXIN_APP_ID";
		UMWXHandler wxHandler = new UMWXHandler(mActivity,appID);
		wxHandler.setTitle("标题标题");
		wxHandler.addToSocialSDK();
		
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		//添加微信朋友圈分享
		UMWXHandler wxCircleHandler = new UMWXHandler(mActivity,appID);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.setTitle("标题标题");
		wxCircleHandler.addToSocialSDK();
		
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(mActivity,"YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(mActivity,"YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();
			
	}
	
	
	public void openShareController()
	{
		// mController is set in the constructor, so this check only matters if the public field
		// was reassigned to null.
		if (null != mController)
		{
			mController.openShare(mActivity, false);
		}
	}
	
}

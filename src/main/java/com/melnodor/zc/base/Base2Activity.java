/*
 * Base activity that puts the subclass layout on screen when created, fills shared fields and then
 * calls the initView and initData hooks, in that order. It also builds the share chooser.
 * openSharePannel sets the generic text and image on a shared UMSocialService, then sets content
 * for WeChat friends, WeChat Moments, QQ and QZone and registers each platform's handler. Last, it
 * opens the chooser. The WeChat and QZone handler/content pairs are kept on the instance and
 * reused on later shares, while the QQ pair is rebuilt on every call.
 */
package com.melnodor.zc.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 通过分享SDK分享内容
 *
 * @see Base2Activity#openSharePannel(String, String, String, String)
 */
public abstract class Base2Activity extends FragmentActivity {
    protected Base2Activity mActivity;
    /**
     * Built in onCreate on the main thread, so Runnables posted to it run on the UI thread.
     */
    protected Handler mHandler;
    protected LayoutInflater mInflater;
    protected ActionBar mActionBar;

    //umeng分享控制器
    protected final UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.share");

    //微信分享相关参数
    protected final String wxAppId = "YOUR_WX_APP_ID";
    /**
     * Used with wxAppId by both WeChat handlers, the friends one and the Moments one.
     */
    protected final String secret = "YOUR_WX_APP_SECRET";
    /**
     * Per instance, like mWeixinContent. setWxShare creates it on the first share of each new
     * activity, because that activity's mWeixinContent is still null at that point.
     */
    private UMWXHandler mWxHandler;
    private WeiXinShareContent mWeixinContent;
    /**
     * A second UMWXHandler built from the same app id and secret as mWxHandler; only
     * setToCircle(true) makes it the Moments handler.
     */
    private UMWXHandler mWxCircleHandler;
    private CircleShareContent mCircleMedia;
    /**
     * Created together with mQzShareContent and reused for every later share from this activity.
     */
    private QZoneSsoHandler mQZoneSsoHandler;
    private QZoneShareContent mQzShareContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView runs, so lookups there find the subclass's views.
        setContentView(getLayoutId());
        // Runs before the hooks, so subclasses can already use mActivity, mHandler and mInflater
        // in initView and initData.
        initCommenFields();
        initView();
        initData();

    }

    private void initCommenFields() {
        mActivity = this;
        mHandler = new Handler();
        mInflater = getLayoutInflater();
    }

    /**
     * Layout resource that onCreate passes to setContentView; every subclass must supply one.
     */
    protected abstract int getLayoutId();

    protected void initView() {

    }

    protected void initData() {

    }

    /**
     * The cast to T is unchecked, so a wrong target type fails with ClassCastException where the
     * caller assigns the result, not here.
     */
    protected <T> T findViewWithId(int id) {
        return (T) findViewById(id);
    }


    /**
     * 弹出分享选择框
     *
     * @param url     跳转链接
     * @param logo    LOGO图标
     * @param content 内容
     * @param title   分享标题
     */
    public void openSharePannel(String url, String title, String content, String logo) {
        // The text and the link are joined with no separator, so content "Read" and url "u" give
        // "Readu".
        mController.setShareContent(content + url);
        mController.setShareMedia(new UMImage(mActivity, logo));
        //配置需要分享的平台
        setWxShare(content, title, url, logo);
        // Each helper takes content first and url third, the reverse of this method's url-first
        // order, so swapped arguments would put the link into the text field.
        setWxCircleShare(content, title, url, logo);
        setQQShare(content, title, url, logo);
        setQzoneShare(content, title, url, logo);

        //打开分享选择框
        mController.openShare(this, false);

    }

    /**
     * 设置QQ的图文分享
     *
     * @param content 内容
     * @param title   分享标题
     */
    private void setQQShare(String content, String title, String url, String logo) {
        // Unlike the other three platforms, this handler and its content are new objects on every
        // share.
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent(content);
        qqShareContent.setTitle(title);
        qqShareContent.setTargetUrl(url);
        qqShareContent.setShareImage(new UMImage(mActivity, logo));
        mController.setShareMedia(qqShareContent);
        // The handler is registered with the SDK only after its content has been handed to the
        // controller.
        qqSsoHandler.addToSocialSDK();
    }

    /**
     * 设置QQ空间图文分享
     *
     * @param content 内容
     * @param title   分享标题
     */
    private synchronized void setQzoneShare(String content, String title, String url, String logo) {
        // If either member is null, both are rebuilt; otherwise the same objects are reused and
        // every field below is overwritten, so nothing from an earlier share carries over.
        if (mQZoneSsoHandler == null || mQzShareContent == null) {
            mQZoneSsoHandler = new QZoneSsoHandler(this, "YOUR_QQ_APP_ID",
                    "YOUR_QQ_APP_KEY");
            mQzShareContent = new QZoneShareContent();
        }
        mQzShareContent.setShareContent(content);
        mQzShareContent.setTitle(title);
        mQzShareContent.setTargetUrl(url);
        mQzShareContent.setShareImage(new UMImage(mActivity, logo));
        mController.setShareMedia(mQzShareContent);
        mQZoneSsoHandler.addToSocialSDK();
    }

    /**
     * 设置微信朋友圈的图文分享
     *
     * @param content 内容
     * @param title   分享标题
     */
    private synchronized void setWxCircleShare(String content, String title, String url, String logo) {
        if (mWxCircleHandler == null || mCircleMedia == null) {
            mWxCircleHandler = new UMWXHandler(mActivity, wxAppId, secret);
            mCircleMedia = new CircleShareContent();
        }
        // Called on every share, not only when the handler is created, so the Moments flag is
        // always set before registration.
        mWxCircleHandler.setToCircle(true);
        mCircleMedia.setShareContent(content);
        mCircleMedia.setTitle(title);
        mCircleMedia.setShareImage(new UMImage(mActivity, logo));
        mCircleMedia.setTargetUrl(url);
        mController.setShareMedia(mCircleMedia);
        mWxCircleHandler.addToSocialSDK();
    }

    /**
     * 设置微信图文分享
     *
     * @param content 内容
     * @param title   分享标题
     */
    private synchronized void setWxShare(String content, String title, String url, String logo) {
        if (mWxHandler == null || mWeixinContent == null) {
            mWxHandler = new UMWXHandler(mActivity, wxAppId, secret);
            mWeixinContent = new WeiXinShareContent();
        }
        mWeixinContent.setShareContent(content);
        mWeixinContent.setTitle(title);
        mWeixinContent.setTargetUrl(url);
        mWeixinContent.setShareImage(new UMImage(mActivity, logo));
        mController.setShareMedia(mWeixinContent);
        mWxHandler.addToSocialSDK();
    }


}

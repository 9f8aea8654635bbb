/*
 * Builds the GET URL for the app version check: getUri appends the Help/Get_AppVersion path to
 * serverUri, adds app_name and platform as parameters, and returns the generated string without
 * sending it.
 */
package com.melnodor.zc.protocol;

import com.melnodor.zc.Config;
import com.melnodor.zc.utils.HttpParamsUtil;

/**
 * 版本更新Protocol
 */
public class CheckVersionProtocol {
    String serverUri = Config.SNS_SERVER_URI;

    /**
     * 获取网址
     */
    public String getUri(String app_name, String platform) {
        HttpParamsUtil httpParamsUtil = new HttpParamsUtil();
        serverUri += "Help/Get_AppVersion";
        // 参数
        httpParamsUtil.addParam("app_name", app_name);
        httpParamsUtil.addParam("platform", platform);
        // 生成Uri
        return httpParamsUtil.generateGetUri(serverUri);
    }

}

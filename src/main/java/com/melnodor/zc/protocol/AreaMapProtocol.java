/*
 * Builds GET request URLs for the beacon and client-report endpoints on the configured server.
 * Each method starts a fresh HttpParamsUtil, sets the med and api selector parameters plus any
 * argument, and returns the generated URI string. Nothing is sent here; the caller issues the
 * request.
 */
package com.melnodor.zc.protocol;

import com.melnodor.zc.Config;
import com.melnodor.zc.utils.HttpParamsUtil;

/**
 * 服务区域相关 Protocol类
 */
public class AreaMapProtocol {
    final String serverUri = Config.SNS_SERVER_URI;

    /**
     * 检查 Beacons 更新
     */
    public String check(int lastTime) {
        HttpParamsUtil httpParamsUtil = new HttpParamsUtil();
        // 参数
        httpParamsUtil.addParam("med", "check");
        httpParamsUtil.addParam("api", "beacons");
        // lastTime is passed on unchanged as the last_time API parameter.
        httpParamsUtil.addApiParam("last_time", lastTime);
        // 生成Uri
        return httpParamsUtil.generateGetUri(serverUri);
    }

    /**
     * 获取所有 Beacons
     */
    public String getAll() {
        HttpParamsUtil httpParamsUtil = new HttpParamsUtil();
        // 参数
        httpParamsUtil.addParam("med", "get_all");
        httpParamsUtil.addParam("api", "beacons");
        // 生成Uri
        return httpParamsUtil.generateGetUri(serverUri);
    }

    /**
     * 客户端上报
     */
    public String clientReport(String data) {
        HttpParamsUtil httpParamsUtil = new HttpParamsUtil();
        // 参数
        httpParamsUtil.addParam("med", "client_report");
        httpParamsUtil.addParam("api", "pushset");
        httpParamsUtil.addApiParam("data", data);
        // 生成Uri
        return httpParamsUtil.generateGetUri(serverUri);
    }


}

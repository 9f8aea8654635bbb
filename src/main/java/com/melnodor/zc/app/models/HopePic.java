/*
 * Serializable holder for one image URL, reached through getUrl and setUrl.
 */
package com.melnodor.zc.app.models;

import java.io.Serializable;

/**
 * 本类的功能描述：设置许愿的实体类
 */

public class HopePic implements Serializable {
    public String getUrl() {
        return imgUrl;
    }

    public void setUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    private String imgUrl;
}

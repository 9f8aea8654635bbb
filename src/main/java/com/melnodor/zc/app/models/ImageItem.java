/*
 * Serializable record of one image: id, thumbnail and full paths, and a selection flag defaulting
 * to false.
 */
package com.melnodor.zc.app.models;

import java.io.Serializable;

/**
 * 本类的功能描述：图片对象
 */
public class ImageItem implements Serializable {
    public String imageId;
    public String thumbnailPath;
    /** 原图路径 */
    public String imagePath;
    /** 是否被选择 */
    public boolean isSelected = false;
}

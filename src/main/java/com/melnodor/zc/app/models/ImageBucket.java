/*
 * Holds ImageItem entries under a bucket name; count is not derived from imageList.
 */
package com.melnodor.zc.app.models;

import java.util.List;

/**
 * 本类的功能描述：图片对象
 */

public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
    /** 文件夹的第一张图片 */
    public String imgpath;

}

/*
 * Holds one folder's name and its list of image items, with a count field starting at zero.
 */
package com.melnodor.zc.activity.album;

import java.util.List;

/**
 * 封装一组照片集合的类
 * 
 * 
 */
public class ImageBucket {

	public int count = 0;
	/**
	 * 文件夹名字
	 */
	public String bucketName;
	/**
	 * 文件夹下的图片集合
	 */
	public List<ImageItem> imageList;
          
}

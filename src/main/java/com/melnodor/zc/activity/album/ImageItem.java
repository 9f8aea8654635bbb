/*
 * Describes one local image by id, thumbnail path and full path, with a selection flag that starts
 * false; being Serializable lets instances go through Java serialization.
 */
package com.melnodor.zc.activity.album;

import java.io.Serializable;

/**
 * 本地图片 实体类
 * 
 * 
 */
public class ImageItem implements Serializable {

	public String imageId;                    // 图片Id
	public String thumbnailPath;            // 缩略图路径
	public String imagePath;                // 图片路径
	public boolean isSelected = false;      // 是否被选中

}

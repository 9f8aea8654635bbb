/*
 * Builds the list of picture folders from the media store and caches it. getHelper hands out one
 * shared instance, and init gives it a ContentResolver. getImagesBucketList reads the pictures
 * newest first, matches each one to its thumbnail path and groups them into ImageBucket entries in
 * bucketList. init must run before the first list request, because both queries go through cr. The
 * built folders stay cached until a refresh is asked for.
 */
package com.melnodor.zc.phont;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.melnodor.zc.app.models.ImageBucket;
import com.melnodor.zc.app.models.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's pictures from the media store and groups them by folder (bucket).
 */
public class AlbumHelper {

	private static AlbumHelper instance;

	private ContentResolver cr;
	/** Folders in the order their first picture was met, keyed by bucket id. */
	private final LinkedHashMap<String, ImageBucket> bucketList = new LinkedHashMap<String, ImageBucket>();
	/**
	 * Set after every build, even when the query gave no cursor, so an empty result is not read
	 * again unless refresh is asked for.
	 */
	private boolean hasBuildImagesBucketList = false;

	private AlbumHelper() {
	}

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		// Only the first context's resolver is kept; later calls change nothing.
		if (cr == null) {
			cr = context.getContentResolver();
		}
	}

	/**
	 * The picture folders. The media store is read the first time, and again when refresh is true.
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !hasBuildImagesBucketList) {
			buildImagesBucketList();
		}
		// Each call gives a new list, but the ImageBucket objects inside are the cached ones, and
		// a later rebuild clears the map without touching lists already handed out.
		return new ArrayList<ImageBucket>(bucketList.values());
	}

	private void buildImagesBucketList() {
		bucketList.clear();
		Map<String, String> thumbnails = getThumbnails();
		String[] columns = new String[] { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cur != null) {
			try {
				while (cur.moveToNext()) {
					String id = cur.getString(0);
					String bucketId = cur.getString(1);
					String path = cur.getString(2);
					String bucketName = cur.getString(3);
					if (path == null) {
						continue;
					}
					ImageBucket bucket = bucketList.get(bucketId);
					if (bucket == null) {
						bucket = new ImageBucket();
						bucket.imageList = new ArrayList<ImageItem>();
						bucket.bucketName = bucketName;
						bucket.imgpath = path;
						bucketList.put(bucketId, bucket);
					}
					// Three rows of one folder give count 3 and three items in imageList.
					bucket.count++;
					ImageItem item = new ImageItem();
					item.imageId = id;
					item.imagePath = path;
					item.thumbnailPath = thumbnails.get(id);
					bucket.imageList.add(item);
				}
			} finally {
				cur.close();
			}
		}
		hasBuildImagesBucketList = true;
	}

	/** Thumbnail paths by picture id; pictures without a thumbnail are left out. */
	private Map<String, String> getThumbnails() {
		Map<String, String> thumbnails = new HashMap<String, String>();
		String[] columns = new String[] { MediaStore.Images.Thumbnails.IMAGE_ID,
				MediaStore.Images.Thumbnails.DATA };
		Cursor cur = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, columns, null,
				null, null);
		if (cur != null) {
			try {
				while (cur.moveToNext()) {
					// When several thumbnails name the same picture, the last row met wins.
					thumbnails.put(cur.getString(0), cur.getString(1));
				}
			} finally {
				cur.close();
			}
		}
		return thumbnails;
	}
}

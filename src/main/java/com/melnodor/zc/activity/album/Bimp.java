package com.melnodor.zc.activity.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The pictures chosen for a wish being written, shared by the wish screens, the album and the
 * picture viewer: drr holds the chosen files' paths, bmp the pictures decoded from them, and max
 * how many paths of drr are decoded into bmp so far. The screens decode on a worker thread while
 * the main thread shows and changes the same lists, so these are synchronized.
 */
public class Bimp {
	public static volatile int max = 0;
	public static List<Bitmap> bmp = Collections.synchronizedList(new ArrayList<Bitmap>());
	public static List<String> drr = Collections.synchronizedList(new ArrayList<String>());

	/** The longest side, in pixels, that a decoded picture keeps at most. */
	static final int MAX_SIDE = 1000;

	/**
	 * Decodes the picture file at path, halved as often as needed to bring its longest side to
	 * MAX_SIDE or less; null when the file can't be decoded.
	 */
	public static Bitmap getimage(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int side = Math.max(opts.outWidth, opts.outHeight);
		int sample = 1;
		while (side / sample > MAX_SIDE) {
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}
}

package com.melnodor.zc.phont;

import android.graphics.Bitmap;

import com.melnodor.zc.activity.album.Bimp;

import java.util.List;

/**
 * The pictures picked for the trend being written: their file paths in pick order (drr, filled by
 * the album screens) and the decoded pictures in the same order (bmp, shown by FaBuListAdapter).
 * FaBuActivity keeps the two in step and empties both when it closes. The album screens serve the
 * wish screens as well, so these are the lists of activity.album.Bimp under the names the trend
 * screens use.
 */
public class CreateTrendBitmaps {
	/** The most pictures one trend takes. */
	public static final int MAX = 9;
	public static List<String> drr = Bimp.drr;
	public static List<Bitmap> bmp = Bimp.bmp;
}

package com.melnodor.zc.phont;

import com.melnodor.zc.activity.album.Bimp;

/**
 * The pictures picked for the trend or wish being written: their file paths in pick order (drr,
 * filled by the album screens) and the decoded pictures in the same order (bmp, shown by
 * FaBuListAdapter). One list with the wish screens' Bimp, so what the album picks reaches them.
 * FaBuActivity keeps the two in step and empties both when it closes.
 */
public class CreateTrendBitmaps extends Bimp {
	/** The most pictures one trend takes. */
	public static final int MAX = 9;
}

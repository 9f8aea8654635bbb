package com.melnodor.zc.activity.album;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The folder where the wish screens keep copies of the chosen pictures while a wish is written:
 * saveBitmap stores one as NAME.JPEG, deleteDir empties the folder once the wish is sent or given
 * up.
 */
public class FileUtils {
	public static String SDPATH = Environment.getExternalStorageDirectory() + "/formats/";

	public static void saveBitmap(Bitmap bm, String picName) {
		if (bm == null) {
			return;
		}
		File dir = new File(SDPATH);
		if (!dir.exists() && !dir.mkdirs()) {
			return;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, picName + ".JPEG"));
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** Deletes the files in the folder and then the folder itself. */
	public static void deleteDir() {
		File dir = new File(SDPATH);
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
		dir.delete();
	}
}

package com.data.carrier;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where DataCarrierStatus keeps its file on the external storage.
 */
final class StorageUtil {
	private StorageUtil() {
	}

	/** The app's own directory on the external storage, or null when there is none. */
	static File getExternalDir(Context context) {
		return context.getExternalFilesDir(null);
	}

	/**
	 * True when the external storage is a removable medium that must be mounted to be used; an
	 * emulated one is part of the internal storage.
	 */
	static boolean isMountRequired() {
		return !Environment.isExternalStorageEmulated();
	}
}

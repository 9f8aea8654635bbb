package com.melnodor.zc.services;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file: execute(url, folder) saves the address's content into the folder under the
 * last part of its path. The listener hears the start, the progress in percent (when the length
 * is known) and the end: an error text (the HTTP status or the failure) or null with the file.
 */
public class DownloadTask extends AsyncTask<String, Integer, String> {

	public interface OnTaskExecuteListener {
		void beforeTask();

		void onProgress(Integer... values);

		void onTaskDone(String error, File file);
	}

	private final OnTaskExecuteListener listener;
	private File file;

	public DownloadTask(Context context, OnTaskExecuteListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		listener.beforeTask();
	}

	@Override
	protected String doInBackground(String... params) {
		HttpURLConnection connection = null;
		try {
			URL url = new URL(params[0]);
			File folder = new File(params[1]);
			folder.mkdirs();
			String name = new File(url.getPath()).getName();
			file = new File(folder, name.length() > 0 ? name : String.valueOf(System.currentTimeMillis()));
			connection = (HttpURLConnection) url.openConnection();
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				return String.valueOf(status);
			}
			int length = connection.getContentLength();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				long done = 0;
				int n;
				while ((n = in.read(buffer)) != -1) {
					if (isCancelled()) {
						return "cancelled";
					}
					out.write(buffer, 0, n);
					done += n;
					if (length > 0) {
						publishProgress((int) (done * 100 / length));
					}
				}
			} finally {
				out.close();
				in.close();
			}
			return null;
		} catch (Exception e) {
			return e.toString();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		listener.onProgress(values);
	}

	@Override
	protected void onPostExecute(String error) {
		listener.onTaskDone(error, file);
	}

	@Override
	protected void onCancelled(String error) {
		if (file != null) {
			file.delete();
		}
		listener.onTaskDone(error != null ? error : "cancelled", file);
	}
}

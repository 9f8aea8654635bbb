/*
 * Stand-in for the Tencent cloud upload SDK's manager (not served by Maven Central; the cloud
 * store can't be reached here). On a thread of its own, as the SDK, it reads the task's file and
 * puts its bytes at the task's address through the JVM's HTTP proxy, as the app's other calls go,
 * where the app server stand-in keeps them (a GET of the address gives them back); then it
 * reports the progress and the address. A task without a sign, a file that can't be read or a
 * store that doesn't take it fails, and the task's listener is told so.
 */
package com.tencent.upload;

import android.content.Context;

import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

public class UploadManager {
    /** onUploadFailed code: the file was not stored. */
    private static final int NOT_STORED = -1;

    public UploadManager(Context context, String appId, Const.FileType fileType, String persistenceId) {
    }

    public void upload(final ITask task) {
        Thread sender = new Thread(new Runnable() {
            @Override
            public void run() {
                send(task);
            }
        }, "upload-standin");
        sender.setDaemon(true);
        sender.start();
    }

    private static void send(ITask task) {
        IUploadTaskListener listener = task.getListener();
        try {
            if (task.getAuth() == null) {
                throw new IOException("no upload sign");
            }
            byte[] bytes = Files.readAllBytes(Paths.get(task.getSrcPath()));
            HttpURLConnection c = (HttpURLConnection) new URL(task.getAddress()).openConnection();
            c.setRequestMethod("PUT");
            c.setDoOutput(true);
            c.setFixedLengthStreamingMode(bytes.length);
            try (OutputStream out = c.getOutputStream()) {
                out.write(bytes);
            }
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("upload store answered " + c.getResponseCode());
            }
            listener.onUploadProgress(bytes.length, bytes.length);
            FileInfo info = new FileInfo();
            info.url = task.getAddress();
            listener.onUploadSucceed(info);
        } catch (IOException e) {
            listener.onUploadStateChange(ITask.TaskState.FAILED);
            listener.onUploadFailed(NOT_STORED, String.valueOf(e.getMessage()));
        }
    }
}

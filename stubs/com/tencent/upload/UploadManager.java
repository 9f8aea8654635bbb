/*
 * Stand-in for the Tencent cloud upload SDK's manager (not served by Maven Central; the cloud
 * store can't be reached here): every upload fails, and the task's listener is told so.
 */
package com.tencent.upload;

import android.content.Context;

import com.tencent.upload.task.ITask;

public class UploadManager {
    /** onUploadFailed code: the store could not be reached. */
    private static final int STORE_UNREACHABLE = -1;

    public UploadManager(Context context, String appId, Const.FileType fileType, String persistenceId) {
    }

    public void upload(ITask task) {
        task.getListener().onUploadStateChange(ITask.TaskState.FAILED);
        task.getListener().onUploadFailed(STORE_UNREACHABLE, "upload store not reachable");
    }
}

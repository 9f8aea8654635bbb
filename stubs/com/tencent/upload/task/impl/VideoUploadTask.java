/*
 * Stand-in for the Tencent cloud upload SDK's video upload task (not served by Maven Central): the
 * clip goes to an address made of the bucket and the destination path.
 */
package com.tencent.upload.task.impl;

import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.VideoAttr;

public class VideoUploadTask extends ITask {
    public VideoUploadTask(String bucket, String srcPath, String destPath, String bizAttr,
            VideoAttr videoAttr, IUploadTaskListener listener) {
        super(listener, srcPath, "http://" + bucket + ".files.example" + destPath);
    }
}

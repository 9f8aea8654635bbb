/*
 * Stand-in for the Tencent cloud upload SDK's upload task (not served by Maven Central).
 */
package com.tencent.upload.task;

public abstract class ITask {
    public enum TaskState {
        FAILED
    }

    private final IUploadTaskListener listener;
    private String auth;
    private String appId;

    protected ITask(IUploadTaskListener listener) {
        this.listener = listener;
    }

    public IUploadTaskListener getListener() {
        return listener;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setAppid(String appId) {
        this.appId = appId;
    }
}

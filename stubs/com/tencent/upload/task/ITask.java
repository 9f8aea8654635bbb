/*
 * Stand-in for the Tencent cloud upload SDK's upload task (not served by Maven Central): the file
 * to send, the store address it is sent to, and the sign it is sent with (see UploadManager).
 */
package com.tencent.upload.task;

public abstract class ITask {
    public enum TaskState {
        FAILED
    }

    private final IUploadTaskListener listener;
    private final String srcPath;
    private final String address;
    private String auth;
    private String appId;

    protected ITask(IUploadTaskListener listener, String srcPath, String address) {
        this.listener = listener;
        this.srcPath = srcPath;
        this.address = address;
    }

    public IUploadTaskListener getListener() {
        return listener;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public String getAddress() {
        return address;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setAppid(String appId) {
        this.appId = appId;
    }
}

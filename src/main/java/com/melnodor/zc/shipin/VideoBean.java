/*
 * Holds a path string paired with a long value named old, which stays zero until set.
 */
package com.melnodor.zc.shipin;

public class VideoBean {
    private String path;
    private long old = 0;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getOld() {
        return old;
    }

    public void setOld(long old) {
        this.old = old;
    }
}

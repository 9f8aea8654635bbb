package com.melnodor.zc.libs;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

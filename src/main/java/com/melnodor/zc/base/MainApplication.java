package com.melnodor.zc.base;

/**
 * The app's Application (com.melnodor.zc.MainApplication, the one the manifest starts) under the
 * name its base-package callers use; getInstance and the screen sizes are its statics.
 */
public class MainApplication extends com.melnodor.zc.MainApplication {
}

/*
 * Module lifecycle contract: asyncStart reports whether to initialize asynchronously, and the
 * start, end and authentication-change callbacks each receive the app context.
 */
package com.melnodor.zc.libs;

import com.solderel.app.AppContextBase;

public interface IAppModule {
    /**
     * 启动异步初始化。
     * @return 是否启动异步初始化
     */
    boolean asyncStart();

    /**
     * 应用程序启动。
     */
    void onStart(AppContextBase context);

    void onEnd(AppContextBase context);

    void onAuthenticatedStateChanged(AppContextBase context);
}

/*
 * Contract for an app module: whether its start may run asynchronously, start and end hooks, and a
 * notice when login state changes, each given the app context.
 */
package com.solderel.libs;

import com.solderel.app.AppContextBase;

public interface IAppModule {

    /**
     * 模块开始过程是否可以异步进行
     */
    boolean asyncStart();

    /**
     * 模块开始过程
     */
    void onStart(AppContextBase appContext);

    /**
     * 模块结束过程
     */
    void onEnd(AppContextBase appContext);

    /**
     * 模块用户登录状态发生改变时通知方法
     */
    void onAuthenticatedStateChanged(AppContextBase appContext);
}

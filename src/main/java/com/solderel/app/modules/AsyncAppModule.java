/*
 * Module that returns true from asyncStart and, when started, calls initAccessToken on the current
 * AppContext's UserAuthentication; the end and authentication-change callbacks do nothing.
 */
package com.solderel.app.modules;

import com.solderel.app.AppContext;
import com.solderel.app.AppContextBase;
import com.solderel.libs.IAppModule;

public class AsyncAppModule implements IAppModule {
    @Override
    public boolean asyncStart() {
        return true;
    }

    @Override
    public void onStart(AppContextBase appContext) {
        AppContext.getCurrent().getUserAuthentication().initAccessToken();
    }

    @Override
    public void onEnd(AppContextBase appContext) {
    }

    @Override
    public void onAuthenticatedStateChanged(AppContextBase appContext) {
    }
}

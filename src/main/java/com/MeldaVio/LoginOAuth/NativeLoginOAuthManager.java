/*
 * Declares two app-installed checks and an auth login whose result comes back through the callback
 * listener, not a return value.
 */
package com.MeldaVio.LoginOAuth;

import com.MeldaVio.thewar.NativeInterClass;

public abstract class NativeLoginOAuthManager extends NativeInterClass {

    protected abstract boolean CheckQQAppInstall();

    protected abstract boolean CheckWXAppInstall();

    protected abstract void AuthLogin(int platformType, String jsonData, NativeLoginOAuthCallBackListener callBackListener);
}

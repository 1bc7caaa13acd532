/*
 * Receives a login auth result: platform type, result code and code string.
 */
package com.MeldaVio.LoginOAuth;

public interface NativeLoginOAuthCallBackListener {
    void AuthCodeCallback(int platfromType, int resultCode, String authCode);
}

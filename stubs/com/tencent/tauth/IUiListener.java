/*
 * Stand-in for the QQ sign-in SDK (not served here): the listener that receives a login's outcome.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}

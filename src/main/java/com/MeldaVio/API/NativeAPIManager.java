/*
 * Declares native services a concrete subclass must supply: game restart, device and language
 * queries, web links, keyboard and text field control, app upgrade and asset copying. These build
 * on the context and activity fields that init stores. Text field input comes back through a text
 * listener, while upgrade and asset copy report progress through a progress listener.
 */
package com.MeldaVio.API;

import com.MeldaVio.thewar.NativeInterClass;

public abstract class NativeAPIManager extends NativeInterClass {

    protected abstract boolean RestartGame();

    protected abstract boolean IsPad();

    protected abstract void ExitApp();

    protected abstract void LoadUnityFramework();

    protected abstract void UnLoadUnityFramework();

    protected abstract int GetNavigationBarHeight();

    protected abstract String GetLocalLanguage();

    protected abstract void OpenUrlForWeb(String url);

    protected abstract void callTextFiledKeyboard(String str);

    protected abstract void hideTextFiledKeyboard(String str);

    protected abstract void ShowTextField(String textFieldInfo, NavtiveTextFieldCallBackListener callBackListener);

    protected abstract void ClosedTextField(NavtiveTextFieldCallBackListener callBackListener);

    protected abstract void UpgradAppVersionCallBack(String urlLink, String md5, NativeAPICallBackListener callBackListener);

    /**
     * The firstInit flag tells the implementation to replace files already at dstPath.
     */
    protected abstract void CopyAssetResource(String dstPath, boolean firstInit, NativeAPICallBackListener callBackListener);

}

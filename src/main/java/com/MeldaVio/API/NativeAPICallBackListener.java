/*
 * Receives progress reports as an int with a boolean result flag.
 */
package com.MeldaVio.API;

public interface NativeAPICallBackListener {
    void OnProgress(int progress, boolean result);
}

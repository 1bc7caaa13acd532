package com.talviro.kingdom_storm;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** A web view shadow that keeps the last debugging switch, which Robolectric's own ignores. */
@Implements(WebView.class)
public class DebugSwitchWebView extends ShadowWebView {
    /**
     * Boxed and static: null until the switch is first set, and shared by every shadowed web view.
     */
    static Boolean debugging;

    @Implementation
    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        debugging = enabled;
    }
}

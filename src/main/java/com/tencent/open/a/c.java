/*
 * Static helpers report device and locale details from an Android Context. e builds an
 * ampersand-joined key=value string of model, OS release, API level, network, external-storage
 * state, display size, manufacturer and Wi-Fi details. a(Context) builds a width-x-height screen
 * string. Each caches its result in a private static field, so later calls skip the system
 * lookups; the caches are unsynchronized.
 */
package com.tencent.open.a;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.Locale;

public class c
{
    private static String deviceInfo;
    private static String screenSize;
    
    public static String a() {
        return "";
    }
    
    public static String e(final Context context) {
        try {
            // Only the first successful call gathers the data; if any step throws, deviceInfo
            // stays null, null is returned, and the next call retries.
            if (c.deviceInfo == null) {
                final WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
                final DisplayMetrics displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                final String network = com.tencent.open.a.a.b(context);
                c.deviceInfo = "imei=" + b(context) + "&model=" + Build.MODEL + "&os=" + Build.VERSION.RELEASE + "&apilevel=" + Build.VERSION.SDK_INT + "&network=" + (network == null ? "" : network) + "&sdcard=" + (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? 1 : 0) + "&display=" + displayMetrics.widthPixels + '*' + displayMetrics.heightPixels + "&manu=" + Build.MANUFACTURER + "&wifi=" + com.tencent.open.a.a.e(context);
            }
            return c.deviceInfo;
        }
        catch (Exception ex) {
            return null;
        }
    }
    
    public static String b(final Context context) {
        return "";
    }
    
    public static String b() {
        return Locale.getDefault().getLanguage();
    }
    
    public static String c(final Context context) {
        return "";
    }
    
    public static String d(final Context context) {
        return "";
    }
    
    public static String a(final Context context) {
        // An empty cached value counts as missing, so a call after one that found no WindowManager
        // tries again.
        if (!TextUtils.isEmpty(c.screenSize)) {
            return c.screenSize;
        }
        if (context == null) {
            return "";
        }
        c.screenSize = "";
        final WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            // For example, a display 1080 pixels wide and 2340 high yields "1080x2340".
            c.screenSize = windowManager.getDefaultDisplay().getWidth() + "x" + windowManager.getDefaultDisplay().getHeight();
        }
        return c.screenSize;
    }
}

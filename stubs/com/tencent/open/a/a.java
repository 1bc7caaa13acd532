/*
 * Stand-in for the QQ SDK's network helper (not served here) that com.tencent.open.a.c reads.
 */
package com.tencent.open.a;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class a {
    /** The active network's type name, or null when there is none. */
    public static String b(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null ? null : info.getTypeName();
    }

    /** The Wi-Fi state, one of WifiManager's WIFI_STATE_ values. */
    public static int e(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return manager == null ? WifiManager.WIFI_STATE_UNKNOWN : manager.getWifiState();
    }
}

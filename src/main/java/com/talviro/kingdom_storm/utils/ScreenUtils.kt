package com.talviro.kingdom_storm.utils

import android.content.Context

object ScreenUtils {
    /**
     * The system navigation bar's height in pixels, 0 when the device shows none.
     */
    fun getNavigationBarHeight(context: Context): Int {
        val resources = context.resources
        val shown = resources.getIdentifier("config_showNavigationBar", "bool", "android")
        // A missing resource reads as id 0. Either that or a false flag means no bar, so the
        // result is 0.
        if (shown == 0 || !resources.getBoolean(shown)) return 0
        val height = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (height > 0) resources.getDimensionPixelSize(height) else 0
    }
}

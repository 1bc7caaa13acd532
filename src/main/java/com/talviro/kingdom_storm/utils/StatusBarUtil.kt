package com.talviro.kingdom_storm.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View

object StatusBarUtil {
    /**
     * Lays the window out under a transparent status bar, or back below it when isFullScreen is
     * false.
     */
    fun fullScreen(activity: Activity, isFullScreen: Boolean) {
        val window = activity.window
        if (isFullScreen) {
            // LAYOUT_FULLSCREEN lets content draw under the status bar, and LAYOUT_STABLE keeps
            // the insets steady as bars show and hide.
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = Color.TRANSPARENT
        } else {
            // This clears both layout flags but leaves the transparent colour set above.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        }
    }

    /**
     * The status bar's height in pixels, 0 when the system names none.
     */
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}

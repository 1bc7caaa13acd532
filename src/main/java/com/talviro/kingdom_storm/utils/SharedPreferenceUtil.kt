/*
 * Reads and writes string values in one private preferences file; a missing key gives back the
 * caller's default.
 */
package com.talviro.kingdom_storm.utils

import android.content.Context

object SharedPreferenceUtil {
    private const val FILE_NAME = "share_data"

    fun getParam(context: Context, key: String, defaultValue: String): String {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, defaultValue) ?: defaultValue
    }

    fun setParam(context: Context, key: String, value: String) {
        // apply saves in the background, but a read made right afterwards already sees the new
        // value.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }
}

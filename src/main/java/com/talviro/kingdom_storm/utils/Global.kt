/*
 * Holds an app-wide flag and a list of named values shared through one object.
 */
package com.talviro.kingdom_storm.utils

object Global {
    const val WEIXIN_APP_ID = "weixin"
    public var IsPAD = false
    private val params = ArrayList<Pair<String, Any>>()

    fun setItem(name: String, value: Any): Boolean {
        return params.add(Pair(name, value))
    }

    fun getItem(name: String): Any? {
        // Returns the first match, so a later setItem with the same name never replaces it.
        return params.filter { it.first == name }.let { return if (it.isEmpty()) return null else it[0].second }
    }
}

/*
 * Holds the app key and client token parsed from login JSON.
 */
package com.talviro.kingdom_storm.bridge

import java.io.Serializable

data class LoginKeyBean(
    val appKey: String?,
    val clientToken: String?
): Serializable

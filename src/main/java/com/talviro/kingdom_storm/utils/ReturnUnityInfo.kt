package com.talviro.kingdom_storm.utils

/**
 * What a text field reports to Unity as JSON: state 0 for a text or height event, 1 when the
 * field closed.
 */
data class ReturnUnityInfo(
    val state: Int,
    val textFieldID: String,
    val textContent: String
)

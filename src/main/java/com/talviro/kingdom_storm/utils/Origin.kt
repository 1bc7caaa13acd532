package com.talviro.kingdom_storm.utils

/**
 * The top-left corner; both axes default to zero.
 */
data class Origin(
    val x: Float = 0f,
    val y: Float = 0f
)

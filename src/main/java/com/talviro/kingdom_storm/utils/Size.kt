package com.talviro.kingdom_storm.utils

/**
 * Width and height default to zero, meaning an empty size.
 */
data class Size(
    val width: Float = 0f,
    val height: Float = 0f
)

/*
 * A two-dimensional float displacement; both axes default to zero.
 */
package com.talviro.kingdom_storm.utils

data class Offset(
    val x: Float = 0f,
    val y: Float = 0f
)

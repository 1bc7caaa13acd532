/*
 * Bundles optional placement values; any part left unset stays null.
 */
package com.talviro.kingdom_storm.utils

data class Frame(
    val size: Size? = null,
    val center: Center? = null,
    val origin: Origin? = null,
    val offset: Offset? = null
)

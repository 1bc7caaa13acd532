package com.talviro.kingdom_storm.utils

/**
 * One UnitySendMessage: the game object, its method and the JSON argument.
 */
data class UnityMessageInfo(
    val targetGameObject: String,
    val targetMethod: String,
    val message: String
)

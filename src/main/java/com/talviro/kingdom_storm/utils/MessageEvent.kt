/*
 * Pairs a message type with an optional payload that defaults to null.
 */
package com.talviro.kingdom_storm.utils

data class MessageEvent(val type: MsgType, val msg: Any? = null)

/*
 * Every property has a default, so any subset can be given. All are null by default except
 * backupText, which starts empty and is the only one that can be reassigned.
 */
package com.talviro.kingdom_storm.utils

data class EditTextInfo(
    val textFieldID:String? = null,
    val targetGameObject:String? = null,
    val textContent:String? = null,
    val submitEvent:String? = null,
    val onChangeEvent:String? = null,
    val targetMethod:String? = null,
    val onHeightChangeEvent:String? = null,
    val frame:Frame? = null,
    val parameter:Parameter? = null,
    var backupText: String? = ""
)

/*
 * Holds text-field settings: colors as optional strings, and integer codes for style, keyboard,
 * return key and alignment. Any field left unset falls back to null, false or zero, except
 * fontSize, which defaults to 43.
 */
package com.talviro.kingdom_storm.utils

data class Parameter(
    val placeholder: String? = null,
    val textColor: String? = null,
    val cursorColor: String? = null,
    val textSelectColor: String? = null,
    val textStyle: Int = 0,
    val keyboardType: Int = 0,
    val cleanButtonMode: Boolean = false,
    val secureTextEntry: Boolean = false,
    val clearsOnBeginEditing: Boolean = false,
    val returnKeyType: Int = 0,
    val fontSize: Int = 43,
    val becomeFirstResponder: Boolean = false,
    val receiveEditing: Boolean = false,
    val alignment: Int = 0,
    val regular: String? = null,
    val range: Int = 0,
    val hiddenCursor: Boolean = false,
    val isKeyboardOffset: Boolean = false
)

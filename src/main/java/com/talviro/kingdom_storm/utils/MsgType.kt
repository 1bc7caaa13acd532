/*
 * Kinds of MessageEvent: web views, frameworks, text input, keyboard and APK install.
 */
package com.talviro.kingdom_storm.utils

enum class MsgType {
    OPEN_WEB_VIEW,
    LOAD_FRAMEWORK,
    UN_LOAD_FRAMEWORK,
    OPEN_EDITTEXT,
    HIDDEN_EDITTEXT,
    INSTALL_APK,
    SHOW_TEXT_FILED,
    CLOSE_KEY_BOARD,
    SEND_UNITY_ClOSE_KEY_BOARD,
    SEND_UNITY_CUSTOM_MESSAGE,
    SEND_UNITY_KEYBOARD_HEIGHT_MESSAGE
}

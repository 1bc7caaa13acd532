/*
 * Turns small integer codes for keyboard type, return key and text alignment into the Android
 * constants an input field needs, and maps two text colors to app theme styles. Each lookup goes
 * through one of the maps below. A code or color with no entry gives null from Map.get, so any
 * fallback is left to the caller.
 */
package com.talviro.kingdom_storm.view

import android.graphics.Color
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo

import com.talviro.kingdom_storm.R

object EditTextConstants {
    const val UIKeyboardTypeDefault = 0
    const val UIKeyboardTypeASCIICapable = 1
    const val UIKeyboardTypeNumbersAndPunctuation = 2
    const val UIKeyboardTypeURL = 3
    const val UIKeyboardTypeNumberPad = 4
    const val UIKeyboardTypePhonePad = 5
    const val UIKeyboardTypeNamePhonePad = 6
    const val UIKeyboardTypeEmailAddress = 7
    const val UIKeyboardTypeDecimalPad = 8
    const val UIKeyboardTypeTwitter = 9
    /**
     * Alignment codes are 0 left, 1 center and 2 right, so they are not declared here in numeric
     * order. customAlignment maps them to text start, center and text end.
     */
    const val UIAlignmentCenter = 1
    const val UIAlignmentLeft = 0
    const val UIAligmentRight = 2

    // 输入框样式
    const val TextStyleDefault = 0
    const val TextStyleNumber = 1
    /**
     * Several codes share one value. Default, ASCIICapable and Twitter all give plain
     * TYPE_CLASS_TEXT, and NumbersAndPunctuation gives the same phone class as PhonePad.
     * Variations and flags are OR-ed into the class bits, so DecimalPad yields TYPE_CLASS_NUMBER
     * or TYPE_NUMBER_FLAG_DECIMAL.
     */
    val customInputType: Map<Int, Int> = mapOf(
        UIKeyboardTypeDefault to InputType.TYPE_CLASS_TEXT,
        UIKeyboardTypeASCIICapable to InputType.TYPE_CLASS_TEXT,
        UIKeyboardTypeNumbersAndPunctuation to InputType.TYPE_CLASS_PHONE,
        UIKeyboardTypeURL to (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI),
        UIKeyboardTypeNumberPad to InputType.TYPE_CLASS_NUMBER,
        UIKeyboardTypePhonePad to InputType.TYPE_CLASS_PHONE,
        UIKeyboardTypeNamePhonePad to (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PHONETIC),
        UIKeyboardTypeEmailAddress to (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS),
        UIKeyboardTypeDecimalPad to (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL),
        UIKeyboardTypeTwitter to InputType.TYPE_CLASS_TEXT
    )

    // 回车键样式
    const val UIReturnKeyDone = 0
    const val UIReturnKeyNext = 1
    const val UIReturnKeySearch = 2
    const val UIReturnKeySend = 3
    /**
     * Codes 0 to 3 each map to one IME action, and any other code has no entry.
     */
    val customReturnKeyType: Map<Int, Int> = mapOf(
            UIReturnKeyDone to EditorInfo.IME_ACTION_DONE,
            UIReturnKeyNext to EditorInfo.IME_ACTION_NEXT,
            UIReturnKeySearch to EditorInfo.IME_ACTION_SEARCH,
            UIReturnKeySend to EditorInfo.IME_ACTION_SEND
    )

    // 文本的align方式
    val customAlignment: Map<Int, Int> = mapOf(
            UIAlignmentLeft to View.TEXT_ALIGNMENT_TEXT_START,
            UIAlignmentCenter to View.TEXT_ALIGNMENT_CENTER,
            UIAligmentRight to View.TEXT_ALIGNMENT_TEXT_END
    )

    // 输入框颜色调整
    val customSelectColorTheme: Map<Int, Int?> = mapOf(
            Color.argb(255, 152, 152, 152) to R.style.AccentBlackAppTheme,
            Color.argb(255, 0, 0, 0) to R.style.AccentWhiteAppTheme
    )
    const val adjustTextRadio = 1f
}

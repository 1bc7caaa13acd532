/*
 * Drives the native text field through the bridge as Unity would. Each test begins with
 * ShowTextField given every parameter. The tests then check the overlay's EditText and clear
 * button, and the UnitySendMessage calls that typing, return and keyboard height produce. They
 * also check the JSON the listener receives when the field closes or the keyboard hides. The
 * overlay is found as the Unity view's last child, and onKeyboardHeightChanged is called on it
 * directly in place of a real keyboard.
 */
package com.talviro.kingdom_storm

import android.text.InputFilter
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import com.MeldaVio.API.NavtiveTextFieldCallBackListener
import com.talviro.kingdom_storm.utils.keyboard.KeyboardHeightObserver
import com.talviro.kingdom_storm.utils.keyboard.KeyboardHeightProvider
import com.talviro.kingdom_storm.view.CustomEditLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class TextFieldTest : GameTest() {
    /**
     * The frame has origin (100, 200) and size 300 by 40; the parameter object is spliced in so
     * each test varies only what it checks.
     */
    private fun json(parameter: String) = """{"textFieldID":"name","targetGameObject":"LoginPanel","textContent":"hi",
        "submitEvent":"OnSubmit","onChangeEvent":"OnChange","onHeightChangeEvent":"OnHeight",
        "frame":{"size":{"width":300,"height":40},"origin":{"x":100,"y":200}},"parameter":{$parameter}}"""

    /**
     * The asserts below tie these values: keyboardType 4 gives number input, returnKeyType 3 the
     * send action, alignment 1 centring and range 5 a five-character limit.
     */
    private val all = json(""""keyboardType":4,"returnKeyType":3,"alignment":1,"range":5,"secureTextEntry":true,
        "cleanButtonMode":true,"receiveEditing":true,"isKeyboardOffset":true,"fontSize":16""")
    private val answers = mutableListOf<String>()
    private val listener = NavtiveTextFieldCallBackListener { answers.add(it) }
    private lateinit var overlay: CustomEditLayout

    @Before
    fun show() {
        overlay = unityView().let { it.getChildAt(it.childCount - 1) as CustomEditLayout }
        api("ShowTextField", all, listener)
    }

    private inline fun <reified T> children() = (0 until overlay.childCount).map { overlay.getChildAt(it) }.filterIsInstance<T>()
    private fun field() = children<EditText>().last()
    private fun clearButton() = children<ImageView>()
    private fun FrameLayout.LayoutParams.margins() = listOf(leftMargin, topMargin)
    private fun params(view: View) = view.layoutParams as FrameLayout.LayoutParams
    /**
     * The call Unity should receive: object.method with state-0 JSON carrying the field id and
     * text.
     */
    private fun unity(method: String, text: String) =
        "LoginPanel.$method({\"state\":0,\"textFieldID\":\"name\",\"textContent\":\"$text\"})"

    @Test
    fun showsTheFieldWithItsParameters() {
        val field = field()
        assertEquals(View.VISIBLE, field.visibility)
        assertEquals("hi", field.text.toString())
        // Centred in the frame: 200 + 40 / 2 - 16 / 2.
        assertEquals(listOf(100, 212), params(field).margins())
        assertEquals(300, params(field).width)
        assertEquals(InputType.TYPE_CLASS_NUMBER, field.inputType)
        assertEquals(EditorInfo.IME_ACTION_SEND, field.imeOptions)
        assertEquals(View.TEXT_ALIGNMENT_CENTER, field.textAlignment)
        assertEquals(5, (field.filters.single() as InputFilter.LengthFilter).max)
        assertTrue(field.transformationMethod is PasswordTransformationMethod)

        val button = clearButton().single()
        // The button's left edge, 360, is 40 short of the frame's right edge at 400, and its top
        // is the frame's top, 200.
        assertEquals(listOf(360, 200), params(button).margins())
        // Clicking it empties the field.
        button.performClick()
        assertEquals("", field.text.toString())

        // A limit shorter than the stored text cuts it, and the cursor goes to its end.
        api("ShowTextField", json(""""alignment":2,"range":1"""), listener)
        // Without cleanButtonMode the second show has no button, and alignment 2 gives end
        // alignment.
        assertTrue(clearButton().isEmpty())
        assertEquals(View.TEXT_ALIGNMENT_TEXT_END, field().textAlignment)
        assertEquals("h", field().text.toString())
        assertEquals(1, field().selectionEnd)
    }

    @Test
    fun keyboardTypesKeepTheirInputClass() {
        // URL, name phone pad, email and decimal pad.
        for ((type, inputClass) in listOf(3 to InputType.TYPE_CLASS_TEXT, 6 to InputType.TYPE_CLASS_TEXT,
                7 to InputType.TYPE_CLASS_TEXT, 8 to InputType.TYPE_CLASS_NUMBER)) {
            api("ShowTextField", json(""""keyboardType":$type"""), listener)
            // Masking with TYPE_MASK_CLASS ignores the variation flags these types add.
            assertEquals(inputClass, field().inputType and InputType.TYPE_MASK_CLASS)
        }
    }

    @Test
    fun selectionColourTakesItsTheme() {
        api("ShowTextField", json(""""textSelectColor":"0,0,0,1""""), listener)
        // A black selection colour yields the highlight 0x80FFFFFF, which is white at half alpha,
        // not black.
        assertEquals(0x80FFFFFF.toInt(), field().highlightColor)

        api("callTextFiledKeyboard", all)
        api("ShowTextField", json(""""textSelectColor":"1,1,1,1""""), listener)
        // Showing again after the keyboard call reuses the field instead of adding a second
        // EditText.
        assertEquals(View.VISIBLE, children<EditText>().single().visibility)
    }

    @Test
    fun typingReturnAndKeyboardHeightReachUnity() {
        field().setText("abc")
        // The send action fires the submit event with the current text.
        field().onEditorAction(EditorInfo.IME_ACTION_SEND)
        overlay.onKeyboardHeightChanged(800, 2000, 1)
        // The order is change, submit, height, and the height is sent as the text content "800".
        assertEquals(listOf(unity("OnChange", "abc"), unity("OnSubmit", "abc"), unity("OnHeight", "800")), unityLog())
        // Above the keyboard: 2000 - 800 - 40.
        assertEquals(listOf(100, 1160), params(field()).margins())
    }

    @Test
    fun closingReportsTheFieldAndItsText() {
        overlay.onKeyboardHeightChanged(800, 2000, 1)
        field().setText("abc")
        api("ClosedTextField", listener)
        assertEquals(listOf("""{"state":1,"textFieldID":"name","textContent":"abc"}"""), answers)
        assertEquals(View.GONE, field().visibility)
        // Closing reports state 1 with the current text, hides the field and moves it from 1160,
        // above the keyboard, back to its frame position 212.
        assertEquals(listOf(100, 212), params(field()).margins())
    }

    @Test
    fun aNavigationBarIsNoKeyboard() {
        val display = game.windowManager.defaultDisplay
        // Making the real display 100 px taller than the usable one adds a bottom inset; the
        // provider must report 0 for it, not 100.
        shadowOf(display).setRealHeight(display.height + 100)
        val heights = mutableListOf<Int>()
        val provider = shadowOf(game.application).latestPopupWindow as KeyboardHeightProvider
        provider.setKeyboardHeightObserver(object : KeyboardHeightObserver {
            override fun onKeyboardHeightChanged(height: Int, screenHeight: Int, orientation: Int) {
                heights.add(height)
            }
        })
        // Dispatching a layout on the popup's content view makes the provider measure and report
        // once.
        provider.contentView.viewTreeObserver.dispatchOnGlobalLayout()
        assertEquals(listOf(0), heights)
    }

    @Test
    fun hiddenKeyboardReportsTheBackedUpTextAndCallShowsItAgain() {
        overlay.onKeyboardHeightChanged(800, 2000, 1)
        field().setText("abc")
        api("hideTextFiledKeyboard", "")
        assertEquals(View.GONE, field().visibility)
        field().setText("later")
        // Height 0 means the keyboard is gone, and that triggers the report.
        overlay.onKeyboardHeightChanged(0, 0, 1)
        // The report carries "abc", the text backed up when the keyboard was hidden, not the text
        // set afterwards.
        assertEquals(listOf("""{"state":1,"textFieldID":"name","textContent":"abc"}"""), answers)

        api("callTextFiledKeyboard", all)
        // callTextFiledKeyboard makes the hidden field visible again.
        assertEquals(View.VISIBLE, field().visibility)
    }
}

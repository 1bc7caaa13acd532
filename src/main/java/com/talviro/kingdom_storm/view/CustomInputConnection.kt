/*
 * An input connection that passes key events and the editable on to BaseInputConnection but
 * accepts commitText without inserting anything.
 */
package com.talviro.kingdom_storm.view

import android.text.Editable
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.BaseInputConnection

class CustomInputConnection(targetView: View?, fullEditor: Boolean) :
    BaseInputConnection(targetView, fullEditor) {

    override fun sendKeyEvent(event: KeyEvent): Boolean {
        return super.sendKeyEvent(event)
    }

    override fun getEditable(): Editable {
        return super.getEditable()
    }

    /**
     * Returns true without calling the base class, so text committed by the input method is not
     * added to the editable, while key events are still handled.
     */
    override fun commitText(text: CharSequence?, newCursorPosition: Int): Boolean {
        return true
    }
}

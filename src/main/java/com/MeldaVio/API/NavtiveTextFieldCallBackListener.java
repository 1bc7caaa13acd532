/*
 * Delivers the text entered in a native text field to its listener.
 */
package com.MeldaVio.API;

public interface NavtiveTextFieldCallBackListener {
    void TextFieldLister(String text);
}

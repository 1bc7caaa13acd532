package com.talviro.kingdom_storm.utils.keyboard

/**
 * Implemented by callers of KeyboardHeightProvider; every global layout of its popup produces a
 * call, so the same height can arrive repeatedly.
 */
interface KeyboardHeightObserver {
    /**
     * Callback called when the keyboard height has changed, be careful
     * when updating UI composition
     *
     * @param height          keyboard height in pixels, if zero then keyboard is not visible
     * Usually keyboard requires some time to be opened / hidden, so this method
     * receives updates while keyboard is in motion as well.
     * @param screenHeight    real screen height in pixels, zero when the keyboard is not visible
     * @param orientation     keyboard is usually displayed differently for portrait and landscape.
     */
    fun onKeyboardHeightChanged(height: Int, screenHeight: Int, orientation: Int)
}

/*
 * Measures the soft keyboard's height by showing an invisible popup that spans the full height and
 * zero width above the activity's content view. The popup uses adjust-resize soft input mode, so
 * its window shrinks when the keyboard opens, which fires a global layout pass. Each pass compares
 * the app's display height with the bottom of the popup's visible frame and sends that difference,
 * the real display height and the orientation to the registered observer. start must be called
 * once the content view is attached to a window, and close detaches the observer before dismissing
 * the popup.
 */
package com.talviro.kingdom_storm.utils.keyboard

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import com.talviro.kingdom_storm.R

class KeyboardHeightProvider(private val activity: Activity) :
    PopupWindow(activity) {
    /**
     * The inflated popup content; its visible display frame is what gets measured, and its layout
     * listener triggers every measurement.
     */
    private val popupView: View
    /**
     * The activity's content view is the anchor for showing the popup, and its window token shows
     * whether showing is possible yet.
     */
    private val parentView: View
    private var observer: KeyboardHeightObserver? = null
    /**
     * Last nonzero height seen per orientation; notifications pass the freshly computed value
     * rather than reading these back.
     */
    private var keyboardPortraitHeight = 0
    private var keyboardLandscapeHeight = 0

    /**
     * Creates keyboard popup.
     */
    init {
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        popupView = inflater.inflate(
            R.layout.pop_window_layout,
            null,
            false
        )
        contentView = popupView
        // With adjust-resize the popup's window is resized by the keyboard, so its visible frame
        // bottom moves up as the keyboard opens.
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        inputMethodMode = INPUT_METHOD_NEEDED
        parentView = activity.findViewById(android.R.id.content)
        // Zero width keeps the popup from covering any content, while full height lets its frame
        // reach the bottom of the screen.
        width = 0
        height = WindowManager.LayoutParams.MATCH_PARENT
        // Fires on every layout of the popup, including passes during the keyboard's open or close
        // animation.
        popupView.viewTreeObserver.addOnGlobalLayoutListener { handleOnGlobalLayout() }
        // Returns the insets unchanged instead of letting the view apply them itself.
        popupView.setOnApplyWindowInsetsListener { _, windowInsets ->
            windowInsets
        }
    }

    /**
     * Start the KeyboardHeightProvider. The popup is only shown once the
     * parent view is attached to a window.
     */
    fun start() {
        // showAtLocation needs a window token, so calling start before the content view is
        // attached does nothing and must be repeated later; the isShowing check prevents a second
        // show.
        if (!isShowing && parentView.windowToken != null) {
            setBackgroundDrawable(ColorDrawable(0))
            showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0)
        }
    }

    /**
     * Close the keyboard popup and drop the observer.
     */
    fun close() {
        // The observer is cleared before dismissing, so any layout pass after close reaches
        // nobody.
        observer = null
        dismiss()
    }

    fun setKeyboardHeightObserver(observer: KeyboardHeightObserver?) {
        this.observer = observer
    }

    private val screenOrientation: Int
        get() = activity.resources.configuration.orientation

    private fun handleOnGlobalLayout() {
        val screenSize = Point()
        // getSize gives the area available to the app, while getRealSize below gives the whole
        // display, including system bars.
        activity.windowManager.defaultDisplay.getSize(screenSize)
        val rect = Rect()
        popupView.getWindowVisibleDisplayFrame(rect)
        val orientation = screenOrientation
        val displaySize = Point()
        activity.windowManager.defaultDisplay.getRealSize(displaySize)
        // The app's screen size leaves out the navigation bar, so with no keyboard the difference
        // is 0; e.g. 2280 screen height with frame bottom 1500 gives 780.
        val keyboardHeight = screenSize.y - rect.bottom
        // A zero height is reported with a screen height of 0, which matches the observer's
        // contract for a hidden keyboard.
        if (keyboardHeight == 0) {
            notifyKeyboardHeightChanged(keyboardHeight, 0, orientation)
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            keyboardPortraitHeight = keyboardHeight
            notifyKeyboardHeightChanged(keyboardPortraitHeight, displaySize.y, orientation)
        } else {
            keyboardLandscapeHeight = keyboardHeight
            notifyKeyboardHeightChanged(keyboardLandscapeHeight, displaySize.y, orientation)
        }
    }

    private fun notifyKeyboardHeightChanged(height: Int, screenHeight: Int, orientation: Int) {
        observer?.onKeyboardHeightChanged(height, screenHeight, orientation)
    }
}

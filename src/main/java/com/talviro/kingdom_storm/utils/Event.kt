package com.talviro.kingdom_storm.utils

/**
 * Used as a wrapper for data that is exposed via a LiveData that represents an event.
 */
open class Event<out T>(private val content: T) {

    /**
     * Becomes true after the first delivery and never resets, so each event reaches at most one
     * handler.
     */
    var hasBeenHandled = false
        private set // Allow external read but not write

    /**
     * Passes the content to the callback and prevents its use again.
     */
    fun getContentIfNotHandled(getContentCallback:(T)->Unit) {
        // Marking handled before invoking the callback means a throwing callback still consumes
        // the event.
        if (!hasBeenHandled) {
            hasBeenHandled = true
            getContentCallback(peekContent())
        }
    }

    /**
     * Returns the content, even if it's already been handled.
     */
    fun peekContent(): T = content
}

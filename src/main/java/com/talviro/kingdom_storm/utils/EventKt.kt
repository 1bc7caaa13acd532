@file:JvmName("EventKt")

package com.talviro.kingdom_storm.utils

import androidx.lifecycle.MutableLiveData

/**
 * postValue is safe from any thread, while setEventValue must be called on the main thread.
 */
fun <T> MutableLiveData<Event<T>>.postEventValue(value: T) {
    postValue(Event(value))
}
fun <T> MutableLiveData<Event<T>>.setEventValue(value: T) {
    setValue(Event(value))
}

/**
 * The content of the event the LiveData holds, handled or not; throws when it holds none.
 */
@Throws(Exception::class)
fun <T> MutableLiveData<Event<T>>.getEventValue(): T {
    return (value ?: throw Exception()).peekContent()
}

package com.quanetia.cookielib.livedata.observer

import androidx.lifecycle.Observer

/**
 * Reports each value together with the one before it. [convert] makes the copy that is kept as
 * the old value, so in-place changes to the observed object don't alter it. With
 * notifyFirstValue false the first value is only kept, not reported.
 */
abstract class DiffObserver<T>(private val notifyFirstValue: Boolean = true) : Observer<T> {

    private var first = true
    private var previous: Any? = null

    open fun convert(t: T): Any? = t

    abstract fun onValueChanged(oldValue: T?, newValue: T)

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(t: T) {
        val old = previous as T?
        val report = !first || notifyFirstValue
        first = false
        previous = convert(t)
        if (report) onValueChanged(old, t)
    }
}

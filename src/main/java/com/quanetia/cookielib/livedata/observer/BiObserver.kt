package com.quanetia.cookielib.livedata.observer

/** Reports each value with the one before it, as [onChanged] (old, new). */
abstract class BiObserver<T>(notifyFirstValue: Boolean = true) : DiffObserver<T>(notifyFirstValue) {

    override fun onValueChanged(oldValue: T?, newValue: T) = onChanged(oldValue, newValue)

    abstract fun onChanged(old: T?, new: T)
}

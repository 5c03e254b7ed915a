package com.quanetia.cookielib.livedata.observer

/**
 * Desc: value观察者，如果传入对象是List或Array类型请酌情使用子类[ArrayValueObserver]或[ListValueObserver]
 */
abstract class ValueObserver<T>(notifyFirstValue: Boolean = true) :
    DiffObserver<T>(notifyFirstValue) {

    /**
     * Passes the same reference on; arrays and lists have their own subclasses.
     */
    override fun convert(t: T): Any? = t

    override fun onValueChanged(oldValue: T?, newValue: T) = onValueChange(oldValue, newValue)

    /** The same report under the other names the screens override; by default nothing is done. */
    open fun onValueChange(oldValue: T?, newValue: T) = onChanged(oldValue, newValue)

    open fun onChanged(oldValue: T?, newValue: T?) {}
}

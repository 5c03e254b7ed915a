/*
 * Converts each list into a new ArrayList copy, detached from later edits to the source list.
 */
package com.quanetia.cookielib.livedata.observer

abstract class ListValueObserver<T>(notifyFirstValue: Boolean = true) :
    DiffObserver<List<T>>(notifyFirstValue) {

    override fun convert(t: List<T>): Any? = ArrayList(t)
}

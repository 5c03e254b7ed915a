/*
 * Converts each array into a shallow copy, so later in-place edits to it don't reach the copy.
 */
package com.quanetia.cookielib.livedata.observer

import java.util.Arrays

abstract class ArrayValueObserver<T>(notifyFirstValue: Boolean = true) :
    DiffObserver<Array<T>>(notifyFirstValue) {

    override fun convert(t: Array<T>): Any? =
        Arrays.copyOf(t, t.size)
}

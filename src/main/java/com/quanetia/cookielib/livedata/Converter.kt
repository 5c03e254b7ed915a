/*
 * Declares a one-method contract that turns a value of type R into T.
 */
package com.quanetia.cookielib.livedata

interface Converter<R, T> {
    fun convert(from: R): T
}

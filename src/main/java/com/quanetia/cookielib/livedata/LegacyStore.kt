/*
 * Keeps a deprecated name usable by subclassing Store and passing both constructors straight
 * through.
 */
package com.quanetia.cookielib.livedata

@Deprecated("old", replaceWith = ReplaceWith("Store", "com.quanetia.cookielib.livedata.Store"))
class LegacyStore<T> : Store<T> {
    constructor() : super()
    constructor(default: T?) : super(default)
}

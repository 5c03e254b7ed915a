/*
 * Observable event channel that also exposes a read-only current value.
 */
package com.quanetia.cookielib.livedata

interface ValueLiveEvent<T> : LiveEventObservable<T>{
    val value:T
}

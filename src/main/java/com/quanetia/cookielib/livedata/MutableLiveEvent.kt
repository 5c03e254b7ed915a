package com.quanetia.cookielib.livedata

/**
 * An observable that can also be written to, directly or by converting another source.
 */
interface MutableLiveEvent<T>: LiveEventObservable<T>{
    /**
     * 支持从另一个 [LiveEventObservable] 转换
     * Support conversion from another [LiveEventObservable]
     */

    fun <R> transformFrom(live: LiveEventObservable<R>, transform: Converter<R, T>)

    /** The last value sent; setting it sends a new one. */
    var value: T

}

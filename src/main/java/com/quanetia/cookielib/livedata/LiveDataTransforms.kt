/*
 * Forwards events from one channel into another through a lambda: mapTo logs its caller, then
 * calls mapFrom with the roles swapped.
 */
package com.quanetia.cookielib.livedata

import com.quanetia.cookielib.LogUtils

/**
 * 将当前事件经 [value] 转换后转发给 [live]
 */
fun <T, R> LiveEventObservable<T>.mapTo(live: MutableLiveEvent<R>, value: (T) -> R) {
    LogUtils.logDebugCaller("Live.to(live,transform)")
    live.mapFrom(this,value)
}

fun <T, R> MutableLiveEvent<T>.mapFrom(live: LiveEventObservable<R>, value: (R) -> T) {
    // Wraps the lambda so transformFrom receives a Converter.
    this.transformFrom(live,object : Converter<R, T>{
        override fun convert(o: R): T {
            return value(o)
        }
    })
}

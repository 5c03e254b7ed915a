/*
 * Declares observe variants added on top of LiveEventObservable: sticky observing, one-shot
 * observing, and sticky observing without a lifecycle owner.
 */
package com.quanetia.cookielib.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

/**
 * 在[LiveEventObservable] 基础上添加了粘性事件功能，
 */
interface StickyLiveEvent<T> :LiveEventObservable<T>{

    fun observeSticky(owner: LifecycleOwner, observer: Observer<in T>)

    /**
     * 只接收一次事件。
     */
    fun observeOnce(owner: LifecycleOwner, observer: Observer<in T>)

    fun observeStickyForever(observer: Observer<in T>)

}

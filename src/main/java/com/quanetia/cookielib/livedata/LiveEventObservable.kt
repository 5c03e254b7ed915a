package com.quanetia.cookielib.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

/**
 * Read-only side of an event: callers can attach and detach observers, but nothing here emits.
 */
interface LiveEventObservable<T> {
    /**
     * Adds the given observer to the observers list within the lifespan of the given
     * owner.
     * @param owner    The LifecycleOwner which controls the observer
     * @param observer The observer that will receive the events
     */
    fun observe(owner: LifecycleOwner, observer: Observer<in T>)
    /**
     * 移除给定所有权和观察者的映射持有者
     */
    fun removeObservers(owner: LifecycleOwner, observer: Observer<in T>)
    /**
     * 移除一个观察者
     */
    fun removeObserver(observer: Observer<in T>)
    /**
     * 所有权不变，一直有效的观察者
     */
    fun observeForever(observer: Observer<in T>)

    /** Observes while the fragment's view lives (attach from onViewCreated on). */
    fun observeInFragment(fragment: androidx.fragment.app.Fragment, observer: Observer<in T>) =
        observe(fragment.viewLifecycleOwner, observer)
}

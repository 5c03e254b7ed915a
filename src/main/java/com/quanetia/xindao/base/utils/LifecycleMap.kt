/*
 * Caches one value per lifecycle owner, created lazily by instance on the first get and stored in
 * map. The same call registers a lifecycle observer that calls destroyed and then drops the entry
 * once the owner reaches DESTROYED.
 */
package com.quanetia.xindao.base.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.quanetia.cookielib.async.SafeLifecycleObserver

/**
 * Keeps one value per lifecycle owner and drops it once the owner is destroyed.
 */
abstract class LifecycleMap<K : LifecycleOwner, V> {

    val map = hashMapOf<K, V>()

    abstract fun instance(target: K): V

    open fun destroyed(value: V?) {

    }

    operator fun get(target: K): V {
        // Uses containsKey rather than a null check, so a null stored value is not recreated and
        // no second observer is added.
        if (!map.containsKey(target)) {
            val value = instance(target)
            map[target] = value
            target.lifecycle.addObserver(object : SafeLifecycleObserver() {
                override fun onStateChanged(
                    source: LifecycleOwner,
                    event: Lifecycle.Event
                ) {
                    // Checks the current state rather than the event, so any callback arriving
                    // after destruction also cleans up.
                    if (source.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                        destroyed(map[target])
                        map.remove(target)
                    }
                }
            })
        }
        return map[target]!!
    }
}

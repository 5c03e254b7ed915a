/*
 * Keeps one value per LifecycleOwner, built by create on the first get and dropped once that owner
 * is destroyed. The first get for a key also adds an observer, which hands the cached value to
 * onItemRemoved and then removes the entry when the owner's state reaches DESTROYED.
 */
package com.quanetia.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.quanetia.cookielib.async.SafeLifecycleObserver

abstract class LifecycleMap<K: LifecycleOwner, V> {

    abstract fun create(target: K): V
    open fun onItemRemoved(target: V?) {}

    val map = androidx.collection.ArrayMap<K, V>()

    operator fun get(target: K): V {
        if (!map.containsKey(target)) {
            map.put(target, create(target))
            target.lifecycle.addObserver(object : SafeLifecycleObserver() {

                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (source.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                        // Runs before remove so the subclass still receives the value.
                        onItemRemoved(map[target])
                        map.remove(target)
                    }
                }

            })
        }
        return map[target]!!
    }

}

package com.quanetia.cookielib.async

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference

/** Runs [action] only while [owner] is alive (not destroyed); holds the owner weakly. */
class SafeRunnable(owner: LifecycleOwner, private val action: () -> Unit) : Runnable {

    private val ownerRef = WeakReference(owner)

    override fun run() {
        val owner = ownerRef.get() ?: return
        if (owner.lifecycle.currentState != Lifecycle.State.DESTROYED) action()
    }
}

/** A callback that passes its value to [task] only while [owner] is alive. */
class SafeTask<T>(owner: LifecycleOwner, private val task: (T) -> Unit) : (T) -> Unit {

    private val ownerRef = WeakReference(owner)

    override fun invoke(value: T) {
        val owner = ownerRef.get() ?: return
        if (owner.lifecycle.currentState != Lifecycle.State.DESTROYED) task(value)
    }

    fun dispatch(value: T) = invoke(value)
}

package com.quanetia.animator

import android.animation.ValueAnimator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.quanetia.cookielib.async.SafeLifecycleObserver
import java.lang.ref.WeakReference

class SafeUpdateListener<T>(
    owner: LifecycleOwner,
    private var update: ((T) -> Unit)?,
) : ValueAnimator.AnimatorUpdateListener {
    private val weakOwner = WeakReference(owner)

    init {
        owner.lifecycle.addObserver(object : SafeLifecycleObserver() {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (source.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                    // After destroy the callback is dropped, so the next update cancels the
                    // animator instead of calling it.
                    update = null
                }
            }
        })
    }

    @Suppress("UNCHECKED_CAST")
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val currentOwner = weakOwner.get()
        // use `?.` check for smartCast on immutable `val`s.
        val currentLifecycle = currentOwner?.lifecycle
        val currentState = currentLifecycle?.currentState

        // If the owner has been collected or its state is below CREATED, frames are skipped;
        // once the callback has been dropped, the animator is cancelled.
        if (currentOwner != null && currentLifecycle != null && currentState != null && currentState.isAtLeast(Lifecycle.State.CREATED)) {
            (update)?.let {
                // The cast to T is unchecked.
                it(animation.animatedValue as T)
            } ?: animation.cancel()
        } else if (update == null) {
            animation.cancel()
        }
    }
}

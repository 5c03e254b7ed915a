package com.quanetia.cookielib

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.quanetia.cookielib.livedata.LiveEventObservable

/** Calls [block] with the values of [live] while this owner is active. */
fun <T> LifecycleOwner.observe(live: LiveEventObservable<T>, block: (T) -> Unit) =
    live.observe(this, Observer { block(it) })

@JvmName("observeWith")
fun <T> observe(owner: LifecycleOwner, live: LiveEventObservable<T>, block: (T) -> Unit) =
    owner.observe(live, block)

/** The same for a framework LiveData. */
@JvmName("observeLiveData")
fun <T> LifecycleOwner.observe(live: LiveData<T>, block: (T) -> Unit) =
    live.observe(this, Observer { block(it) })

@JvmName("observeLiveDataWith")
fun <T> observe(owner: LifecycleOwner, live: LiveData<T>, block: (T) -> Unit) =
    owner.observe(live, block)

/** Calls [block] with each value for as long as the app runs (no owner to stop it). */
@JvmName("observeAlways")
fun <T> LiveEventObservable<T>.observe(block: (T) -> Unit) = observeForever(Observer { block(it) })
// Other names under which the code calls observe.

fun <T> LifecycleOwner.subscribe(live: LiveEventObservable<T>, block: (T) -> Unit) = observe(live, block)

@JvmName("subscribeLiveData")
fun <T> LifecycleOwner.subscribe(live: LiveData<T>, block: (T) -> Unit) = observe(live, block)

fun <T> LifecycleOwner.observeEvent(live: LiveEventObservable<T>, block: (T) -> Unit) = observe(live, block)

@JvmName("observeEventLiveData")
fun <T> LifecycleOwner.observeEvent(live: LiveData<T>, block: (T) -> Unit) = observe(live, block)

fun <T> LifecycleOwner.observeData(live: LiveEventObservable<T>, block: (T) -> Unit) = observe(live, block)

@JvmName("observeDataLiveData")
fun <T> LifecycleOwner.observeData(live: LiveData<T>, block: (T) -> Unit) = observe(live, block)

/** Runs [block] on the main thread after [delayMillis], unless this owner is destroyed by then. */
fun LifecycleOwner.runDelayed(block: () -> Unit, delayMillis: Long) {
    android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
        if (lifecycle.currentState != androidx.lifecycle.Lifecycle.State.DESTROYED) block()
    }, delayMillis)
}

fun <T> LifecycleOwner.observeChange(live: LiveEventObservable<T>, block: (T) -> Unit) = observe(live, block)

@JvmName("observeChangeLiveData")
fun <T> LifecycleOwner.observeChange(live: LiveData<T>, block: (T) -> Unit) = observe(live, block)

@JvmName("observeChangeWith")
fun <T> observeChange(owner: LifecycleOwner, live: LiveEventObservable<T>, block: (T) -> Unit) = owner.observe(live, block)

@JvmName("observeChangeLiveDataWith")
fun <T> observeChange(owner: LifecycleOwner, live: LiveData<T>, block: (T) -> Unit) = owner.observe(live, block)

// The forms that take an observer object (such as a ValueObserver) instead of a block.

@JvmName("observeWithObserver")
fun <T> LifecycleOwner.observe(live: LiveEventObservable<T>, observer: Observer<in T>) = live.observe(this, observer)

@JvmName("observeChangeWithObserver")
fun <T> LifecycleOwner.observeChange(live: LiveEventObservable<T>, observer: Observer<in T>) = live.observe(this, observer)

@JvmName("observeChangeOfWithObserver")
fun <T> observeChange(owner: LifecycleOwner, live: LiveEventObservable<T>, observer: Observer<in T>) = live.observe(owner, observer)

@JvmName("observeDataOf")
fun <T> observeData(owner: LifecycleOwner, live: LiveEventObservable<T>, block: (T) -> Unit) = owner.observe(live, block)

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

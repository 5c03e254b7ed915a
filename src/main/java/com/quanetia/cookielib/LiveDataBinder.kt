package com.quanetia.cookielib

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import com.quanetia.cookielib.livedata.LiveEventObservable

/**
 * Binds live values to a lifecycle owner, for callers that name the helper.
 */
object LiveDataBinder {

    @JvmStatic
    fun <T> observe(owner: LifecycleOwner, live: LiveEventObservable<T>, block: (T) -> Unit) =
        owner.observe(live, block)

    @JvmStatic
    fun <T> observeChange(owner: LifecycleOwner, live: LiveEventObservable<T>, observer: Observer<in T>) =
        live.observe(owner, observer)

    @JvmStatic
    fun <T> observeEvent(owner: LifecycleOwner, live: LiveEventObservable<T>, block: (T) -> Unit) =
        owner.observe(live, block)

    @JvmStatic
    fun <T : ViewModel> viewModel(owner: ViewModelStoreOwner, clazz: Class<T>): T =
        owner.obtainViewModel(clazz)

    @JvmStatic
    fun <T : ViewModel> obtainViewModel(owner: ViewModelStoreOwner, clazz: Class<T>): T =
        owner.obtainViewModel(clazz)
}

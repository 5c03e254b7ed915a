package com.quanetia.cookielib.livedata

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * Event channel built on a LiveData that carries (version, value) pairs. [observe] delivers only
 * events sent after the observer attached; [observeSticky] also delivers the one held now.
 */
open class LiveEventImp<T> : MutableLiveEvent<T>, StickyLiveEvent<T> {

    private class Versioned<T>(val version: Int, val value: T)

    private val live = MutableLiveData<Versioned<T>>()
    private val wrappers = HashMap<Observer<in T>, Observer<Versioned<T>>>()
    @Volatile
    private var version = 0
    @Volatile
    private var current: Any? = NONE

    /** Whether [observe] also hands over the value held at the time of attaching. */
    protected open val stickyByDefault = false

    protected fun currentValue(): T? = current.takeIf { it !== NONE } as T?

    protected fun hasValue() = current !== NONE

    private fun wrap(observer: Observer<in T>, sticky: Boolean, once: Boolean): Observer<Versioned<T>> {
        val startVersion = if (sticky) -1 else version
        return object : Observer<Versioned<T>> {
            override fun onChanged(t: Versioned<T>) {
                if (t.version <= startVersion) return
                if (once) removeObserver(observer)
                observer.onChanged(t.value)
            }
        }.also { wrappers[observer] = it }
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val wrapped = wrap(observer, stickyByDefault, false)
        // A view model's lifecycle stays at CREATED (BaseViewModel): what it observes is heard
        // for as long as it lives, until its ON_DESTROY.
        if (owner !is androidx.lifecycle.ViewModel) return live.observe(owner, wrapped).also { forgetOnDestroy(owner, observer, wrapped) }
        live.observeForever(wrapped)
        forgetOnDestroy(owner, observer, wrapped)
        owner.lifecycle.addObserver(androidx.lifecycle.LifecycleEventObserver { _, event ->
            if (event == androidx.lifecycle.Lifecycle.Event.ON_DESTROY) live.removeObserver(wrapped)
        })
    }

    override fun observeSticky(owner: LifecycleOwner, observer: Observer<in T>) =
        wrap(observer, true, false).let { live.observe(owner, it); forgetOnDestroy(owner, observer, it) }

    override fun observeOnce(owner: LifecycleOwner, observer: Observer<in T>) =
        wrap(observer, stickyByDefault, true).let { live.observe(owner, it); forgetOnDestroy(owner, observer, it) }

    private fun forgetOnDestroy(owner: LifecycleOwner, observer: Observer<in T>, wrapped: Observer<Versioned<T>>) {
        owner.lifecycle.addObserver(androidx.lifecycle.LifecycleEventObserver { _, event ->
            if (event == androidx.lifecycle.Lifecycle.Event.ON_DESTROY && wrappers[observer] === wrapped) wrappers.remove(observer)
        })
    }

    override fun observeForever(observer: Observer<in T>) =
        live.observeForever(wrap(observer, stickyByDefault, false))

    /** Like [observeForever], but only for values sent from now on. */
    protected fun observeChangesForever(observer: Observer<in T>) =
        live.observeForever(wrap(observer, false, false))

    override fun observeStickyForever(observer: Observer<in T>) =
        live.observeForever(wrap(observer, true, false))

    override fun removeObserver(observer: Observer<in T>) {
        wrappers.remove(observer)?.let { live.removeObserver(it) }
    }

    override fun removeObservers(owner: LifecycleOwner, observer: Observer<in T>) = removeObserver(observer)

    fun hasObservers() = live.hasObservers()

    /** Setting sends on the main thread at once; from another thread it is posted there. */
    @Suppress("UNCHECKED_CAST")
    override var value: T
        get() = currentValue() as T
        set(value) = setEvent(value)

    /** A null sent on a channel of a non-null type reaches the observers as null. */
    @Suppress("UNCHECKED_CAST")
    fun setEvent(value: T?) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            postEvent(value)
            return
        }
        current = value
        live.value = Versioned(++version, value as T)
    }

    @Suppress("UNCHECKED_CAST")
    fun postEvent(value: T?) {
        current = value
        synchronized(this) {
            live.postValue(Versioned(++version, value as T))
        }
    }

    fun postValue(value: T?) = postEvent(value)

    fun post(value: T?) = postEvent(value)

    fun put(value: T?) = setEvent(value)

    fun set(value: T?) = setEvent(value)

    fun on(value: T?) = setEvent(value)

    fun emit(value: T?) = setEvent(value)

    fun sendEvent(value: T?) = setEvent(value)

    fun send(value: T?) = setEvent(value)
    fun dispatch(value: T?) = setEvent(value)

    /**
     * Every event of [live] is converted and sent here. A converter that throws
     * [StopTransformException] sends nothing for that event.
     */
    override fun <R> transformFrom(live: LiveEventObservable<R>, transform: Converter<R, T>) {
        live.observeForever(Observer {
            val result = try {
                transform.convert(it)
            } catch (e: StopTransformException) {
                return@Observer
            }
            setEvent(result)
        })
    }

    private companion object {
        val NONE = Any()
    }
}

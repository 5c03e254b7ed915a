package com.quanetia.cookielib.livedata

import androidx.lifecycle.Observer

/**
 * Holds a value: observers get the current value when they attach, then every change.
 */
open class Store<T> : LiveEventImp<T>, ValueLiveEvent<T> {

    constructor() : super()

    constructor(default: T?) : super() {
        if (default != null) setEvent(default)
    }

    override val stickyByDefault = true

    fun update(value: T?) = setEvent(value)

    /** Puts [value] in place of the held one. */
    fun replace(value: T?) = setEvent(value)

    /** Drops the held value. */
    fun clear() = setEvent(null)

    /** Changes the held value in place and sends it again. */
    fun update(block: T.() -> Unit) {
        val held = value ?: return
        block(held)
        setEvent(held)
    }

    /**
     * Changes the held value in place (as receiver and as argument) and sends it again; nothing
     * happens while no value is held.
     */
    fun modify(block: (T & Any).(T & Any) -> Unit) {
        val held = value ?: return
        block(held, held)
        setEvent(held)
    }

    /** [modify] for a ready-made action or function reference. */
    fun modify(action: (T & Any).() -> Unit, vararg unused: Unit) {
        val held = value ?: return
        action(held)
        setEvent(held)
    }

    /** Sends the held value again, e.g. after it was changed in place. */
    fun notifyChange() = setEvent(value)

    fun notifyChanged() = notifyChange()

    fun refresh() = notifyChange()

    /** Calls [block] with every later value (not the one held now), for as long as the store lives. */
    fun subscribe(block: (T) -> Unit) = observeChangesForever(Observer { block(it) })

    fun watch(block: (T) -> Unit) = subscribe(block)

    /** Binders such as the loading dialog skip a store marked ignored. */
    var ignored = false

    fun isIgnored() = ignored

    companion object {

        /** Sends [store]'s held value again, e.g. after it was changed in place. */
        @JvmStatic
        fun <T> refresh(store: Store<T>) = store.notifyChange()
    }
}

/** Other names under which the code declares a value holder. */
typealias LiveDataStore<T> = Store<T>

typealias ValueLiveData<T> = Store<T>

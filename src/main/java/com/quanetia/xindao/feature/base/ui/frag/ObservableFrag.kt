/*
 * Keeps at most one observer per LiveEventObservable in each of two maps. Registering again for
 * the same observable removes the previous observer before the new one observes with this fragment
 * as lifecycle owner. observeSync and its extension form go through addObserver and iObservers,
 * while observeTransient goes through addFragmentObserver and fObservers.
 */
package com.quanetia.xindao.feature.base.ui.frag

import androidx.lifecycle.Observer
import com.quanetia.cookielib.livedata.LiveEventObservable

/**
 * 基类 - Fragment with Observables
 */
abstract class ObservableFrag : BaseFrag() {

    private val iObservers = HashMap<LiveEventObservable<*>, Observer<*>>()

    protected fun <T> addObserver(live: LiveEventObservable<T>, observer: Observer<in T>) {
        // The stored observer is cast back to Observer<in T>, since it was stored under this same
        // observable.
        iObservers[live].let { old -> if (old is Observer<*>) old as Observer<in T> else null }.let { old ->
            if (old != null)
                live.removeObserver(old)
        }

        iObservers[live] = observer
        live.observe(this, observer)
    }

    protected fun <T> observeSync(live: LiveEventObservable<T>, observer: (t: T) -> Unit) =
        addObserver(live, Observer { observer(it) })

    /** [observeSync] called on the observable. */
    @JvmName("observeSyncOn")
    protected fun <T> LiveEventObservable<T>.observeSync(observer: (t: T) -> Unit) = observeSync(this, observer)

    private val fObservers = HashMap<LiveEventObservable<*>, Observer<*>>()

    protected fun <T> addFragmentObserver(live: LiveEventObservable<T>, observer: Observer<in T>) {
        // Same replacement rule as addObserver but tracked separately, so one observable can have
        // an entry in both maps at once.
        fObservers[live].let { old -> if (old is Observer<*>) old as Observer<in T> else null }.let { old ->
            if (old != null)
                live.removeObserver(old)
        }

        fObservers[live] = observer
        live.observe(this, observer)
    }

    protected fun <T> observeTransient(live: LiveEventObservable<T>, observer: (t: T) -> Unit) =
        addFragmentObserver(live, Observer { observer(it) })
}

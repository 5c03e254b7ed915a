package com.quanetia.cookielib.livedata

fun <T, R> LiveEventObservable<T>.applyStoreTransform(
    live: Store<R>,
    transformWithStore: T.(Store<R>) -> Unit
) = mapTo(live) {
    transformWithStore(it, live)
    // the transform writes into the store itself, so no mapped value is ever produced
    throw StopTransformException()
}

fun <T, R> Store<T>.applyOldTransform(
    live: LiveEventObservable<R>,
    transformWithOld: R.(T) -> T
) = mapFrom(live) {
    // Each event gets the store's current value as the old value.
    transformWithOld(it, this.value)
}

fun <T, R> Store<T>.bindLiveToStore(
    live: LiveEventObservable<R>
) = mapFrom(live) {
    // The event's own value is ignored; the store's current value is used instead.
    this.value
}

fun <T, R> Store<T>.applyStoreTransformReverse(
    live: LiveEventObservable<R>,
    transformWithStore: R.(Store<T>) -> Unit
) = mapFrom(live) {
    transformWithStore(it, this)
    // the transform writes into the store itself, so no mapped value is ever produced
    throw StopTransformException()
}

fun <T, R> LiveEventObservable<T>.transformLiveWithOld(
    live: Store<R>,
    transformWithOld: T.(R) -> R
) = mapTo(live) {
    transformWithOld(it, live.value)
}

fun <T, R> LiveEventObservable<T>.bindStoreToLive(
    live: Store<R>
) = mapTo(live) {
    // Only the event's arrival matters; the store's value is read.
    live.value
}

// Other forms under which the code calls these.

/** Calls [block] with each value of [live] (as receiver) and this store. */
fun <T, R> Store<T>.valueFromWithStore(live: LiveEventObservable<R>, block: R.(Store<T>) -> Unit) =
    applyStoreTransformReverse(live, block)

fun <T, R> Store<T>.bindEvent(live: LiveEventObservable<R>, block: (R, Store<T>) -> Unit) =
    applyStoreTransformReverse(live) { block(this, it) }

/** Sets [store] to what [transformWithOld] makes of each value of [live] and the store's value. */
fun <T, R> toValueWithOld(live: LiveEventObservable<R>, store: Store<T>, transformWithOld: R.(T) -> T) =
    store.applyOldTransform(live, transformWithOld)

/** Drops the held value: observers get null. */
@Suppress("UNCHECKED_CAST")
fun <T> Store<T>.clear() = (this as Store<T?>).update(null)

fun <T> clearValue(store: Store<T>) = store.clear()

fun <T> Store<T>.notifyChange() = notifyChange()

/** Sends the held value again. */
fun <T> Store<T>.emit() = notifyChange()

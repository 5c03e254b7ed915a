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

/*
 * Wraps ScreenshotDetector: observeShot sets the listener, then starts observing. stopShot stops
 * observing.
 */
package com.quanetia.xindao.screenshot

fun ScreenshotDetector.observeShot(onShot: ((String) -> Unit)? = null) {
    setListener { onShot?.invoke(it) }
    startObserving()
}

fun ScreenshotDetector.stopShot() {
    stopObserving()
}

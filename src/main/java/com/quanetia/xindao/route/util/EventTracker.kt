package com.quanetia.xindao.route.util

/**
 * Click and page events, sent through the statistics router.
 */
object EventTracker {

    fun track(key: String, moreParams: (MutableMap<String, String>.() -> Unit)? = null) = trackEvent(key, moreParams)
}

package com.quanetia.xindao.route.util

import com.quanetia.xindao.entity.ResponseEntity
import app.api.HttpServiceManager

/**
 * Click and page events, sent through the statistics router.
 */
object EventTracker {

    fun track(key: String, moreParams: (MutableMap<String, String>.() -> Unit)? = null) = trackEvent(key, moreParams)

    // Other names under which the code calls track.
    fun onEvent(key: String) = track(key)

    fun event(key: String, moreParams: (MutableMap<String, String>.() -> Unit)? = null) = track(key, moreParams)

    fun trackWith(key: String, moreParams: (MutableMap<String, String>.() -> Unit)? = null) = track(key, moreParams)

    fun trackWithParams(key: String, moreParams: (MutableMap<String, String>.() -> Unit)? = null) = track(key, moreParams)

    /** The app's container, for callers that reach it through the tracker. */
    fun di() = appKodein

    fun kodein() = appKodein

    fun appDi() = appKodein

    fun globalDI() = appKodein

    fun source() = appKodein

    /** The server's clock. */
    val instance get() = timeProvider

    fun instance() = timeProvider

    fun homeInitConfig() = homeConfig

    fun trackEvent(key: String) = track(key)

    fun <T> request(
        request: suspend HttpServiceManager.() -> ResponseEntity<T>?,
        success: ((T?) -> Unit)? = null,
        error: ((Int, String) -> Unit)? = null
    ) = requestNet(request, success, error)
}

/** Another name under which the code calls the tracker. */
typealias Analytics = EventTracker

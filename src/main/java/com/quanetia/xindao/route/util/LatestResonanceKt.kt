/*
 * Provides the latest resonance response from dependency injection and decides whether a response
 * is still fresh enough to use.
 */
package com.quanetia.xindao.route.util

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.resonance.LatestResonancesResp
import org.kodein.di.instance

val lastRsnInfo: Store<LatestResonancesResp> by appDi.instance(tag = "latest_resonance")

fun LatestResonancesResp?.isValidResonance(): Boolean {
    if (this == null) return false
    // A response needs an id and a publish date, and the server time must be less than 18,000,000
    // ms past publication, so one published six hours ago is rejected.
    return !id.isNullOrEmpty() &&
            nearPublishDate != null &&
            (serverTimeSource.serverTime - nearPublishDate!!) < validMoodTime
}

// Five hours, in milliseconds
val validMoodTime by lazy { 5 * 60 * 60 * 1000L }

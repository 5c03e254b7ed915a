package com.quanetia.xindao.im.chat

import com.garvevia.android.util.livedata.Store

/** The chat's events that screens follow. */
internal object LiveEvents {

    /** The sail chat whose sender reached the day's limit of sensitive words (its chat id). */
    val sensitiveLimitEvent = Store<String?>()
}

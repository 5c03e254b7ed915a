/*
 * Exposes an AudioTrackInfo's muted state through an extension that delegates to isMuted().
 */
package com.quanetia.xindao.rtc

import com.quanetia.xindao.entity.AudioTrackInfo

fun AudioTrackInfo.isTrackMuted() = isMuted()

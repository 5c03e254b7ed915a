package com.quanetia.xindao.entity.resonance

import androidx.annotation.Keep

/** A bubble shown over a matched mood: its kind ("CONTENT_TAG", "SUB_CONTENT_TAG", ...) and text. */
@Keep
data class MatchBubbleBean(
    val bubbleType: String? = null,
    val bubbleText: String? = null,
)

package com.quanetia.xindao.entity.resonance

import androidx.annotation.Keep
import com.quanetia.xindao.entity.mood.MoodBean

/**
 * One matched mood: the match, the mood itself and the bubbles shown over it.
 */
@Keep
data class SingleMatchBean(
    val matchInfo: ResonanceMatchBean? = null,
    val message: MoodBean? = null,
    val matchBubbles: List<MatchBubbleBean>? = null,
)
